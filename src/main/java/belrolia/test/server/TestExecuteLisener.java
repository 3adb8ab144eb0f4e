/*
 * Serves connections of the test TCP server. onConnect bounds each connection's reads with a
 * timeout. Each onExecute call then parses one framed message and dispatches it back to this
 * object through the message's processMessage, and the accept overloads log it or answer it.
 * Replies do not go straight to the socket: sendingMessage queues them on a sending thread kept
 * per connection by TestSendingThreadTable. The common-request hooks inherited from
 * CommonExecuteListener only trace or do nothing, and serverStop stops the shared TestSingleServer
 * and then ends the process.
 */
package belrolia.test.server;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.test.server.message.TestRecvMessage;
import belrolia.test.server.message.recv.KeepConnectionRequest;
import belrolia.test.server.message.recv.SendEchoRequest;
import belrolia.test.server.message.recv.UnkownedMessage;
import belrolia.test.server.message.send.SendEchoResponse;
import belrolia.test.server.sender.TestSendingThreadTable;

public class TestExecuteLisener extends CommonExecuteListener implements TestMessageAcceptor {

	/**
	 * This object is created eagerly, and the constructor is private, so getInstance is the only
	 * way to reach it. TestSingleServer hands this same object to the server runner.
	 */
	private static TestExecuteLisener instance = new TestExecuteLisener();

	public static TestExecuteLisener getInstance() {
		return instance;
	}

	/**
	 * onConnect applies this value to every new connection. A read that waits past it ends in
	 * onExecute as a ReadTimedOutException, which is only logged.
	 */
	private int readTimeOut = 10000;
	protected Logger logger = Logger.getLogger("belrolia_log");

	private TestExecuteLisener() {

	}

	/**
	 * No reply is sent; the keep-alive is only logged at debug level.
	 */
	@Override
	public void accept(KeepConnectionRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.debug("Recv KeepConnectionRequest");
	}

	/**
	 * SendEchoRequest ÏùÑ Ï≤òÎ¶¨ÌïúÎã§.
	 * @param message
	 * @param serverConnection
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	@Override
	public void accept(SendEchoRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		logger.debug("Recv SendEchoRequest (echoMessage : " + message.getEchoMessage() + ")");

		// The reply carries the request's text back unchanged. sendingMessage only hands it to the
		// connection's sending thread, so the "Send" log after it records that hand-off, not a
		// finished write.
		SendEchoResponse sendMessage = new SendEchoResponse(message.getEchoMessage());
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send SendEchoResponse (echoMessage : " + sendMessage.getEchoMessage() + ")");
	}

	/**
	 * Í∏∞ÌÉÄ Î©îÏãúÏßÄÎ•º Ï≤òÎ¶¨ÌïúÎã§.
	 * @param message
	 * @param serverConnection
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	@Override
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The body was already skipped while parsing, so logging is all that is left, and the
		// stream is positioned at the next message's header.
		logger.error("Recv UnkownedMessage (messageType : " + message.getMessageType() + ", messageSize : " + message.getMessageSize() + ")");
	}

	/**
	 * Ïó∞Í≤∞Ïùò Ìï¥Ï†ú Ï†Ñ Î©îÏãúÏßÄÎ•º Ï≤òÎ¶¨ÌïúÎã§.
	 * @param serverConnection
	 * @throws IndyIOException
	 */
	@Override
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {
		// Only logs. The hashCode lets this line be paired with the matching onConnect log for the
		// same connection.
		logger.debug("onDisconnect (serverConnection : " + serverConnection.hashCode() + ")");
	}

