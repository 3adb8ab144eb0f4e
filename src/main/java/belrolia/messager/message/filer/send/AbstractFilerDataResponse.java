/*
 * Builds filer replies made of a header, an int called gubun and a data block of exactly
 * dataLength bytes, and writes them to a client or a server connection. Text is copied over a
 * space-filled block, raw bytes over a zero-filled one. Both sendMessage overloads write the three
 * parts in the same order, and getMessageRealSize adds up the same three sizes.
 */
package belrolia.messager.message.filer.send;

import java.util.Arrays;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.filer.FilerSendMessage;

public abstract class AbstractFilerDataResponse extends FilerSendMessage{
	private static final long serialVersionUID = 1012648819955489732L;
	private int gubun;
	protected byte[] data;
	
	public AbstractFilerDataResponse(int messageType, int messageSize, int gubun, byte[] data){
		super(messageType, messageSize);
		this.gubun = gubun;
		// dataLength is inherited. Input longer than it makes arraycopy throw, and shorter input
		// leaves the remaining bytes at zero.
		this.data = new byte[dataLength];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}
	
	public AbstractFilerDataResponse(int messageType, int messageSize, int gubun, String data){
		super(messageType, messageSize);
		this.gubun = gubun;
		this.data = new byte[dataLength];
		// The spaces let trim() in the subclasses' getData strip the padding. getBytes() encodes
		// with the platform default charset.
		Arrays.fill(this.data, (byte)' ');
		System.arraycopy(data.getBytes(), 0, this.data, 0, data.getBytes().length);
	}

	public int getGubun() {
		return gubun;
	}

	public int getMessageRealSize() {
		return headerSize+clientIntSize+dataLength;
	}

	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		sendHeader(tcpClient);
		writeInt(tcpClient, gubun);
		writeByte(tcpClient, data, dataLength);
	}

	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		sendHeader(serverConnection);
		writeInt(serverConnection, gubun);
		writeByte(serverConnection, data, dataLength);
	}
}
