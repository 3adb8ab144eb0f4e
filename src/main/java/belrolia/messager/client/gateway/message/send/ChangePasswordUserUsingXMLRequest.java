package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;

/**
 * 사용자 암호 일괄 변경 요청 메시지 정보를 담고 있는 객체
 *
 */
public class ChangePasswordUserUsingXMLRequest extends GatewaySendMessage {

	private static final long serialVersionUID = -100385997126576327L;
	private String xml;
	
	/**
	 * 사용자 암호 일괄 변경 요청 생성자
	 * @param xml 사용자 정보목록
	 */
	public ChangePasswordUserUsingXMLRequest(String xml){
		// The size is the XML's byte length, so the declared size is right even for multibyte
		// characters.
		super(changePasswordUserUsingXML, headerSize + xml.getBytes().length);
		this.xml = xml;
	}
	
	/**
	 * 사용자 정보목록을 가져옴
	 * @return 사용자 정보목록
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
		// Writes exactly the bytes counted in the constructor so the header and body agree.
		writeString(tcpClient, xml, xml.getBytes().length);
	}
}
