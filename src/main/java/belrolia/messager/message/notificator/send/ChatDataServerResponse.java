/*
 * Replies to a ChatDataServerRequest by passing it, with the chatData code, to
 * AbstractChatDataServerResponse; this class adds no fields or writing of its own.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.ChatDataServerRequest;

public class ChatDataServerResponse extends AbstractChatDataServerResponse {
	private static final long	serialVersionUID = -6558666241362947770L;
	
	public ChatDataServerResponse(ChatDataServerRequest recvMessage) {
		// 5003
		super(chatData, recvMessage);
	}
}
