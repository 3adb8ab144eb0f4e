/*
 * Runs the controller's service jobs in name order (NAME_ASCENDING), so t1 to t4 run as numbered
 * and share one dispatcher, controller and Admin connection. startCs1 is the shared step: it asks
 * the controller to start cs1, then waits on two logs, counting only text written after
 * file-length marks. Each test checks the controller's answer and its effects, such as log lines,
 * process info polled through awaitInfo, and the dispatcher's process state. t3 relies on t1 and
 * t2 having stopped their services, and t4 ends the dispatcher, so it has to run last.
 */
package belrolia.test.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import belrolia.messager.client.controller.message.recv.GetAllServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.GetServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.ServiceCleanNStopResponse;
import belrolia.messager.client.controller.message.recv.ServiceStartResponse;
import belrolia.messager.client.controller.message.recv.ServiceStopResponse;
import belrolia.test.Deployment;

/**
 * Service start, stop and info, and the clean stops, driven by ControllerClientRunner against the
 * controller started by scsrunner.sh beside a dispatcher; the last test stops the dispatcher.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControllerServiceJobsTest {

	/**
	 * The dispatcher's info log, where each service's gateway connect is recorded.
	 */
	static final String DS_LOG = "log/belrolia_ds_ds_info_.log";
	static final String CS_LOG = "log/belrolia_cs_cs1_all_.log";

	static Deployment deployment;
	/**
	 * The Process is kept so t1 can check that it is alive and t4 can wait for it to exit.
	 */
	static Process dispatcher;
	static Admin admin;

	@BeforeClass
	public static void start() throws Exception {
		deployment = new Deployment();
		dispatcher = deployment.startDispatcher();
		admin = Admin.startController(deployment);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (admin != null)
			admin.close();
		deployment.close();
	}

	/** Starts cs1 through the controller and returns once the controller's own client is connected to it. */
	static void startCs1() throws Exception {
		// Marks are taken before the request because cs1 is started again in t2 and t4; without
		// them, connect lines from t1 would satisfy the waits at once.
		long dsMark = Admin.mark(deployment, DS_LOG), csMark = Admin.mark(deployment, CS_LOG);
		admin.sendServiceStartRequest("cs1");
		ServiceStartResponse start = admin.next(ServiceStartResponse.class);
		assertEquals("cs1", start.getServiceName());
		assertEquals(1, start.getResult());
		// First the dispatcher records cs1 connecting as a gateway client, then cs1's own log
		// shows the controller's connection request.
		Admin.waitForLog(deployment, DS_LOG, "Recv ConnectRequest (Gateway Client serviceName : cs1)", dsMark, 1);
		Admin.waitForLog(deployment, CS_LOG, "Recv ConnectionRequest", csMark, 1);
	}

	@Test
	public void t1_startInfoAndStop() throws Exception {
		startCs1();
		admin.sendGetServiceInfoRequest("cs1");
		GetServiceInfoResponse info = admin.next(GetServiceInfoResponse.class);
		assertEquals("cs1", info.getServiceName());
		// The process info must contain cs1's command line with its mapped port; on failure the
		// message shows the actual info.
		assertTrue(info.getProcessInfo(), info.getProcessInfo().contains("java @belrolia.messager.CSRunner local cs1 " + Deployment.port(12552)));
		admin.sendAllServiceInfo();
		String all = admin.next(GetAllServiceInfoResponse.class).getResultXML();
		// Only the envelope is checked, because the info text inside varies.
		assertTrue(all, all.startsWith("<services><cs_service name='cs1' info='") && all.endsWith("' /></services>"));

		admin.sendServiceStopRequest("cs1");
		ServiceStopResponse stop = admin.next(ServiceStopResponse.class);
		assertEquals("cs1", stop.getServiceName());
		assertEquals(1, stop.getResult());
		// The stop answer alone is not taken as proof: awaitInfo polls until the info reads "no
		// service", with up to 60 tries a second apart.
		admin.awaitInfo("cs1", "no service");
		// Stopping one service must leave the dispatcher running.
		assertTrue(dispatcher.isAlive());
	}

	@Test
	public void t2_cleanStopOfOneService() throws Exception {
		startCs1();
		admin.sendServiceClean("cs1");
		assertEquals(1, admin.next(ServiceCleanNStopResponse.class).getResult());
		admin.awaitInfo("cs1", "no service");
		// Mark 0 reads the whole log; t1 stopped cs1 without a clean stop, so only this request
		// can produce the line.
		Admin.waitForLog(deployment, CS_LOG, "Recv ServiceCleanNStopRequest", 0, 1);

		// the http service has no TCP port: HttpCommonClientRunner posts sys_cmd=clean_stop
		admin.sendServiceStartRequest("http");
		assertEquals(1, admin.next(ServiceStartResponse.class).getResult());
		// Waits for http to listen before asking for the clean stop.
		Admin.waitForPort(Deployment.port(12555));
		admin.sendServiceClean("http");
		assertEquals(1, admin.next(ServiceCleanNStopResponse.class).getResult());
		// A "target : /system" line in http's log shows that the clean-stop post reached it.
		Admin.waitForLog(deployment, "log/belrolia_http_http_all_.log", "target : /system", 0, 1);
		admin.awaitInfo("http", "no service");
	}

	@Test
	public void t3_unknownOrNotRunningService() throws Exception {
		// an unknown name: start, info and stop get no answer, the clean stop is answered all the
		// same, and the controller goes on with the next request
		admin.sendServiceStartRequest("nosuch");
		admin.sendGetServiceInfoRequest("nosuch");
		admin.sendServiceStopRequest("nosuch");
		admin.sendServiceClean("nosuch");
		assertEquals(1, admin.next(ServiceCleanNStopResponse.class).getResult());
		// A configured name answered after the unknown ones shows that the controller is still
		// serving requests.
		admin.sendGetServiceInfoRequest("fs1");
		// fs1 is configured but not running: reported so, and its stops are answered all the same
		assertEquals("no service", admin.next(GetServiceInfoResponse.class).getProcessInfo());
		admin.sendServiceStopRequest("fs1");
		assertEquals(1, admin.next(ServiceStopResponse.class).getResult());
		admin.sendServiceClean("fs1");
		assertEquals(1, admin.next(ServiceCleanNStopResponse.class).getResult());
		admin.sendAllServiceInfo();
		// After t1 and t2 nothing is running, so the list of all services is empty.
		assertEquals("<services></services>", admin.next(GetAllServiceInfoResponse.class).getResultXML());
		// No late answer to the unknown-name requests arrives within 1 s.
		assertNull(admin.received.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void t4_allServiceCleanNStopThroughTheDispatcher() throws Exception {
		startCs1();
		// The mark is taken after startCs1, so only http's connect counts in the next wait.
		long dsMark = Admin.mark(deployment, DS_LOG);
		admin.sendServiceStartRequest("http");
		assertEquals(1, admin.next(ServiceStartResponse.class).getResult());
		Admin.waitForLog(deployment, DS_LOG, "Recv ConnectRequest (Gateway Client serviceName : http)", dsMark, 1);
		Admin.waitForLog(deployment, "log/belrolia_ds_ds_all_.log", "Recv ConnectionRequest", 0, 1);
		// The clean stop of all services is sent through the dispatcher, named ds.
		admin.sendAllServiceCleanNStop("ds");
		// waitFor returns true only if the dispatcher process exits within 60 s.
		assertTrue("the dispatcher goes on", dispatcher.waitFor(60, TimeUnit.SECONDS));
		// cs1 logs its gateway client receiving a ServiceStopResponse.
		Admin.waitForLog(deployment, CS_LOG, "Gateway Client Recv ServiceStopResponse", 0, 1);
		admin.awaitInfo("cs1", "no service");
		admin.awaitInfo("http", "no service");
	}
}
