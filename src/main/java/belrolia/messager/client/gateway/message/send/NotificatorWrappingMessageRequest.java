/*
 * Wraps a notificator message so it can go through the gateway, adding the sender, destination
 * IDs, service names, a key and a push text. The key and push text are taken from the wrapped
 * message according to its concrete type, and the chat types may need their text decoded first.
 * Because every length is known only after that, the constructor computes the total size at its
 * end. sendMessage writes the header, seven ints, the five strings at their byte lengths, and then
 * hands the stream to the wrapped message to write its own body.
 */
package belrolia.messager.client.gateway.message.send;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.client.gateway.message.GatewaySendMessage;
import belrolia.messager.common.security.OTSCoder;
import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.send.ChatDataResponse;
import belrolia.messager.message.notificator.send.ChatDataServerResponse;
import belrolia.messager.message.notificator.send.FileInfoResponse;
import belrolia.messager.message.notificator.send.SendMessageResponse;

/**
 * 메시지 body를 포함하는 message 클래스.
 * 서버에 전송시 해당 클래스를 사용.
 */
public class NotificatorWrappingMessageRequest extends GatewaySendMessage {

	private static final long serialVersionUID = 8515161259750720552L;

	private int notificatorMessageType;

	private int senderIDSize;
	private int destIDsSize;
	private int serviceNamesSize;
	private int keySize;
	private int pushMessageSize;
	private int messageByteSize;
	
	private String senderID;
	private String destIDs;
	private String serviceNames;
	private String key;
	private String pushMessage;
	
	private NotificatorSendMessage message;

	public NotificatorWrappingMessageRequest( NotificatorSendMessage message, String senderID, String destIDs, String serviceNames )
	{
		// The size given here is replaced at the end of the constructor by the sum of all parts
		// computed below.
		super( notificatorWrapping, -1 );
		
		notificatorMessageType = message.getMessageType();
		
		// These byte lengths are written as int fields and also serve as write widths, so each
		// must equal the bytes actually sent; all three strings must not be null.
		senderIDSize = senderID.getBytes().length;
		destIDsSize = destIDs.getBytes().length;
		serviceNamesSize = serviceNames.getBytes().length;
		
		this.senderID = senderID;
		this.destIDs = destIDs;
		this.serviceNames = serviceNames;
		
		// messageByteSize comes from the wrapped message and must match what message.sendMessage
		// writes at the end of sendMessage.
		messageByteSize = message.getMessageRealSize();
		
		this.message = message;
		
		if (message instanceof ChatDataResponse){
			key = ((ChatDataResponse) message).getChatKey();
			keySize = key.getBytes().length;
			
			// The encryption key is split on a literal '|' (the character class avoids regex
			// alternation). For example, "OTS|k" gives ["OTS","k"], and the chat data is decoded
			// with "k". Any other form sends the chat data as it is.
			String[] temp = ((ChatDataResponse) message).getEncryptKey().split("[|]");
			if( temp.length >= 2 && temp[0].equals("OTS") )
			{
				OTSCoder coder = OTSCoder.getInstance();
				pushMessage = coder.dicoding( temp[1], ((ChatDataResponse) message).getChatData() );
			}
			else
				pushMessage = ((ChatDataResponse) message).getChatData();
			
			pushMessageSize = pushMessage.getBytes().length;
		}
		else if (message instanceof ChatDataServerResponse)
		{
			ChatDataServerResponse chatDataServerResponse = (ChatDataServerResponse) message;
			key = chatDataServerResponse.getChatKey();
			keySize = key.getBytes().length;
			
			// The same '|' split is applied to the server response's encryption key, and it is
			// read only when content is non-blank.
			String[] temp = chatDataServerResponse.getEncryptKey().split("[|]");
			String fontName = chatDataServerResponse.getFontInfo().getFontName();
			String content = chatDataServerResponse.getChatData();
			
			// 이 명령들은 push 메시지 내용 없이 전송
			if( chatDataServerResponse.getChatCmd() == 15022 ||
				chatDataServerResponse.getChatCmd() == 15031 ||
				chatDataServerResponse.getChatCmd() == 15035 ||
				chatDataServerResponse.getChatCmd() == 15037 ||
				chatDataServerResponse.getChatCmd() == 15039 ||
				chatDataServerResponse.getChatCmd() == 15050 ||
				chatDataServerResponse.getChatCmd() == 15051 ||
				chatDataServerResponse.getChatCmd() == 15088 ||
				chatDataServerResponse.getChatCmd() == 15089 ||
				chatDataServerResponse.getChatCmd() == 15001 ||
				chatDataServerResponse.getChatCmd() == 15002 ||
				chatDataServerResponse.getChatCmd() == 15100 )
			{
				pushMessage = "";
			}
			else
			{
				// Non-blank content takes priority and is decoded only when the key has at least
				// two parts and the first is "OTS". Blank content falls back to the font name.
				if( !content.trim().isEmpty() )
				{
					if( temp.length >= 2 )
					{
						if( temp[0].equals("OTS") )
						{
							OTSCoder coder = OTSCoder.getInstance();
							pushMessage = coder.dicoding( temp[1], content );
						}
						else
							pushMessage = content;
					}
					else
						pushMessage = content;
				}
				else if( !fontName.trim().isEmpty() )
				{
					// The font name is split on carriage returns, and the third piece becomes the
					// push text; for example, "a\rb\rc" gives "c". With fewer than three pieces,
					// pushMessage stays null.
					String[] temp_array = fontName.split("\r");

					if( temp_array == null )
						;
					else if( temp_array.length >= 3 )
						pushMessage = temp_array[2];
				}
			}
			
			// pushMessage can still be null here, when content and font are both blank or the font
			// has fewer than three pieces. It is set to empty with size 0 so writeString and the
			// size sum never see null.
			if( pushMessage != null )
				pushMessageSize = pushMessage.getBytes().length;
			else
			{
				pushMessage = "";
				pushMessageSize = 0;
			}
		}
		else if ( message instanceof FileInfoResponse )
		{
			// For file info and send-message responses, the key and subject are used directly,
			// without decoding.
			key = ((FileInfoResponse) message).getKey();
			keySize = key.getBytes().length;
			pushMessage = ((FileInfoResponse) message).getSubject();
			pushMessageSize = pushMessage.getBytes().length;
		}
		else if( message instanceof SendMessageResponse )
		{
			key = ((SendMessageResponse) message).getKey();
			keySize = key.getBytes().length;
			pushMessage = ((SendMessageResponse) message).getSubject();
			pushMessageSize = pushMessage.getBytes().length;
		}
		else
		{
			// Any other message type gets an empty key and push text, so only the wrapped body
			// follows the strings.
			keySize = 0;
			key = "";
			pushMessageSize = 0;
			pushMessage = "";
		}
		
		// The seven ints are the message type and six length fields. For example, sender "u1" (2),
		// destIDs "a,b" (3), empty services (0), key "k" (1), empty push (0) and a body of 10 give
		// headerSize + 7*clientIntSize + 16.
		messageSize = headerSize + clientIntSize * 7 + senderIDSize + destIDsSize + serviceNamesSize + keySize + pushMessageSize + messageByteSize;
	}
	
