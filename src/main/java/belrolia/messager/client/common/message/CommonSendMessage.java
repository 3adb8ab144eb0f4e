/*
 * Base for client-side common messages to be sent. Each subclass supplies its type code and the
 * total frame size, and implements sendMessage to write the header and then the body.
 */
package belrolia.messager.client.common.message;

import belrolia.messager.client.message.SendMessage;

public abstract class CommonSendMessage extends SendMessage implements CommonMessage
{
	
	private static final long serialVersionUID = -2096143369063667747L;

	public CommonSendMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
}
