/*
 * Builds the reply to a send-message request by copying the request's fields into a fixed binary
 * frame. The constructor appends a NUL to each fixed-width text field, pads the fixed part to the
 * client's int alignment, records the byte count of each variable body and totals messageSize.
 * Both sendMessage overloads then write the header, the fixed fields, the padding, seven ints and
 * the variable bodies, in that order. The two overloads differ only in connection type, so a
 * layout change must be made in both and in the size sum.
 */
package belrolia.messager.message.notificator.send;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.indy.TCPClient;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AbstreactSendMessageRequest;

public abstract class AbstractSendMessageResponse extends NotificatorSendMessage
{
	private static final long serialVersionUID = -7492269638740838176L;

	/**
	 * Fixed-width text fields, each ending with an appended NUL so the receiver can find its end
	 * inside the field width.
	 */
	protected String encryptKey;
	protected String key;
	protected String gubun;
	protected String subject;
	protected String sendID;
	protected String sendName;
	protected String sendDate;
	protected String resDate;
	/**
	 * Sent as the block of ints after the padding; the *Size values give the byte length of each
	 * variable body written last.
	 */
	protected int	 resGubun;
	protected int	 resSize;
	protected int	 msgSize;
	protected int 	 fileSize;
	protected int	 destNameSize; 
	protected int	 allDestIDSize;
	protected int	 destIDSize; 

	/**
	 * Variable-length bodies, written without an added NUL and sized by their byte count.
	 */
	protected byte[] res;
	protected String msg;
	protected String file; 
	protected String destName;
	protected String allDestID;
	protected String destID; 

	/**
	 * Padding bytes written between the last fixed text field and the int block, from 0 to
	 * clientIntSize - 1.
	 */
	protected int skipLength;
   	
    public AbstractSendMessageResponse(int messageType, AbstreactSendMessageRequest recvMessage)
    {
    	// messageSize is set at the end of the constructor, once the body sizes are known.
    	super(messageType, -1);

    	this.encryptKey = recvMessage.getEncryptKey() + '\0';
    	this.key 		= recvMessage.getKey() + '\0';
    	this.gubun		= recvMessage.getGubun() + '\0';
    	this.subject    = recvMessage.getSubject() + '\0';
    	this.sendID 	= recvMessage.getSendID() + '\0';
    	this.sendName 	= recvMessage.getSendName() + '\0';
    	this.sendDate 	= recvMessage.getSendDate()  + '\0';
    	this.resDate 	= recvMessage.getResDate()  + '\0';

    	// Byte length of the header plus every fixed-width text field, which is everything before
    	// the padding. For example, if this totals 130 and clientIntSize is 4, then 130 % 4 = 2,
    	// so skipLength is 2 and the ints start at 132; a total of 132 gives 0.
    	int tempSize = headerSize
			+ encryptSize
			+ keySize
			+ gubunSize
			+ subjectSize
			+ userIDSize
			+ userNameSize
			+ sendDateSize
			+ resDateSize;
    	
    	// pad the fixed-size part up to the client's int alignment
    	if ( tempSize % clientIntSize != 0)
    		this.skipLength = clientIntSize - (tempSize % clientIntSize); 
    	else 
    		this.skipLength = 0;

    	this.resGubun     = recvMessage.getResGubun();
    	this.res			= recvMessage.getRes();
    	this.msg			= recvMessage.getMsg();
    	this.file		   = recvMessage.getFile();
    	this.destName	   = recvMessage.getDestName();
    	this.allDestID 	   = recvMessage.getAllDestID();
    	this.destID 		= recvMessage.getDestID(); 
    			
    	// res may be null and then counts as zero bytes, but the string bodies below are
    	// dereferenced, so a null one throws NullPointerException here.
    	if ( this.res != null)
    		this.resSize = this.res.length;
    	else 
    		this.resSize = 0;
    	// These are byte counts in the platform default charset, not character counts, so
    	// multibyte text gives larger sizes than length().
    	this.msgSize			= this.msg.getBytes().length;
    	this.fileSize		= this.file.getBytes().length;
    	this.destNameSize	= this.destName.getBytes().length;
    	this.allDestIDSize 	= this.allDestID.getBytes().length;
    	this.destIDSize 		= this.destID.getBytes().length;
    	
    	// Total frame length: fixed part, padding, seven ints and every body. For example, a fixed
    	// part of 130 with clientIntSize 4, a null res, msg "hi" and empty other bodies gives 130
    	// + 2 + 28 + 0 + 2 = 162.
    	this.messageSize = tempSize + this.skipLength + 
    		clientIntSize * 7 +
    		this.resSize + this.msgSize + this.fileSize + this.destNameSize + 
    		this.allDestIDSize + this.destIDSize;
    }
    
