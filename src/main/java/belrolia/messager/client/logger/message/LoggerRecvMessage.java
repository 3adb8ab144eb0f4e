package belrolia.messager.client.logger.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.logger.LoggerMessageAcceptor;
import belrolia.messager.client.logger.message.recv.RequestSendTodayLogResponse;
import belrolia.messager.client.logger.message.recv.UnkownedMessage;
import belrolia.messager.client.message.RecvMessage;

public abstract class LoggerRecvMessage extends RecvMessage implements LoggerMessage{

    private static final long serialVersionUID = -9137117556853368072L;


    public LoggerRecvMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }

    /**
     * Each subclass passes itself to the acceptor, so the accept overload matching its own class
     * is chosen.
     */
    public abstract void processMessage(LoggerMessageAcceptor acceptor, TCPClient tcpClient);
    
    public static LoggerRecvMessage messageParse(TCPClient tcpClient)  throws
            PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{

        // Type is read before size because the header carries the type first.
        int messageType = readInt(tcpClient);
        int messageSize = readInt(tcpClient);

        switch(messageType){
        case requestSendTodayLog    : return new RequestSendTodayLogResponse(messageSize,tcpClient);
        // Any type other than requestSendTodayLog becomes an UnkownedMessage that keeps the raw
        // type and size.
        default                     : return new UnkownedMessage(messageType, messageSize);
        }
    }

}
