/*
 * Reply that carries a version string after the header. The size declared in the constructor and
 * the bytes written in sendMessage must agree, so both use the string's encoded byte length.
 */
package belrolia.messager.message.common.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.common.CommonSendMessage;

public class ClientUpgradeVersionResponse extends CommonSendMessage{
	
	private static final long serialVersionUID = 1614963330383869812L;
	
	private String version;
	
	public ClientUpgradeVersionResponse(String version){
		// The size counts bytes from getBytes() in the platform default charset, not characters; a
		// null version throws NullPointerException here.
		super(clientUpgradeVersion, headerSize+version.getBytes().length);
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}
	
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeString(serverConnection, this.version, version.getBytes().length);
	}

}
