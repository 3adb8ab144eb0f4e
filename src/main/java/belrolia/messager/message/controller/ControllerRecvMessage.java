/*
 * Base class for messages the controller server receives, plus the factory that turns wire bytes
 * into them. messageParse reads a two-int header (id, then total size) and picks a subclass by id.
 * That subclass's constructor reads its own body from the same connection, so the stream sits at
 * the next frame only if the constructor consumes exactly the body. The caller then invokes
 * processMessage, which hands the parsed object to a ControllerMessageAcceptor.
 */
package belrolia.messager.message.controller;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.controller.recv.AddClassRequest;
import belrolia.messager.message.controller.recv.AddUserRequest;
import belrolia.messager.message.controller.recv.AllServiceCleanNStopRequest;
import belrolia.messager.message.controller.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.controller.recv.AnalysisLogRequest;
import belrolia.messager.message.controller.recv.ClientUpgradeVersionRequest;
import belrolia.messager.message.controller.recv.DBInitRequest;
import belrolia.messager.message.controller.recv.ExecuteDBRequest;
import belrolia.messager.message.controller.recv.FileEndSendRequest;
import belrolia.messager.message.controller.recv.FileSendRequest;
import belrolia.messager.message.controller.recv.GetAllServiceInfoRequest;
import belrolia.messager.message.controller.recv.GetServiceConfigRequest;
import belrolia.messager.message.controller.recv.GetServiceInfoRequest;
import belrolia.messager.message.controller.recv.ReloadRepositoryRequest;
import belrolia.messager.message.controller.recv.ReloadServerConfigRequest;
import belrolia.messager.message.controller.recv.SendFileKindRequest;
import belrolia.messager.message.controller.recv.ServiceCleanNStopRequest;
import belrolia.messager.message.controller.recv.ServiceStartRequest;
import belrolia.messager.message.controller.recv.ServiceStopRequest;
import belrolia.messager.message.controller.recv.SetConfigRequest;
import belrolia.messager.message.controller.recv.SyncDatabaseRequest;
import belrolia.messager.message.controller.recv.UnkownedMessage;
import belrolia.messager.message.controller.recv.UserClassMappingRequest;
import belrolia.messager.message.controller.recv.UserLogoutByInitRequest;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

/**
 * <br> - 설명 : Controller Message Define 
 */
public abstract class ControllerRecvMessage extends RecvMessage implements ControllerMessage{

	private static final long serialVersionUID = 2222237635236813894L;

	/**
	 * Stores the id and size through RecvMessage; each subclass passes its own fixed id, so the id
	 * read from the wire is not needed once the switch has chosen the class.
	 */
	public ControllerRecvMessage(int messageId, int messageSize) {
		super(messageId, messageSize);
	}
	
