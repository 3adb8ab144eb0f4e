/*
 * Log event for a user registration carrying a register-user count; accept routes it to the
 * handler, and the StatsUserInfo overload does nothing with it.
 */
package belrolia.messager.server.logger.analyzer.event;

import java.util.Date;

import belrolia.messager.server.logger.analyzer.StatsLogHandler;

public class RegisterUserEvent extends StatsEvent {
	private int registerUserCounter;

	public RegisterUserEvent(String userID, Date eventDate,
			int registerUserCounter) {
		super(userID, eventDate);
		this.registerUserCounter = registerUserCounter;
	}

	public int getRegisterUserCounter() {
		return registerUserCounter;
	}

	@Override
	public void accept(StatsLogHandler handler) {
		handler.process(this);
	}
}
