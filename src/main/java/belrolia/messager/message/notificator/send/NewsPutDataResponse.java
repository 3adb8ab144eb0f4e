/*
 * Sends a news putData message made of a fixed-width kindName field, alignment padding, the change
 * value, the byte length of data, and then data itself. The constructor stores the three values
 * and sets messageSize. Each sendMessage overload recomputes the padding from headerSize and
 * newsKindNameSize rather than storing it, so the two overloads produce the same bytes.
 */
package belrolia.messager.message.notificator.send;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;

public class NewsPutDataResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = 7610552968152447221L;

	private String kindName;		//뉴스분야
	private int change;			//변화수치
	private String data;			//데이터
	
	public NewsPutDataResponse(
		String kindName,		//뉴스분야
		int change,				//변화수치
		String data				//데이터
		)
	{
		// The size starts as -1 and is assigned at the end of the constructor from the measured
		// data.
		super(putData,-1);
		
		this.kindName = kindName;
		this.change = change;
		this.data = data;
		
		// Counts the header, the kindName field, two ints (change and the data length) and data's
		// byte count; a null data throws NullPointerException here.
		messageSize = headerSize + newsKindNameSize + clientIntSize*2 + data.getBytes().length;
	}
	
	public String getKindName()
	{
		return kindName;
	}
	
	public int getChange()
	{
		return change;
	}
	
	public String getData()
	{
		return data;
	}
	
	@Override
    public void sendMessage(TCPClient tcpClient)
		throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		sendHeader(tcpClient);
		writeString(tcpClient, kindName, newsKindNameSize);		//뉴스분야
		
		// Pads so change begins on a clientIntSize boundary. For example, if header plus name
		// field total 30 bytes and clientIntSize is 4, then 30 % 4 is 2 and 2 filler bytes are
		// written; nothing is written when the sum is already a multiple.
		if((headerSize + newsKindNameSize) % clientIntSize != 0)	//skip size
		{
			int skipLength = clientIntSize - ((headerSize + newsKindNameSize) % clientIntSize);
			writeSkip(tcpClient, skipLength);
		}

		writeInt(tcpClient, change);
		// The length comes before the data so the reader knows how many bytes to take.
		writeInt(tcpClient, data.getBytes().length);		//데이터 길이
		writeString(tcpClient, data, data.getBytes().length);	//데이터
	}

	/**
	 * Writes the same sequence and padding as the TCPClient overload, to a server-side connection.
	 */
	@Override
	public void sendMessage(TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException 
	{
		sendHeader(serverConnection);
		writeString(serverConnection, kindName, newsKindNameSize);		//뉴스분야
		
		if((headerSize + newsKindNameSize) % clientIntSize != 0)	//skip size
		{
			int skipLength = clientIntSize - ((headerSize + newsKindNameSize) % clientIntSize);
			writeSkip(serverConnection, skipLength);
		}
		
		writeInt(serverConnection, change);
		writeInt(serverConnection, data.getBytes().length);		//데이터 길이
		writeString(serverConnection, data, data.getBytes().length);	//데이터
	}

}
