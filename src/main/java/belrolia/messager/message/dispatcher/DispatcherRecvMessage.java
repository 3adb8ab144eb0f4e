/*
 * Turns an incoming dispatcher packet into a typed request object, the dispatcher counterpart of
 * the customer parser. messageParse reads a type integer, skipping any zero values, then a size
 * integer, and constructs the matching request subclass, most of which also receive the
 * connection. The caller then invokes processMessage, which each subclass must implement to route
 * itself to the DispatcherMessageAcceptor.
 */
package belrolia.messager.message.dispatcher;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.dispatcher.recv.ChangePasswordRequest;
import belrolia.messager.message.dispatcher.recv.CheckServerRequest;
import belrolia.messager.message.dispatcher.recv.DupCheckRequest;
import belrolia.messager.message.dispatcher.recv.GetBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.GetLeaveMsgRequest;
import belrolia.messager.message.dispatcher.recv.GetRulesRequest;
import belrolia.messager.message.dispatcher.recv.GetServerInfoRequest;
import belrolia.messager.message.dispatcher.recv.HandshakeRequest;
import belrolia.messager.message.dispatcher.recv.SaveBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.SetSessionRequest;
import belrolia.messager.message.dispatcher.recv.TCPKeepAliveRequest;
import belrolia.messager.message.dispatcher.recv.UnkownedMessage;
import belrolia.messager.message.dispatcher.recv.UpgradeCheckRequest;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

abstract public class DispatcherRecvMessage extends RecvMessage implements  DispatcherMessage{	
	private static final long serialVersionUID = 5757446253520661376L;

	/**
	 * Usage : 	Dispatcher(3000) Message 수신용 Command 및 Packet을 생성
	 * @param serverConnection ; Indy Packet 수신용 Connection
	 * @exception IndyIOException
	 * @see IndyIOException , NotConnectedException , PeerDisconnectedException , ReadTimedOutException을 참고 
	 */
	public static DispatcherRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		int messageType, packetSize;
		DispatcherRecvMessage message;
		
		messageType = readInt4Header(serverConnection);
		// A type of 0 is treated as filler: each one is logged at debug level and another header
		// integer is read. The size is therefore read only after a nonzero type, and a run of
		// zeros keeps this loop reading.
		while(messageType == unkownedMessage){
			logger.debug("message type is 0");
			messageType = readInt4Header(serverConnection);
		}
		packetSize = readInt4Header(serverConnection);
		switch (messageType) {
			// CheckServerRequest is built from the size alone, without the connection, so any body
			// it has is not read here.
			case checkServer:
				message = new CheckServerRequest(packetSize);
				break;
			case handshake:
				message = new HandshakeRequest(packetSize, serverConnection);
				break;
			case dupCheck:
				message = new DupCheckRequest(packetSize, serverConnection);
				break;
			case getLeaveMsg:
				message = new GetLeaveMsgRequest(packetSize, serverConnection);
				break;
			case getServerInfo:
				message = new GetServerInfoRequest(packetSize, serverConnection);
				break;
			case getBuddyData:
				message = new GetBuddyDataRequest(packetSize, serverConnection);
				break;
			case saveBuddyData:
				message = new SaveBuddyDataRequest(packetSize, serverConnection);
				break;
			case tcpKeepAlive:
				// TCP keep-alive
				message = new TCPKeepAliveRequest(packetSize, serverConnection);
				break;
			case getRules:
				message = new GetRulesRequest(packetSize, serverConnection);
				break;
			case upgradeCheck:
				message = new UpgradeCheckRequest(packetSize, serverConnection);
				break;
			case changePassword:
				message = new ChangePasswordRequest(packetSize, serverConnection);
				break;
			case setSession:
				message = new SetSessionRequest(packetSize, serverConnection);
				break;
			// Any type not listed above becomes an UnkownedMessage built without the connection,
			// so nothing past the header is read for it.
			default:
				message = new UnkownedMessage(messageType, packetSize);
		}
		return message;
	}
	/**
	* 초기화 생성자
	*/
	public DispatcherRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
	
	/**
	 * The customer messages implement their counterpart as messageAcceptor.accept(this,
	 * serverConnection), so Java overload resolution picks the handler for the concrete type.
	 */
	public abstract void processMessage(DispatcherMessageAcceptor messageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
