package belrolia.messager.client.logger.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.logger.LoggerMessageAcceptor;
import belrolia.messager.client.logger.message.LoggerRecvMessage;

public class RequestSendTodayLogResponse extends LoggerRecvMessage{

    private static final long serialVersionUID = -7348135969495907078L;
    
    /**
     * Only the header carries data here; the client argument is never read, so no body bytes are
     * consumed.
     */
    public RequestSendTodayLogResponse(int messageSize , TCPClient tcpClient) {
        super(requestSendTodayLog, messageSize);

    }

    @Override
    public void processMessage(LoggerMessageAcceptor acceptor, TCPClient tcpClient) {
        // The static type of this selects the acceptor overload for this reply.
        acceptor.accept(this, tcpClient);
    }
}
