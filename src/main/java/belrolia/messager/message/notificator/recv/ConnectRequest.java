/*
 * Parses a connect report: two integers, then a fixed-width user ID, group code, three org group
 * codes, IP and connect time, and finally buttonInfo, which takes whatever the declared size
 * leaves. Because that last width is computed from messageSize, the constructor consumes exactly
 * the declared body. The getters expose each value, and processMessage routes the object to the
 * acceptor.
 */
package belrolia.messager.message.notificator.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.notificator.NotificatorRecvMessage;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

/**
 * 접속 보고 수신
 * 
 *
 */
public class ConnectRequest extends NotificatorRecvMessage {
	
	private static final long serialVersionUID = -8209257404663011918L;
	private int state;
	private int connectType;
	private String userID;
	private String groupCode;
	private String orgGroupCode1;
	private String orgGroupCode2;
	private String orgGroupCode3;
	private String connectIP;
	private String connectTime;
	private String buttonInfo;
	
	/**
	 * Create message object
	 * 
	 * @param messageSize
	 * @param serverConnection
	 * @throws PeerDisconnectedException
	 * @throws ReadTimedOutException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	public ConnectRequest(int messageSize, TCPServerConnection serverConnection) 
			throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(connect, messageSize);
		// The two integers come before any string. The formula below counts them as
		// clientIntSize*2, so adding or removing an integer read means changing that term too.
		state = readInt(serverConnection);
		connectType = readInt(serverConnection);
		userID = readString(serverConnection, userIDSize);
		groupCode = readString(serverConnection, groupCodeSize);
		// The three org group codes share one width constant and are stored strictly in read
		// order.
		orgGroupCode1 = readString(serverConnection, orgGroupCodeSize);
		orgGroupCode2 = readString(serverConnection, orgGroupCodeSize);
		orgGroupCode3 = readString(serverConnection, orgGroupCodeSize);
		connectIP = readString(serverConnection, ipSize);
		connectTime = readString(serverConnection, connectTimeSize);
		// buttonInfo takes the rest of the body. For example, if the fixed part sums to 120 and
		// messageSize is 150, a 30-byte string is read; if messageSize equals the fixed sum, the
		// width is zero.
		int buttonInfoSize = messageSize - 
				(headerSize + clientIntSize*2 + userIDSize + groupCodeSize
				+ orgGroupCodeSize*3 + ipSize + connectTimeSize);
		buttonInfo = readString(serverConnection, buttonInfoSize);
	}
	
	public String getButtonInfo(){
		// Returns the variable-length tail read last in the constructor, whose width depends on
		// the declared message size.
		return buttonInfo;
	}
	
	/**
	 * @return Returns the connectIP.
	 */
	public String getConnectIP() {
		return connectIP;
	}
	
	/**
     * @return Returns the ConnectTime.
     */
    public String getConnectTime() {
        return connectTime;
    }
	
	/**
	 * @return Returns the connectType.
	 */
	public int getConnectType() {
		return connectType;
	}
	
	/**
	 * @return Returns the groupCode.
	 */
	public String getGroupCode() {
		return groupCode;
	}
	
	/**
	 * @return Returns the orgGroupCode1.
	 */
	public String getOrgGroupCode1() {
		return orgGroupCode1;
	}
	
	/**
	 * @return Returns the orgGroupCode2.
	 */
	public String getOrgGroupCode2() {
		return orgGroupCode2;
	}
	
	/**
	 * @return Returns the orgGroupCode3.
	 */
	public String getOrgGroupCode3() {
		return orgGroupCode3;
	}
	
	/**
	 * @return Returns the state.
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * @return Returns the userID.
	 */
	public String getUserID() {
		return userID;
	}
	
	@Override
	public void processMessage(NotificatorMessageAcceptor acceptor,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// The static type of this selects the ConnectRequest overload of accept.
		acceptor.accept(this, serverConnection);
	}

}
