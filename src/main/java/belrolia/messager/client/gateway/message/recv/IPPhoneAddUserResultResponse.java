/*
 * Reads the result of an IP phone add-user request: an int result code followed by the same four
 * fixed-width strings as IPPhoneAddUserResponse. It then dispatches itself to the acceptor.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

public class IPPhoneAddUserResultResponse extends GatewayRecvMessage{

	private static final long serialVersionUID = 1272055835493480675L;

		/* 호스트명 */
		private String userHostName;
		
		/* 사용자 계정명 */
		private String userID;
		
		/* 전화번호 */
		private String userTel;
		
		/* 전화기 종류 */
		private String phoneKind;
		
		/* 처리 결과 */
		private int result;

		/**
		 * 생성자
		 * 
		 * @param messageSize
		 * @throws IndyIOException 
		 * @throws NotConnectedException 
		 * @throws ReadTimedOutException 
		 * @throws PeerDisconnectedException 
		 */
		public IPPhoneAddUserResultResponse(int messageSize, TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
			super(ipPhoneAddUserResult, messageSize);
			
			// The result int precedes the strings on the wire even though its field is declared
			// last, so it must be read first.
			this.result = this.readInt(tcpClient);
			// Widths come from superclass constants, so the body is one int plus the four widths,
			// independent of messageSize.
			this.userHostName = this.readString(tcpClient, hostNameSize);
			this.userID = this.readString(tcpClient, userIDSize);
			this.userTel = this.readString(tcpClient, telNumSize);
			this.phoneKind = this.readString(tcpClient, phoneKindSize);
		}
		
		
		/**
		 * hostName멤버 getter
		 */
		public String getUserHostName(){
			return this.userHostName;
		}
		
		/**
		 * userID멤버 getter
		 */
		public String getUserID(){
			return this.userID;
		}
		
		/**
		 * userTel멤버 getter
		 */
		public String getUserTel(){
			return this.userTel;
		}
		
		/**
		 * phoneKind멤버 getter
		 */
		public String getPhoneKind(){
			return this.phoneKind;
		}
		
		/**
		 * result멤버 getter
		 */
		public int getResult(){
			// Returns the code read before the strings; this class gives its values no meaning.
			return this.result;
		}

		/**
		 * Templuate method
		 */
		@Override
		public void processMessage(GatewayMessageAcceptor gatewayMessageAcceptor, TCPClient tcpClient) {
			
			// Passing this picks the accept overload for this result type.
			gatewayMessageAcceptor.accept(this, tcpClient);
			
		}

}
