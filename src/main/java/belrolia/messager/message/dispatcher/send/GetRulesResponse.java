/*
 * Sends a successful login reply: fixed-width ID, password and connect IP fields, padding to an
 * int boundary, a server count, the rule XML length and the rule XML itself. The XML comes from
 * the rule repository in the constructor, so its size is known before the header goes out.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;

public class GetRulesResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = 3864098636312904713L;
	private String userID;
	private String userPassword;
	private String connectIP;
	private int serverSize;
	private int ruleSize;
	private String ruleInfoXML;

	public GetRulesResponse(String userID, String userPassword, String connectIP) throws InterruptedException {
		super(success, -1);
		this.userID = userID + "\0";
		this.userPassword = userPassword + "\0";
		this.connectIP = connectIP + "\0";

		AbstractRuleRepository ruleRepository = AbstractRepositoryFactory.getRepositoryFactory().getRuleRepository();
		this.ruleInfoXML = ruleRepository.getRulesXML(userID) + "\0";
		// Byte count in the platform default charset, including the NUL; it serves as both the
		// written length and the write width.
		this.ruleSize = this.ruleInfoXML.getBytes().length;
	}

	public String getConnectIP() {
		return connectIP;
	}

	public int getRuleSize() {
		return ruleSize;
	}

	public String getRuleXML() {
		return this.ruleInfoXML;
	}

	public int getServerSize() {
		return serverSize;
	}
	
	public String getUserID() {
		return userID;
	}

	public String getUserPassword() {
		return userPassword;
	}
	
	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		messageSize = headerSize + userIDSize + userPasswordSize + ipSize + (clientIntSize * 2) + ruleSize;
		// Always 1 to clientIntSize bytes: with clientIntSize 4, a remainder of 3 adds 1 and a
		// remainder of 0 adds 4.
		int skipSize = clientIntSize - ((headerSize + userIDSize + userPasswordSize + ipSize) % clientIntSize);
		messageSize += skipSize;

		this.serverSize = 0;
		
		sendHeader(tsc);
		
		writeString(tsc, userID, userIDSize);
		writeString(tsc, userPassword, userPasswordSize);
		writeString(tsc, connectIP, ipSize);
		writeSkip(tsc, skipSize);

		writeInt(tsc, serverSize);
		writeInt(tsc, ruleSize);
		writeString(tsc, ruleInfoXML, ruleSize);

	}

}
