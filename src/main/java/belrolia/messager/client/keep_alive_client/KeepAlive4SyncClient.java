/*
 * Keeps a connection to the other dispatcher service named in the running configuration, through a
 * single instance built when the class is initialized. Each incoming message is parsed into a
 * receive message, which calls back into accept on this client. Outgoing messages go through the
 * keep-alive sending thread table. When the base class calls retryCountIs5, the client disconnects
 * and asks the gateway listener to send a reload-sync request.
 */
package belrolia.messager.client.keep_alive_client;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.ClientRunner;
import belrolia.messager.client.keep_alive_client.message.KeepAlive4SyncRecvMessage;
import belrolia.messager.client.keep_alive_client.message.recv.UnkownedMessage;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.client.sender.keep_alive.KeepAlive4SyncSendingThreadTable;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.server.gateway.GatewayExecuteListener;

public class KeepAlive4SyncClient extends ClientRunner implements KeepAlive4SyncMessageAcceptor
{
	/**
	 * The constructor reads the configuration, so it runs when this class is first initialized.
	 */
	private static KeepAlive4SyncClient instance = new KeepAlive4SyncClient();
	
	/**
	 * Static copies of the peer address, used here only in log lines.
	 */
	private static String host;
	private static int port;
	
	private KeepAlive4SyncClient()
	{
		// The cast requires the running service to be a DispatcherService; any other type throws
		// ClassCastException during class initialization.
		super(((ConfigStruct.DispatcherService)ConfigFactory.getConfig().runningConfig.getService()).getOtherDispatcherSerivce().getIP(),
			  ((ConfigStruct.DispatcherService)ConfigFactory.getConfig().runningConfig.getService()).getOtherDispatcherSerivce().getPort());
		host = ((ConfigStruct.DispatcherService)ConfigFactory.getConfig().runningConfig.getService()).getOtherDispatcherSerivce().getIP();
		port = ((ConfigStruct.DispatcherService)ConfigFactory.getConfig().runningConfig.getService()).getOtherDispatcherSerivce().getPort();
		
		logger.debug("call KeepAlive4SyncClient(host : "+host+", port : "+port+")");
	}
	
	public static KeepAlive4SyncClient getInstance()
	{
		return instance;
	}
	
	/**
	 * messageParse always builds an UnkownedMessage, so each received message ends here and only
	 * its type and size are logged.
	 */
	@Override
	public void accept(UnkownedMessage message, TCPClient tcpClient)
	{
		// 미구현
		logger.error("Recv UnkowendMessage (messageType : "+message.getMessageType()+", messageSize : "+message.getMessageSize()+")");
	}
	
	@Override
    protected SendingThreadTable getSendThreadTable()
	{
		return KeepAlive4SyncSendingThreadTable.getInstance();
	}
	
	protected void onConnect()
	{
		logger.debug("KeepAlive4SyncClient on Connect (host : "+host+", port : "+port+")");
	}
	

	@Override
	public void disConnection() throws IndyIOException
	{
		super.disConnection();
	}

	protected void processMessage(TCPClient tcpClient) throws PeerDisconnectedException, ReadTimedOutException, NotConnectedException, IndyIOException
	{
		// messageParse reads the header, then processMessage dispatches back to this client's
		// accept.
		KeepAlive4SyncRecvMessage recvMessage = KeepAlive4SyncRecvMessage.messageParse(tcpClient);
		recvMessage.processMessage(this, tcpClient);
	}

	@Override
	protected void retryCountIs5()
	{
		logger.debug("KeepAlive4SyncClient is Catch DS die (host : "+host+", port : "+port+")");
		// A failed disconnect is only logged, so the reload request below is still sent.
		try {
			disConnection();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		GatewayExecuteListener gatewayExecuteListener = GatewayExecuteListener.getInstance();
		gatewayExecuteListener.sendReloadSync2Sync();
	}
}
