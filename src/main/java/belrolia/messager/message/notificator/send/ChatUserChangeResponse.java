/*
 * Replies to a ChatUserChangeRequest by passing it, with the chatUserChange code, to
 * AbstractChatDataResponse, so it shares that parent's fields and writing with ChatDataResponse.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.ChatUserChangeRequest;

public class ChatUserChangeResponse extends AbstractChatDataResponse {
	private static final long	serialVersionUID = -4498584293583365045L;

	public ChatUserChangeResponse(ChatUserChangeRequest recvMessage) {
		// 5010
		super(chatUserChange, recvMessage); 
	}
}
