package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 조직구조 추가 요청에 대해 정의한 클래스
 *
 */
public class AddClassRequest extends GatewaySendMessage {
	
	private static final long serialVersionUID = 5825383897366722116L;
	private String xml;
	
	/**
	 * 조직구조 추가요청 생성자
	 * @param xml 조직정보
	 */
	public AddClassRequest(String xml){
		// The length is the byte count of the XML in the platform default charset, not its
		// character count, so multibyte text declares more bytes than chars. The header already
		// includes this total, so it must match what sendMessage writes.
		super(addClass, headerSize + xml.getBytes().length);
		this.xml = xml;
	}
	
	/**
	 * 조직정보를 가져옴
	 * @return 조직정보
	 */
	public String getXML(){
		return xml;
	}

	/**
	 * 게이트웨이 메시지 송신
	 * @param tcpClient 클라이언트 세션터
	 * @throws PeerDisconnectedException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	@Override
	public void sendMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, NotConnectedException,
			IndyIOException {
		sendHeader(tcpClient);
		// Uses the same byte count as the constructor, so the body written matches the size
		// announced in the header.
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
