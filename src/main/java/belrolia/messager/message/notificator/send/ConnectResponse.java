/*
 * Carries a user's connection details: a state code, the connection type, the user ID, the group
 * code, three org group codes, the IP and the connect time. The constructor stores each string
 * with a NUL appended. It then computes the message size from fixed field widths and pads the size
 * with skipLength filler bytes. Both sendMessage overloads write the header, two ints, the seven
 * fixed-width strings and the filler, in that order.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class ConnectResponse extends NotificatorSendMessage {
	private static final long	serialVersionUID = 266523565870098813L;
		
		private int		state;			//접속 유효성 상태
		private int		connectType;	//접속 타입 정보
		private String	userID;			//사용자 ID
		private String	groupCode;		//그룹코드
		private String	orgGroupCode1;
		private String	orgGroupCode2;
		private String	orgGroupCode3;
		private String	connectIP;		//접속 IP
		private String	connectTime;	//접속 시간
		private int		skipLength = 0; //정렬을 위한 바이트 길이.
		
		public ConnectResponse(int			state,			//접속 유효성 상태
							   int			connectType,	//접속 타입 정보
							   String		userID,			//사용자 ID
							   String		groupCode,		//그룹코드
							   String		orgGroupCode1,
							   String		orgGroupCode2,
							   String		orgGroupCode3,
							   String		connectIP,		//접속 IP
							   String		connectTime	) {//접속 시간
			// 4006
			super(connect, -1); 

			this.state			= state;
			this.connectType	= connectType;
			this.userID			= userID + "\0";
			this.groupCode		= groupCode + "\0";
			this.orgGroupCode1	= orgGroupCode1 + "\0";
			this.orgGroupCode2	= orgGroupCode2 + "\0";
			this.orgGroupCode3	= orgGroupCode3 + "\0";
			this.connectIP		= connectIP + "\0";
			this.connectTime	= connectTime + "\0";
			// This assignment replaces the -1 given to the parent, because the real size depends
			// on the padding computed next. The sum covers two ints, the ID, the group code, three
			// org group codes, the IP and the time; string lengths do not enter it.
			this.messageSize	= headerSize + clientIntSize + clientIntSize + userIDSize + groupCodeSize + orgGroupCodeSize + orgGroupCodeSize + orgGroupCodeSize + ipSize + connectTimeSize;
			// Rounds the size up to the next multiple of clientIntSize. For example, with
			// clientIntSize 4 and a sum of 202, 202 % 4 = 2, so skipLength is 2 and the size
			// becomes 204. A sum that is already a multiple adds a full clientIntSize.
			this.skipLength		= clientIntSize - (this.messageSize % clientIntSize);
			this.messageSize	= this.messageSize + this.skipLength;
		}
		
		public String getConnectIP() {
			return connectIP;
		}

		public String getConnectTime() {
			return connectTime;
		}

		public int getConnectType() {
			return connectType;
		}

		public String getGroupCode() {
			return groupCode;
		}

		public String getOrgGroupCode1() {
			return orgGroupCode1;
		}
		
		public String getOrgGroupCode2() {
			return orgGroupCode2;
		}
		
		public String getOrgGroupCode3() {
			return orgGroupCode3;
		}
		
		public int getState() {
			return state;
		}

		public String getUserID() {
			return userID;
		}

		@Override
		public void sendMessage(TCPClient client) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
			this.sendHeader(client);
			// Follows the same order as the constructor's size sum, with the filler last so that
			// the bytes written total messageSize.
			this.writeInt(client, this.state);
			this.writeInt(client, this.connectType);
			this.writeString(client, this.userID, this.userIDSize);
			this.writeString(client, this.groupCode, this.groupCodeSize);
			this.writeString(client, this.orgGroupCode1, this.orgGroupCodeSize);
			this.writeString(client, this.orgGroupCode2, this.orgGroupCodeSize);
			this.writeString(client, this.orgGroupCode3, this.orgGroupCodeSize);
			this.writeString(client, this.connectIP, this.ipSize);
			this.writeString(client, this.connectTime, this.connectTimeSize);
			this.writeSkip(client, this.skipLength);
		}
		
		@Override
		public void sendMessage(TCPServerConnection conn) throws NotConnectedException, IndyIOException {
			// Uses the same sequence as the client overload; keep the two in step whenever the
			// layout changes.
			this.sendHeader(conn);
			this.writeInt(conn, this.state);
			this.writeInt(conn, this.connectType);
			this.writeString(conn, this.userID, this.userIDSize);
			this.writeString(conn, this.groupCode, this.groupCodeSize);
			this.writeString(conn, this.orgGroupCode1, this.orgGroupCodeSize);
			this.writeString(conn, this.orgGroupCode2, this.orgGroupCodeSize);
			this.writeString(conn, this.orgGroupCode3, this.orgGroupCodeSize);
			this.writeString(conn, this.connectIP, this.ipSize);
			this.writeString(conn, this.connectTime, this.connectTimeSize);
			this.writeSkip(conn, this.skipLength);
		}
	
}
