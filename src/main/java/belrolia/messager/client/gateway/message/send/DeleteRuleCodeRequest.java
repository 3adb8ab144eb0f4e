/*
 * Sends a rule-code deletion for one user: a fixed-width user ID followed by the rule code at its
 * own byte length. The constructor fixes the total from the same two sizes.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

public class DeleteRuleCodeRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 5899841361377042073L;

	private String userID;
	
	private String ruleCode;
	
	public DeleteRuleCodeRequest(String pUserID, String pRuleCode) {
		super(deleteRuleCode, 
				headerSize 								// header size
				+ userIDSize 							// userID
				+ pRuleCode.getBytes().length);			// ruleCode

		userID = pUserID;
		ruleCode = pRuleCode;
	}
	
	public String getUserID() {
		return userID;
	}

	public String getRuleCode() {
		return ruleCode;
	}
	
	@Override
	public void sendMessage(TCPClient pTCPClient) 
		throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		this.sendHeader(pTCPClient);
		this.writeString(pTCPClient, this.userID, super.userIDSize);
		// ruleCode.getBytes() is evaluated again here and must give the same count as in the
		// constructor, which holds while the default charset and the string stay unchanged.
		this.writeString(pTCPClient, this.ruleCode, this.ruleCode.getBytes().length);
	}	
}
