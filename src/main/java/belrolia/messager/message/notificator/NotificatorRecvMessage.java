/*
 * Reads one notificator frame from a server connection and turns it into a typed message object.
 * messageParse reads the type and size header, then switches on the type to build the matching
 * request class, passing it the size and the connection. Types with no case become an
 * UnkownedMessage, which is given only the type and size. Callers then call processMessage with
 * the acceptor and client to act on the result. The isServerSaved flag, read from configuration
 * once, picks between two classes for chat data and chat user changes.
 */
package belrolia.messager.message.notificator;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.notificator.recv.AttendChatroomRequest;
import belrolia.messager.message.notificator.recv.BadgeCountRequest;
import belrolia.messager.message.notificator.recv.ButtonDataRequest;
import belrolia.messager.message.notificator.recv.ChangeBuddyRequest;
import belrolia.messager.message.notificator.recv.ChangeHomepageRequest;
import belrolia.messager.message.notificator.recv.ChangeStateRequest;
import belrolia.messager.message.notificator.recv.ChangeSvrBoxInfoRequest;
import belrolia.messager.message.notificator.recv.ChangeUserAliasnameRequest;
import belrolia.messager.message.notificator.recv.ChangeUserField1Request;
import belrolia.messager.message.notificator.recv.ChatDataRequest;
import belrolia.messager.message.notificator.recv.ChatDataServerRequest;
import belrolia.messager.message.notificator.recv.ChatUserChangeRequest;
import belrolia.messager.message.notificator.recv.ChatUserChangeServerRequest;
import belrolia.messager.message.notificator.recv.CheckSendResponse;
import belrolia.messager.message.notificator.recv.CheckServerRequest;
import belrolia.messager.message.notificator.recv.ConfirmMsgRequest;
import belrolia.messager.message.notificator.recv.ConnectRequest;
import belrolia.messager.message.notificator.recv.ExtentStateRequest;
import belrolia.messager.message.notificator.recv.FileInfoRequest;
import belrolia.messager.message.notificator.recv.FileRequestRequest;
import belrolia.messager.message.notificator.recv.GetBinCountRequest;
import belrolia.messager.message.notificator.recv.GetBinFuncRequest;
import belrolia.messager.message.notificator.recv.GetStateRequest;
import belrolia.messager.message.notificator.recv.IPPhoneAddUserRequest;
import belrolia.messager.message.notificator.recv.IPPhoneCallDataRequest;
import belrolia.messager.message.notificator.recv.IPPhoneDataRequest;
import belrolia.messager.message.notificator.recv.LinkAlertRequest;
import belrolia.messager.message.notificator.recv.LinkAlertTalkRequest;
import belrolia.messager.message.notificator.recv.MobileBackgroundRequest;
import belrolia.messager.message.notificator.recv.MobileDisconnectRequest;
import belrolia.messager.message.notificator.recv.MobileDisconnectUpgradeRequest;
import belrolia.messager.message.notificator.recv.MobileForgroundRequest;
import belrolia.messager.message.notificator.recv.NotifyFriendsRequest;
import belrolia.messager.message.notificator.recv.PushConfigRequest;
import belrolia.messager.message.notificator.recv.SendConfirmOKRequest;
import belrolia.messager.message.notificator.recv.SendMessageRequest;
import belrolia.messager.message.notificator.recv.SendNewsRequest;
import belrolia.messager.message.notificator.recv.SendOKRequest;
import belrolia.messager.message.notificator.recv.SendPicRequest;
import belrolia.messager.message.notificator.recv.StateRequest;
import belrolia.messager.message.notificator.recv.TCPKeepAliveRequest;
import belrolia.messager.message.notificator.recv.UnkownedMessage;
import belrolia.messager.message.notificator.recv.UserCountInfoRequest;
import belrolia.messager.message.notificator.recv.WantDestPicRequest;
import belrolia.messager.server.notificatior.NotificatorMessageAcceptor;

public abstract class NotificatorRecvMessage extends RecvMessage implements NotificatorMessage{
	
	private static final long serialVersionUID = -8709263047473086739L;
	
	/**
	 * This value is a primitive copied when the class is initialised, so later changes to the
	 * configuration do not affect messageParse.
	 */
	private static final boolean isServerSaved = ConfigFactory.getConfig().getServerSaved();

