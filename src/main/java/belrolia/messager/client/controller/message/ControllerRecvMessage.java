/*
 * Reads one controller reply from the TCP connection and turns it into a typed object.
 * messageParse reads the header (type, then size), and the chosen subclass constructor reads the
 * body from the same client. That leaves the stream at the start of the next message. The caller
 * then invokes processMessage, which routes the object to the matching accept overload of a
 * ControllerMessageAcceptor.
 */
package belrolia.messager.client.controller.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.recv.AddClassResponse;
import belrolia.messager.client.controller.message.recv.AddUserResponse;
import belrolia.messager.client.controller.message.recv.AnalysisLogByTodayResponse;
import belrolia.messager.client.controller.message.recv.ClientUpgradeVersionResponse;
import belrolia.messager.client.controller.message.recv.ExecuteDBResponse;
import belrolia.messager.client.controller.message.recv.FileEndSendResponse;
import belrolia.messager.client.controller.message.recv.GetAllServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.GetServiceConfigResponse;
import belrolia.messager.client.controller.message.recv.GetServiceInfoResponse;
import belrolia.messager.client.controller.message.recv.InitRepositoryResponse;
import belrolia.messager.client.controller.message.recv.SendFileKindResponse;
import belrolia.messager.client.controller.message.recv.ServiceCleanNStopResponse;
import belrolia.messager.client.controller.message.recv.ServiceStartResponse;
import belrolia.messager.client.controller.message.recv.ServiceStopResponse;
import belrolia.messager.client.controller.message.recv.SetConfigResponse;
import belrolia.messager.client.controller.message.recv.UnkownedMessage;
import belrolia.messager.client.controller.message.recv.UserClassMappingResponse;
import belrolia.messager.client.message.RecvMessage;

public abstract class ControllerRecvMessage extends RecvMessage implements ControllerMessage{
	
	private static final long serialVersionUID = -3630084450479863918L;

	/**
	 * Each declared exception comes from the reads in here or in the subclass constructors and
	 * passes unchanged to the caller.
	 */
	public static ControllerRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		// The type int comes before the size int on the wire. messageSize counts the header too,
		// which is why subclasses subtract headerSize to get the body length.
		int messageType = readInt(tcpClient);
		int messageSize = readInt(tcpClient);
		
		// Each known type picks the subclass whose constructor knows that body's layout. The reply
		// to reloadRepository is parsed as InitRepositoryResponse.
		switch (messageType) {

			case setConfig:
				return new SetConfigResponse(messageSize, tcpClient);
			case serviceStart:
				return new ServiceStartResponse(messageSize, tcpClient);
			case serviceStop:
				return new ServiceStopResponse(messageSize, tcpClient);
			case executeDB:
				return new ExecuteDBResponse(messageSize, tcpClient);
			case sendFileKind:
				return new SendFileKindResponse(messageSize, tcpClient);
			case fileEndSend:
				return new FileEndSendResponse(messageSize, tcpClient);
			case getServiceInfo:
				return new GetServiceInfoResponse(messageSize, tcpClient);
			case reloadRepository:
				return new InitRepositoryResponse(messageSize, tcpClient);
			case addUser:
				return new AddUserResponse(messageSize, tcpClient);
			case addClass:
				return new AddClassResponse(messageSize, tcpClient);
			case userClassMapping:
				return new UserClassMappingResponse(messageSize, tcpClient);
			case getServiceConfig:
				return new GetServiceConfigResponse(messageSize, tcpClient);
			case getAllServiceInfo:
				return new GetAllServiceInfoResponse(messageSize, tcpClient);
			case serviceCleanNStop:
				return new ServiceCleanNStopResponse(messageSize, tcpClient);
			case clientUpgradeVersion:
				return new ClientUpgradeVersionResponse(messageSize, tcpClient);
			case analysisLogByToday:
				return new AnalysisLogByTodayResponse(messageSize, tcpClient);				
			// Unknown types still get an object whose constructor skips the body. That way the
			// next header lines up, instead of body bytes being read as a type and size.
			default:
				return new UnkownedMessage(messageType, messageSize, tcpClient);
		}
	}
	
	/**
	 * It receives no client, so it reads nothing. Subclasses call it after messageParse has
	 * already read the header.
	 */
	public ControllerRecvMessage(int messageType, int messageSize){		
		super(messageType, messageSize);
	}
	
	/**
	 * Each subclass overrides this with acceptor.accept(this). Java picks the overload from the
	 * static type of this, so the call written inside a subclass selects that subclass's handler.
	 */
	public abstract void processMessage(ControllerMessageAcceptor acceptor);
}
