package belrolia.messager.message.notificator.send;

import java.io.Serializable;

import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;

import belrolia.messager.message.notificator.NotificatorSendMessage;
import belrolia.messager.message.notificator.recv.AbstractChatDataRequest;

public abstract class AbstractChatDataResponse extends NotificatorSendMessage {

    private static final long serialVersionUID = 5614065673945506210L;
    
    private int chatDataKey;
    private String chatIP;
    private int chatPort;
    private FontInfo fontInfo;
    private String sendID;
    private String sendName;
    private String encryptKey;    
    private int chatCmd;
    private int chatKeySize;
    private int chatDataSize;
    private int destIDSize;
    private String chatKey;
    private String chatDataString;
    private String destID;
    
    private int skipLength1;
    private int skipLength2;

    public AbstractChatDataResponse(int messageType,AbstractChatDataRequest recvMessage) {
        super(messageType,-1);
        
        this.chatDataKey = recvMessage.getChatDataKey(); 
        this.chatIP = recvMessage.getChatIP() + "\u0000";
        this.chatPort = recvMessage.getChatPort();
        this.fontInfo = new FontInfo(recvMessage.getFontInfo());   
        this.sendID = recvMessage.getSendID() + "\u0000";
        this.sendName = recvMessage.getSendName() + "\u0000";
        this.encryptKey = recvMessage.getEncryptKey() + "\u0000";
        this.chatCmd = recvMessage.getChatCmd();
        this.chatKey = recvMessage.getChatKey();
        this.chatDataString = recvMessage.getChatData();
        this.destID = recvMessage.getDestID();
        
        this.chatKeySize = this.chatKey.getBytes().length;
        this.chatDataSize = this.chatDataString.getBytes().length;
        this.destIDSize = this.destID.getBytes().length;
        
        if(AbstractChatDataResponse.ipSize % AbstractChatDataResponse.clientIntSize != 0) {
          skipLength1 = AbstractChatDataResponse.clientIntSize -  AbstractChatDataResponse.ipSize % AbstractChatDataResponse.clientIntSize; 
        } else {
          skipLength1 = 0;
        }
        
        if((AbstractChatDataResponse.userIDSize + AbstractChatDataResponse.userNameSize + AbstractChatDataResponse.encryptSize) % AbstractChatDataResponse.clientIntSize != 0) {
          skipLength2 = AbstractChatDataResponse.clientIntSize -  (AbstractChatDataResponse.userIDSize+AbstractChatDataResponse.userNameSize+AbstractChatDataResponse.encryptSize) % AbstractChatDataResponse.clientIntSize; 
        } else {
          skipLength2 = 0;
        }
        
        this.messageSize = AbstractChatDataResponse.headerSize + 
        (AbstractChatDataResponse.clientIntSize * 6) + 
        AbstractChatDataResponse.ipSize + 
        this.fontInfo.getSize() +    
        AbstractChatDataResponse.userIDSize + 
        AbstractChatDataResponse.userNameSize + 
        AbstractChatDataResponse.encryptSize + 
        chatKeySize +
        chatDataSize +
        destIDSize +
        skipLength1 +
        skipLength2;
     }
    
