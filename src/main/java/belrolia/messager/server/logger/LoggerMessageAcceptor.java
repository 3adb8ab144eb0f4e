/*
 * Declares one accept handler per logger message type, each given the message and the connection
 * it arrived on; LoggerExecuteListener implements them. Overloads are chosen by the message's
 * static type, so a null argument needs a cast to pick one.
 */
package belrolia.messager.server.logger;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.logger.recv.ConnectionRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayFinishRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndRequest;
import belrolia.messager.message.logger.recv.SendLogFileRequest;
import belrolia.messager.message.logger.recv.UnkownedMessage;
import belrolia.messager.server.MessageAcceptor;

public interface LoggerMessageAcceptor extends MessageAcceptor{

	public void accept(ConnectionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * An upload runs in order on one connection: SendLogFileRequest opens the file, any number of
	 * SendLogFileDataRequest messages append full chunks, and SendLogFileEndRequest writes the
	 * last chunk and closes the file.
	 */
	public void accept(SendLogFileRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(SendLogFileDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(SendLogFileEndRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(SendLogFileByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(SendLogFileDataByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	public void accept(SendLogFileEndByTodayRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * Reports that one client's today upload is complete; the implementation accepts a null
	 * message.
	 */
	public void accept(SendLogFileByTodayFinishRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * Fallback for message types the logger parser does not know.
	 */
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
}