	/** 
	 * 기능 : parsing receive message.
	 * @param serverConnection
	 * @return
	 * @throws PeerDisconnectedException
	 * @throws ReadTimedOutException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	public static ControllerRecvMessage messageParse(TCPServerConnection serverConnection)
		throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException,
		IndyIOException{
		// The switch assigns this on every branch, including default, so a normal return is never
		// null.
		ControllerRecvMessage retrunRecvMessage = null;
		logger.trace(ControllerRecvMessage.class+".messageParse(TCPServerConnection serverConnection)");
		
		// The id must be read before the size: both are consecutive header ints, and their order
		// on the wire decides which is which.
		int messageId = readInt4Header(serverConnection);
		// The size covers the whole frame, header included; subclasses subtract headerSize to get
		// the body length, so a size of headerSize+12 leaves 12 body bytes.
		int messageSize = readInt4Header(serverConnection);
		
		logger.debug("scs get message (messageType : "+messageId+", messageSize : "+messageSize+")");
		
		// Each case passes the connection so that the constructor reads the body before returning;
		// an exception from that read propagates out of messageParse and nothing is returned.
		switch (messageId) {
		case setConfig: //SetConfigRequest
			retrunRecvMessage = new SetConfigRequest(messageSize, serverConnection);
			break;
		case serviceStart: //ServiceStartRequest
			retrunRecvMessage = new ServiceStartRequest(messageSize, serverConnection);
			break;
		case serviceStop: //ServiceStopRequest
			retrunRecvMessage = new ServiceStopRequest(messageSize, serverConnection);
			break;
		// ExecuteDBRequest reads its body using lengths embedded in the body rather than
		// messageSize.
		case executeDB: //ExecuteDBRequest
			retrunRecvMessage = new ExecuteDBRequest(messageSize, serverConnection);
			break;
		case sendFileKind: //SendFileKindRequest
			retrunRecvMessage = new SendFileKindRequest(messageSize, serverConnection);
			break;
		// Both file messages read a fixed dataLength bytes, whatever messageSize says.
		case fileSend: //FileSendRequest
			retrunRecvMessage = new FileSendRequest(messageSize, serverConnection);
			break;
		case fileEndSend: //FileEndSendRequest
			retrunRecvMessage = new FileEndSendRequest(messageSize, serverConnection);
			break;
		case getServiceInfo: //GetServiceInfoRequest
			retrunRecvMessage = new GetServiceInfoRequest(messageSize, serverConnection);
			break;
		case reloadRepository: //ReloadRepositoryRequest
			retrunRecvMessage = new ReloadRepositoryRequest(messageSize, serverConnection);
			break;
		case addUser: //AddUserRequest
			retrunRecvMessage = new AddUserRequest(messageSize, serverConnection);
			break;
		case addClass: //AddClassRequest
			retrunRecvMessage = new AddClassRequest(messageSize, serverConnection);
			break;
		case userClassMapping: //UserClassMappingRequest
			retrunRecvMessage = new UserClassMappingRequest(messageSize, serverConnection);
			break;
		// DBInitRequest, GetServiceConfigRequest and GetAllServiceInfoRequest read no body, so for
		// these ids the stream advances only past the header.
		case dbInit: //DBInitRequest
			retrunRecvMessage = new DBInitRequest(messageSize, serverConnection);
			break;
		case getServiceConfig: //GetServiceConfigRequest
			retrunRecvMessage = new GetServiceConfigRequest(messageSize,serverConnection);
			break;
		case getAllServiceInfo: //GetAllServiceInfoRequest
			retrunRecvMessage = new GetAllServiceInfoRequest(messageSize,serverConnection);
			break;
		case serviceCleanNStop: //ServiceCleanNStopRequest
			retrunRecvMessage = new ServiceCleanNStopRequest(messageSize,serverConnection);
			break;
		// Reads a fixed serverNameSize bytes rather than messageSize minus the header.
		case allServiceCleanNStop: //AllServiceCleanNStopRequest
			retrunRecvMessage = new AllServiceCleanNStopRequest(messageSize,serverConnection);
			break;
		case clientUpgradeVersion: //ClientUpgradeVersionRequest
			retrunRecvMessage = new ClientUpgradeVersionRequest(messageSize,serverConnection);
			break;
		case syncDatabase: //SyncDatabaseRequest
			retrunRecvMessage = new SyncDatabaseRequest(messageSize,serverConnection);
			break;
		case reloadServerConfig: //ReloadServerConfigRequest
			retrunRecvMessage = new ReloadServerConfigRequest(messageSize,serverConnection);
			break;
		case userLogoutByInit: //UserLogoutByInitRequest
			retrunRecvMessage = new UserLogoutByInitRequest(messageSize,serverConnection);
			break;
		case analysisLog: //AnalysisLogRequest
			retrunRecvMessage = new AnalysisLogRequest(messageSize, serverConnection);
			break;
		case analysisLogByToday: //AnalysisLogByTodayRequest
			retrunRecvMessage = new AnalysisLogByTodayRequest(messageSize, serverConnection);
			break;
		// Covers every unlisted id. UnkownedMessage gets no connection, so nothing past the header
		// is read here.
		default:
			retrunRecvMessage = new UnkownedMessage(messageId, messageSize);
			break;
		}
		return retrunRecvMessage;
	}
	
	/**
	 * 기능 : receive message process
	 * @param acceptor
	 * @param serverConnection
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	public abstract void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) 
			throws NotConnectedException, IndyIOException;
}
