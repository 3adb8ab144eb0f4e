/*
 * Runs an echo test client: main connects to localhost port 3000, sends one echo request, then
 * sends a keep-connection request every five seconds without end. Outgoing messages go through
 * sendingMessage, which uses the thread table from getSendThreadTable. processMessage parses each
 * incoming message with TestRecvMessage.messageParse and hands it back to the matching accept
 * overload, which only logs it.
 */
package belrolia.test.client;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.test.client.message.TestRecvMessage;
import belrolia.test.client.message.recv.SendEchoResponse;
import belrolia.test.client.message.recv.UnkownedMessage;
import belrolia.test.client.message.send.KeepConnectionRequest;
import belrolia.test.client.message.send.SendEchoRequest;
import belrolia.test.client.sender.TestSendingThreadTable;

public class TestClientRunner extends ClientRunner implements TestMessageAcceptor {
	
	/**
	 * Echo 테스트 
	 * @param args
	 */

	public static void main(String[] args) {
		
		TestClientRunner clientRunner = new TestClientRunner("localhost", 3000);
		
		String echoMessage = "This is echo's test";
		clientRunner.sendSendEchoRequest(echoMessage);
		
		// The loop has no exit. If a sleep is interrupted, the exception is printed and that
		// round's keep-connection request is skipped.
		while (true) {
			try {
				Thread.sleep(5000l);
				clientRunner.sendKeepConnection();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public TestClientRunner(String host, int port) {
		super(host, port);
	}

	@Override
	public void accept(SendEchoResponse message) {
		logger.debug(new StringBuilder("Recv Client SendEchoResponse (echoMessage : ").append(message.getEchoMessage()).append(")").toString());
	}

	@Override
	public void accept(UnkownedMessage message) {
		logger.debug("Recv Client UnkowoedMessage");
	}

	public void sendKeepConnection() {
		KeepConnectionRequest sendMessage = new KeepConnectionRequest();
		sendingMessage(sendMessage);
		logger.debug("Send KeepConnectionRequest");
	}
	
	public void sendSendEchoRequest(String echoMessage) {
		SendEchoRequest sendMessage = new SendEchoRequest(echoMessage);
		sendingMessage(sendMessage);
		logger.debug(new StringBuilder("Send SendEchoRequest (echoMessage : ").append(sendMessage.getEchoMessage()).append(")").toString());
	}

	/**
	 * Left empty, so reaching this retry hook does nothing in this client.
	 */
	@Override
	protected void retryCountIs5() {
		
	}

	@Override
	protected SendingThreadTable getSendThreadTable() {
		return TestSendingThreadTable.getInstance();
	}

	@Override
	protected void onConnect() {
		logger.info("onConnect");
	}

	@Override
	protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException {
		// Parsing reads the whole message, body included, before dispatch, so the next call starts
		// at the next header.
		TestRecvMessage recvMessage = TestRecvMessage.messageParse(tcpClient);
		recvMessage.processMessage(this);
	}
}
