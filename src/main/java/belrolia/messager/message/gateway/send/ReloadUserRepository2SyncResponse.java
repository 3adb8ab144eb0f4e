/*
 * Sends a reloadUserRepository2Sync message with no body. The size given to super is headerSize,
 * and sendMessage writes only the header, so the message type is the entire content sent.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class ReloadUserRepository2SyncResponse extends GatewaySendMessage
{

    private static final long serialVersionUID = 849088500217890716L;

    public ReloadUserRepository2SyncResponse()
    {
        super(reloadUserRepository2Sync, headerSize);
    }

    @Override
    public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
        sendHeader(serverConnection);
    }

}
