/*
 * Base class for outgoing fetcher messages. It passes the type code and size to SendMessage and
 * gives subclasses the FetcherMessage codes.
 */
package belrolia.messager.message.fetcher;

import belrolia.messager.message.SendMessage;

public abstract class FetcherSendMessage extends SendMessage implements FetcherMessage{

	private static final long serialVersionUID = -2868003189026662058L;

	public FetcherSendMessage(int MessagerType, int messageSize) {
		super(MessagerType, messageSize);
	}

}
