/*
 * Builds a reloadAllRepository gateway request that consists of the header alone, with the size
 * fixed at headerSize.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * Reload all repository request
 *
 */
public class ReloadAllRepositoryRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 8467539499218317747L;

    public ReloadAllRepositoryRequest( )
    {
    	super( reloadAllRepository, headerSize );
    }
    
    @Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	// Only the header is written, which matches the size given to the superclass.
    	sendHeader( tcpClient );
    }
}
