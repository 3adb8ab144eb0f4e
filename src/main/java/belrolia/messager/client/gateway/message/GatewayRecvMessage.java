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
 * Base of every message read from the gateway. messageParse builds the concrete subclass, and
 * processMessage hands it to the matching acceptor overload.
 */
public abstract class GatewayRecvMessage extends RecvMessage implements GatewayMessage {
    private static final long serialVersionUID = -5801150004017469781L;

    /**
     * Reads one framed message: two ints (type code, then body size) followed by a body that the
     * chosen subclass constructor reads from the client. The connection and read exceptions are
     * passed to the caller unchanged, so one failed read ends the parse. Nothing is returned for
     * partial frames.
     */
    public static GatewayRecvMessage messageParse(TCPClient client)
            throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
        // The type must be read before the size; the header order is fixed by the wire format.
        int messageType = readInt(client);
        // messageSize goes to the constructor unchecked; each subclass decides how many body bytes
        // to read from it.
        int messageSize = readInt(client);

        logger.debug("gateway client get message (messageType : "+messageType+", messageSize : "+messageSize+")");

        // build the response class matching the header's type code; unknown codes still consume the body
        switch(messageType) {
            // The code numbering has gaps (1001, 1005, 1016, 1019 and 1020, 1045, 1048 and 1049,
            // 1060 and 1061, 1063 to 1069, 1072, 1077 to 1079). Codes in those gaps fall to the
            // default branch like any other unknown value.
            case 1002:
                return new ChangeUserStateResponse(messageSize, client);
            case 1003:
                return new ChangeUserExtStateResponse(messageSize, client);
            case 1004:
                return new ChangeConnectIPResponse(messageSize, client);
            case 1006:
                return new ChangeUserAliasnameResponse(messageSize, client);
            case 1007:
                return new ChangeUserField1Response(messageSize, client);
            case 1008:
                return new ChangeHomepageResponse(messageSize, client);
            case 1009:
                return new DupUserResponse(messageSize, client);
            case 1010:
                return new ReconnectClientResponse(messageSize, client);
            case 1011:
                return new NotificatorWrappingMessageResponse(messageSize, client);
            case 1012:
                return new NSWappingCheckSendResponseResponse(messageSize, client);
            case 1013:
                return new SendLinkAlertResponse(messageSize, client);
            case 1014:
                return new SendLinkAlertTalkResponse(messageSize, client);
            case 1015:
                return new CounterInfoResponse(messageSize, client);
            case 1017:
                return new PushConfigResponse(messageSize, client);
            case 1018:
                return new PushSendResponse(messageSize, client);
            case 1021:
                return new InitRepositoryResponse(messageSize, client);
            case 1022:
                return new InitRepositoryResponseResponse(messageSize, client);
            case 1023:
                return new LoadingUserInfoResponse(messageSize, client);
            case 1024:
                return new AddUserResponse(messageSize, client);
            case 1025:
                return new DeleteUserResponse(messageSize, client);
            case 1026:
                return new UpdateUserExceptResponse(messageSize, client);
            case 1027:
                return new UpdateOrgGroupResponse(messageSize, client);
            case 1028:
                return new AddUserUsingXMLResponse(messageSize, client);
            case 1029:
                return new UpdateUserUsingXMLResponse(messageSize, client);
            case 1030:
                return new DeleteUserUsingXMLResponse(messageSize, client);
            case 1031:
                return new ChangePasswordUserUsingXMLResponse(messageSize, client);
            case 1032:
                return new AddClassResponse(messageSize, client);
            case 1033:
                return new UserClassMappingResponse(messageSize, client);
            case 1034:
                return new AddUserUsingXMLResultResponse(messageSize, client);
            case 1035:
                return new UpdateUserUsingXMLResultResponse(messageSize, client);
            case 1036:
                return new DeleteUserUsingXMLResultResponse(messageSize, client);
            case 1037:
                return new ChangePasswordUserUsingXMLResultResponse(messageSize, client);
            case 1038:
                return new AddClassResultResponse(messageSize, client);
            case 1039:
                return new UserClassMappingResultResponse(messageSize, client);
            case 1040:
                return new ConnectionUserResponse(messageSize, client);
            case 1041:
                return new DisconnectionUserResponse(messageSize, client);
            case 1042:
                return new MobileUserLogoutResponse(messageSize, client);
            case 1043:
                return new MobileUserBackgroundResponse(messageSize, client);
            case 1044:
                return new MobileUserForgroundResponse(messageSize, client);
            case 1046:
                return new LoginUserCounterResponse(messageSize, client);
            case 1047:
                return new ServiceStopResponse(messageSize, client);
            case 1050:
                return new ReloadAllRepositoryResponse(messageSize, client);
            case 1051:
                return new ReloadUserRepositoryResponse(messageSize, client);
            case 1052:
                return new ReloadOrgRepositoryResponse(messageSize, client);
            case 1053:
                return new ReloadRuleRepositoryResponse(messageSize, client);
            case 1054:
                return new ReloadSyncResponse(messageSize, client);
            case 1055:
                return new GetUserStateResponse(messageSize, client);
            case 1056:
                return new GetUserState4PSResponse(messageSize, client);
            case 1057:
                return new GetUserState2NSResponse(messageSize, client);
            case 1058:
                return new GetUserState4HTTPResponse(messageSize, client);
            case 1059:
                return new LoadingRuleCodesResponse(messageSize, client);
            // 1062 sits apart from the 1050 to 1054 reload block; keep it here when renumbering
            // that range.
            case 1062:
                return new ReloadUserRepository2SyncResponse(messageSize, client); 
            case 1070:
                return new IPPhoneAddUserResponse(messageSize, client);
            case 1071:
                return new IPPhoneAddUserResultResponse(messageSize, client);
            case 1073:
                return new IPPhoneDataResponse(messageSize, client);
            case 1074:
                return new IPPhoneData2ClientResponse(messageSize, client);
            case 1075:
                return new IPPhoneUserStateResponse(messageSize, client);
            case 1076:
                return new IPPhoneReMonitorStartResponse(messageSize, client);
            case 1080:
                return new ArchiveChatResponse(messageSize, client);
            case 1081:
                return new ArchiveFileChatResponse(messageSize, client);
            case 1082:
                return new ArchiveSendMessageResponse(messageSize, client);
            case 1083:
                return new MakeCallResponse(messageSize, client);
            case 1084:
                return new MakeSendMessageResponse(messageSize, client);
            case 1085:
                return new MakeChatMessageResponse(messageSize, client);
            // Unknown types keep their raw code so the acceptor can report it. UnkownedMessage
            // gets the size too, so it can consume the body and keep the next header readable.
            default:
                return new UnkownedMessage(messageType, messageSize, client);
        }
    }

    /**
     * Subclasses pass their own fixed type code and the body size from the header.
     */
    public GatewayRecvMessage(int messageType, int messageSize) {
        super(messageType, messageSize);
    }

    /**
     * Double dispatch: each subclass calls acceptor.accept(this, client), which picks the overload
     * for its static type.
     */
    public abstract void processMessage(GatewayMessageAcceptor acceptor, TCPClient client);
}
