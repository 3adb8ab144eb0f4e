/*
 * Parses a buddy-data save request: a fixed-width user ID followed by an XML payload that fills
 * the rest of the frame. processMessage hands the result to the acceptor.
 */
package belrolia.messager.message.dispatcher.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.dispatcher.DispatcherRecvMessage;
import belrolia.messager.server.dispatcher.DispatcherMessageAcceptor;

public class SaveBuddyDataRequest extends DispatcherRecvMessage 
{
	private static final long serialVersionUID = -3676041985637180681L;
	
	private String userID;
	private String xml;
	
	public SaveBuddyDataRequest(int messageSize, TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException 
	{
		super(saveBuddyData, messageSize);
		
		userID = readString(serverConnection, userIDSize);
		
		// The payload length is the frame size minus header and ID, e.g. 500 - 20 - 8 = 472 bytes,
		// so these two reads consume the whole body.
		xml = readString(serverConnection, messageSize - userIDSize - headerSize);
	}
	
	public String getUserID()
	{
		return userID;
	}
	
	public String getXML()
	{
		return xml;
	}

	@Override
	public void processMessage(DispatcherMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException 
	{
		acceptor.accept(this, serverConnection);
	}

}
