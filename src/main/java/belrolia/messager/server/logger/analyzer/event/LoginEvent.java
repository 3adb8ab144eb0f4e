/*
 * Log event for a user login with an int connect type; accept routes it to the handler's
 * LoginEvent overload. StatsUserInfo counts it and uses its date to keep the earliest login.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class LoginEvent extends StatsEvent {
	private int connectType;
	private String connectIP;
	private String deviceID;

	public LoginEvent(String userID, Date eventDate, int connectType) {
		super(userID, eventDate);
		this.connectType = connectType;
	}

	public int getConnectType() {
		return connectType;
	}

	public String getConnectIP() {
		return connectIP;
	}

	public String getDeviceID() {
		return deviceID;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
