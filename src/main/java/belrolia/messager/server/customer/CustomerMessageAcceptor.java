/*
 * Declares one accept overload per customer message type, so a parsed message can call the
 * overload for its own class on the listener it receives. CustomerExecuteListener implements this
 * interface and passes itself in during processing.
 */
package belrolia.messager.server.customer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.customer.recv.CertifyRequest;
import belrolia.messager.message.customer.recv.MobileCertifyRequest;
import belrolia.messager.message.customer.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface CustomerMessageAcceptor extends MessageAcceptor {
	public void accept(CertifyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
	public void accept(MobileCertifyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

}
