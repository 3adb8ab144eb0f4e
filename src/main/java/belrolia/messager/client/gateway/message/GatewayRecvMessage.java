/*
 * Reads one framed message from the gateway connection and turns it into a typed object.
 * messageParse reads a type code and then a size as two ints, picks the response subclass for that
 * code, and passes it the size and the client so its constructor can continue from the stream. A
 * code with no case becomes an UnkownedMessage that keeps the raw code. The result is later given
 * a GatewayMessageAcceptor through processMessage. readInt, logger and the type-code constants are
 * used unqualified and without imports, so they come from the supertypes.
 */
package belrolia.messager.client.gateway.message;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.GatewayMessageAcceptor;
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
import belrolia.messager.client.message.RecvMessage;

/**
 * Every received gateway response extends this class. It is typed as GatewayMessage, and the
 * abstract processMessage means each concrete subclass must say how it reaches the acceptor.
 */
public abstract class GatewayRecvMessage extends RecvMessage implements GatewayMessage {
    /**
     * Fixes the serialization version of this class, so recompiling does not by itself make
     * earlier serialized instances incompatible. Change it only to break that compatibility on
     * purpose.
     */
    private static final long serialVersionUID = -5801150004017469781L;

    /**
     * Static factory to call when the connection sits at the start of a message header. It blocks
     * on the reads and returns one new object on every path, never null. Exceptions from the reads
     * or from a constructor propagate uncaught. A failure after the first int therefore leaves the
     * stream part-way through a header.
     */
    public static GatewayRecvMessage messageParse(TCPClient client)
            throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        // The type code comes first and the size second. Reading them in the other order would
        // send each message to the wrong branch or to UnkownedMessage.
        int messageType = readInt(client);
        // The size is passed unchanged to the chosen constructor. This method does not check it
        // for negative or large values, so any limit is left to the constructors and their
        // supertypes.
        int messageSize = readInt(client);

        // Logs the raw header before dispatch, so a code that ends up as UnkownedMessage still
        // shows up with its size.
        logger.debug("gateway client get message (messageType : "+messageType+", messageSize : "+messageSize+")");

