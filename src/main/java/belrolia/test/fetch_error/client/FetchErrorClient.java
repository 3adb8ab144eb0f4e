/*
 * Connects with a host and port read from system properties and routes outgoing messages through
 * the fetch-error sending thread table singleton. Each call to sendErrorMessageRequest builds an
 * ErrorMessageRequest and passes it to sendingMessage. The client does not read incoming messages,
 * and its retry hook does nothing. On connect it only prints a line.
 */
package belrolia.test.fetch_error.client;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.test.fetch_error.client.message.ErrorMessageRequest;
import belrolia.test.fetch_error.client.sender.FetchErrorSendingThreadTable;

/**
 * Test client that connects to one host and port and sends one error-case fetch request.
 */
public class FetchErrorClient extends ClientRunner {
	// the system properties belrolia.test.fetch.host and belrolia.test.fetch.port replace the defaults
	private final static String fetchHost = System.getProperty("belrolia.test.fetch.host", "203.0.113.10");
	
	/**
	 * Integer.getInteger returns the default when the property is missing or is not a valid
	 * integer.
	 */
	private final static int fetchPort = Integer.getInteger("belrolia.test.fetch.port", 12574);
	
	
	public FetchErrorClient(){
		super(fetchHost, fetchPort);
	}
	
	@Override
	protected SendingThreadTable getSendThreadTable() {
		return FetchErrorSendingThreadTable.getInstance();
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
	
	public void sendErrorMessageRequest()
	{
		ErrorMessageRequest sendMessage = new ErrorMessageRequest();
		sendingMessage(sendMessage);
	}
}