    public AbstractChatDataResponse(int messageType,AbstractChatDataRequest recvMessage,String chatData) {
        super(messageType,-1);
        
        this.chatDataKey = recvMessage.getChatDataKey(); 
        this.chatIP = recvMessage.getChatIP() + "\u0000";
        this.chatPort = recvMessage.getChatPort();
        this.fontInfo = new FontInfo(recvMessage.getFontInfo());   
        this.sendID = recvMessage.getSendID() + "\u0000";
        this.sendName = recvMessage.getSendName() + "\u0000";
        this.encryptKey = recvMessage.getEncryptKey() + "\u0000";
        this.chatCmd = recvMessage.getChatCmd();
        this.chatKey = recvMessage.getChatKey();
        this.chatDataString = chatData;
        this.destID = recvMessage.getDestID();
        
        this.chatKeySize = this.chatKey.getBytes().length;
        this.chatDataSize = this.chatDataString.getBytes().length;
        this.destIDSize = this.destID.getBytes().length;
        
        if(AbstractChatDataResponse.ipSize % AbstractChatDataResponse.clientIntSize != 0) {
          skipLength1 = AbstractChatDataResponse.clientIntSize -  AbstractChatDataResponse.ipSize % AbstractChatDataResponse.clientIntSize; 
        } else {
          skipLength1 = 0;
        }
        
        if((AbstractChatDataResponse.userIDSize + AbstractChatDataResponse.userNameSize + AbstractChatDataResponse.encryptSize) % AbstractChatDataResponse.clientIntSize != 0) {
          skipLength2 = AbstractChatDataResponse.clientIntSize -  (AbstractChatDataResponse.userIDSize+AbstractChatDataResponse.userNameSize+AbstractChatDataResponse.encryptSize) % AbstractChatDataResponse.clientIntSize; 
        } else {
          skipLength2 = 0;
        }
        
        this.messageSize = AbstractChatDataResponse.headerSize + 
        (AbstractChatDataResponse.clientIntSize * 6) + 
        AbstractChatDataResponse.ipSize + 
        this.fontInfo.getSize() +    
        AbstractChatDataResponse.userIDSize + 
        AbstractChatDataResponse.userNameSize + 
        AbstractChatDataResponse.encryptSize + 
        chatKeySize +
        chatDataSize +
        destIDSize +
        skipLength1 +
        skipLength2;
     }
    

    
    public class FontInfo implements Serializable {

        private static final long serialVersionUID = -465482246939307943L;
        private int fontSize;
        private byte[] fontStyles;
        private int color;
        private String fontName;
        private int skipLength;
        
        FontInfo(belrolia.messager.message.notificator.recv.AbstractChatDataRequest.FontInfo recvFontInfo) {
            this.fontSize = recvFontInfo.getFontSize();
            this.fontStyles = recvFontInfo.getFontStyles();            
            this.color = recvFontInfo.getColor();
            this.fontName = recvFontInfo.getFontName() +"\u0000";
        }
        
        public int getColor() {
            return color;
        }
        
        public String getFontName() {
            return fontName;
        }
        
        public int getFontSize() {
            return fontSize;
        }
        
        public byte[] getFontStyles() {
            return fontStyles;
        }
        
        public int getSize() {
            if(AbstractChatDataResponse.fontNameSize % AbstractChatDataResponse.clientIntSize != 0) {
                this.skipLength = AbstractChatDataResponse.clientIntSize - AbstractChatDataResponse.fontNameSize % AbstractChatDataResponse.clientIntSize;
            } else {
                this.skipLength = 0;
            }        
            
            return  (AbstractChatDataResponse.clientIntSize) + 
            (AbstractChatDataResponse.clientIntSize) + 
            (AbstractChatDataResponse.clientIntSize) + 
            AbstractChatDataResponse.fontNameSize +
            this.skipLength;
        }
        
        public void sendMessage(org.indy.TCPClient sender) throws PeerDisconnectedException, NotConnectedException, IndyIOException {
            AbstractChatDataResponse.writeInt(sender, this.fontSize);
            AbstractChatDataResponse.writeByte(sender,this.fontStyles, 1);
            AbstractChatDataResponse.writeSkip(sender, 3); 
            AbstractChatDataResponse.writeInt(sender, this.color);
            AbstractChatDataResponse.writeString(sender, this.fontName, AbstractChatDataResponse.fontNameSize);                                            
            AbstractChatDataResponse.writeSkip(sender,this.skipLength); 
        }

        public void sendMessage(org.indy.TCPServerConnection sender) throws NotConnectedException, IndyIOException {            
            AbstractChatDataResponse.this.writeInt(sender, this.fontSize);
            AbstractChatDataResponse.this.writeByte(sender,this.fontStyles, 1);
            AbstractChatDataResponse.this.writeSkip(sender, 3); 
            AbstractChatDataResponse.this.writeInt(sender, this.color);
            AbstractChatDataResponse.this.writeString(sender, this.fontName, AbstractChatDataResponse.fontNameSize);                                            
            AbstractChatDataResponse.this.writeSkip(sender,this.skipLength); 
        }
    }

