/*
 * Log event for a user attending a chat, carrying the destination IDs as one string; accept routes
 * it to the handler's AttendChatEvent overload.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class AttendChatEvent extends StatsEvent {
	private String destIDs;

	public AttendChatEvent(String userID, Date eventDate, String destIDs) {
		super(userID, eventDate);
		this.destIDs = destIDs;
	}

	public String getDestIDs() {
		return destIDs;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
