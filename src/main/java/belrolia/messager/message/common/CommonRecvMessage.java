/*
 * Turns an incoming header (type code and total size) into a concrete request object, then hands
 * that object to a listener. messageParse picks the subclass by type code. Each subclass
 * constructor reads its own body straight from the connection, so the stream must be at the start
 * of the body when messageParse is called. The caller then calls processMessage on the result, and
 * the subclass passes itself to the matching accept overload on CommonExecuteListener.
 */
package belrolia.messager.message.common;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.common.recv.AllServiceCleanNStopRequest;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ClientUpgradeVersionRequest;
import belrolia.messager.message.common.recv.ConnectionRequest;
import belrolia.messager.message.common.recv.ISRunningRequest;
import belrolia.messager.message.common.recv.ReloadRepositoryRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.ServiceCleanNStopRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.TCPKeepAliveRequest;
import belrolia.messager.message.common.recv.UnkownedMessage;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.server.CommonExecuteListener;

public abstract class CommonRecvMessage extends RecvMessage implements CommonMessage {

	private static final long serialVersionUID = 1710842066580645498L;

	public CommonRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	/**
	 * Each subclass implements this as acceptor.accept(this, serverConnection). The overload is
	 * chosen by the subclass's own static type.
	 */
	public abstract void processMessage(CommonExecuteListener acceptor, TCPServerConnection serverConnection);
	
	/**
	 * messageSize is the whole message, header included; subclasses subtract headerSize to get the
	 * body length. For example, code 21005 builds a ReloadRepositoryRequest, which reads one int.
	 * Read exceptions thrown inside a body constructor pass out of this method unchanged.
	 */
	public static CommonRecvMessage messageParse(int messageType, int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {

		logger.trace(CommonRecvMessage.class + ".messageParse(TCPServerConnection serverConnection)");
    	
		switch(messageType) {
			case connection			: return new ConnectionRequest(messageSize, serverConnection);
			case isRunning			: return new ISRunningRequest(messageSize, serverConnection);
			// No statement here, so execution falls through. Both 21002 and 21003 build a
			// ServiceCleanNStopRequest that records serviceCleanNStop as its type, and the
			// listener cannot tell the two codes apart.
			case serviceStop		: 
			case serviceCleanNStop	: return new ServiceCleanNStopRequest(messageSize, serverConnection);
			case allServiceCleanNStop : return new AllServiceCleanNStopRequest(messageSize, serverConnection);
			case reloadRepository	: return new ReloadRepositoryRequest(messageSize, serverConnection);
			case clientUpgradeVersion :	return new ClientUpgradeVersionRequest(messageSize, serverConnection);
			case syncDatabase		: return new SyncDatabaseRequest(messageSize, serverConnection);
			case reloadServerConfig : return new ReloadServerConfigRequest(messageSize, serverConnection);
			case userLogoutByInit :	return new UserLogoutByInitRequest(messageSize, serverConnection);
			case analysisLog :	return new AnalysisLogRequest(messageSize, serverConnection);
			case analysisLogByToday :	return new AnalysisLogByTodayRequest(messageSize, serverConnection);
			case tcpKeepAlive	:	return new TCPKeepAliveRequest(messageSize, serverConnection);
			// Any other code, for example 21012, builds an UnkownedMessage. It skips the body so
			// the next header read starts at the right byte.
			default					: return new UnkownedMessage(messageType, messageSize, serverConnection);
		}
	}
}
