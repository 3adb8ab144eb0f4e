/*
 * Replies to a ChatUserChangeServerRequest by passing it, with the chatUserChange code, to
 * AbstractChatDataServerResponse, so it shares that parent's fields and writing with
 * ChatDataServerResponse.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.ChatUserChangeServerRequest;

public class ChatUserChangeServerResponse extends AbstractChatDataServerResponse {
	private static final long	serialVersionUID = 5451944022170179626L;
	
	public ChatUserChangeServerResponse(ChatUserChangeServerRequest recvMessage) {
		// 5010
		super(chatUserChange, recvMessage); 
	}
}
