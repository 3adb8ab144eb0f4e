/*
 * Declares the callbacks a filer-side handler implements: one accept overload for each received
 * filer message type, each given the message and a TCPServerConnection. Because the overloads
 * differ only by parameter type, Java picks the one to run at compile time from the argument's
 * declared type. A dispatcher must therefore pass each message under its concrete class to reach
 * the matching method. The interface extends MessageAcceptor, so implementers meet that contract
 * as well.
 */
package belrolia.messager.server.filer;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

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
import belrolia.messager.server.MessageAcceptor;

/**
 * None of the eleven overloads has a body, so every concrete implementer must supply all of them.
 * Adding a message type here forces a matching method in each implementation.
 */
public interface FilerMessageAcceptor extends MessageAcceptor  {

	public void accept(DownloadFileRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(DownloadSendRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(ErrorRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(LoginReadyRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(LogoutRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(UploadEndRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(UploadFileRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(UploadFileSendRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(GetUpgradeDataRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(DownLoadURLFile request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	/**
	 * This UnkownedMessage is the filer package's class, not the gateway class with the same
	 * simple name. A type implementing both acceptor interfaces therefore ends up with two
	 * distinct overloads for them.
	 */
	public void accept(UnkownedMessage request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
}