    public String getAllDestID()
    {
	    return this.allDestID;
    }


    public int getAllDestIDSize()
    {
	    return this.allDestIDSize;
    }


    public String getDestID()
    {
	    return this.destID;
    }


    public int getDestIDSize()
    {
	    return this.destIDSize;
    }


    public String getDestName()
    {
	    return this.destName;
    }


    public int getDestNameSize()
    {
	    return this.destNameSize;
    }


    public String getEncryptKey()
    {
	    return this.encryptKey;
    }


    public String getFile()
    {
	    return this.file;
    }


    public int getFileSize()
    {
	    return this.fileSize;
    }


    public String getGubun()
    {
	    return this.gubun;
    }


    public String getKey()
    {
	    return this.key;
    }


    public String getMsg()
    {
	    return this.msg;
    }


    public int getMsgSize()
    {
	    return this.msgSize;
    }


    public byte[] getRes()
    {
	    return this.res;
    }


    public String getResDate()
    {
	    return this.resDate;
    }


    public int getResGubun()
    {
	    return this.resGubun;
    }


    public int getResSize()
    {
	    return this.resSize;
    }


    public String getSendDate()
    {
	    return this.sendDate;
    }


    public String getSendID()
    {
	    return this.sendID;
    }


    public String getSendName()
    {
	    return this.sendName;
    }


    public String getSubject()
    {
	    return this.subject;
    }


	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException
	{
		// The write order must match the size sum in the constructor; each fixed field uses its
		// width constant and each body its precomputed byte count.
		sendHeader(tcpClient);

		writeString(tcpClient, encryptKey, 		encryptSize);
		writeString(tcpClient, key, 			keySize);
		writeString(tcpClient, gubun, 			gubunSize);
		writeString(tcpClient, subject, 		subjectSize);
		writeString(tcpClient, sendID, 			userIDSize);
		writeString(tcpClient, sendName, 		userNameSize);
		writeString(tcpClient, sendDate, 		sendDateSize);
		writeString(tcpClient, resDate, 		resDateSize);
		writeSkip  (tcpClient, skipLength);
		writeInt   (tcpClient, resGubun);
		writeInt   (tcpClient, resSize);
		writeInt   (tcpClient, msgSize);
		writeInt   (tcpClient, fileSize);
		writeInt   (tcpClient, destNameSize);
		writeInt   (tcpClient, allDestIDSize);
		writeInt   (tcpClient, destIDSize);
		// resSize is 0 when res is null.
		writeByte  (tcpClient, res, resSize);
		writeString(tcpClient, msg, msgSize);
		writeString(tcpClient, file, fileSize);
		writeString(tcpClient, destName, destNameSize);
		writeString(tcpClient, allDestID, allDestIDSize);
		writeString(tcpClient, destID, destIDSize);
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
	{
		sendHeader(serverConnection);

		writeString(serverConnection, encryptKey, 		encryptSize);
		writeString(serverConnection, key, 				keySize);
		writeString(serverConnection, gubun, 			gubunSize);
		writeString(serverConnection, subject, 			subjectSize);
		writeString(serverConnection, sendID, 			userIDSize);
		writeString(serverConnection, sendName, 		userNameSize);
		writeString(serverConnection, sendDate, 		sendDateSize);
		writeString(serverConnection, resDate, 			resDateSize);
		writeSkip  (serverConnection, skipLength);
		writeInt   (serverConnection, resGubun);
		writeInt   (serverConnection, resSize);
		writeInt   (serverConnection, msgSize);
		writeInt   (serverConnection, fileSize);
		writeInt   (serverConnection, destNameSize);
		writeInt   (serverConnection, allDestIDSize);
		writeInt   (serverConnection, destIDSize);
		writeByte  (serverConnection, res, resSize);
		writeString(serverConnection, msg, msgSize);
		writeString(serverConnection, file, fileSize);
		writeString(serverConnection, destName, destNameSize);
		writeString(serverConnection, allDestID, allDestIDSize);
		writeString(serverConnection, destID, destIDSize);
	}

	/**
	 * Serialization hook that writes messageType and messageSize as ints ahead of the default
	 * field data.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
	    out.writeInt(this.messageType);
	    out.writeInt(this.messageSize);
	    out.defaultWriteObject();
	}
    
    /**
     * Reads the two ints back in the order writeObject wrote them, before the default fields.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	    messageType 	= in.readInt();
	    messageSize = in.readInt();
	    in.defaultReadObject();
    }
}
