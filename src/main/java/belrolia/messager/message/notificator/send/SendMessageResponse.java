/*
 * Replies to a SendMessageRequest by passing a fixed message code and the request to
 * AbstractSendMessageResponse, whose inherited behavior supplies the layout.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.SendMessageRequest;

public class SendMessageResponse extends AbstractSendMessageResponse {
    private static final long serialVersionUID = 305411444459120256L;
    
    public SendMessageResponse(SendMessageRequest sendMessage) {
        super( 0xFAB , sendMessage );
    }
}
