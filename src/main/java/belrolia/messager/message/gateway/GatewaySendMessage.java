/*
 * Base for messages the gateway side sends. It forwards type and size to SendMessage and gives
 * subclasses the GatewayMessage codes.
 */
package belrolia.messager.message.gateway;

import belrolia.messager.message.SendMessage;

public abstract class GatewaySendMessage extends SendMessage implements GatewayMessage{
	private static final long serialVersionUID = -4018662291015800566L;
	
	public GatewaySendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
}