	/*
	 * (non-Javadoc)
	 * @see belrolia.messager.server.CommonExecuteListener#recvMessage4Common(belrolia.messager.message.common.recv.SyncDatabaseRequest)
	 */
	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
		// empty process test /////////////////////////////////////////////////////////////////////////
	}

	/*
	 * (non-Javadoc)
	 * @see belrolia.messager.server.CommonExecuteListener#recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest)
	 */
	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		// empty process test /////////////////////////////////////////////////////////////////////////
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
	}

	/*
	 * (non-Javadoc)
	 * @see belrolia.messager.server.CommonExecuteListener#recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest)
	 */
	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		// empty process test /////////////////////////////////////////////////////////////////////////
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
	}

	/*
	 * (non-Javadoc)
	 * @see belrolia.messager.server.CommonExecuteListener#recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest)
	 */
	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		// empty process test /////////////////////////////////////////////////////////////////////////
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}

	/*
	 * (non-Javadoc)
	 * @see belrolia.messager.server.CommonExecuteListener#recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest)
	 */
	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) {
		// empty process test /////////////////////////////////////////////////////////////////////////
		logger.trace(this.getClass() + ".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}

	/**
	 * Ïó∞Í≤∞Ïù¥ ÎêòÏóàÏùÑ Îïå Ï¥àÍ∏∞ ÏÑ§Ï†ïÌïòÍ∏∞ ÏúÑÌïú Ï§ÄÎπÑ ÏûëÏóÖÏùÑ ÏßÑÌñâÌïúÎã§.
	 */
	@Override
	public void onConnect(TCPServerConnection serverConnection) {
		// The timeout is set here so that every later read on this connection, including the
		// header reads in onExecute, is bounded by readTimeOut.
		serverConnection.setReadTimeOut(readTimeOut);
		logger.debug("onConnect (serverConnection : " + serverConnection.hashCode() + ")");
	}

	/**
	 * Ïó∞Í≤∞Ïù¥ Ìï¥Ï†ú Ï†Ñ Ï∞®Î¶¨Î•º Ï≤òÎ¶¨ÌïúÎã§.
	 */
	@Override
	public void onDisconnect(TCPServerConnection serverConnection) {
		// disconnect may throw IndyIOException, but onDisconnect may not, so the exception is
		// caught and logged here.
		try {
			disconnect(serverConnection);
		} catch (IndyIOException e) {
			logger.debug(e);
			e.printStackTrace();
		}
	}

	/**
	 * Î∞õÏùÄ Î©îÏãúÏßÄÎ•º ÌåêÏ†ïÌïòÏó¨ ÎèÑÎã¨Î∞õÏùÄ Î©îÏãúÏßÄ Î™ÖÎ†πÏùÑ ÏàòÌñâÌïúÎã§.
	 */
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException {
		try {
			// Each call reads exactly one message, header and body. processMessage then calls the
			// accept overload that matches the message's concrete class on this listener.
			TestRecvMessage recvMessage = (TestRecvMessage)TestRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);

		} catch (ReadTimedOutException indye) {
			logger.debug(indye);
			indye.printStackTrace();

		} catch (IndyException indye) {
			logger.debug(indye);
			indye.printStackTrace();

		} catch (NullPointerException e) {
			logger.debug(e);
			e.printStackTrace();

		} catch (Exception e) {
			logger.debug(e);
			e.printStackTrace();
		}
	}

	@Override
	public void serverStart() {
		logger.info( "test server started" );
	}

	@Override
	protected void sendingMessage(SendMessage sendMessage, TCPServerConnection serverConnection) {
		// Replies for one connection share one sending thread. It is created on the first reply
		// and reused for every later one.
		TestSendingThreadTable sendingTable = TestSendingThreadTable.getInstance();
		try {
			if (!sendingTable.hasThread(serverConnection)) {
				sendingTable.createThread(serverConnection);
			}
			sendingTable.putMessage(serverConnection, sendMessage);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cleanUP() {
	}

	@Override
	public void serverStop() {
		// The shared server is asked to stop first. System.exit(1) then ends the process whether
		// or not stopping succeeded.
		TestSingleServer singleServer = TestSingleServer.getInstance();
		try {
			singleServer.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}

		System.exit( 1 );
	}
}