	/**
	 * Blocks until both header ints are read. Read errors and timeouts propagate to the caller,
	 * because nothing is caught here, so no message object is made for a dropped or stalled
	 * connection.
	 */
	public static NotificatorRecvMessage messageParse(
			TCPServerConnection tcpServer) throws PeerDisconnectedException,
			ReadTimedOutException, NotConnectedException, IndyIOException {

		int msgType;
		int msgSize;
		// Type must be read before size. sendHeader in NotificatorSendMessage writes them in that
		// same order.
		msgType = readInt4Header(tcpServer);
		msgSize = readInt4Header(tcpServer);

		// Example: a header with type 4010 (changeState) and size N yields a ChangeStateRequest
		// built with N and the connection.
		switch (msgType) {
		case connect:
			return new ConnectRequest(msgSize, tcpServer);
		case mobileDisconnect:
			return new MobileDisconnectRequest(msgSize, tcpServer);
		
		case changeState:
			return new ChangeStateRequest(msgSize, tcpServer);
		case sendMessage:
			return new SendMessageRequest(msgSize, tcpServer);
		case confirmMsg:
			return new ConfirmMsgRequest(msgSize, tcpServer);
		case changeUserAliasname:
			return new ChangeUserAliasnameRequest(msgSize, tcpServer);
		case changeSvrBoxInfo:
			return new ChangeSvrBoxInfoRequest(msgSize, tcpServer);
		case 	getBinFunc:
			return new GetBinFuncRequest(msgSize, tcpServer);
		case getBinCount:
			return new GetBinCountRequest(msgSize, tcpServer);
		// getBtnEnd (4039) is the code that yields ButtonDataRequest. buttonDataOK (4038) and the
		// other button codes have no case and reach default.
		case getBtnEnd:
			return new ButtonDataRequest(msgSize, tcpServer);
		case changeHomepage:
			return new ChangeHomepageRequest(msgSize, tcpServer);
		case fileInfo:
			return new FileInfoRequest(msgSize, tcpServer);
		case fileRequest:
			return new FileRequestRequest(msgSize, tcpServer);
		case extentState:
			return new ExtentStateRequest(msgSize, tcpServer);
		case changeField1:
			return new ChangeUserField1Request(msgSize, tcpServer);
		case checkServer:
			return new CheckServerRequest(msgSize, tcpServer);
		case notifyFriends:
			return new NotifyFriendsRequest(msgSize, tcpServer);
		case checkSend:
			return new CheckSendResponse(msgSize, tcpServer);
		// checkState (4091) maps to StateRequest. getState (4096) maps to GetStateRequest.
		case checkState:
			return new StateRequest(msgSize, tcpServer);
 		case getState:
			return new GetStateRequest(msgSize, tcpServer);
		case sendOK:
			return new SendOKRequest(msgSize, tcpServer);
		case sendConfirmOK:
			return new SendConfirmOKRequest(msgSize, tcpServer);
		case userCountInfo:
			return new UserCountInfoRequest(msgSize, tcpServer);
		case sendNews:
			return new SendNewsRequest(msgSize, tcpServer);
		case badgeCount:
			return new BadgeCountRequest(msgSize, tcpServer);
		case mobileBackground:
			return new MobileBackgroundRequest(msgSize, tcpServer);
		case mobileForground:
			return new MobileForgroundRequest(msgSize, tcpServer);
		case changeBuddy:
			return new ChangeBuddyRequest(msgSize, tcpServer);
		case pushConfig:
			return new PushConfigRequest(msgSize, tcpServer);
		case mobileDisconnectUpgrade:
			return new MobileDisconnectUpgradeRequest(msgSize, tcpServer);

		// chatData (5003) goes to ChatDataServerRequest when isServerSaved is true, and to
		// ChatDataRequest otherwise. Both get the same arguments.
		case chatData:
			if(isServerSaved){
				return new ChatDataServerRequest(msgSize, tcpServer);
			}else{
				return new ChatDataRequest(msgSize, tcpServer);
			}

		// Uses the same flag choice as chatData, for code 5010.
		case chatUserChange:
			if(isServerSaved){
				return new ChatUserChangeServerRequest(msgSize, tcpServer);
			}else{
				return new ChatUserChangeRequest(msgSize, tcpServer);
			}
		case attendChatroom:
			return new AttendChatroomRequest(msgSize, tcpServer);
			
		case wantDestPic:
			return new WantDestPicRequest(msgSize, tcpServer);
			
		case sendPic:
			return new SendPicRequest(msgSize, tcpServer);
			
			/* Link alert */
		case linkAlert:
			return new LinkAlertRequest(msgSize, tcpServer);
		case linkAlertTalk:
			return new LinkAlertTalkRequest(msgSize, tcpServer);
			
			/* IP Phone */
		case ipphoneAddUser:
			return new IPPhoneAddUserRequest(msgSize, tcpServer);
		case ipphoneData:
			return new IPPhoneDataRequest(msgSize, tcpServer);
		case ipphoneCallData:
			return new IPPhoneCallDataRequest(msgSize, tcpServer);

		// Keep-alive, type 99999 (tcpKeepAlive in BaseMessage).
		case tcpKeepAlive:
			return new TCPKeepAliveRequest(msgSize, tcpServer);
			
		// Declared codes without a case, such as phoneState (4059), chatAddUser (15001) or dupUser
		// (3099), land here too, along with any unknown number. The connection is not passed on.
		default:
			return new UnkownedMessage(msgType, msgSize);
		}
	}

	/**
	 * Subclasses pass up the type and size read from the header.
	 */
	public NotificatorRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	/**
	 * Called on an object that messageParse has built. The client connection lets implementations
	 * write replies, and they may throw if that connection is gone.
	 */
	public abstract void processMessage(
			NotificatorMessageAcceptor msgAcceptor, TCPServerConnection client)
			throws NotConnectedException, IndyIOException;

}
