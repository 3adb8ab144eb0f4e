/*
 * Declares the handler contract for messages the gateway client receives: one accept overload for
 * each response class that GatewayRecvMessage.messageParse can build, plus one for
 * UnkownedMessage, and each overload also receives a TCPClient. GatewayRecvMessage.processMessage
 * takes an implementation of this interface, so a parsed message can be handed to the overload for
 * its own class. Java picks among these overloads at compile time from the argument's declared
 * type. There is no accept(GatewayRecvMessage, ...) overload, so the call only compiles where the
 * concrete class is known. Implementations must supply every overload, since none has a default
 * body.
 */
package belrolia.messager.client.gateway;

import org.indy.TCPClient;

import belrolia.messager.client.gateway.message.recv.AddClassResponse;
import belrolia.messager.client.gateway.message.recv.AddClassResultResponse;
import belrolia.messager.client.gateway.message.recv.AddUserResponse;
import belrolia.messager.client.gateway.message.recv.AddUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.AddUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveFileChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.ChangeConnectIPResponse;
import belrolia.messager.client.gateway.message.recv.ChangeHomepageResponse;
import belrolia.messager.client.gateway.message.recv.ChangePasswordUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.ChangePasswordUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserAliasnameResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserExtStateResponse;
import belrolia.messager.client.gateway.message.recv.ChangeUserField1Response;
import belrolia.messager.client.gateway.message.recv.ChangeUserStateResponse;
import belrolia.messager.client.gateway.message.recv.ConnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.CounterInfoResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.DeleteUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.DisconnectionUserResponse;
import belrolia.messager.client.gateway.message.recv.DupUserResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState2NSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4HTTPResponse;
import belrolia.messager.client.gateway.message.recv.GetUserState4PSResponse;
import belrolia.messager.client.gateway.message.recv.GetUserStateResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneAddUserResultResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneData2ClientResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneDataResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneReMonitorStartResponse;
import belrolia.messager.client.gateway.message.recv.IPPhoneUserStateResponse;
import belrolia.messager.client.gateway.message.recv.InitRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.InitRepositoryResponseResponse;
import belrolia.messager.client.gateway.message.recv.LoadingRuleCodesResponse;
import belrolia.messager.client.gateway.message.recv.LoadingUserInfoResponse;
import belrolia.messager.client.gateway.message.recv.LoginUserCounterResponse;
import belrolia.messager.client.gateway.message.recv.MakeCallResponse;
import belrolia.messager.client.gateway.message.recv.MakeChatMessageResponse;
import belrolia.messager.client.gateway.message.recv.MakeSendMessageResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserBackgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserForgroundResponse;
import belrolia.messager.client.gateway.message.recv.MobileUserLogoutResponse;
import belrolia.messager.client.gateway.message.recv.NSWappingCheckSendResponseResponse;
import belrolia.messager.client.gateway.message.recv.NotificatorWrappingMessageResponse;
import belrolia.messager.client.gateway.message.recv.PushConfigResponse;
import belrolia.messager.client.gateway.message.recv.PushSendResponse;
import belrolia.messager.client.gateway.message.recv.ReconnectClientResponse;
import belrolia.messager.client.gateway.message.recv.ReloadAllRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadOrgRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadRuleRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.ReloadSyncResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepository2SyncResponse;
import belrolia.messager.client.gateway.message.recv.ReloadUserRepositoryResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertResponse;
import belrolia.messager.client.gateway.message.recv.SendLinkAlertTalkResponse;
import belrolia.messager.client.gateway.message.recv.ServiceStopResponse;
import belrolia.messager.client.gateway.message.recv.UnkownedMessage;
import belrolia.messager.client.gateway.message.recv.UpdateOrgGroupResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserExceptResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserUsingXMLResponse;
import belrolia.messager.client.gateway.message.recv.UpdateUserUsingXMLResultResponse;
import belrolia.messager.client.gateway.message.recv.UserClassMappingResponse;
import belrolia.messager.client.gateway.message.recv.UserClassMappingResultResponse;

/**
 * Adding a response type means adding an overload here and a case in messageParse. Every
 * implementing class then fails to compile until it handles the new type, so no type can be left
 * without a handler. The order of declarations here has no effect and differs from the order of
 * the cases in messageParse.
 */
