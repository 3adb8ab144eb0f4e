/*
 * Base for outgoing keep-alive messages; it only forwards the message type and size to the
 * SendMessage constructor.
 */
package belrolia.messager.client.keep_alive_client.message;

import belrolia.messager.client.message.SendMessage;

public abstract class KeepAlive4SyncSendMessage extends SendMessage implements KeepAlive4SyncMessage
{
	private static final long serialVersionUID = -1896564931644070804L;


	public KeepAlive4SyncSendMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}
}
