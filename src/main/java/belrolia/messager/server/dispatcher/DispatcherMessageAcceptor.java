/*
 * Declares one handler per kind of request the dispatcher receives. Each handler gets the decoded
 * message and the TCP connection it arrived on, and may throw the connection's not-connected or
 * I/O exceptions.
 */
package belrolia.messager.server.dispatcher;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.dispatcher.recv.ChangePasswordRequest;
import belrolia.messager.message.dispatcher.recv.CheckServerRequest;
import belrolia.messager.message.dispatcher.recv.DupCheckRequest;
import belrolia.messager.message.dispatcher.recv.GetBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.GetLeaveMsgRequest;
import belrolia.messager.message.dispatcher.recv.GetRulesRequest;
import belrolia.messager.message.dispatcher.recv.GetServerInfoRequest;
import belrolia.messager.message.dispatcher.recv.HandshakeRequest;
import belrolia.messager.message.dispatcher.recv.SaveBuddyDataRequest;
import belrolia.messager.message.dispatcher.recv.SetSessionRequest;
import belrolia.messager.message.dispatcher.recv.TCPKeepAliveRequest;
import belrolia.messager.message.dispatcher.recv.UnkownedMessage;
import belrolia.messager.message.dispatcher.recv.UpgradeCheckRequest;
import belrolia.messager.server.MessageAcceptor;

/**
 * Extends the general MessageAcceptor. Java picks among these overloads at compile time from the
 * argument's declared type, so a caller must hold the message as its concrete request class to
 * reach the matching handler.
 */
public interface DispatcherMessageAcceptor extends MessageAcceptor
{
    public void accept(CheckServerRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(GetBuddyDataRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(GetRulesRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(GetServerInfoRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    /**
     * The connection parameter lets an implementation reply on the same socket the request came
     * from.
     */
    public void accept(HandshakeRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(GetLeaveMsgRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(SaveBuddyDataRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(SetSessionRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    /**
     * Keep-alive requests go through the same interface, so implementations still see the
     * connection for these.
     */
    public void accept(TCPKeepAliveRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(UpgradeCheckRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(DupCheckRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    public void accept(ChangePasswordRequest message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;

    /**
     * Handles messages typed as UnkownedMessage, keeping the spelling of that class. A caller can
     * route input that matches none of the request classes here instead of dropping it.
     */
    public void accept(UnkownedMessage message, TCPServerConnection connection) throws NotConnectedException, IndyIOException;
}
