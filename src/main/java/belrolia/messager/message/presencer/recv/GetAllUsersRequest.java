/*
 * Reads a get-all-users request body in order: two fixed-width group codes, padding up to an int
 * boundary, an int class ID, then a search word filling the rest of the message. The fields are
 * set only in the constructor and are read back through getters.
 */
package belrolia.messager.message.presencer.recv;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.presencer.PresencerRecvMessage;
import belrolia.messager.server.presencer.PresencerMessageAcceptor;

public class GetAllUsersRequest extends PresencerRecvMessage{
	private static final long serialVersionUID = -4964949914218751672L;
	private String orgGroupCode;
	private String groupCode;
	private int classID;
	private String searchWord;
	public GetAllUsersRequest(int messageSize,	TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		super(getAllUsers, messageSize);
		orgGroupCode = readString(serverConnection, orgGroupCodeSize);
		groupCode = readString(serverConnection, groupCodeSize);
		int skipLength=0;
		// Padding makes the int start on a multiple of clientIntSize, counted from the message
		// start. For example, if the header and both codes came to 30 bytes with a 4-byte int, 30
		// % 4 = 2 and 2 bytes are skipped.
		if (((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize) != 0) {
			skipLength= clientIntSize - ((headerSize + orgGroupCodeSize + groupCodeSize) % clientIntSize);
			readSkip(serverConnection, skipLength);
		}
		
		this.classID = readInt(serverConnection);
		// messageSize counts the header, so the search word gets the bytes left after every field
		// read so far, padding included.
		int searchWordSize = (messageSize - headerSize - orgGroupCodeSize - groupCodeSize - skipLength - clientIntSize);
		searchWord = readString(serverConnection, searchWordSize);
	}
	
	public int getClassID() {
		return classID;
	}
	
	public String getGroupCode() {
		return groupCode;
	}
	
	public String getOrgGroupCode() {
		return orgGroupCode;
	}
	
	public String getSearchWord() {
		return searchWord;
	}
	
	@Override
	public void processMessage(PresencerMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		acceptor.accept(this, serverConnection);
	}
}
