package belrolia.test.sync;

import static belrolia.test.sync.SyncWire.pg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import belrolia.stub.portsip.PortSIPServer;
import belrolia.test.Deployment;

/**
 * The PortSIP sync service, started from deploy/, keeps the PBX extensions (the REST API
 * stand-in at api_server_url) in step with tbl_users when the gateway tells it to reload the
 * users.
 */
public class SyncPortSIPTest {

	@Test
	public void reloadCreatesTheMissingExtensionsAndDestroysThoseWithNoUser() throws Exception {
		Deployment dep = new Deployment();
		// Stub PBX on port 12570, with the credentials the service logs in with.
		PortSIPServer pbx = new PortSIPServer(Deployment.port(12570), "admin", "admin");
		// Old sp_ rows are deleted first. sp_u4's id contains '@' and sp_u5 has none; neither may
		// get an extension.
		pg("delete from tbl_users where user_id like 'sp_%'",
				"insert into tbl_users (org_group_code, user_id, user_name, user_certify, port_sip_id) values "
						+ "('SP', 'sp_u1', 'one', '1', '8001'), ('SP', 'sp_u2', 'two', '1', '8002'), ('SP', 'sp_u3', 'three', '1', '8003'), "
						+ "('SP', 'sp_u4', 'mail', '1', 'sp@host'), ('SP', 'sp_u5', 'none', '1', null)");
		try {
			// three extensions, so the list comes in pages of two and is asked again whole
			for (String number : new String[] { "8001", "8090", "8091" })
				pbx.extensions.put(number, new com.google.gson.JsonObject());
			dep.startDispatcher();
			dep.startService("portsip", "portsiprunner.sh", "portsip", 12561);
			dep.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : portsip)");
			SyncWire gateway = SyncWire.gateway("scs");
			gateway.send(1051); // ReloadUserRepositoryRequest
			long end = System.currentTimeMillis() + 30000;
			// The wait ends once 8091 is destroyed; the checks below then cover everything else.
			while (pbx.extensions.containsKey("8091") && System.currentTimeMillis() < end)
				Thread.sleep(200);
			gateway.close();
			assertTrue(pbx.extensions.keySet().containsAll(Arrays.asList("8001", "8002", "8003")));
			assertTrue(!pbx.extensions.containsKey("8090") && !pbx.extensions.containsKey("8091"));
			// ids with '@' are left out, and so are users without one
			assertTrue(!pbx.extensions.containsKey("sp@host"));
			// 8002 and 8003 are created by the service, so they carry its default passwords.
			assertEquals("sip1234", pbx.extensions.get("8002").get("password").getAsString());
			assertEquals("web1234", pbx.extensions.get("8003").get("web_access_password").getAsString());
			String requests = pbx.requests.toString();
			assertTrue(requests, requests.contains("pagesize=2") && requests.contains("pagesize=4"));
		} finally {
			pbx.stop();
			pg("delete from tbl_users where user_id like 'sp_%'");
			dep.close();
		}
	}
}
