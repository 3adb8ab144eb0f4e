/*
 * Reads one gateway message off a server connection and turns it into a request object.
 * messageParse takes the type and size from the header, picks the request class for that type from
 * the GatewayMessage codes, and hands it the connection positioned just after the header. The
 * caller then runs processMessage on the result with the acceptor and the same connection.
 * Subclasses share readString to pull fixed-length text fields, and each call adds to the
 * inherited readedSize counter.
 */
package belrolia.messager.message.gateway;

import java.util.Arrays;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.RecvMessage;
import belrolia.messager.message.gateway.recv.AddClassRequest;
import belrolia.messager.message.gateway.recv.AddClassResultRequest;
import belrolia.messager.message.gateway.recv.AddUserRequest;
import belrolia.messager.message.gateway.recv.AddUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.AddUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.ArchiveChatRequest;
import belrolia.messager.message.gateway.recv.ArchiveFileChatRequest;
import belrolia.messager.message.gateway.recv.ArchiveSendMessageRequest;
import belrolia.messager.message.gateway.recv.ChangeConnectIPRequest;
import belrolia.messager.message.gateway.recv.ChangeHomepageRequest;
import belrolia.messager.message.gateway.recv.ChangePasswordUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.ChangePasswordUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.ChangeUserAliasnameRequest;
import belrolia.messager.message.gateway.recv.ChangeUserExtStateRequest;
import belrolia.messager.message.gateway.recv.ChangeUserField1Request;
import belrolia.messager.message.gateway.recv.ChangeUserStateRequest;
import belrolia.messager.message.gateway.recv.ConnectRequest;
import belrolia.messager.message.gateway.recv.ConnectionUserRequest;
import belrolia.messager.message.gateway.recv.CounterInfoRequest;
import belrolia.messager.message.gateway.recv.DeleteRuleCodeRequest;
import belrolia.messager.message.gateway.recv.DeleteRuleCodebyUserIDsRequest;
import belrolia.messager.message.gateway.recv.DeleteUserRequest;
import belrolia.messager.message.gateway.recv.DeleteUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.DeleteUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.DisconnectionUserRequest;
import belrolia.messager.message.gateway.recv.DupUserRequest;
import belrolia.messager.message.gateway.recv.GetUserStateRequest;
import belrolia.messager.message.gateway.recv.IPPhoneAddUserRequest;
import belrolia.messager.message.gateway.recv.IPPhoneAddUserResultRequest;
import belrolia.messager.message.gateway.recv.IPPhoneData2ClientRequest;
import belrolia.messager.message.gateway.recv.IPPhoneDataRequest;
import belrolia.messager.message.gateway.recv.IPPhoneReMonitorStartRequest;
import belrolia.messager.message.gateway.recv.IPPhoneUserStateRequest;
import belrolia.messager.message.gateway.recv.InitRepositoryRequest;
import belrolia.messager.message.gateway.recv.InitRepositoryResponseRequest;
import belrolia.messager.message.gateway.recv.LoadingRuleCodesRequest;
import belrolia.messager.message.gateway.recv.LoadingUserInfoRequest;
import belrolia.messager.message.gateway.recv.MakeCallRequest;
import belrolia.messager.message.gateway.recv.MakeChatMessageRequest;
import belrolia.messager.message.gateway.recv.MakeSendMessageRequest;
import belrolia.messager.message.gateway.recv.MobileUserBackgroundRequest;
import belrolia.messager.message.gateway.recv.MobileUserForgroundRequest;
import belrolia.messager.message.gateway.recv.MobileUserLogoutRequest;
import belrolia.messager.message.gateway.recv.NSWrappingCheckSendResponseRequest;
import belrolia.messager.message.gateway.recv.NotificatorWrappingMessageRequest;
import belrolia.messager.message.gateway.recv.PushConfigRequest;
import belrolia.messager.message.gateway.recv.PushSendRequest;
import belrolia.messager.message.gateway.recv.ReloadAllRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadOrgRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadRuleRepositoryRequest;
import belrolia.messager.message.gateway.recv.ReloadUserRepository2SyncRequest;
import belrolia.messager.message.gateway.recv.ReloadUserRepositoryRequest;
import belrolia.messager.message.gateway.recv.SendLinkAlertRequest;
import belrolia.messager.message.gateway.recv.SendLinkAlertTalkRequest;
import belrolia.messager.message.gateway.recv.ServiceCleanNStopResponseRequest;
import belrolia.messager.message.gateway.recv.TCPKeepAliveRequest;
import belrolia.messager.message.gateway.recv.UnkownedMessage;
import belrolia.messager.message.gateway.recv.UpdateOrgGroupRequest;
import belrolia.messager.message.gateway.recv.UpdateUserExceptRequest;
import belrolia.messager.message.gateway.recv.UpdateUserUsingXMLRequest;
import belrolia.messager.message.gateway.recv.UpdateUserUsingXMLResultRequest;
import belrolia.messager.message.gateway.recv.UpgradeCountRequest;
import belrolia.messager.message.gateway.recv.UserClassMappingRequest;
import belrolia.messager.message.gateway.recv.UserClassMappingResultRequest;
import belrolia.messager.server.gateway.GatewayMessageAcceptor;

