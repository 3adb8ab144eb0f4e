/*
 * Handles the messages that arrive on the customer service's TCP connections through one shared
 * listener instance. onExecute parses one customer message per call from the connection and passes
 * this listener to the message's processMessage, so the message can call back into the matching
 * accept overload. Unrecognised customer types are re-parsed as common messages, and this listener
 * is passed to them as well. Certification requests are checked against the user repository and
 * answered with a numeric result code. New connections get the configured read timeout, and a read
 * timeout or a null pointer during processing closes the connection.
 */
package belrolia.messager.server.customer;

import org.apache.log4j.Logger;
import org.indy.IndyException;
import org.indy.TCPServer;
import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.log.LogConfiger;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.message.SendMessage;
import belrolia.messager.message.common.CommonRecvMessage;
import belrolia.messager.message.common.recv.AnalysisLogByTodayRequest;
import belrolia.messager.message.common.recv.AnalysisLogRequest;
import belrolia.messager.message.common.recv.ReloadServerConfigRequest;
import belrolia.messager.message.common.recv.SyncDatabaseRequest;
import belrolia.messager.message.common.recv.UserLogoutByInitRequest;
import belrolia.messager.message.customer.CustomerRecvMessage;
import belrolia.messager.message.customer.recv.CertifyRequest;
import belrolia.messager.message.customer.recv.MobileCertifyRequest;
import belrolia.messager.message.customer.recv.UnkownedMessage;
import belrolia.messager.message.customer.send.CertifyResponseSuccess;
import belrolia.messager.server.CommonExecuteListener;
import belrolia.messager.server.customer.extend.ExtendCertifyManager;

public class CustomerExecuteListener extends CommonExecuteListener implements CustomerMessageAcceptor{

	/**
	 * Names of the running server and service, read once at class load and used as keys to look up
	 * this service's settings.
	 */
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	
	/**
	 * Must stay declared after serverName and serviceName. Static initializers run in text order,
	 * so if this line moved above them both keys would still be null when the lookup runs.
	 */
	private static final int readTimeOut = ConfigFactory.getConfig().getServer(serverName).getService(serviceName).getReadTimeOut();
	
	/**
	 * Separate named logger, used here only for the mobile login statistics line.
	 */
	protected Logger statsLogger = Logger.getLogger("belrolia_stats_log");
	
	/**
	 * Created eagerly at class load, after the static configuration fields above. The private
	 * constructor keeps this the only instance, and CustomerSingleServer hands it to the server
	 * runner.
	 */
	private static CustomerExecuteListener instance = new CustomerExecuteListener();
	