    public int getChatCmd() {
        return chatCmd;
    }
    
    public String getChatData() {
        return chatDataString;
    }

    public int getChatDataKey() {
        return chatDataKey;
    }

    public int getChatDataSize() {
        return chatDataSize;
    }
    
    public String getChatIP() {
        return chatIP;
    }
    
    public String getChatKey() {
        return chatKey;
    }
    
    public int getChatKeySize() {
        return chatKeySize;
    }
    
    public int getChatPort() {
        return chatPort;
    }
    
    public String getDestID() {
        return destID;
    }

    public int getDestIDSize() {
        return destIDSize;
    }
    
    public String getEncryptKey() {
        return encryptKey;
    }
    
    public FontInfo getFontInfo() {
        return fontInfo;   
    }
    
    public String getSendID() {
        return sendID;
    }

    public String getSendName() {
        return sendName;
    }    
    
    public void sendMessage(org.indy.TCPClient sender) throws PeerDisconnectedException, NotConnectedException,IndyIOException {
        sendHeader(sender);
                
        AbstractChatDataResponse.writeInt(sender,this.chatDataKey);
        AbstractChatDataResponse.writeString(sender,this.chatIP,AbstractChatDataResponse.ipSize);
        AbstractChatDataResponse.writeSkip(sender,skipLength1);
        AbstractChatDataResponse.writeInt(sender,this.chatPort);       
        fontInfo.sendMessage(sender);
        AbstractChatDataResponse.writeString(sender,this.sendID,AbstractChatDataResponse.userIDSize);
        AbstractChatDataResponse.writeString(sender,this.sendName,AbstractChatDataResponse.userNameSize);
        AbstractChatDataResponse.writeString(sender,this.encryptKey,AbstractChatDataResponse.encryptSize);
        AbstractChatDataResponse.writeSkip(sender,skipLength2);
        AbstractChatDataResponse.writeInt(sender,this.chatCmd);
        AbstractChatDataResponse.writeInt(sender,this.chatKeySize);
        AbstractChatDataResponse.writeInt(sender,this.chatDataSize);
        AbstractChatDataResponse.writeInt(sender,this.destIDSize);
        AbstractChatDataResponse.writeString(sender,this.chatKey,this.chatKeySize);
        AbstractChatDataResponse.writeString(sender,this.chatDataString,this.chatDataSize);
        AbstractChatDataResponse.writeString(sender,this.destID,this.destIDSize);
    }
    
    public void sendMessage(org.indy.TCPServerConnection sender) throws NotConnectedException, IndyIOException {
        sendHeader(sender);
        
        AbstractChatDataResponse.this.writeInt(sender,this.chatDataKey);
        AbstractChatDataResponse.this.writeString(sender,this.chatIP,AbstractChatDataResponse.ipSize);
        AbstractChatDataResponse.this.writeSkip(sender,skipLength1);
        AbstractChatDataResponse.this.writeInt(sender,this.chatPort);
        fontInfo.sendMessage(sender);
        AbstractChatDataResponse.this.writeString(sender,this.sendID,AbstractChatDataResponse.userIDSize);
        AbstractChatDataResponse.this.writeString(sender,this.sendName,AbstractChatDataResponse.userNameSize);
        AbstractChatDataResponse.this.writeString(sender,this.encryptKey,AbstractChatDataResponse.encryptSize);
        AbstractChatDataResponse.this.writeSkip(sender,skipLength2);
        AbstractChatDataResponse.this.writeInt(sender,this.chatCmd);
        AbstractChatDataResponse.this.writeInt(sender,this.chatKeySize);
        AbstractChatDataResponse.this.writeInt(sender,this.chatDataSize);
        AbstractChatDataResponse.this.writeInt(sender,this.destIDSize);
        AbstractChatDataResponse.this.writeString(sender,this.chatKey,this.chatKeySize);
        AbstractChatDataResponse.this.writeString(sender,this.chatDataString,this.chatDataSize);
        AbstractChatDataResponse.this.writeString(sender,this.destID,this.destIDSize);
    }    
}
