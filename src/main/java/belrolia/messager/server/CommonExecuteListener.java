/*
 * Shared handling of the server's common requests. Each overloaded accept handles one request type
 * together with the connection it came on, and either does the work here, replies through the
 * abstract sendingMessage, or passes the request to a subclass through a recvMessage4Common hook.
 * Many branches depend on the service type in the running config or on which concrete listener
 * subclass this is. As a result, the same request does different work in dispatcher, gateway,
 * notificator, presence or filer processes. The only instance state is the controller connection
 * recorded by the first ConnectionRequest.
 */
package belrolia.messager.server;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.indy.TCPServerExecuteListenerBELROLIA;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.recv.AllServiceCleanNStopRequest;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ClientUpgradeVersionRequest;
import belrolia.messager.message.common.recv.ConnectionRequest;
import belrolia.messager.message.common.recv.ISRunningRequest;
import belrolia.messager.message.common.recv.ReloadRepositoryRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.ServiceCleanNStopRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.TCPKeepAliveRequest;
import belrolia.messager.message.common.recv.UnkownedMessage;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.common.send.ClientUpgradeVersionResponse;
import belrolia.messager.message.common.send.ISRunningResponse;
import belrolia.messager.message.common.send.ReloadRepositoryResponse;
import belrolia.messager.message.common.send.SyncDatabaseResponse;
import belrolia.messager.server.dispatcher.DispatcherExecuteListener;
import belrolia.messager.server.gateway.GatewayExecuteListener;
import belrolia.messager.server.notificatior.NotificatorExecuteListener;
import belrolia.messager.server.sync_portsip.core.account.Account;
import belrolia.messager.storage.file.client.LoadClientUpgrade;

