/*
 * Lists every incoming notificator message type this server handles, as one accept overload per
 * type, each taking the decoded message and the TCPServerConnection it arrived on. Java picks an
 * overload from the compile-time type of the message argument, so a caller must hold the concrete
 * message type to reach the right handler. Every overload may throw NotConnectedException or
 * IndyIOException, so a handler can pass a failed send or a dropped connection up to its caller
 * instead of handling it. An implementing class may declare fewer exceptions, or none.
 */
package belrolia.messager.server.notificatior;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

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
import belrolia.messager.server.MessageAcceptor;

/**
 * Extends MessageAcceptor, so an implementer must also supply whatever that type declares.
 * Overloads cannot be left out, because any concrete implementer that lacks one fails to compile.
 */
public interface NotificatorMessageAcceptor extends MessageAcceptor
{
	/**
	 * The order of the overloads does not matter to Java. Adding a message type means adding a
	 * line here and a matching method in every concrete implementer.
	 */
	void accept(AttendChatroomRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ButtonDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeBuddyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeHomepageRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeSvrBoxInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeUserAliasnameRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChangeUserField1Request message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * ChatDataRequest and ChatDataServerRequest are separate types, so each gets its own handler;
	 * a message of one type never lands in the other's method.
	 */
	void accept(ChatDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChatDataServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * The same split applies to chat user changes: the client form and the server form have
	 * separate overloads.
	 */
	void accept(ChatUserChangeRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ChatUserChangeServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * CheckSendResponse comes from the recv package like the rest, so it is handled as an incoming
	 * message even though its name ends in Response.
	 */
	void accept(CheckSendResponse message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(CheckServerRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ConfirmMsgRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * The handler for this type in NotificatorExecuteListenerNoMultiLogin declares no exceptions
	 * and logs its own failures. Java allows this, because an override may throw fewer checked
	 * exceptions.
	 */
	void accept(ConnectRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(ExtentStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(FileInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(FileRequestRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * GetBinFuncRequest and GetBinCountRequest are separate types, with separate overloads.
	 */
	void accept(GetBinFuncRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(LinkAlertRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(LinkAlertTalkRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(NotifyFriendsRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(SendConfirmOKRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(SendMessageRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(SendOKRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(SendPicRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * StateRequest and GetStateRequest are also separate types, each with its own overload.
	 */
	void accept(StateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(GetStateRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * Keep-alive messages pass through the same path, so a handler that writes a reply may also
	 * throw the two exceptions.
	 */
	void accept(TCPKeepAliveRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(UserCountInfoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(GetBinCountRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(WantDestPicRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(SendNewsRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	/**
	 * Four mobile message types, foreground, background, disconnect and disconnect upgrade, each
	 * get their own overload.
	 */
	void accept(MobileForgroundRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(MobileBackgroundRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(MobileDisconnectRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(MobileDisconnectUpgradeRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(PushConfigRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
	/**
	 * The three IPPhone types are grouped here, but each one still needs its own method.
	 */
	void accept(IPPhoneAddUserRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(IPPhoneDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	void accept(IPPhoneCallDataRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;

	void accept(BadgeCountRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
	
	
	
	/**
	 * UnkownedMessage is handled like any other concrete type: an implementer must provide this
	 * method too, with the same exceptions.
	 */
	void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException;
}
