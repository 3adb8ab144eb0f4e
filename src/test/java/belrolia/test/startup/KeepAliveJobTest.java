package belrolia.test.startup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belrolia.test.Deployment;

/**
 * The dispatcher's keep-alive client: with other_ds in its config, the dispatcher
 * ds keeps a link to a second dispatcher ds2 (started the same way); when ds2 is gone and the
 * client's retries fail, ds's gateway sends ReloadSync to the DB sync service.
 */
public class KeepAliveJobTest {

	static int count(Deployment d, String log, String text) throws Exception {
		// Limit -1 keeps trailing empty strings, so a match at the very end still counts; quote
		// makes the parentheses literal.
		return d.read(log).split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void linkIsKeptAndItsLossReloadsSync() throws Exception {
		Deployment d = new Deployment();
		try {
			// ds names ds2 as the other dispatcher; ds2 drops an idle client after 3 s
			String ds2 = "<ds_service name=\"ds2\" ip=\"127.0.0.1\" port=\"" + Deployment.port(12563)
					+ "\" public_ip=\"127.0.0.1\" public_port=\"" + Deployment.port(12563) + "\" gs_ip=\"127.0.0.1\" gs_port=\""
					+ Deployment.port(12564) + "\" gs_timeout=\"30000\" params=\"\" read_timeout=\"3000\" />\n";
			// The capture takes the ds tag without " />" and reopens it as an element holding
			// other_ds; the ds2 element is added after it.
			d.write("config/serverConfig.xml", d.read("config/serverConfig.xml").replaceFirst(
					"(<ds_service name=\"ds\"[^>]*?) />\n", "$1><other_ds ip=\"127.0.0.1\" port=\"" + Deployment.port(12563)
							+ "\" /></ds_service>\n" + ds2));
			// ds2 starts first so ds's keep-alive client has a peer; it gets an empty licence.
			Process other = Fixture.dispatcher(d, "ds2", 12563, "");
			d.startDispatcher();
			Fixture.services(d, "sync");

			String connected = "KeepAlive4SyncClient on Connect (host : 127.0.0.1, port : " + Deployment.port(12563) + ")";
			// Up to 20 s for the second connect; ds2's 3 s read timeout drops the idle link in
			// between.
			for (int i = 0; i < 200 && count(d, "log/belrolia_ds_ds_all_.log", connected) < 2; i++)
				Thread.sleep(100);
			// connected, dropped by ds2's read timeout, and connected again
			assertTrue(count(d, "log/belrolia_ds_ds_all_.log", connected) >= 2);
			assertTrue(count(d, "log/belrolia_ds_ds2_all_.log", "client connect (serverConnection") >= 2);

			// waitFor makes sure ds2 is gone before ds is expected to notice.
			other.destroyForcibly().waitFor();
			d.waitForLog("log/belrolia_ds_ds_all_.log", "KeepAlive4SyncClient is Catch DS die");
			d.waitForLog("log/belrolia_sync_db_sync_all_.log", "Gateway Client Recv ReloadSyncResponse");
		} finally {
			d.close();
		}
	}
}