	public int getNotificatorMessageType() {
		return notificatorMessageType;
	}
	
	public int getByteMessageSize() {
		return messageByteSize;
	}
	
	public String getDestIDs() {
		return destIDs;
	}
	
	public int getDestIDsSize() {
		return destIDsSize;
	}
	
	public String getSenderID() { return senderID; }
	
	public int getSenderIDSize() { return senderIDSize; }
	
	public int getSerivceNamesSize() { return serviceNamesSize; }
	
	public String getServiceNames() { return serviceNames; }

	public String getPushMessage() { return pushMessage; }
	
    /*
     * Service Message Protocol
     * int messageSize(packet length - encypted data size), 
     * int notificatorMessageType, 
     * int senderIDSize, 
     * int destIDsSize, 
     * int serviceNamesSize, 
     * int keySize,
     * int pushMessageSize,
     * int messageByteSize, 
     * String senderID,
     * String destIDs,
     * String serviceNames,
     * String key,
     * String pushMessage,
     * byte[] NotificatorMessageInfo
     */
	@Override
	public void sendMessage(TCPClient tcpClient) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
		// The order follows the protocol comment: all length fields are written before any string,
		// so the receiver can split the strings without delimiters.
		sendHeader( tcpClient );
		writeInt( tcpClient, notificatorMessageType );
		writeInt( tcpClient, senderIDSize );
		writeInt( tcpClient, destIDsSize );
		writeInt( tcpClient, serviceNamesSize );
		writeInt( tcpClient, keySize );
		writeInt( tcpClient, pushMessageSize );
		writeInt( tcpClient, messageByteSize );
		writeString( tcpClient, senderID, senderIDSize );
		writeString( tcpClient, destIDs, destIDsSize );		
		writeString( tcpClient, serviceNames, serviceNamesSize );
		writeString( tcpClient, key, keySize ); 
		writeString( tcpClient, pushMessage, pushMessageSize );
		// The wrapped message writes its own bytes last, and these count as messageByteSize in the
		// total.
		message.sendMessage( tcpClient );
	}
}
