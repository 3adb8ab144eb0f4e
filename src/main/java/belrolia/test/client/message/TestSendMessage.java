/*
 * Base for test messages sent by the client; subclasses pass their type and their full size,
 * header included.
 */
package belrolia.test.client.message;

import belrolia.messager.client.message.SendMessage;

public abstract class TestSendMessage extends SendMessage implements TestMessage {

	private static final long serialVersionUID = 2775120303450046118L;

	public TestSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
}
