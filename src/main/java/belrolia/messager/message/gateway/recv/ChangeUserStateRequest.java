package belrolia.messager.message.gateway.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.gateway.GatewayRecvMessage;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * Gateway request that sets a user's state and device state, followed by a trailing connect type
 * string.
 */
public class ChangeUserStateRequest extends GatewayRecvMessage {
    private static final long serialVersionUID = 7670005589584598556L;
	
	/** 피어에서 전달받은 유저ID */
	private String      userID;
	/** 피어에서 전달받은 유저State */
	private int       userState;
	/** 피어에서 전달받은 디바이스State */
	private int       deviceState;
    
    /**
     * Read from the config once, when the class loads. It hides the inherited userIDSize, so this
     * message's user ID width follows the config value.
     */
    private static final int userIDSize   = ConfigFactory.getConfig().getUserIDSize();
    
    private String       connectType = null;
    
	/**
	 * 생성자
	 * @param messageSize 메시지 크기
	 * @param serverConnection 접속된 소켓
	 * @throws PeerDisconnectedException
	 * @throws ReadTimedOutException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
    public ChangeUserStateRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException,
    	ReadTimedOutException, NotConnectedException, IndyIOException {
        super(changeUserState, messageSize);

        // On the wire the user state comes first, then the device state, then the user ID. The
        // reads must stay in this order.
        userState = readInt(serverConnection);
        deviceState = readInt(serverConnection);
        userID = readString(serverConnection, userIDSize);
        
		// the rest of the message holds the connect type
		int remainSize = messageSize - (headerSize + clientIntSize * 2 + userIDSize);
		// For example, a 100-byte message with a 16-byte header, two 4-byte ints and a 20-byte
		// user ID leaves 100 - (16 + 8 + 20) = 56 bytes for the connect type.
		connectType = readString(serverConnection, remainSize);
    }
    
	/**
	 * 클라이언트 ID를 취득
	 * @return 클라이언트 ID
	 */
	public String getUserID() {
		return userID;
	}
	
	/**
	 * 클라이언트가 변경하고자 하는 상태정보 취득
	 * @return 유저상태
	 */
	public int getUserState() {
		return userState;
	}
	
	/**
	 * 클라이언트의 디바이스상태 정보
	 * @return 디바이스 상태
	 */
	public int getDeviceState() {
		return deviceState;
	}
	
	public String getConnectType()
	{
		return this.connectType;
	}
	
    /**
     * Passing this picks the accept overload for this class at compile time. That is why every
     * subclass repeats the same body.
     */
    @Override
    public void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection)
            throws NotConnectedException, IndyIOException {
        acceptor.accept(this, serverConnection);
    }
}
