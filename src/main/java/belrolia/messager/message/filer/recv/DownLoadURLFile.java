/*
 * Request for message type downLoadURLFile (7050); the parent constructor reads its body, and the
 * payload is exposed as text.
 */
package belrolia.messager.message.filer.recv;

import java.io.UnsupportedEncodingException;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.filer.FilerMessageAcceptor;

public class DownLoadURLFile extends AbstractFilerDataRequest
{
	private static final long serialVersionUID = -131302389827010886L;

	public DownLoadURLFile(int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(downLoadURLFile, messageSize, server);
	}

	/**
	 * Decodes the whole payload as UTF-8, then trims characters up to U+0020 from both ends, so
	 * padded bytes "a.txt   " give "a.txt". "" is returned only when decoding throws.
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
		// The static type of this selects the acceptor overload written for DownLoadURLFile.
		messageAcceptor.accept(this, server);
	}

}
