/*
 * Receives each parsed test message through one overload per type, chosen by the message's
 * processMessage.
 */
package belrolia.test.client;

import belrolia.test.client.message.recv.SendEchoResponse;
import belrolia.test.client.message.recv.UnkownedMessage;

public interface TestMessageAcceptor {
	
	public void accept(SendEchoResponse message);
	public void accept(UnkownedMessage message);
}
