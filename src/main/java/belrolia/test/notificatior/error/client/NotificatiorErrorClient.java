/*
 * Takes its host and port from system properties and routes sends through the
 * NotificatiorErrorSendingThreadTable singleton. When sendErrorMessageRequest is called, it passes
 * one new NotificatiorErrorMessageRequest to sendingMessage. Connecting only prints a line, and
 * the retry and incoming-message hooks are empty.
 */
package belrolia.test.notificatior.error.client;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.test.notificatior.error.client.message.NotificatiorErrorMessageRequest;
import belrolia.test.notificatior.error.client.sender.NotificatiorErrorSendingThreadTable;

/**
 * Test client that connects to one host and port and sends one error-case request.
 */
public class NotificatiorErrorClient extends ClientRunner {
	// the system properties belrolia.test.ns.host and belrolia.test.ns.port replace the defaults
	private final static String nsHost = System.getProperty("belrolia.test.ns.host", "192.168.0.74");
	
	/**
	 * If the property is missing or not numeric, Integer.getInteger falls back to 13573.
	 */
	private final static int nsPort = Integer.getInteger("belrolia.test.ns.port", 13573);
	
	
	public NotificatiorErrorClient(){
		super(nsHost, nsPort);
	}
	
	@Override
	protected SendingThreadTable getSendThreadTable() {
		return NotificatiorErrorSendingThreadTable.getInstance();
	}
	
	@Override
	protected void onConnect() {
		System.out.println("connect");
	}
	
	@Override
	protected void retryCountIs5() {
		
	}
	
	@Override
	protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {

	}
	
	/**
	 * Each call creates a new request object and hands it to sendingMessage. What goes on the wire
	 * is defined entirely by that request class.
	 */
	public void sendErrorMessageRequest()
	{
		NotificatiorErrorMessageRequest sendMessage = new NotificatiorErrorMessageRequest();
		sendingMessage(sendMessage);
	}
}
