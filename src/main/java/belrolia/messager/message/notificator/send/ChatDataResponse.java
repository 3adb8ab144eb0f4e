/*
 * Replies to a ChatDataRequest by passing it, with the chatData code, to AbstractChatDataResponse;
 * this class adds no fields or writing of its own.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.ChatDataRequest;

public class ChatDataResponse extends AbstractChatDataResponse {
	private static final long	serialVersionUID = -8086035855342374718L;
	
	public ChatDataResponse(ChatDataRequest recvMessage) {
		// 5003
		super(chatData, recvMessage);
	}
}