public interface GatewayMessageAcceptor {
    /**
     * These six are built from the change* type codes. ChangeUserField1Response comes from the
     * constant changeField1, whose name differs from the class name, so keep that pairing when
     * renaming either one.
     */
    void accept(ChangeConnectIPResponse message, TCPClient client);
    void accept(ChangeHomepageResponse message, TCPClient client);
    void accept(ChangeUserAliasnameResponse message, TCPClient client);
    void accept(ChangeUserExtStateResponse message, TCPClient client);
    void accept(ChangeUserField1Response message, TCPClient client);
    void accept(ChangeUserStateResponse message, TCPClient client);
    /**
     * NSWappingCheckSendResponseResponse is built for the nsWrappingCheckSend code. The class name
     * and the constant are spelled differently, so search by the constant when tracing where it
     * comes from.
     */
    void accept(NotificatorWrappingMessageResponse message, TCPClient client);
    void accept(NSWappingCheckSendResponseResponse message, TCPClient client);
    void accept(SendLinkAlertResponse message, TCPClient client);
    void accept(SendLinkAlertTalkResponse message, TCPClient client);
    void accept(CounterInfoResponse message, TCPClient client);
    /**
     * InitRepositoryResponse and InitRepositoryResponseResponse, declared further down, come from
     * two distinct codes: initRepository and initRepositoryResponse. Each needs its own handler.
     */
    void accept(InitRepositoryResponse message, TCPClient client);
    void accept(AddUserResponse message, TCPClient client);
    void accept(DeleteUserResponse message, TCPClient client);
    void accept(UpdateUserExceptResponse message, TCPClient client);
    void accept(UpdateOrgGroupResponse message, TCPClient client);
    void accept(LoadingUserInfoResponse message, TCPClient client);
    /**
     * Each of the four XML request overloads has a matching *Result overload below. Requests and
     * results arrive under separate type codes, so an implementation handles them as unrelated
     * messages.
     */
    void accept(AddUserUsingXMLResponse message, TCPClient client);
    void accept(UpdateUserUsingXMLResponse message, TCPClient client);
    void accept(DeleteUserUsingXMLResponse message, TCPClient client);
    void accept(ChangePasswordUserUsingXMLResponse message, TCPClient client);
    void accept(AddClassResponse message, TCPClient client);
    void accept(UserClassMappingResponse message, TCPClient client);
    void accept(InitRepositoryResponseResponse message, TCPClient client);
    void accept(AddUserUsingXMLResultResponse message, TCPClient client);
    void accept(UpdateUserUsingXMLResultResponse message, TCPClient client);
    void accept(DeleteUserUsingXMLResultResponse message, TCPClient client);
    /**
     * This class is built from the changePasswordUsingXMLUserResult code, whose word order differs
     * from the class name.
     */
    void accept(ChangePasswordUserUsingXMLResultResponse message, TCPClient client);
    void accept(AddClassResultResponse message, TCPClient client);
    void accept(UserClassMappingResultResponse message, TCPClient client);
    /**
     * These five map one to one from the connectionUser, disconnectionUser, mobileUserLogout,
     * mobileUserBackground and mobileUserForground codes.
     */
    void accept(ConnectionUserResponse message, TCPClient client);
    void accept(DisconnectionUserResponse message, TCPClient client);
    void accept(MobileUserLogoutResponse message, TCPClient client);
    void accept(MobileUserBackgroundResponse message, TCPClient client);
    void accept(MobileUserForgroundResponse message, TCPClient client);
    /**
     * The reload overloads cover five codes. reloadUserRepository2Sync is a further code of its
     * own, separate from both reloadUserRepository and reloadSync, and has its own overload
     * further down.
     */
    void accept(ReloadUserRepositoryResponse message, TCPClient client);
    void accept(ReloadOrgRepositoryResponse message, TCPClient client);
    void accept(ReloadRuleRepositoryResponse message, TCPClient client);
    void accept(ReloadAllRepositoryResponse message, TCPClient client);
    void accept(ReloadSyncResponse message, TCPClient client);
    void accept(LoadingRuleCodesResponse message, TCPClient client);
    void accept(ReloadUserRepository2SyncResponse message, TCPClient client);
    void accept(DupUserResponse message, TCPClient client);
    /**
     * Each of these four state-query variants comes from its own code (getUserState,
     * getUserState2NS, getUserState4PS, getUserState4HTTP). Overload selection never lets one of
     * these handlers receive another variant.
     */
    void accept(GetUserStateResponse message, TCPClient client);
    void accept(GetUserState2NSResponse message, TCPClient client);
    void accept(GetUserState4PSResponse message, TCPClient client);
    void accept(GetUserState4HTTPResponse message, TCPClient client);
    /**
     * Six IPPhone overloads, one for each of the ipPhone* codes. An add-user request and its
     * result are separate types, as with the XML pairs.
     */
    void accept(IPPhoneAddUserResponse message, TCPClient client);
    void accept(IPPhoneAddUserResultResponse message, TCPClient client);
    void accept(IPPhoneDataResponse message, TCPClient client);
    void accept(IPPhoneData2ClientResponse message, TCPClient client);
    void accept(IPPhoneUserStateResponse message, TCPClient client);
    void accept(IPPhoneReMonitorStartResponse message, TCPClient client);
    /**
     * The archive* and make* codes each get a distinct class and overload, so an implementation
     * cannot share one handler across them without delegating itself.
     */
    void accept(ArchiveChatResponse message, TCPClient client);
    void accept(ArchiveFileChatResponse message, TCPClient client);
    void accept(ArchiveSendMessageResponse message, TCPClient client);
    void accept(MakeCallResponse message, TCPClient client);
    void accept(MakeSendMessageResponse message, TCPClient client);
    void accept(MakeChatMessageResponse message, TCPClient client);
    void accept(LoginUserCounterResponse message, TCPClient client);
    void accept(PushConfigResponse message, TCPClient client);
    void accept(PushSendResponse message, TCPClient client);
    void accept(ReconnectClientResponse message, TCPClient client);
    void accept(ServiceStopResponse message, TCPClient client);
    
    /**
     * Receives whatever the default branch of messageParse builds, meaning any type code with no
     * case. Unlike the typed classes, it is constructed with the raw type code as well, so a
     * handler can see which code arrived. Deleting a case from messageParse would send that code
     * here instead of to its typed overload.
     */
    void accept(UnkownedMessage message, TCPClient client);
}
