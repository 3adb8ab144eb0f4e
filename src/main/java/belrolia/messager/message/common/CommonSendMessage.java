/*
 * Base for outgoing messages in the common family. It passes the type and size to SendMessage and
 * inherits the CommonMessage codes.
 */
package belrolia.messager.message.common;

import belrolia.messager.message.SendMessage;

public abstract class CommonSendMessage extends SendMessage implements CommonMessage {

	private static final long serialVersionUID = -7410963764117765551L;

	public CommonSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
}
