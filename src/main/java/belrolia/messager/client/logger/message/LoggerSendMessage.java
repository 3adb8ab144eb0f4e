package belrolia.messager.client.logger.message;

import belrolia.messager.client.message.SendMessage;

/**
 * Base for messages this client sends to the logger server.
 */
public abstract class LoggerSendMessage extends SendMessage implements LoggerMessage{

    private static final long serialVersionUID = 769300309401762910L;


    /**
     * The size passed here is the full message length, header included.
     */
    public LoggerSendMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }
}
