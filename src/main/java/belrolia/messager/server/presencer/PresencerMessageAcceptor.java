/*
 * Declares the presencer server's message handlers: one accept overload per request type, each
 * taking the parsed request and the connection it arrived on. Java picks the overload from the
 * argument's static type at compile time, so a caller must hold the concrete request class to
 * reach its specific handler.
 */
package belrolia.messager.server.presencer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.presencer.recv.GetAllUsersRequest;
import belrolia.messager.message.presencer.recv.GetBaseClassRequest;
import belrolia.messager.message.presencer.recv.GetChildClassGroupRequest;
import belrolia.messager.message.presencer.recv.GetChildClassRequest;
import belrolia.messager.message.presencer.recv.GetClassUserNodeRequest;
import belrolia.messager.message.presencer.recv.GetClassUserRequest;
import belrolia.messager.message.presencer.recv.GetConditionRequest;
import belrolia.messager.message.presencer.recv.GetFriendsUsersRequest;
import belrolia.messager.message.presencer.recv.GetUsersInfoLZ4Request;
import belrolia.messager.message.presencer.recv.GetUsersInfoRequest;
import belrolia.messager.message.presencer.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface PresencerMessageAcceptor extends MessageAcceptor {
	
	/**
	 * Every handler may throw NotConnectedException or IndyIOException, so a failure while
	 * replying on a dropped connection goes back to the caller rather than being handled here.
	 */
	public void accept(GetAllUsersRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetBaseClassRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetChildClassGroupRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetChildClassRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetClassUserRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetConditionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetUsersInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetUsersInfoLZ4Request message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetClassUserNodeRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(GetFriendsUsersRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;	
	/**
	 * Fallback for messages without a dedicated request class; the push server's version of this
	 * overload re-parses such a message as a common message from its type and size.
	 */
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

}
