/*
 * Handles the push server's connections through one shared listener. Each onExecute call parses
 * one push message from the connection and hands this listener to it for dispatch. A message type
 * the push parser does not know is re-parsed as a common message and dispatched again.
 * recvMessageFromGS turns a push-send response into a queued GCM or APNS send on the sending
 * thread manager. The common-message hooks and the disconnect hook are empty, and stopping the
 * server also ends the process.
 */
package belrolia.messager.server.push;

import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.gateway.message.recv.PushSendResponse;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.push.PushRecvMessage;
import belrolia.messager.message.push.recv.UnkownedMessage;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.notificatior.push.sender.PushSendingMultiThreadManager;
import belrolia.messager.server.notificatior.push.sender.PushSendingThreadInterface;

public class PushExecuteListener extends CommonExecuteListener implements PushMessageAcceptor
{
	private static final int readTimeOut = ConfigFactory.getConfig().runningConfig.getService().getReadTimeOut();

	private static PushExecuteListener instance = new PushExecuteListener();

	public static PushExecuteListener getInstance()
	{
		return instance;
	}

	private PushExecuteListener()
	{
		
	}

	/**
	 * Empty, so onDisconnect only logs the dropped connection and no per-connection cleanup
	 * happens.
	 */
	@Override
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException {

	}

	@Override
	public void onDisconnect(TCPServerConnection serverConnection)
	{
		logger.debug(new StringBuilder("client disconnect (serverConnection :").append(serverConnection.hashCode()).append(")").toString());
		try
		{
			disconnect(serverConnection);
		}
		catch (IndyIOException e)
		{
			logger.error(e);
		}
	}

	@Override
	public void serverStart()
	{
		logger.info("push server started");
	}

	@Override
	public void serverStop()
	{
		PushSingleServer server = PushSingleServer.getInstance();
		try
		{
			server.serverStopping();
		}
		catch (IndyIOException e)
		{
			logger.error(e);
		}
		
		// Exits with status 1 even when the stop succeeded, so nothing runs in this process after
		// serverStop.
		System.exit(1);
	}

	@Override
	public void cleanUP()
	{
		
	}

	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException
	{
		logger.trace(this.getClass() + ".onExecute(ServerConnection : " + serverConnection.hashCode() + ")");
		try
		{
			PushRecvMessage recvMessage = PushRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		}
		catch (ReadTimedOutException e)
		{
		}
		catch (IndyException indye)
		{
			// Other Indy errors are logged, while read timeouts above and NullPointerException
			// below are swallowed without logging; none of these paths closes the connection.
			logger.error(indye);
		}
		catch(NullPointerException e)
		{
		}
		catch (Exception e)
		{
			logger.error(e);
		}
	}
	
	// pushType: 1 = GCM, 2 = GCM silent, 3 = APNS, 4 = APNS silent
	public void recvMessageFromGS(PushSendResponse message)
	{
		// Each push type forwards a different set of fields: silent types 2 and 4 pass only the
		// push key and badge, and APNS type 3 adds the sound file name. A response with pushType 4
		// therefore becomes putAPNSSilentMessage(pushKey, badge).
		PushSendingThreadInterface pushThread = PushSendingMultiThreadManager.getInstance();
	
		if( message.getPushType() == 1)
		{
			pushThread.putGCMMessage(message.getSendName(), message.getPushKey(), message.getChatType(), message.getChatKey(), message.getConnect(), message.getBadge());
		}
		else if( message.getPushType() == 2)
		{
			pushThread.putGCMSilentMessage(message.getPushKey(), message.getBadge());
		}
		else if( message.getPushType() == 3)
		{
			pushThread.putAPNSMessage(message.getSendName(), message.getPushKey(), message.getChatType(), message.getChatKey(), message.getConnect(), message.getBadge(), message.getPushSoundFileName());
		}
		else if( message.getPushType() == 4)
		{
			pushThread.putAPNSSilentMessage(message.getPushKey(), message.getBadge());
		}
		else
		{
			// Any other value, such as 0 or 5, is only logged at debug level and the push is
			// dropped.
			logger.debug(new StringBuilder("Unkowend PushType (pushType : ")
							.append(message.getPushType())
							.append(")")
							.toString()
			);
		}
	}

	/**
	 * The common-request hooks here are empty, so a sync, config reload, logout or log-analysis
	 * request reaching the push server is parsed and then discarded.
	 */
	@Override
    protected void recvMessage4Common(SyncDatabaseRequest message)
	{

    }

	@Override
    protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection)
	{

    }

	@Override
    protected void recvMessage4Common(ReloadServerConfigRequest message)
    {

    }

	@Override
    protected void recvMessage4Common(UserLogoutByInitRequest message)
    {

    }

	@Override
    protected void recvMessage4Common(AnalysisLogRequest message)
    {

    }
	
	@Override
    protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)
	{

    }

	@Override
    public void accept(UnkownedMessage message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException
    {
		logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection)");

		// Reuses the type and size the push parser already read, so the body is read as a common
		// message from the same connection before being dispatched to this listener.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
    }
}
