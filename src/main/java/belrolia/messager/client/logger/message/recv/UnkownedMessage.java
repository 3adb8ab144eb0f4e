package belrolia.messager.client.logger.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.logger.LoggerMessageAcceptor;
import belrolia.messager.client.logger.message.LoggerRecvMessage;

public class UnkownedMessage extends LoggerRecvMessage{

    private static final long serialVersionUID = -3025889022105795199L;

    public UnkownedMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }

    @Override
    public void processMessage(LoggerMessageAcceptor acceptor, TCPClient tcpClient) {
        // Routed to the acceptor overload for unknown messages.
        acceptor.accept(this, tcpClient);       
    }

}
