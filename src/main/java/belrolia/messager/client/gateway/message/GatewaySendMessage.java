/*
 * Base for outgoing gateway messages: it passes the type code and size up to SendMessage and is
 * typed as GatewayMessage.
 */
package belrolia.messager.client.gateway.message;

import belrolia.messager.client.message.SendMessage;

public abstract class GatewaySendMessage extends SendMessage implements GatewayMessage {
    private static final long serialVersionUID = 4091946561612224528L;

    public GatewaySendMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }
}
