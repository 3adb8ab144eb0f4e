/*
 * Builds and sends an IP phone user add made only of fixed-width strings: host name, user ID,
 * telephone number and phone kind, each written with its size constant after the header.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class IPPhoneAddUserRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -6027279524975733363L;
	
	private String userHostName;
	private String userID;
	private String userTel;
	private String phoneKind;
	
	
	public IPPhoneAddUserRequest(String pUserHostName, String pUserID, String pUserTel, String pPhoneKind) {
		// Because every field has a fixed width, the total is the same for every instance,
		// headerSize + hostNameSize + userIDSize + telNumSize + phoneKindSize, whatever the string
		// contents.
		super(ipPhoneAddUser,  
				  headerSize 		// header size 
				+ hostNameSize 		// host name 
				+ userIDSize 		// userID 
				+ telNumSize 		// tel number
				+ phoneKindSize); 	// phoneKind 
		
		userHostName = pUserHostName;
		userID = pUserID;
		userTel = pUserTel; 
		phoneKind = pPhoneKind;		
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

	public String getPhoneKind() {
  		return phoneKind;
  	}

	
  	@Override
	public void sendMessage(TCPClient pTCPClient)
  		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
  		this.sendHeader(pTCPClient);
  		// The field order here (host name, user ID, tel number, phone kind) matches the
  		// constructor terms and must stay in step with them.
  		this.writeString(pTCPClient, this.userHostName, super.hostNameSize);
  		this.writeString(pTCPClient, this.userID, super.userIDSize);
  		this.writeString(pTCPClient, this.userTel, super.telNumSize);
  		this.writeString(pTCPClient, this.phoneKind, super.phoneKindSize);
  	}
}
