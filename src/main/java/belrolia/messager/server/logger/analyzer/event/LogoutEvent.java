/*
 * Log event for a user logout with an int connect type; accept routes it to the handler, which
 * StatsUserInfo uses to keep the latest logout.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class LogoutEvent extends StatsEvent {
	private int connectType;

	public LogoutEvent(String userID, Date eventDate, int connectType) {
		super(userID, eventDate);
		this.connectType = connectType;
	}

	public int getConnectType() {
		return connectType;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
