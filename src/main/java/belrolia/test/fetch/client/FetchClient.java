/*
 * Connects to the fetch test server and, once connected, sends the same FetchTestMessageRequest
 * every second from onConnect. Incoming messages are read by FetchClientRecvMessage.getMessage and
 * are not used further. Sends go through the thread table from getSendThreadTable.
 */
package belrolia.test.fetch.client;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.test.fetch.message.FetchClientRecvMessage;
import belrolia.test.fetch.message.FetchTestMessageRequest;
import belrolia.test.fetch.sender.FetchSendingThreadTable;

public class FetchClient extends ClientRunner {

	/**
	 * Host and port every FetchClient connects to; the system properties belrolia.test.fetch.host
	 * and belrolia.test.fetch.port replace the fixed defaults.
	 */
	private static final String fetchHost = System.getProperty("belrolia.test.fetch.host", "192.168.0.101");
	/**
	 * Integer.getInteger also falls back to 13575 when the property is not a parsable integer.
	 */
	private static final int fetchPort = Integer.getInteger("belrolia.test.fetch.port", 13575);
	
	public FetchClient() {
		super(fetchHost, fetchPort);
	}

	@Override
	protected void onConnect() {
		System.out.println("connect");
		
		// The loop never exits, so onConnect never returns to its caller.
		while (true) {
			
			sendingMessage();
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void retryCountIs5() {
		
	}

	/**
	 * One static request object is shared by every FetchClient and every send.
	 */
	private static FetchTestMessageRequest sendMessage = new FetchTestMessageRequest();
	public void sendingMessage() {sendingMessage(sendMessage);}

	@Override
	protected void processMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		
		// The returned message is not kept.
		FetchClientRecvMessage.getMessage(tcpClient);
	}

	@Override
	protected SendingThreadTable getSendThreadTable() {
		return FetchSendingThreadTable.getInstance();
	}
}
