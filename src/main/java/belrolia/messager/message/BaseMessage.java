package belrolia.messager.message;

import java.io.Serializable;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;

/**
 * Root of every wire message; it holds only the type and size that form the header, and all field
 * widths below are read once from the configuration when the class is first loaded.
 */
public abstract class BaseMessage implements Serializable
{
	private static final long serialVersionUID = -4735661810994942983L;
	/**
	 * The logger is static, so it is shared by every message object rather than kept per object.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	// Length of int of client
	public static final int clientIntSize = ConfigFactory.getConfig().getClientIntSize();
	// Length of int of server
	public static final int serverIntSize = ConfigFactory.getConfig().getServerIntSize();
	// Length of header
	public static final int headerSize = clientIntSize * 2;
	// True if the client use bigendian
	public static final boolean isBigEndianinClient = ConfigFactory.getConfig().getIsBigEndianinClient();

	// Length of user ID
	public static final int userIDSize = ConfigFactory.getConfig().getUserIDSize();
	// Length of user name 
	public static final int userNameSize = ConfigFactory.getConfig().getUserNameSize();
	// Length of password of user
	public static final int userPasswordSize = ConfigFactory.getConfig().getUserPasswordSize();
	// Length of ip
	public static final int ipSize = ConfigFactory.getConfig().getIPSize();
	// Length of group code
	public static final int groupCodeSize = ConfigFactory.getConfig().getGroupCodeSize();
	// Length of original group code
	public static final int orgGroupCodeSize = ConfigFactory.getConfig().getOrgGroupCodeSize();
	// Length of connection time
	public static final int connectTimeSize = ConfigFactory.getConfig().getConnectTimeSize();
	// Length of encryption field
	public static final int encryptSize = ConfigFactory.getConfig().getEncryptSize();
	// Length of key
	public static final int keySize = ConfigFactory.getConfig().getKeySize();
	// Length of font name
	public static final int fontNameSize = ConfigFactory.getConfig().getFontNameSize();
	// Length of hash code
	public static final int hashCodeSize = ConfigFactory.getConfig().getHashCodeSize();
	// Length of version
	public static final int versionSize = ConfigFactory.getConfig().getVersionSize();
	// Length of gubun
	public static final int gubunSize = ConfigFactory.getConfig().getGubunSize();
	// Length of state gubun
	public static final int stateGubunSize = ConfigFactory.getConfig().getStateGubunSize();
	// Length of subject
	public static final int subjectSize = ConfigFactory.getConfig().getSubjectSize();
	// Length of send date
	public static final int sendDateSize = ConfigFactory.getConfig().getSendDateSize();
	// Length of res date
	public static final int resDateSize = ConfigFactory.getConfig().getResDateSize();
	// Length of extension
	public static final int extentionSize = ConfigFactory.getConfig().getExtentionSize();
	// Length of public certification key
	public static final int pukCertKeySize = ConfigFactory.getConfig().getPukCertKeySize();
	// Length of challenge
	public static final int challengeSize = ConfigFactory.getConfig().getChallengeSize();
	// Length of session
	public static final int sessionSize = ConfigFactory.getConfig().getSessionSize();
	// Length of data
	public static final int dataLength = ConfigFactory.getConfig().getDataLength();
	// Length of server name
	public static final int serverNameSize = ConfigFactory.getConfig().getServerNameSize();
	// Length of link action
	public static final int linkActionSize = ConfigFactory.getConfig().getLinkActionSize();
	// Length of link key
	public static final int linkKeySize = ConfigFactory.getConfig().getLinkKeySize();
	// Length of link receive time
	public static final int linkRecvTimeSize = ConfigFactory.getConfig().getLinkRecvTimeSize();
	// Length of link system name 
	public static final int linkSystemNameSize = ConfigFactory.getConfig().getLinkSystemNameSize();
	// Length of link option
	public static final int linkOptionSize = ConfigFactory.getConfig().getLinkOptionSize();
	// Length of count-system-name
	public static final int countSystemNameSize = ConfigFactory.getConfig().getCountSystemNameSize();
	// Length of domain
	public static final int domainSize = ConfigFactory.getConfig().getDomainSize();
	// Length of destination gubun 
	public static final int destGubunSize = ConfigFactory.getConfig().getDestGubunSize();
	// Length of news kind name
	public static final int newsKindNameSize = ConfigFactory.getConfig().getNewsKindNameSize();
	// Length of SQL key
	public static final int sqlKeySize = ConfigFactory.getConfig().getSqlKeySize();
	// Length of room key
	public static final int roomKeySize = ConfigFactory.getConfig().getRoomKeySize();
	// Length of date
	public static final int dateSize = ConfigFactory.getConfig().getDateSize();
	// Length of host name
	public static final int hostNameSize = ConfigFactory.getConfig().getHostNameSize();
	// Length of phone number
	public static final int telNumSize= ConfigFactory.getConfig().getTelNumSize();
	// Length of phone kind
	public static final int phoneKindSize= ConfigFactory.getConfig().getPhoneKindSize();
	// Length of fetch SQL key
	public static final int fetchSqlKeySize= ConfigFactory.getConfig().getFetchSqlKeySize();
	// Length of SQL name 
	public static final int sqlNameSize = ConfigFactory.getConfig().getSqlNameSize();
	// Length of SQL data
	public static final int sqlDataSize = ConfigFactory.getConfig().getSqlDataSize();
	// Length of SQL field
	public static final int sqlFieldSize = ConfigFactory.getConfig().getSqlFieldSize();
	// Length of database execution key
	public static final int dbExecuteKeySize= 128;

	// Keepalive message type
	public static final int tcpKeepAlive = 99999;
	// Echo massage type
	public static final int tcpEcho = 99998;

	// Type of message
	protected int messageType;
	// Size of message
	protected int messageSize;

	// Constructor
	public BaseMessage(final int messageType, final int messageSize)
	{
		// The size is stored as given; nothing here checks it against the bytes a subclass will
		// actually write or read.
		this.messageType = messageType;
		this.messageSize = messageSize;
	}

	public int getMessageSize()
	{
		return messageSize;
	}

	public int getMessageType()
	{
		return messageType;
	}
}
