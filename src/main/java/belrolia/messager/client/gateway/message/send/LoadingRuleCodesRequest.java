/*
 * Builds a loadingRuleCodes gateway request that carries a single string of user IDs. The
 * constructor sets the total size to the header plus the string's byte length, and sendMessage
 * writes the header and then the string at exactly that many bytes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 권한 정보 요청 Message
 */
public class LoadingRuleCodesRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = -9014163447709908173L;
	
	private String userIDs;
	
    public LoadingRuleCodesRequest( String userIDs )
    {
    	// The size counts bytes from getBytes() in the default charset, not characters, so
    	// multibyte IDs lengthen the body; userIDs must not be null because getBytes() is called
    	// on it here.
    	super( loadingRuleCodes, headerSize + userIDs.getBytes().length );
    	
    	this.userIDs = userIDs;
    }
    
    public String getUserIDs() {
		return userIDs;
	}

	@Override
    public void sendMessage  (TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException{
    	sendHeader( tcpClient );
    	writeString( tcpClient, userIDs, userIDs.getBytes().length);
    }
}