	private CustomerExecuteListener(){}
	public static CustomerExecuteListener getInstance() {
		return instance;
	}
	@Override
	public void accept(CertifyRequest message,
			TCPServerConnection serverConnection) throws NotConnectedException,
			IndyIOException {
		// Both password fields are masked, and every other request field is logged as received.
		logger.debug("Recv CertifyRequest (userID : "+message.getUserID()
				+", userPass : ******"
				+", connectIP : "+message.getConnectIP()
				+", serverSize : "+message.getServerSize()
				+", ruleSize : "+message.getRuleSize()
				+", authKind : "+message.getAuthKind()
				+", method : "+message.getMethod()
				+", otp : "+message.getOTP()
				+", password : ******"
				+", mobile : "+message.getMobile()
				+")");	
		CertifyResponseSuccess sendMessage = null;
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		AbstractUserRepository.LoginType loginType;

		// Picks the repository's CertifyMode from the method, authKind and OTP fields, and every
		// branch requires OTP to equal NO after trimming. Branches that call trim() on method and
		// authKind tolerate surrounding spaces, while the SHA, MD5, AES, BASE64_URL and
		// SIMPLE-RC4-ALL branches compare the method string exactly. For example, method 347 with
		// authKind BASE64 or an empty authKind uses Convert347UsingBase64.
		if(message.getMethod().trim().equals("347")
			&& message.getAuthKind().trim().equals("BASE64")
			&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.Convert347UsingBase64);
			} catch (InterruptedException e) {
				// An interrupted check counts as a failed login, so the client still gets the
				// error response (13007) instead of no reply.
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}
		else if(message.getMethod().trim().equals("347")
				&& message.getAuthKind().trim().equals("")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.Convert347UsingBase64);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}
		else if(message.getMethod().equals("SHA-256")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				// The SHA, MD5, AES, BASE64_URL and SIMPLE-RC4-ALL branches all pass
				// NoCertifyMode, the same mode used for method NO. For these branches the method
				// name only decides whether a branch matches at all.
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-256-HEXA-LOW")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-256")
				&& message.getAuthKind().trim().isEmpty()
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-256-HEXA-LOW")
				&& message.getAuthKind().trim().isEmpty()
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-512")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-512-HEXA")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SHA-512-HEXA-LOW")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("MD5-LOW")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				// In this branch and the next three, an interruption becomes an error result
				// without being logged.
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("AES-128")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("BASE64_URL")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().equals("SIMPLE-RC4-ALL")
				&& message.getAuthKind().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				loginType = AbstractUserRepository.LoginType.error;
			}

		}else if(message.getMethod().trim().equals("NO") 
				&& message.getAuthKind().trim().isEmpty()
				&& message.getOTP().trim().equals("NO")){

			try {
				// Method NO is accepted only with an empty or blank authKind.
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.NoCertifyMode);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}
		}
		else if (message.getMethod().trim().equals("BASE64") 
				&& message.getAuthKind().trim().isEmpty()
				&& message.getOTP().trim().equals("NO")){
			
			try {
				// Method BASE64 uses BASE64 mode whether authKind is empty or BASE64.
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.BASE64);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}
		}else if(message.getMethod().trim().equals("BASE64") 
				&& message.getAuthKind().trim().equals("BASE64")
				&& message.getOTP().trim().equals("NO")){

			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.BASE64);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}
		}
		else if (message.getMethod().trim().equals("RC4")
				&& (message.getAuthKind().trim().equals("BASE64"))
				&& message.getOTP().trim().equals("NO")){
			try {
				// RC4 accepts authKind BASE64 or empty, and both use RC4 mode. For example, method
				// " RC4 ", authKind "" and OTP "NO" match after trimming.
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.RC4);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}
		}else if (message.getMethod().trim().equals("RC4") 
				&& message.getAuthKind().trim().isEmpty()
				&& message.getOTP().trim().equals("NO")){
			try {
				loginType = userRepository.loginCheck(message.getUserID(), message.getPassword(), AbstractUserRepository.CertifyMode.RC4);
			} catch (InterruptedException e) {
				logger.error(e);
				loginType = AbstractUserRepository.LoginType.error;
			}
		}else {
			// Any other combination skips the repository entirely and is answered as an error
			// (13007). Examples are OTP YES, or method "SHA-256 " with a trailing space, since the
			// SHA branches do not trim.
			logger.debug("login type error");
			loginType = AbstractUserRepository.LoginType.error;
		}

		// map the login result to the response code sent back to the client
		switch(loginType) {
			// Each named result gets its own code between 13002 and 13017. The error result and
			// any result not listed here share 13007.
			case success:
				logger.debug("success");
				// Every response carries the requesting user ID and two empty string arguments,
				// whatever the outcome.
				sendMessage = new CertifyResponseSuccess(13002, message.getUserID(), "", "");

				break;

			case error:
				logger.debug("error");
				sendMessage = new CertifyResponseSuccess(13007, message.getUserID(), "", "");

				break;
				
			case notDBConnect:
				logger.debug("notDBConnect");
				sendMessage = new CertifyResponseSuccess(13006, message.getUserID(), "", "");

				break;

			case queryError:
				logger.debug("queryError");
				sendMessage = new CertifyResponseSuccess(13008, message.getUserID(), "", "");

				break;

			case noUserID:
				logger.debug("noUserID");
				sendMessage = new CertifyResponseSuccess(13004, message.getUserID(), "", "");

				break;

			case wrongPassword:
				logger.debug("wrongPassword");
				sendMessage = new CertifyResponseSuccess(13005, message.getUserID(), "", "");
				
				break;

			case wrongMacAddr:
				logger.debug("wrongMacAddr");
				sendMessage = new CertifyResponseSuccess(13010, message.getUserID(), "", "");

				break;
			
			case notLoginSso:
				logger.debug("notLoginSso");
				sendMessage = new CertifyResponseSuccess(13011, message.getUserID(), "", "");
				
				break;
				
			case belroliaLogin:
				logger.debug("belroliaLogin");
				sendMessage = new CertifyResponseSuccess(13012, message.getUserID(), "", "");
				
				break;	
				
			case notLoginSsoActivex:
				logger.debug("notLoginSsoActivex");
				sendMessage = new CertifyResponseSuccess(13013, message.getUserID(), "", "");
				
				break;	
			
			case notLoginSsoVerisign:
				logger.debug("notLoginSsoVerisign");
				sendMessage = new CertifyResponseSuccess(13014, message.getUserID(), "", "");
				
				break;						
				
			case loginSsoVerisign:
				logger.debug("loginSsoVerisign");
				sendMessage = new CertifyResponseSuccess(13015, message.getUserID(), "", "");
				
				break;				
				
			case loginSsoEndDate:
				logger.debug("loginSsoEndDate");
				sendMessage = new CertifyResponseSuccess(13016, message.getUserID(), "", "");
					
				break;							

			case loginSsoWrongPassExeed:
				logger.debug("loginSsoWrongPassExeed");
				sendMessage = new CertifyResponseSuccess(13017, message.getUserID(), "", "");
					
				break;	
			
			// Catches results that are not listed above and answers them the same way as error.
			default:
				logger.debug("default");
				sendMessage = new CertifyResponseSuccess(13007, message.getUserID(), "", "");
				
				break;

		}

		// sendingMessage logs and swallows send failures, so the debug line below is still written
		// if the client has already gone.
		sendingMessage(sendMessage, serverConnection);
		logger.debug("Send CertifyResponseSuccess (userID : "+sendMessage.getUserID()
				+", userPassword : "+sendMessage.getUserPassword()
				+", connectIP : "+sendMessage.getConnectIP()
				+")");
	}
	
	@Override
	public void accept(MobileCertifyRequest message, TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		// The request is written to the debug log and to the stats log.
		logger.debug("Recv CertifyRequest (userID : "+message.getUserID()
		+", deviceID : "+message.getDeviceID()
		+", deviceType : "+message.getDeviceType()
		+")");
		
		// The stats line is tagged M_Login and carries the user, device ID and device type.
		this.statsLogger.info("(M_Login  ) userID : "+message.getUserID()
							 +", deviceID : "+message.getDeviceID()
							 +", deviceType : "+message.getDeviceType());
		
	}

	@Override
	public void accept(UnkownedMessage message,
			TCPServerConnection serverConnection)
			throws NotConnectedException, IndyIOException {
		logger.trace(this.getClass()+".accept(UnkownedMessage message, TCPServerConnection serverConnection");
		
		// The common parser takes the type and size already read for the unrecognised message and
		// reads the rest from the same connection. Passing this listener lets the parsed common
		// message call back into it.
		CommonRecvMessage recvMessage = CommonRecvMessage.messageParse(message.getMessageType(), message.getMessageSize(), serverConnection);
		recvMessage.processMessage(this, serverConnection);
	}

	/**
	 * The sync database, logout-by-init and both log analysis requests are accepted here but only
	 * traced.
	 */
	@Override
	protected void recvMessage4Common(SyncDatabaseRequest message) {
		logger.trace(this.getClass()+".recvMessage4Common(SyncDatabaseRequest message)");
	}
	
	@Override
	protected void recvMessage4Common(ReloadServerConfigRequest message) {
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.ReloadServerConfigRequest message)");
		
		// Refreshes the extended certification settings, then re-initialises logging under the cs
		// key.
		ExtendCertifyManager.getInstance().reloadConfig();
		
		LogConfiger.getInstance().initLogConfig("cs");
	}
	
	@Override
	protected void recvMessage4Common(UserLogoutByInitRequest message) {
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.UserLogoutByInitRequest message)");
	}
	@Override
	protected void recvMessage4Common(AnalysisLogRequest message) {
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogRequest message)");
	}
	
	@Override
	protected void recvMessage4Common(AnalysisLogByTodayRequest message, TCPServerConnection serverConnection) {
		logger.trace(this.getClass()+".recvMessage4Common(belrolia.messager.message.common.recv.AnalysisLogByTodayRequest message, TCPServerConnection serverConnection)");
	}
	
	@Override
	public void disconnect(TCPServerConnection serverConnection) throws IndyIOException{
		logger.trace(this.getClass()+".disconnect");
		
		// The guard means a connection that is already closed is not disconnected again. Both
		// onDisconnect and the timeout path in onExecute call this method.
		if(serverConnection.isConnected()){
			serverConnection.disconnect();
		}
	}
	
	@Override
	public void onConnect(TCPServerConnection serverConnection) {
		// The base class handling runs before the timeout is set.
		super.onConnect(serverConnection);
		
		logger.debug("client connect (serverConnection : "+serverConnection.hashCode()+")");
		
		// Applies the configured read timeout to each new connection. If a client stays silent
		// longer than that, the read in onExecute ends in ReadTimedOutException, which closes the
		// connection.
		serverConnection.setReadTimeOut(readTimeOut);
		
	}

	@Override
	public void onDisconnect(TCPServerConnection serverConnection) {
		
		logger.debug("client disconnect (serverConnection :"+serverConnection.hashCode()+")");
		// A failure to close is only logged, because the connection is already being torn down.
		try {
			this.disconnect(serverConnection);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	/**
	 * Parses one customer message from the connection per call and dispatches it back to this
	 * listener.
	 */
	public void onExecute(TCPServer tcpServer, TCPServerConnection serverConnection) throws IndyException {
		logger.trace(this.getClass()+".onExecute(ServerConnection : "+serverConnection.hashCode()+")");
		
		try {
			CustomerRecvMessage recvMessage = CustomerRecvMessage.messageParse(serverConnection);
			recvMessage.processMessage(this, serverConnection);
		}catch (ReadTimedOutException indye) {
			// An IndyIOException from closing is not caught here and propagates out of onExecute.
			this.disconnect(serverConnection);
			logger.debug(indye);
		}catch (IndyException indye) {
			logger.error(indye);
		}catch(NullPointerException e) {
			this.disconnect(serverConnection);
			logger.debug(e);
			e.printStackTrace();
		}catch(Exception e) {
			logger.error(e);
		}
	}

	@Override
	public void serverStart() {
		logger.info("customer server started");
	}
	@Override
	protected void sendingMessage(SendMessage message, TCPServerConnection serverConnection) {
		try {
			message.sendMessage(serverConnection);
		} catch (NotConnectedException e) {
			logger.error(e);
		} catch (IndyIOException e) {
			logger.error(e);
		}
	}

	@Override
	public void cleanUP() {
	}
	@Override
	public void serverStop() {
		// Stops the server singleton and logs any failure to stop. It then ends the JVM with exit
		// status 1 whether or not stopping succeeded.
		CustomerSingleServer server = CustomerSingleServer.getInstance();
		try {
			server.serverStopping();
		} catch (IndyIOException e) {
			logger.error(e);
		}
		System.exit(1);
	}
}