public abstract class CommonExecuteListener implements
		TCPServerExecuteListenerBELROLIA {

	/**
	 * Static, so every listener instance in the process writes to the same named log.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	
	/**
	 * Holds the connection from the first ConnectionRequest received and stays null until then.
	 */
	private TCPServerConnection controllerConnection = null;

	/**
	 * Connecting needs no setup here; a connection only does something once a request arrives on
	 * it.
	 */
	@Override
	public void onConnect(TCPServerConnection serverConnection) {
	}
	
	///////////////////// 
	///////  Accept Message
	/////////////////////	
		
	//////////////////
	// common system message
	//////////////////	
	
	public void accept(ISRunningRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(ISRunningRequest message, TCPServerConnection serverConnection");
		
		logger.debug("Recv ISRunningRequest");
		ISRunningResponse sendMessage = new ISRunningResponse();
		// The reply goes back on the same connection the request arrived on, which shows the
		// sender this process is alive.
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send ISRunningRequest");
		
	}

	public void accept(ServiceCleanNStopRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(ServiceCleanNStopRequest message, TCPServerConnection serverConnection");
		
		logger.debug("Recv ServiceCleanNStopRequest");
		// Stops only this process; the all-services variant below also forwards the stop.
		serverStop();
	}
	public void accept(AllServiceCleanNStopRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(AllServiceCleanNStopRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv AllServiceCleanNStopRequest");
		// Only a dispatcher acts on this request; any other listener logs it and does nothing.
		if (this instanceof DispatcherExecuteListener) {
			GatewayExecuteListener gatewayListener = GatewayExecuteListener.getInstance();
			gatewayListener.sendServiceStop2AllService();
			try {
				// The one-second pause sits between sending the stop to all services and stopping
				// this server. If the thread is interrupted, the error is logged and the stop
				// still proceeds.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.error(e);
			}
			serverStop();			
		}

	}
	
	public void accept(ReloadRepositoryRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(ReloadRepositoryRequest message, TCPServerConnection serverConnection");
		
		logger.debug("Recv ReloadRepositoryRequest (repositoryType : " + message.getRepositoryType() + ")");
		AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory
				.getRepositoryFactory();
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig
				.getService();
		String serviceName = ConfigFactory.getConfig().runningConfig
				.getServiceName();
		// Stays 0 unless a branch that applies to this service actually reloads something, so 0 in
		// the reply means nothing was reloaded here.
		int result = 0;

		// For example, type 4 on a dispatcher reloads the rules, sets result to 1 and tells the
		// gateway to send the rule reload onward. The same type on any other service falls through
		// with result 0.
		switch (message.getRepositoryType()) {
		case 2: // button repository
			if (service instanceof ConfigStruct.NotificatorService) {
				repositoryFactory.reloadButtonRepository();
				result = 1;
			}
			break;
		case 3: // class info repository
			// On a notificator, class info is not reloaded locally; the reload is pushed to its
			// clients instead, and result stays 0.
			if (service instanceof ConfigStruct.PresenceService) {
				repositoryFactory.reloadClassInfoRepository();
				result = 1;
			} else if (service instanceof ConfigStruct.NotificatorService) {
				((NotificatorExecuteListener) this)
						.sendingReloadRepository2AllClient();
			}
			break;
		case 4: // rule repository
			if (service instanceof ConfigStruct.DispatcherService) {
				repositoryFactory.reloadRuleRepository();
				 result = 1;
				GatewayExecuteListener gatewayExecuteListener = GatewayExecuteListener.getInstance();
				gatewayExecuteListener.sendReloadRuleClientUser2NS();
			}
			break;
		case 5: // user repository
			if (service instanceof ConfigStruct.CustomerService ||
			service instanceof ConfigStruct.DispatcherService ||
			service instanceof ConfigStruct.NotificatorService ||
			service instanceof ConfigStruct.PresenceService) {
				repositoryFactory.reloadUserRepository();
				result = 1;
			} else if (service instanceof ConfigStruct.SyncPortSIPService) {
				Account account = new Account();
				try {
					account.running();
				} catch (IOException e) {
					logger.error(e);
				}
			}
			break;
		case 6: // server config
			// Unlike the other types, this one applies to every service. An interrupt leaves
			// result at 0.
			try {
				ConfigFactory.getConfig().reloadConfig();
				result = 1;
			} catch (InterruptedException e) {
				logger.error(e);
			}
			break;
		default:
			logger.error("unkowned repository type");
			result = 0;
		}
		// A response is sent for every type, including unknown ones, and carries this process's
		// service name.
		ReloadRepositoryResponse sendMessage = new ReloadRepositoryResponse(
				result, serviceName);
		sendingMessage(sendMessage, serverConnection);
	}

	public void accept(TCPKeepAliveRequest message,
			TCPServerConnection serverConnection) {
		// Keep-alives are only traced; no reply is sent.
		logger.trace(this.getClass()
				+ ".accept(TCPKeepAliveRequest message, TCPServerConnection serverConnection");
	}

	//////////////////
	// common user message
	//////////////////
	
	public void accept(ConnectionRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".accept(ConnectionRequest message, TCPServerConnection serverConnection");
		
		logger.debug("Recv ConnectionRequest");
		// Only the first connection is kept; later ConnectionRequests do not replace it.
		if (controllerConnection == null) {
			controllerConnection = serverConnection;
		}
	}	

	public void accept(ClientUpgradeVersionRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".accept(ClientUpgradeVersionRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv ClientUpgradeVersionRequest (version : " + message.getVersion() + ")");
		// Every service records the new client version, but only a filer builds the upgrade file
		// and replies.
		ConfigFactory.getConfig().setCurrentClientVersion(message.getVersion());
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		if (service instanceof ConfigStruct.FilerService) {
			try {
				logger.info("filer service load client upgrade file (version : " + message.getVersion() + ")");
				// If file creation is interrupted, the error is logged and no response is sent.
				LoadClientUpgrade.getInstance().createFile(message.getVersion());
				ClientUpgradeVersionResponse sendMessage = new ClientUpgradeVersionResponse(message.getVersion());
				sendingMessage(sendMessage, serverConnection);
				logger.debug("Send ClientUpgradeVersionResponse (version : " + sendMessage.getVersion() + ")");
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	public void accept(SyncDatabaseRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass() + ".accept(SyncDatabaseRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv SyncDatabaseRequest (sync data type : " + message.getSyncDataType() + ")");
		// The subclass processes the request first, so the response is sent only after that hook
		// returns. The response echoes the data type and SQL key so the sender can match it.
		recvMessage4Common(message);
		SyncDatabaseResponse sendMessage = new SyncDatabaseResponse(
				message.getSyncDataType(), message.getSqlKey());
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send SyncDatabaseResponse (sync data type : "
				+ message.getSyncDataType() + ")");
	}
	
	public void accept(ReloadServerConfigRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(ReloadServerConfigRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv ReloadServerConfigRequest");
		// The names are read before the reload and written back after it, so the reloaded config
		// keeps this process's server and service identity.
		String serverName = ConfigFactory.getConfig().runningConfig
				.getServerName();
		String serviceName = ConfigFactory.getConfig().runningConfig
				.getServiceName();
		try {
			ConfigFactory.reloadConfig();
		} catch (InterruptedException e) {
			logger.error(e);
		}
		ConfigFactory.getConfig().runningConfig.setName(serverName, serviceName);
		// The subclass hook runs after the identity is restored.
		recvMessage4Common(message);
	}

	public void accept(UserLogoutByInitRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(UserLogoutByInitRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv UserLogoutByInitRequest (userID : "
				+ message.getUserID() + ")");
		recvMessage4Common(message);
	}

	public void accept(AnalysisLogRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(AnalysisLogRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv AnalysisLogRequest (statsDate : "
				+ message.getStatsDate() + ")");
		recvMessage4Common(message);
	}
	public void accept(AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection) {
		logger.trace(this.getClass()
				+ ".accept(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
		
		logger.debug("Recv AnalysisLogByTodayRequest (index : "
				+  message.getIndex() + ")");
		// Only this hook also receives the connection, so the subclass can answer on it.
		recvMessage4Common(message, serverConnection);
	}		
	
	/**
	 * Subclasses decide how a response is written to the given connection.
	 */
	protected abstract void sendingMessage(SendMessage sendMessage,
			TCPServerConnection serverConnection);

	protected abstract void recvMessage4Common(SyncDatabaseRequest message);

	protected abstract void recvMessage4Common(ReloadServerConfigRequest message);

	protected abstract void recvMessage4Common(UserLogoutByInitRequest message);

	protected abstract void recvMessage4Common(AnalysisLogRequest message);
	
	protected abstract void recvMessage4Common(AnalysisLogByTodayRequest message,
			TCPServerConnection serverConnection);	
	
	public void accept(UnkownedMessage message, TCPServerConnection serverConnection) {
		// A message type of 0 is ignored silently; any other unrecognised type is logged as an
		// error.
		if (message.getMessageType() != 0) {
			logger.trace(this.getClass() + ".accept(UnkownedMessage message, TCPServerConnection serverConnection");
			logger.error("Recv UnkownedMessage (messageType : " + message.getMessageType() +
					", messageSize : " + message.getMessageSize() + ")");
			// A gateway asks the client to reconnect, while any other listener drops the
			// connection through onDisconnect.
			if (this instanceof GatewayExecuteListener) {
				((GatewayExecuteListener) this).sendReconnectClient(serverConnection);
			} else {
				onDisconnect(serverConnection);
			}

		}
	}	
	
}
