/*
 * Request for message type downloadSend (7009); the parent constructor reads its body, and the
 * payload is exposed as trimmed UTF-8 text.
 */
package belrolia.messager.message.filer.recv;

import java.io.UnsupportedEncodingException;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.filer.FilerMessageAcceptor;

public class DownloadSendRequest extends AbstractFilerDataRequest
{
	private static final long serialVersionUID = -4006437665886620210L;

	public DownloadSendRequest(int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(downloadSend, messageSize, server);
	}

	/**
	 * Decodes the payload as UTF-8 and strips leading and trailing spaces or control characters,
	 * so "  abc  " gives "abc"; "" is returned only if decoding throws.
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
		// The overload for DownloadSendRequest is chosen at compile time from the type of this.
		messageAcceptor.accept(this, server);
	}

}
