/*
 * Request for message type getUpgradeData (7013); the parent constructor reads its body, whose
 * payload this class reads as a user ID.
 */
package belrolia.messager.message.filer.recv;

import java.io.UnsupportedEncodingException;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.filer.FilerMessageAcceptor;

public class GetUpgradeDataRequest extends AbstractFilerDataRequest
{
	private static final long serialVersionUID = -2247767028397568926L;
	
	public GetUpgradeDataRequest(int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(getUpgradeData, messageSize, server);
	}

	/**
	 * The user ID is the whole payload decoded as UTF-8 and trimmed, so "user01" padded with
	 * spaces to 10 bytes gives "user01"; "" is returned only if decoding throws.
	 */
	public String getUserID()
	{
		try {
			return new String(data, 0, data.length, "utf-8").trim();
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}

		return "";
	}

	@Override
	public void processMessage(FilerMessageAcceptor messageAcceptor, TCPServerConnection server) throws NotConnectedException, IndyIOException
	{
		// The static type of this selects the acceptor overload written for GetUpgradeDataRequest.
		messageAcceptor.accept(this, server);
	}

}
