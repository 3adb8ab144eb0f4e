/*
 * Request for message type error (7021), sent by the peer to report a failure; the parent
 * constructor reads its body, and the payload is exposed as text.
 */
package belrolia.messager.message.filer.recv;

import java.io.UnsupportedEncodingException;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.filer.FilerMessageAcceptor;

public class ErrorRequest extends AbstractFilerDataRequest
{
	private static final long serialVersionUID = 7970645448463324417L;

	public ErrorRequest(int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(error, messageSize, server);
	}

	/**
	 * Decodes the full payload as UTF-8 and trims both ends, so trailing space padding never
	 * reaches the caller; "" is returned only when decoding throws.
	 */
	public String getData()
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
		// Routes to the acceptor overload that takes an ErrorRequest.
		messageAcceptor.accept(this, server);
	}

}
