package belrolia.test.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import belrolia.messager.client.controller.message.recv.ExecuteDBResponse;
import belrolia.messager.client.controller.message.recv.GetServiceConfigResponse;
import belrolia.messager.client.controller.message.recv.SetConfigResponse;
import belrolia.test.Deployment;

/**
 * The config jobs: SetConfig writes the XML, GetServiceConfig returns it, and the reloads reach cs1
 * and http; the controller and the services keep their names over a config reload.
 */
public class ControllerConfigJobsTest {

	static final String CS_LOG = "log/belrolia_cs_cs1_all_.log";

	static Deployment deployment;
	static Admin admin;

	@BeforeClass
	public static void start() throws Exception {
		// Each test class gets a deployment of its own, which the @AfterClass closes.
		deployment = new Deployment();
		// without a gateway to connect to, a service stops after some 45 s
		deployment.startDispatcher();
		deployment.startService("cs", "csrunner.sh", "cs1", 12552);
		deployment.startService("http", "httprunner.sh", "http", 12555);
		admin = Admin.startController(deployment);
		Admin.waitForPort(Deployment.port(12555));
		// cs1 must have logged the controller's connection before the reload test can expect cs1
		// to log its requests.
		Admin.waitForLog(deployment, CS_LOG, "Recv ConnectionRequest", 0, 1);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (admin != null)
			admin.close();
		deployment.close();
	}

	@Test
	public void setConfigThenGetServiceConfig() throws Exception {
		// Changing ver from 300 to 301 makes the written file differ from the one the copy started
		// with.
		String xml = deployment.read("config/serverConfig.xml").replace("<current ver=\"300\" />", "<current ver=\"301\" />");
		admin.sendConfigRequest("local", xml);
		assertEquals(1, admin.next(SetConfigResponse.class).getResult());
		// Compared after trimming, so leading or trailing whitespace added on write does not
		// count.
		assertEquals(xml.trim(), deployment.read("config/serverConfig.xml").trim());
		// the reload keeps the controller's names, so its first ExecuteDB still builds the DB pools
		admin.sendExecuteDBRequest(0, "select current_database() as db", "key1", 1);
		assertEquals("<table><row index=\"0\"><db value=\"" + Deployment.DB + "\" /></row></table>", admin.next(ExecuteDBResponse.class).getResultXML());
		admin.sendGetServiceConfig();
		String got = admin.next(GetServiceConfigResponse.class).getXML();
		// The XML comes back with its newlines removed.
		assertEquals(xml.replace("\n", ""), got);
	}

	@Test
	public void reloadsReachTheServices() throws Exception {
		// Only text logged after this mark counts, so earlier reloads in this log are ignored.
		long csMark = Admin.mark(deployment, CS_LOG);
		// 6 (server config) before 5: cs1 keeps its names over the reload, so 5 still finds its repository
		for (int type : new int[] { 2, 3, 4, 6, 5 })
			admin.sendReloadRepository(type);
		admin.sendReloadServerConfig();
		// Types 2 to 6 must each appear once, whatever order they were sent in.
		for (int type = 2; type <= 6; type++)
			Admin.waitForLog(deployment, CS_LOG, "Recv ReloadRepositoryRequest (repositoryType : " + type + ")", csMark, 1);
		// type 5 reloads cs1's user repository; http gets the five as sys_cmd=reload_repository
		Admin.waitForLog(deployment, CS_LOG, "user info roading", csMark, 1);
		Admin.waitForLog(deployment, CS_LOG, "Recv ReloadServerConfigRequest", csMark, 1);
		// Counted from the start of the file: five hits for the five repository types.
		Admin.waitForLog(deployment, "log/belrolia_http_http_all_.log", "target : /system", 0, 5);
		// The reloads send no response back to the admin.
		assertTrue(admin.received.isEmpty());
	}
}
