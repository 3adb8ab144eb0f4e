/*
 * Builds and writes a success reply to a certification request, echoing the user ID, password and
 * connect IP. The constructor passes -1 as the size because sendMessage computes the real size
 * before writing the header. sendMessage then writes the three fixed-width strings, the padding
 * and two zero integers, in the order CertifyRequest reads its fixed part.
 */
package belrolia.messager.message.customer.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.customer.CustomerSendMessage;

public class CertifyResponseSuccess extends CustomerSendMessage {
	private static final long serialVersionUID = -6675271820196310320L;
	private static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	private static final int userPasswordSize = ConfigFactory.getConfig().getUserPasswordSize();
	private static final int connectIPSize = ConfigFactory.getConfig().getIPSize();

	private String userID, userPassword, connectIP;
	
	public CertifyResponseSuccess(int messageType, String userID, String userPassword, String connectIP) {
		super(messageType, -1);
		// A NUL character is appended to each value before it is written into its fixed-width
		// field.
		this.userID = userID + "\0";
		this.userPassword = userPassword + "\0";
		this.connectIP = connectIP + "\0";
	}
	
	public String getConnectIP() {
		return connectIP;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// PacketSize 계산
		messageSize = headerSize + userIDSize + userPasswordSize + connectIPSize + clientIntSize * 2;
		// Pads the total to a multiple of clientIntSize. For example, if the sum were 90 with
		// clientIntSize 4, the remainder is 2 and skipLength is 2, giving 92.
		int skipLength = clientIntSize - messageSize % clientIntSize;
		messageSize += skipLength;
		sendHeader(serverConnection);
		
		writeString(serverConnection, userID, userIDSize);
		writeString(serverConnection, userPassword, userPasswordSize);
		writeString(serverConnection, connectIP, connectIPSize);
		writeSkip(serverConnection, skipLength);
		writeInt(serverConnection, 0);
		writeInt(serverConnection, 0);
		return;
	}
}
