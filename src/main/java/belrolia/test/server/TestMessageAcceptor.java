/*
 * Gives each test message class its own accept overload, so a parsed message reaches its handler
 * by calling acceptor.accept(this, connection). The overload is chosen at compile time from the
 * message's own class. A new message type needs a new overload here and a case in
 * TestRecvMessage.messageParse.
 */
package belrolia.test.server;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.server.MessageAcceptor;
import belrolia.test.server.message.recv.KeepConnectionRequest;
import belrolia.test.server.message.recv.SendEchoRequest;
import belrolia.test.server.message.recv.UnkownedMessage;

/**
 *
 * TestExecuteLisener Í∞Ä ÏàòÌñâÌï† Î©îÏãúÏßÄ Ïπ¥ÌÖåÍ≥†Î¶¨Îã§.
 *
 */

public interface TestMessageAcceptor extends MessageAcceptor {

	/**
	 * Pingpong ÌÖåÏä§Ìä∏ Î©îÏãúÏßÄÎ•º Ï≤òÎ¶¨ÌïòÍ∏∞ ÏúÑÌïú Î©îÏãúÏßÄßÏù¥Îã§.
	 */
	public void accept(KeepConnectionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * TestExecuteLisener implements this by sending back an echo response that holds the same
	 * text.
	 */
	public void accept(SendEchoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

	/**
	 * Ï∞®Î¶¨Í∞Ä Ï†ïÏùòÎêòÏßÄ ÏïäÏùÄ Î©îÏãúÏßÄÎ•º Ï≤òÎ¶¨ÌïòÍ∏∞ ÏúÑÌïú Î©îÏãúÏßÄÎã§.
	 */
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
