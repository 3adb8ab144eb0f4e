package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.message.notificator.recv.AbstractChatDataServerRequest;

/**
 * Back to the chat list (15089): the sender's unread count of the room goes to 0, the same update
 * as for a read.
 */
public class UpdateDBChatZeroListQueryNode extends UpdateDBChatListQueryNode {

	/**
	 * The update is inherited unchanged. Only the node type differs from a read.
	 */
	public UpdateDBChatZeroListQueryNode(AbstractChatDataServerRequest message) {
		super(message);
	}
}
