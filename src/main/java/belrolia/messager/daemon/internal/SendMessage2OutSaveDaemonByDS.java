/*
 * Every hour, saves three gateway message queue tables (notificator, link alert and link alert
 * talk) through DaemonTask's per-second scheduler. The constructor is public, so each new instance
 * schedules its own job. If any save throws an IOException, it is logged and the saves after it
 * are skipped for that run.
 */
package belrolia.messager.daemon.internal;

import java.io.IOException;

import belrolia.messager.daemon.DaemonTask;
import belrolia.messager.server.gateway.struct.NotificatorMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertMessageQueueTable;
import belrolia.messager.server.gateway.struct.SendLinkAlertTalkMessageQueueTable;

public class SendMessage2OutSaveDaemonByDS extends DaemonTask {
	
	private static final int delay = 3600;	// 1 Hour

	public SendMessage2OutSaveDaemonByDS() throws InterruptedException {
		this.setScheduleNRunning2Sec(delay);
	}
	
	@Override
	protected void jobRunning() throws InterruptedException {
		try {
			logger.debug("SendMessage2OutSaveDaemonByDS save");
			// The instance returned by getInstance is not used; only the call is made before the
			// static save.
			NotificatorMessageQueueTable.getInstance();
			NotificatorMessageQueueTable.saveMessageQueueTable();
			SendLinkAlertMessageQueueTable.getInstance();
			SendLinkAlertMessageQueueTable.saveMessageQueueTable();
			SendLinkAlertTalkMessageQueueTable.getInstance();
			SendLinkAlertTalkMessageQueueTable.saveMessageQueueTable();
		} catch (IOException e) {
			logger.error(e);
		}
	}

}
