/*
 * Base for outgoing logger messages; it only passes the type and size to SendMessage and adds the
 * LoggerMessage codes.
 */
package belrolia.messager.message.logger;

import belrolia.messager.message.SendMessage;

public abstract class LoggerSendMessage extends SendMessage implements LoggerMessage {

	private static final long serialVersionUID = 8316516128601038413L;

	public LoggerSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
		
	}

}
