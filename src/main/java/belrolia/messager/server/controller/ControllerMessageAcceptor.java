/*
 * Declares the controller server's request handlers as one accept overload per request message
 * type. Each overload receives the decoded message and the TCP connection it arrived on, so a
 * reply can be written straight back on that connection from inside the handler. An implementer
 * must supply every overload at once. Adding a request type therefore means adding an overload
 * here and in each implementing class.
 */
package belrolia.messager.server.controller;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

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
import belrolia.messager.server.MessageAcceptor;

/**
 * Extending MessageAcceptor lets an instance stand wherever the general acceptor type is expected,
 * while still exposing these controller-specific overloads.
 */
public interface ControllerMessageAcceptor extends MessageAcceptor {
	/**
	 * Java picks among these same-named overloads by the compile-time type of msg. A caller
	 * holding a message under a supertype reaches none of them until the message is cast, or until
	 * the message calls accept with its own static type.
	 */
	public void accept(ExecuteDBRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * NotConnectedException and IndyIOException come from the Indy socket layer. Declaring them on
	 * each overload lets an implementation write to the connection without catching a dropped or
	 * failing socket itself, leaving that to whoever dispatched the message.
	 */
	public void accept(FileEndSendRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(FileSendRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(GetServiceInfoRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(SendFileKindRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ServiceStartRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ServiceStopRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(SetConfigRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ReloadRepositoryRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(AddUserRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(AddClassRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UserClassMappingRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(DBInitRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(GetServiceConfigRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(GetAllServiceInfoRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ServiceCleanNStopRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(AllServiceCleanNStopRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ClientUpgradeVersionRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(SyncDatabaseRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ReloadServerConfigRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UserLogoutByInitRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(AnalysisLogRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(AnalysisLogByTodayRequest msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	/**
	 * UnkownedMessage has an overload of its own in the same form as the others, so a dispatcher
	 * can route a message of that type here. Implementers must give it a body, since the interface
	 * supplies none.
	 */
	public void accept(UnkownedMessage msg, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
}
