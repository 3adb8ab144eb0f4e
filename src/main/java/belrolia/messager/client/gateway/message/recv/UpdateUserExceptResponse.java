/*
 * Decodes a message carrying a SQL key, a list of user IDs and a set of field names. The
 * constructor reads the fixed-size key, then an int giving the length of the ID list. It checks
 * that length, reads the list, and gives every remaining body byte to the field names.
 */
package belrolia.messager.client.gateway.message.recv;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/*
{ 문자열( 문자열(SqlKey) 인트 문자열(ID 목록) 문자열(Field 명 Field 명)) }
*/
public class UpdateUserExceptResponse extends GatewayRecvMessage
{
	private static final long serialVersionUID = 8260526812470159205L;
	
	private String sqlKey;
	private int userIDsSize;
	private String userIDs;
	private String exceptFields;
	
	public UpdateUserExceptResponse(int messageSize, TCPClient connection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		super(updateUserExcept, messageSize);
		
		this.sqlKey			= this.readString(connection, sqlKeySize);
		this.userIDsSize	= this.readInt(connection);
		// The length must be non-negative and must fit inside the message. The sum is taken in
		// long so that a huge length cannot wrap around to a passing value.
		if(this.userIDsSize < 0 || (long) headerSize + sqlKeySize + clientIntSize + this.userIDsSize > messageSize)
		{
			throw new IllegalArgumentException("Invalid field size in message " + 1026);
		}
		this.userIDs		= this.readString(connection, this.userIDsSize);
		// The field names take whatever is left. For example, 200 bytes in total, with 60 used by
		// the header, key and int and 100 by the IDs, leaves 40.
		this.exceptFields	= this.readString(connection, messageSize - (headerSize + sqlKeySize + clientIntSize + this.userIDsSize));
	}
	
	public String getSqlKey()
	{
		return this.sqlKey;
	}

	public String getUserIDs()
	{
		return this.userIDs;
	}

	public String getExceptFields()
	{
		return this.exceptFields;
	}
	
	public void processMessage(GatewayMessageAcceptor accepter, TCPClient connection)
	{
		accepter.accept(this, connection);
	}
}
