/*
 * Starts the dispatcher and then every row of SERVICES through one Deployment. For each row it
 * waits for the dispatcher's info log to record a connect request carrying the row's third column
 * as the service name. The deployment is closed in finally.
 */
package belrolia.test;

import org.junit.Test;

/** The program starts: the dispatcher, then every service by its runner script, each accepted by the gateway. */
public class ServicesStartTest {

	/**
	 * Columns are kind, runner script, service name and port; the port is parsed with
	 * Integer.parseInt. ns appears twice under the names ns1 and ns2, and each name is awaited
	 * separately.
	 */
	static final String[][] SERVICES = {
			{ "cs", "csrunner.sh", "cs1", "12552" }, { "ps", "psrunner.sh", "ps1", "12553" },
			{ "ns", "nsrunner.sh", "ns1", "12572" }, { "ns", "nsrunner.sh", "ns2", "12573" },
			{ "fs", "fsrunner.sh", "fs1", "12554" }, { "http", "httprunner.sh", "http", "12555" },
			{ "sync", "syncrunner.sh", "sync", "12556" }, { "ipphone", "ipphonerunner.sh", "ipphone", "12557" },
			{ "fetch", "fetchrunner.sh", "fetch", "12558" }, { "logger", "logrunner.sh", "logger", "12559" },
			{ "push", "pushrunner.sh", "push", "12560" }, { "portsip", "portsiprunner.sh", "portsip", "12561" } };

	@Test
	public void everyServiceConnectsToTheGateway() throws Exception {
		Deployment deployment = new Deployment();
		try {
			deployment.startDispatcher();
			for (String[] s : SERVICES)
				deployment.startService(s[0], s[1], s[2], Integer.parseInt(s[3]));
			// Every service is launched before the first wait, so they start side by side, and
			// this loop only reads the log.
			for (String[] s : SERVICES)
				deployment.waitForLog("log/belrolia_ds_ds_info_.log", "Recv ConnectRequest (Gateway Client serviceName : " + s[2] + ")");
		} finally {
			deployment.close();
		}
	}
}
