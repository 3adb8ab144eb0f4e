/*
 * Common base for outgoing presencer messages: it passes type and size up to SendMessage and gives
 * subclasses the PresencerMessage codes.
 */
package belrolia.messager.message.presencer;

import belrolia.messager.message.SendMessage;

public abstract class PresencerSendMessage extends SendMessage implements
		PresencerMessage{
	private static final long serialVersionUID = -1419680800702744416L;
	public PresencerSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
}