/**
 * Root of the requests the gateway side receives. Implementing GatewayMessage lets the type codes
 * be used unqualified in the switch.
 */
public abstract class GatewayRecvMessage extends RecvMessage implements GatewayMessage{
	private static final long serialVersionUID = 5848254907324096786L;
	
	/**
	 * Must be called with the stream at the start of a message, since it reads the two header ints
	 * first. Every branch returns a new object, never null. A failed header read propagates as one
	 * of the declared exceptions before any request object is made.
	 */
	public static GatewayRecvMessage messageParse(TCPServerConnection serverConnection) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		// The type comes first on the wire and the size second. Reading them in the other order
		// would misroute every message.
		int messageType = readInt4Header(serverConnection);
		// messageSize is passed on unchanged to the chosen constructor; it is not checked here.
		int messageSize = readInt4Header(serverConnection);
		
		// Each case needs a distinct constant value, so a new GatewayMessage code must not reuse a
		// taken offset. reconnectClient, loginUserCounter, serviceStop, reloadSync,
		// getUserState4PS, getUserState2NS and getUserState4HTTP are declared there without a case
		// here, so they fall through to default.
		switch(messageType){
		// Example: a header of 1001 then 40 matches connect and yields a ConnectRequest built with
		// size 40 and the connection.
		case connect:
			return new ConnectRequest(messageSize, serverConnection);
		case changeUserState:
			return new ChangeUserStateRequest(messageSize, serverConnection);
		case changeUserExtState:
			return new ChangeUserExtStateRequest(messageSize, serverConnection);
		case changeConnectIP:
			return new ChangeConnectIPRequest(messageSize, serverConnection);
		case changeUserAliasname:
			return new ChangeUserAliasnameRequest(messageSize, serverConnection);
		// Class names do not always mirror constant names, e.g. changeField1 to
		// ChangeUserField1Request, so trace a type by its constant.
		case changeField1:
			return new ChangeUserField1Request(messageSize, serverConnection);
		case changeHomepage:
			return new ChangeHomepageRequest(messageSize, serverConnection);
		case dupUser:
			return new DupUserRequest(messageSize, serverConnection);
		case notificatorWrapping:
			return new NotificatorWrappingMessageRequest(messageSize, serverConnection);
		case nsWrappingCheckSend:
			return new NSWrappingCheckSendResponseRequest(messageSize, serverConnection);
		case sendLinkAlert:
			return new SendLinkAlertRequest(messageSize, serverConnection);
		case sendLinkAlertTalk:
			return new SendLinkAlertTalkRequest(messageSize, serverConnection);
		case counterInfo:
			return new CounterInfoRequest(messageSize, serverConnection);
		case upgradeCount:
			return new UpgradeCountRequest(messageSize, serverConnection);
		case pushConfig:
			return new PushConfigRequest(messageSize, serverConnection);
		case pushSend:
			return new PushSendRequest(messageSize, serverConnection);
		// Codes 1021 to 1045 each get a case from here on, while 1046 and 1047 do not.
		case initRepository:
			return new InitRepositoryRequest(messageSize, serverConnection);
		case initRepositoryResponse:
			return new InitRepositoryResponseRequest(messageSize, serverConnection);
		case loadingUserInfo:
			return new LoadingUserInfoRequest(messageSize, serverConnection);
		case addUser:
			return new AddUserRequest(messageSize, serverConnection);
		case deleteUser:
			return new DeleteUserRequest(messageSize, serverConnection);
		case updateUserExcept:
			return new UpdateUserExceptRequest(messageSize, serverConnection);
		case updateOrgGroup:
			return new UpdateOrgGroupRequest(messageSize, serverConnection);
		case addUserUsingXML:
			return new AddUserUsingXMLRequest(messageSize, serverConnection);
		case updateUserUsingXML:
			return new UpdateUserUsingXMLRequest(messageSize, serverConnection);
		case deleteUserUsingXML:
			return new DeleteUserUsingXMLRequest(messageSize, serverConnection);
		case changePasswordUserUsingXML:
			return new ChangePasswordUserUsingXMLRequest(messageSize, serverConnection);
		case addClass:
			return new AddClassRequest(messageSize, serverConnection);
		case userClassMapping:
			return new UserClassMappingRequest(messageSize, serverConnection);
		case addUserUsingXMLResult:
			return new AddUserUsingXMLResultRequest(messageSize, serverConnection);
		case updateUserUsingXMLResult:
			return new UpdateUserUsingXMLResultRequest(messageSize, serverConnection);
		case deleteUserUsingXMLResult:
			return new DeleteUserUsingXMLResultRequest(messageSize, serverConnection);
		case changePasswordUsingXMLUserResult:
			return new ChangePasswordUserUsingXMLResultRequest(messageSize, serverConnection);
		case addClassResult:
			return new AddClassResultRequest(messageSize, serverConnection);
		case userClassMappingResult:
			return new UserClassMappingResultRequest(messageSize, serverConnection);
		case connectionUser:
			return new ConnectionUserRequest(messageSize, serverConnection);
		case disconnectionUser:
			return new DisconnectionUserRequest(messageSize, serverConnection);
		case mobileUserLogout:
			return new MobileUserLogoutRequest(messageSize, serverConnection);
		case mobileUserBackground:
			return new MobileUserBackgroundRequest(messageSize, serverConnection);
		case mobileUserForground:
			return new MobileUserForgroundRequest(messageSize, serverConnection);
		case serviceCleanNStop4GW:
			return new ServiceCleanNStopResponseRequest(messageSize, serverConnection);
		// Reload and rule-code messages from 1050 to 1062, except 1054 and 1056 to 1058, which
		// have no case.
		case reloadAllRepository:
			return new ReloadAllRepositoryRequest(messageSize, serverConnection);
		case reloadUserRepository:
			return new ReloadUserRepositoryRequest(messageSize, serverConnection);
		case reloadOrgRepository:
			return new ReloadOrgRepositoryRequest(messageSize, serverConnection);
		case reloadRuleRepository:
			return new ReloadRuleRepositoryRequest(messageSize, serverConnection);
		case getUserState:
			return new GetUserStateRequest(messageSize, serverConnection);
		case loadingRuleCodes:
			return new LoadingRuleCodesRequest(messageSize, serverConnection);
		case deleteRuleCode:
			return new DeleteRuleCodeRequest(messageSize, serverConnection);
		case deleteRuleCodebyUserIDs:
			return new DeleteRuleCodebyUserIDsRequest(messageSize, serverConnection);
		case reloadUserRepository2Sync:
			return new ReloadUserRepository2SyncRequest(messageSize, serverConnection);
			
		// All six IP phone codes, 1070 to 1076 without 1072, are parsed.
		case ipPhoneAddUser:
			return new IPPhoneAddUserRequest(messageSize, serverConnection);
		case ipPhoneAddUserResult:
			return new IPPhoneAddUserResultRequest(messageSize, serverConnection);
		case ipPhoneData:
			return new IPPhoneDataRequest(messageSize, serverConnection);
		case ipPhoneData2Client:
			return new IPPhoneData2ClientRequest(messageSize, serverConnection);
		case ipPhoneUserState:
			return new IPPhoneUserStateRequest(messageSize, serverConnection);
		case ipPhoneReMonitorStart:
			return new IPPhoneReMonitorStartRequest(messageSize, serverConnection);
			
		// Archive and call codes 1080 to 1085 each map to one request class.
		case archiveChat:
			return new ArchiveChatRequest(messageSize, serverConnection);
		case archiveFileChat:
			return new ArchiveFileChatRequest(messageSize, serverConnection);
		case archiveSendMessage:
			return new ArchiveSendMessageRequest(messageSize, serverConnection);
		case makeCall:
			return new MakeCallRequest(messageSize, serverConnection);
		case makeSendMessage:
			return new MakeSendMessageRequest(messageSize, serverConnection);
		case makeChatMessage:
			return new MakeChatMessageRequest(messageSize, serverConnection);
			
		// The only case whose code is not declared in GatewayMessage. The keep-alive is parsed
		// like any other request.
		case tcpKeepAlive:
			return new TCPKeepAliveRequest(messageSize, serverConnection);
		// An unrecognised type keeps its raw type and size but, unlike every other branch, is not
		// given the connection. For example, type 1005, which has no constant, lands here.
		default :
			return new UnkownedMessage(messageType, messageSize);
		}
	}
	
	/**
	 * Subclasses pass their fixed type code and the header size straight to RecvMessage.
	 */
	public GatewayRecvMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

	/**
	 * Each subclass defines what its message does once parsed, given the GatewayMessageAcceptor
	 * and the connection the message arrived on.
	 */
	public abstract void processMessage(GatewayMessageAcceptor acceptor, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
	/**
	 * Reads exactly length bytes from the connection and returns them as a trimmed string decoded
	 * with the platform default charset. A length of zero or below reads nothing.
	 */
	protected String readString(TCPServerConnection serverConnection, int length) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException{
		if(length>0){
			// tempBuffer receives each partial read, and byteBuffer collects the parts in order
			// until all length bytes are present.
			byte[] tempBuffer = new byte[length];
			byte[] byteBuffer = new byte[length];
			
			Arrays.fill(byteBuffer, (byte)' ');
			
			// This local counts bytes read in this call and shadows the inherited field of the
			// same name, which is reached only through this.readedSize below. tempLength is what
			// remains to be read.
			int readedSize = 0;
			int tempLength = length;
			
			// The loop repeats until the total reaches length, allowing for reads shorter than
			// asked. With length 10, a first read of 6 fills positions 0 to 5 and leaves
			// tempLength 4; a second read of 4 fills 6 to 9, and the total of 10 ends the loop.
			while(readedSize<length){
				// Asking only for the remaining count keeps the read within this field's bytes.
				// Each chunk lands at the start of tempBuffer.
				int readSize = serverConnection.readBuffer(tempBuffer, tempLength);
				
				System.arraycopy(tempBuffer, 0, byteBuffer, readedSize, readSize);
				tempLength-=readSize;
				readedSize+=readSize;
			}
			
			// The inherited counter grows by the full length on every call that reads, so after
			// fields of 10 and 20 bytes it has risen by 30.
			this.readedSize+=readedSize;
			// trim() removes leading and trailing spaces and control characters, so "abc" followed
			// by seven spaces comes back as three characters.
			return new String(byteBuffer,0,length).trim();
		}else {
			// Nothing is read and the inherited readedSize stays as it was.
			return "";
		}
	}
}
