/*
 * Log event for a sync, holding only user and date; accept routes it to the handler, and
 * StatsUserInfo ignores it.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class SyncEvent extends StatsEvent {
	public SyncEvent(String userID, Date eventDate) {
		super(userID, eventDate);
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
