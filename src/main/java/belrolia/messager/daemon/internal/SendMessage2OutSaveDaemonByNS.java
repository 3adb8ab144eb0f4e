/*
 * Every hour, saves the mobile message queue table through DaemonTask's per-second scheduler.
 * Because the constructor is public, each instance schedules its own job. An IOException from the
 * save is logged.
 */
package belrolia.messager.daemon.internal;

import java.io.IOException;

import belrolia.messager.daemon.DaemonTask;
import belrolia.messager.server.notificatior.struct.MobileMessageQueueTable;

public class SendMessage2OutSaveDaemonByNS extends DaemonTask {
	
	private static final int delay = 3600;	// 1 Hour

	public SendMessage2OutSaveDaemonByNS() throws InterruptedException {
		this.setScheduleNRunning2Sec(delay);
	}
	
	@Override
	protected void jobRunning() throws InterruptedException {
		try {
			logger.debug("SendMessage2OutSaveDaemonByNS save");
			MobileMessageQueueTable.getInstance();
			MobileMessageQueueTable.saveMessageQueueTable();
		} catch (IOException e) {
			logger.error(e);
		}
	}

}
