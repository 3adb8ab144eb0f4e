/*
 * Turns an incoming customer packet into a typed request object and routes it to a handler.
 * messageParse reads two header integers, the type and then the total packet size, and picks a
 * subclass whose constructor reads its own body from the same connection. The caller then calls
 * processMessage. Each subclass implements it by passing itself to the acceptor, so the accept
 * overload for its concrete type runs.
 */
package belrolia.messager.message.customer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.customer.recv.CertifyRequest;
import belrolia.messager.message.customer.recv.MobileCertifyRequest;
import belrolia.messager.message.customer.recv.UnkownedMessage;
import belrolia.messager.server.customer.CustomerMessageAcceptor;

abstract public class CustomerRecvMessage extends RecvMessage implements CustomerMessage{
	private static final long serialVersionUID = -9008182144035840639L;

	/**
	 * Usage : 	Customer(13000) Message 수신용 Command 및 Packet을 생성
	 * @param serverConnection ; Indy Packet 수신용 Connection
	 * @exception IndyIOException
	 * @see IndyIOException , NotConnectedException , PeerDisconnectedException , ReadTimedOutException을 참고 
	 */
	static public CustomerRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		int messageType, packetSize;
		CustomerRecvMessage message;
		messageType = readInt4Header(serverConnection);
		packetSize = readInt4Header(serverConnection);
		// Only certify and mobileCertify get a body parser. Any other type becomes an
		// UnkownedMessage built without the connection, so nothing past the header is read here.
		switch (messageType) {
			case certify:
				message = new CertifyRequest(packetSize, serverConnection);
				break;
			case mobileCertify:
				message = new MobileCertifyRequest(packetSize, serverConnection);
				break;
			default:
				message = new UnkownedMessage(messageType, packetSize);
		}
		return message;
	}
	/**
	* 초기화 생성자
	*/
	public CustomerRecvMessage(int messageType , int packetSize) {
		super(messageType, packetSize);
	}
	
	public abstract void processMessage(CustomerMessageAcceptor messageAcceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
