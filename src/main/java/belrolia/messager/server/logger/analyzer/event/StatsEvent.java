/*
 * Base of every log event, holding the user ID and date. The package-private constructor limits
 * subclasses to this package, and each subclass implements accept by calling the handler's
 * matching process overload.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public abstract class StatsEvent {
	protected String userID;
	protected Date eventDate;

	StatsEvent(String userID, Date eventDate) {
		this.userID = userID;
		this.eventDate = eventDate;
	}

	public String getUserID() {
		return userID;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public abstract void accept(StatsLogHandler handler);
}
