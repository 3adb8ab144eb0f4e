/*
 * Turns a logger message read from a server connection into a typed request object. messageParse
 * reads the type and size header, then picks a subclass whose constructor reads that message's own
 * fields from the same connection. The returned object is later given an acceptor and calls back
 * the matching accept overload through processMessage.
 */
package belrolia.messager.message.logger;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.logger.recv.ConnectionRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayFinishRequest;
import belrolia.messager.message.logger.recv.SendLogFileByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileDataRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndByTodayRequest;
import belrolia.messager.message.logger.recv.SendLogFileEndRequest;
import belrolia.messager.message.logger.recv.SendLogFileRequest;
import belrolia.messager.message.logger.recv.UnkownedMessage;
import belrolia.messager.server.logger.LoggerMessageAcceptor;

public abstract class LoggerRecvMessage extends RecvMessage implements LoggerMessage {

	private static final long serialVersionUID = -2021919691307321502L;

	static public LoggerRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		// The type comes first and the size second, and both are read before any body field that a
		// subclass constructor reads.
		int messageType = readInt4Header(serverConnection);
		int messageSize = readInt4Header(serverConnection);
		
		// Each case is a LoggerMessage code; requestSendTodayLog has no case, so it lands in
		// default. For example, type 26003 builds a SendLogFileDataRequest.
		switch (messageType) {
			case LoggerMessage.connection:
				return new ConnectionRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFile:
				return new SendLogFileRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileData:			
				return new SendLogFileDataRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileEnd:			
				return new SendLogFileEndRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileByToday:			
				return new SendLogFileByTodayRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileDataByToday:			
				return new SendLogFileDataByTodayRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileEndByToday:			
				return new SendLogFileEndByTodayRequest(messageSize,serverConnection);
			case LoggerMessage.sendLogFileByTodayFinish:			
				return new SendLogFileByTodayFinishRequest(messageSize,serverConnection);				
			// Unrecognized codes get an UnkownedMessage built from the header alone; its
			// constructor reads nothing more from the connection.
			default:
				return   new UnkownedMessage(messageType, messageSize);
		}
	}
	
	public LoggerRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
		
	}
	
	/**
	 * Implementations pass this to the acceptor, so the overload for their own concrete type is
	 * chosen.
	 */
	abstract public void processMessage(LoggerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
