/*
 * Carries a version string back to the client. The constructor sizes the message from the string's
 * byte length, and sendMessage writes the header and then the string.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * 클라이언트 버전에 대한 응답.
 */
public class ClientUpgradeVersionResponse extends ControllerSendMessage {

	private static final long serialVersionUID = 8029821973072597095L;

	private String version;
	
	public ClientUpgradeVersionResponse(String version) {		
		// Characters are counted by byte, so "1.0" adds 3, while each Korean character adds 3 if
		// the platform default charset is UTF-8. A null version throws here.
		super(clientUpgradeVersion, headerSize + version.getBytes().length);
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	
	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeString(tcpServerConnection, version, version.getBytes().length);
	}
	
}
