/*
 * Turns a message arriving on a server connection into a typed request object and hands it to a
 * FilerMessageAcceptor. messageParse reads a two-integer header and picks the concrete class from
 * the message type. That class's constructor then reads the rest of the message from the same
 * connection. processMessage passes the object back to the acceptor, and the concrete class
 * decides which acceptor overload runs.
 */
package belrolia.messager.message.filer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.filer.recv.DownLoadURLFile;
import belrolia.messager.message.filer.recv.DownloadFileRequest;
import belrolia.messager.message.filer.recv.DownloadSendRequest;
import belrolia.messager.message.filer.recv.ErrorRequest;
import belrolia.messager.message.filer.recv.GetUpgradeDataRequest;
import belrolia.messager.message.filer.recv.LoginReadyRequest;
import belrolia.messager.message.filer.recv.LogoutRequest;
import belrolia.messager.message.filer.recv.UnkownedMessage;
import belrolia.messager.message.filer.recv.UploadEndRequest;
import belrolia.messager.message.filer.recv.UploadFileRequest;
import belrolia.messager.message.filer.recv.UploadFileSendRequest;
import belrolia.messager.server.filer.FilerMessageAcceptor;

public abstract class FilerRecvMessage extends RecvMessage implements FilerMessage
{
	private static final long serialVersionUID = 8519212066117317467L;

	public FilerRecvMessage(int messageType, int messageSize)
	{
		super(messageType, messageSize);
	}

	/**
	 * Each subclass implements this as messageAcceptor.accept(this, server), so the acceptor
	 * method that runs is the one for the concrete request type.
	 */
	public abstract void processMessage(FilerMessageAcceptor messageAcceptor, TCPServerConnection server) throws NotConnectedException, IndyIOException;

	// 서버 접속에 대하여 처음 정보를 받아일을 해석하는 부분...
	public static FilerRecvMessage messageParse(TCPServerConnection server) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// Type comes before size on the wire, the same order FilerSendMessage.sendHeader writes
		// them; swapping these reads would misroute every message.
		int messageType = readInt4Header(server);
		int messageSize = readInt4Header(server);

		// Types with no case here, such as uploadReady (7003) or serverBusy (7999), become an
		// UnkownedMessage that keeps the received type and reads nothing further from the
		// connection.
		switch(messageType)
		{
			case loginReady: return new LoginReadyRequest(messageSize, server);
			case uploadFile: return new UploadFileRequest(messageSize, server);
			case uploadSend: return new UploadFileSendRequest(messageSize, server);
			case uploadEnd: return new UploadEndRequest(messageSize, server);
			case downloadFile: return new DownloadFileRequest(messageSize, server);
			case downloadSend: return new DownloadSendRequest(messageSize, server);
			// LogoutRequest reads no body bytes, unlike the data requests around it.
			case logout: return new LogoutRequest(messageSize, server);
			case getUpgradeData: return new GetUpgradeDataRequest(messageSize, server);
			case error: return new ErrorRequest(messageSize, server);
			case downLoadURLFile: return new DownLoadURLFile(messageSize, server);

			default: return new UnkownedMessage(messageType, messageSize);
		}
	}
}
