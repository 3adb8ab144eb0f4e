/*
 * Sends the outcome of an IP phone user add: the same four fixed-width strings as the add request,
 * preceded by an int result, giving a constant total length.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneAddUserResultRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -8791256088553089946L;
	
	private String userHostName;
	private String userID;
	private String userTel;
	private String phoneKind;
	private int result;
	
	public IPPhoneAddUserResultRequest(String pUserHostName, String pUserID, String pUserTel, String pPhoneKind, int pResult) {
		// Compared with the add request, only clientIntSize is added, for the result int that
		// sendMessage writes straight after the header.
		super(ipPhoneAddUserResult,  
				  headerSize 			// header size 
				+ clientIntSize			// result
				+ hostNameSize 			// host name 
				+ userIDSize 			// userID 
				+ telNumSize 			// tel number
				+ phoneKindSize); 		// phone kind 
		
		userHostName = pUserHostName;
		userID = pUserID;
		userTel = pUserTel;
		phoneKind = pPhoneKind;
		// All five fields are assigned only in the constructor and exposed through getters, so the
		// values sent are those passed at construction.
		result = pResult;		
	}

    public String getUserHostName() {
		return userHostName;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserTel() {
		return userTel;
	}
	
	public String getPhoneKind (){
		return phoneKind;
	}

	public int getResult() {
		return result;
	}

	@Override
	public void sendMessage(TCPClient pTCPClient)
  		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
  		
		this.sendHeader(pTCPClient);
  		// The result comes first even though it is the last constructor parameter; the string
  		// fields then follow in the add request's order.
  		this.writeInt(pTCPClient, this.result);
  		this.writeString(pTCPClient, this.userHostName, super.hostNameSize);
  		this.writeString(pTCPClient, this.userID, super.userIDSize);
  		this.writeString(pTCPClient, this.userTel, super.telNumSize);
  		this.writeString(pTCPClient, this.phoneKind, super.phoneKindSize);
  	}
}
