/*
 * Log event for a log line of unrecognised type; accept routes it to the handler, and
 * StatsUserInfo increments its unkowned counter.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class UnkownedEvent extends StatsEvent {
	public UnkownedEvent(String userID, Date eventDate) {
		super(userID, eventDate);
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
