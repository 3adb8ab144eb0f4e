/*
 * Log event for a file send carrying file information as one string; accept routes it to the
 * handler, whose StatsUserInfo overload ignores it.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class SendFileEvent extends StatsEvent {
	private String fileInfo;

	public SendFileEvent(String userID, Date eventDate, String fileInfo) {
		super(userID, eventDate);
		this.fileInfo = fileInfo;
	}

	public String getFileInfo() {
		return fileInfo;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
