/*
 * Log event for a file upload with its size in an int; accept routes it to the handler, where
 * StatsUserInfo counts it and adds the size.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class UploadFileEvent extends StatsEvent {
	private int fileSize;

	public UploadFileEvent(String userID, Date eventDate, int fileSize) {
		super(userID, eventDate);
		this.fileSize = fileSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
