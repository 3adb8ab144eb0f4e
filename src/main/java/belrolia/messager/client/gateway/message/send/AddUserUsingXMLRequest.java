package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 정보 추가 요청을 처리하기 위한 객체
 *
 */
public class AddUserUsingXMLRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -2324008270452087654L;
	private String xml;
	
	/**
	 * 사용자정보 추가 요청정보 생성자
	 * @param xml 사용자 정보목록
	 */
	public AddUserUsingXMLRequest(String xml){
		// The size is the header plus the XML's byte length in the default charset. An empty
		// string gives a header-only message.
		super(addUserUsingXML, headerSize + xml.getBytes().length);
		this.xml = xml;
	}
	
	/**
	 * 사용자 정보목록을 가져옴
	 * @return 사용자 정보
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
		// Must write exactly the byte count used in the constructor, or the declared size and the
		// stream disagree.
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
