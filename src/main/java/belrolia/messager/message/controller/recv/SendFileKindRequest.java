/*
 * Decodes a request that announces a file. The constructor reads the file kind and a name length
 * as ints, checks that length against the bytes left in the message, and then reads the name.
 * processMessage dispatches the request to the acceptor.
 */
package belrolia.messager.message.controller.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.controller.ControllerRecvMessage;
import belrolia.messager.server.controller.ControllerMessageAcceptor;

public class SendFileKindRequest extends ControllerRecvMessage {

	private static final long serialVersionUID = 7956449264629868368L;

	// file type
	public static final int buttonFileKind = 0X1;
	public static final int clientUploadFileKind = 0X2;
	
	private int fileKind;
	private int fileNameLength;
	private String fileName;
	
	public SendFileKindRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException  {
		
		super(sendFileKind, messageSize);
		
		// 0X1 = button resource
		// 0X2 = client upload file
		
		fileKind = readInt(serverConnection);
		fileNameLength = readInt(serverConnection);
		// The name may fill at most what is left after the header and the two ints. If headerSize
		// were 8, clientIntSize 4 and messageSize 30, lengths 0 to 14 would pass, while 15 or a
		// negative value throws before any name bytes are read.
		if (fileNameLength < 0 || fileNameLength > messageSize - ( headerSize + clientIntSize + clientIntSize )) {
			throw new IllegalArgumentException("invalid file name length: " + fileNameLength);
		}
		fileName = readString(serverConnection, fileNameLength);
	}
	
	public int getFileKind(){
		return fileKind;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public int getFileNameLength(){
		return fileNameLength;
	}
	
	public void processMessage(ControllerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
	

}
