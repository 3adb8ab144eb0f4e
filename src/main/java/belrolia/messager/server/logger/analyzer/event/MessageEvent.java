/*
 * Log event for a message, holding only the user and date; accept routes it to the handler's
 * MessageEvent overload.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class MessageEvent extends StatsEvent {
	public MessageEvent(String userID, Date eventDate) {
		super(userID, eventDate);
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
