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

	public static ControllerRecvMessage messageParse(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		
		int messageType = readInt(tcpClient);
		int messageSize = readInt(tcpClient);
		
		switch (messageType) {

			case 22001:
				return new SetConfigResponse(messageSize, tcpClient);
			case 22002:
				return new ServiceStartResponse(messageSize, tcpClient);
			case 22003:
				return new ServiceStopResponse(messageSize, tcpClient);
			case 22004:
				return new ExecuteDBResponse(messageSize, tcpClient);
			case 22005:
				return new SendFileKindResponse(messageSize, tcpClient);
			case 22007:
				return new FileEndSendResponse(messageSize, tcpClient);
			case 22008:
				return new GetServiceInfoResponse(messageSize, tcpClient);
			case 22009:
				return new InitRepositoryResponse(messageSize, tcpClient);
			case 22010:
				return new AddUserResponse(messageSize, tcpClient);
			case 22011:
				return new AddClassResponse(messageSize, tcpClient);
			case 22012:
				return new UserClassMappingResponse(messageSize, tcpClient);
			case 22014:
				return new GetServiceConfigResponse(messageSize, tcpClient);
			case 22015:
				return new GetAllServiceInfoResponse(messageSize, tcpClient);
			case 22016:
				return new ServiceCleanNStopResponse(messageSize, tcpClient);
			case 22019:
				return new ClientUpgradeVersionResponse(messageSize, tcpClient);
			case 22025:
				return new AnalysisLogByTodayResponse(messageSize, tcpClient);				
			default:
				return new UnkownedMessage(messageType, messageSize, tcpClient);
		}
	}
	
	public ControllerRecvMessage(int messageType, int messageSize){		
		super(messageType, messageSize);
	}
	
	public abstract void processMessage(ControllerMessageAcceptor acceptor);
}
