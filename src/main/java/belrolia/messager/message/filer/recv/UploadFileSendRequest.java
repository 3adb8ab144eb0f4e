/*
 * Carries one chunk of upload data (type uploadSend, 7004); unlike the other data requests, its
 * payload is handed out as raw bytes.
 */
package belrolia.messager.message.filer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.server.filer.FilerMessageAcceptor;

public class UploadFileSendRequest extends AbstractFilerDataRequest
{
	private static final long serialVersionUID = -3301685725605775619L;

	public UploadFileSendRequest(int messageSize, TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super (uploadSend, messageSize, server);
	}

	/**
	 * Returns the field itself, not a copy, so changes the caller makes show through this object;
	 * binary content stays intact because no decoding or trimming is applied.
	 */
	public byte[] getData()
	{
		return data;
	}

	@Override
	public void processMessage(FilerMessageAcceptor messageAcceptor, TCPServerConnection server) throws NotConnectedException, IndyIOException
	{
		messageAcceptor.accept(this, server);
	}

}
