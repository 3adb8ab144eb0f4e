/*
 * Declares the callbacks a gateway-side handler implements: one accept overload for each received
 * gateway message type. Each overload takes the message and a TCPServerConnection and is declared
 * to throw NotConnectedException and IndyIOException. Java chooses the overload at compile time
 * from the argument's declared type, so a dispatcher must pass each message under its concrete
 * class. The interface extends MessageAcceptor, and since no method has a body, every concrete
 * implementation must provide all the overloads listed here.
 */
package belrolia.messager.server.gateway;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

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
import belrolia.messager.server.MessageAcceptor;

/**
 * The interface holds 64 overloads of the same shape, and only the first parameter's type tells
 * them apart. Reordering them has no effect on dispatch, but removing one breaks every caller that
 * passes that request type.
 */
public interface GatewayMessageAcceptor extends MessageAcceptor  {


	/**
	 * The Change* overloads from here to ChangeUserStateRequest each take their own request class.
	 * Supporting another message of this family means adding a request class, an overload here and
	 * a matching method in every implementation.
	 */
	public void accept(ChangeConnectIPRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ChangeHomepageRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ChangeUserAliasnameRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(ChangeUserExtStateRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(ChangeUserField1Request request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(ChangeUserStateRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	/**
	 * Overload choice picks the most specific matching parameter type. An argument declared as
	 * ConnectionUserRequest therefore goes to its own overload further down and never to this one,
	 * whatever relation the two classes have.
	 */
	public void accept(ConnectRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	/**
	 * NotificatorWrappingMessageRequest and NSWrappingCheckSendResponseRequest sit side by side
	 * here, but which one runs depends only on the argument's type, not on its position in the
	 * list.
	 */
	public void accept(NotificatorWrappingMessageRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(NSWrappingCheckSendResponseRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	/**
	 * SendLinkAlertRequest and SendLinkAlertTalkRequest each have their own overload, so an
	 * implementation can handle them with separate bodies.
	 */
	public void accept(SendLinkAlertRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(SendLinkAlertTalkRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(CounterInfoRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(ServiceCleanNStopResponseRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	/**
	 * InitRepositoryRequest here and InitRepositoryResponseRequest below are separate overloads. A
	 * caller holding the response must pass it as InitRepositoryResponseRequest to reach that
	 * method.
	 */
	public void accept(InitRepositoryRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * Each of the four UsingXMLRequest overloads from here to ChangePasswordUserUsingXMLRequest
	 * has a UsingXMLResultRequest counterpart further down with its own overload. A message type
	 * and its result type are therefore handled by different methods.
	 */
	public void accept(AddUserUsingXMLRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(UpdateUserUsingXMLRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(DeleteUserUsingXMLRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ChangePasswordUserUsingXMLRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(UpdateOrgGroupRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * AddClassRequest and UserClassMappingRequest likewise have AddClassResultRequest and
	 * UserClassMappingResultRequest counterparts, each dispatched through its own overload below.
	 */
	public void accept(AddClassRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UserClassMappingRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(InitRepositoryResponseRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * AddUserRequest, DeleteUserRequest and UpdateUserExceptRequest are separate from the
	 * XML-named overloads above. Which set runs depends only on the request class the caller
	 * passes.
	 */
	public void accept(AddUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(DeleteUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UpdateUserExceptRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(LoadingUserInfoRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(AddUserUsingXMLResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UpdateUserUsingXMLResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(DeleteUserUsingXMLResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ChangePasswordUserUsingXMLResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(AddClassResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(UserClassMappingResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * ConnectionUserRequest and DisconnectionUserRequest also arrive with the TCPServerConnection,
	 * so an implementation has the connection object for both.
	 */
	public void accept(ConnectionUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(DisconnectionUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * MobileUserLogoutRequest, MobileUserBackgroundRequest and MobileUserForgroundRequest have no
	 * shared overload, so each needs its own implementation body.
	 */
	public void accept(MobileUserLogoutRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(MobileUserBackgroundRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(MobileUserForgroundRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;


	/**
	 * The reload overloads through ReloadUserRepository2SyncRequest each take a separate request
	 * class, including ReloadAllRepositoryRequest. The interface does not route that request to
	 * the individual reload methods, so any such fan-out is up to the implementation.
	 */
	public void accept(ReloadUserRepositoryRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(ReloadOrgRepositoryRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(ReloadRuleRepositoryRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(ReloadAllRepositoryRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	/**
	 * LoadingRuleCodesRequest, DeleteRuleCodeRequest and DeleteRuleCodebyUserIDsRequest are
	 * distinct overloads. Reaching the by-user-IDs method needs an argument whose declared type
	 * resolves to DeleteRuleCodebyUserIDsRequest.
	 */
	public void accept(LoadingRuleCodesRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(DeleteRuleCodeRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(DeleteRuleCodebyUserIDsRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(ReloadUserRepository2SyncRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(DupUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(GetUserStateRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * The IPPhone overloads, from IPPhoneAddUserRequest to IPPhoneReMonitorStartRequest, include
	 * IPPhoneAddUserResultRequest as a type of its own. They follow the same request-and-result
	 * layout used elsewhere in this interface.
	 */
	public void accept(IPPhoneAddUserRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(IPPhoneAddUserResultRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(IPPhoneDataRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
	public void accept(IPPhoneData2ClientRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(IPPhoneUserStateRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(IPPhoneReMonitorStartRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	
	/**
	 * ArchiveChatRequest, ArchiveFileChatRequest and ArchiveSendMessageRequest each get an
	 * overload. As with every method here, the declared exceptions let an implementation pass
	 * NotConnectedException or IndyIOException up to its caller instead of catching them.
	 */
	public void accept(ArchiveChatRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(ArchiveFileChatRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(ArchiveSendMessageRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * MakeCallRequest, MakeSendMessageRequest and MakeChatMessageRequest are dispatched
	 * separately, so each needs its own body in every implementation.
	 */
	public void accept(MakeCallRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(MakeSendMessageRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(MakeChatMessageRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * UpgradeCountRequest, PushConfigRequest and PushSendRequest follow the same signature shape,
	 * and only the parameter type distinguishes them during overload resolution.
	 */
	public void accept(UpgradeCountRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	public void accept(PushConfigRequest UpgradeCountRequest, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
    
	public void accept(PushSendRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * TCPKeepAliveRequest is declared like any other message, so keep-alive traffic reaches the
	 * implementation through the same accept path and the same exception contract.
	 */
	public void accept(TCPKeepAliveRequest request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

	/**
	 * This UnkownedMessage is the gateway package's class, distinct from the filer interface's
	 * type with the same simple name. A type implementing both interfaces needs two separate
	 * overloads for them.
	 */
	public void accept(UnkownedMessage request, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
	
}