        // build the response class matching the header's type code; unknown codes still consume the body
        switch(messageType) {
            // Case labels must be compile-time constant ints, and Java rejects two labels with the
            // same value, so each code maps to exactly one class. For example, a header whose
            // first int equals changeUserState produces a ChangeUserStateResponse, and that object
            // receives the second int as its size. The order of the cases does not change which
            // one matches.
            case changeUserState:
                return new ChangeUserStateResponse(messageSize, client);
            case changeUserExtState:
                return new ChangeUserExtStateResponse(messageSize, client);
            case changeConnectIP:
                return new ChangeConnectIPResponse(messageSize, client);
            case changeUserAliasname:
                return new ChangeUserAliasnameResponse(messageSize, client);
            case changeField1:
                return new ChangeUserField1Response(messageSize, client);
            case changeHomepage:
                return new ChangeHomepageResponse(messageSize, client);
            case dupUser:
                return new DupUserResponse(messageSize, client);
            case reconnectClient:
                return new ReconnectClientResponse(messageSize, client);
            case notificatorWrapping:
                return new NotificatorWrappingMessageResponse(messageSize, client);
            case nsWrappingCheckSend:
                return new NSWappingCheckSendResponseResponse(messageSize, client);
            case sendLinkAlert:
                return new SendLinkAlertResponse(messageSize, client);
            case sendLinkAlertTalk:
                return new SendLinkAlertTalkResponse(messageSize, client);
            case counterInfo:
                return new CounterInfoResponse(messageSize, client);
            case pushConfig:
                return new PushConfigResponse(messageSize, client);
            case pushSend:
                return new PushSendResponse(messageSize, client);
            case initRepository:
                return new InitRepositoryResponse(messageSize, client);
            // initRepositoryResponse is a separate code from initRepository, and it builds
            // InitRepositoryResponseResponse, not InitRepositoryResponse.
            case initRepositoryResponse:
                return new InitRepositoryResponseResponse(messageSize, client);
            case loadingUserInfo:
                return new LoadingUserInfoResponse(messageSize, client);
            case addUser:
                return new AddUserResponse(messageSize, client);
            case deleteUser:
                return new DeleteUserResponse(messageSize, client);
            case updateUserExcept:
                return new UpdateUserExceptResponse(messageSize, client);
            case updateOrgGroup:
                return new UpdateOrgGroupResponse(messageSize, client);
            case addUserUsingXML:
                return new AddUserUsingXMLResponse(messageSize, client);
            case updateUserUsingXML:
                return new UpdateUserUsingXMLResponse(messageSize, client);
            case deleteUserUsingXML:
                return new DeleteUserUsingXMLResponse(messageSize, client);
            case changePasswordUserUsingXML:
                return new ChangePasswordUserUsingXMLResponse(messageSize, client);
            case addClass:
                return new AddClassResponse(messageSize, client);
            case userClassMapping:
                return new UserClassMappingResponse(messageSize, client);
            // The *Result codes are distinct from the request codes above. Each gets its own
            // class, so a result is never parsed as the request it answers.
            case addUserUsingXMLResult:
                return new AddUserUsingXMLResultResponse(messageSize, client);
            case updateUserUsingXMLResult:
                return new UpdateUserUsingXMLResultResponse(messageSize, client);
            case deleteUserUsingXMLResult:
                return new DeleteUserUsingXMLResultResponse(messageSize, client);
            // The constant's word order (UsingXMLUser) differs from the class name (UserUsingXML);
            // keep the pairing when renaming either one.
            case changePasswordUsingXMLUserResult:
                return new ChangePasswordUserUsingXMLResultResponse(messageSize, client);
            case addClassResult:
                return new AddClassResultResponse(messageSize, client);
            case userClassMappingResult:
                return new UserClassMappingResultResponse(messageSize, client);
            case connectionUser:
                return new ConnectionUserResponse(messageSize, client);
            case disconnectionUser:
                return new DisconnectionUserResponse(messageSize, client);
            case mobileUserLogout:
                return new MobileUserLogoutResponse(messageSize, client);
            case mobileUserBackground:
                return new MobileUserBackgroundResponse(messageSize, client);
            case mobileUserForground:
                return new MobileUserForgroundResponse(messageSize, client);
            case loginUserCounter:
                return new LoginUserCounterResponse(messageSize, client);
            case serviceStop:
                return new ServiceStopResponse(messageSize, client);
            case reloadAllRepository:
                return new ReloadAllRepositoryResponse(messageSize, client);
            case reloadUserRepository:
                return new ReloadUserRepositoryResponse(messageSize, client);
            case reloadOrgRepository:
                return new ReloadOrgRepositoryResponse(messageSize, client);
            case reloadRuleRepository:
                return new ReloadRuleRepositoryResponse(messageSize, client);
            case reloadSync:
                return new ReloadSyncResponse(messageSize, client);
            case getUserState:
                return new GetUserStateResponse(messageSize, client);
            case getUserState4PS:
                return new GetUserState4PSResponse(messageSize, client);
            case getUserState2NS:
                return new GetUserState2NSResponse(messageSize, client);
            case getUserState4HTTP:
                return new GetUserState4HTTPResponse(messageSize, client);
            case loadingRuleCodes:
                return new LoadingRuleCodesResponse(messageSize, client);
            // This code is distinct from reloadUserRepository and from reloadSync, and it builds
            // its own class.
            case reloadUserRepository2Sync:
                return new ReloadUserRepository2SyncResponse(messageSize, client); 
            case ipPhoneAddUser:
                return new IPPhoneAddUserResponse(messageSize, client);
            case ipPhoneAddUserResult:
                return new IPPhoneAddUserResultResponse(messageSize, client);
            case ipPhoneData:
                return new IPPhoneDataResponse(messageSize, client);
            case ipPhoneData2Client:
                return new IPPhoneData2ClientResponse(messageSize, client);
            case ipPhoneUserState:
                return new IPPhoneUserStateResponse(messageSize, client);
            case ipPhoneReMonitorStart:
                return new IPPhoneReMonitorStartResponse(messageSize, client);
            case archiveChat:
                return new ArchiveChatResponse(messageSize, client);
            case archiveFileChat:
                return new ArchiveFileChatResponse(messageSize, client);
            case archiveSendMessage:
                return new ArchiveSendMessageResponse(messageSize, client);
            case makeCall:
                return new MakeCallResponse(messageSize, client);
            case makeSendMessage:
                return new MakeSendMessageResponse(messageSize, client);
            case makeChatMessage:
                return new MakeChatMessageResponse(messageSize, client);
            // Any code without a case lands here. The three-argument constructor keeps messageType
            // because, unlike the typed classes, the class alone does not tell which code arrived.
            default:
                return new UnkownedMessage(messageType, messageSize, client);
        }
    }

    /**
     * Takes the type code and the body size. The constructors called from messageParse receive
     * only the size and the client, so each subclass has to supply its own type code when it calls
     * this.
     */
    public GatewayRecvMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }

    /**
     * Dispatch hook, kept apart from parsing. A subclass can reach its typed handler by passing
     * this from its own body, where this has the subclass's static type. The base class cannot do
     * that generically, because no accept overload takes GatewayRecvMessage.
     */
    public abstract void processMessage(GatewayMessageAcceptor acceptor, TCPClient client);
}
