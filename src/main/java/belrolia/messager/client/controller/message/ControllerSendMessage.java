/*
 * Base for outgoing controller messages: it passes the type and size to SendMessage and adds
 * nothing else.
 */
package belrolia.messager.client.controller.message;

import belrolia.messager.client.message.SendMessage;

public abstract class ControllerSendMessage extends SendMessage implements ControllerMessage{
	
	private static final long serialVersionUID = 7214477615423645915L;

	public ControllerSendMessage(int messageType, int messageSize){
		
		super(messageType, messageSize);
	}
}
