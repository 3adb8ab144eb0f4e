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
	public static final int clientIntSize = (int)ConfigFactory.getConfig().getClientIntSize();
	// Length of int of server
	public static final int serverIntSize = (int)ConfigFactory.getConfig().getServerIntSize();
	// Length of header
	public static final int headerSize = (int)clientIntSize * 2;
	// True if the client use bigendian
	public static final boolean isBigEndianinClient = (boolean)ConfigFactory.getConfig().getIsBigEndianinClient();

	// Length of user ID
	public static final int userIDSize = (int)ConfigFactory.getConfig().getUserIDSize();
	// Length of user name 
	public static final int userNameSize = (int)ConfigFactory.getConfig().getUserNameSize();
	// Length of password of user
	public static final int userPasswordSize = (int)ConfigFactory.getConfig().getUserPasswordSize();
	// Length of ip
	public static final int ipSize = (int)ConfigFactory.getConfig().getIPSize();
	// Length of group code
	public static final int groupCodeSize = (int)ConfigFactory.getConfig().getGroupCodeSize();
	// Length of original group code
	public static final int orgGroupCodeSize = (int)ConfigFactory.getConfig().getOrgGroupCodeSize();
	// Length of connection time
	public static final int connectTimeSize = (int)ConfigFactory.getConfig().getConnectTimeSize();
	// Length of encryption field
	public static final int encryptSize = (int)ConfigFactory.getConfig().getEncryptSize();
	// Length of key
	public static final int keySize = (int)ConfigFactory.getConfig().getKeySize();
	// Length of font name
	public static final int fontNameSize = (int)ConfigFactory.getConfig().getFontNameSize();
	// Length of hash code
	public static final int hashCodeSize = (int)ConfigFactory.getConfig().getHashCodeSize();
	// Length of version
	public static final int versionSize = (int)ConfigFactory.getConfig().getVersionSize();
	// Length of gubun
	public static final int gubunSize = (int)ConfigFactory.getConfig().getGubunSize();
	// Length of state gubun
	public static final int stateGubunSize = (int)ConfigFactory.getConfig().getStateGubunSize();
	// Length of subject
	public static final int subjectSize = (int)ConfigFactory.getConfig().getSubjectSize();
	// Length of send date
	public static final int sendDateSize = (int)ConfigFactory.getConfig().getSendDateSize();
	// Length of res date
	public static final int resDateSize = (int)ConfigFactory.getConfig().getResDateSize();
	// Length of extension
	public static final int extentionSize = (int)ConfigFactory.getConfig().getExtentionSize();
	// Length of public certification key
	public static final int pukCertKeySize = (int)ConfigFactory.getConfig().getPukCertKeySize();
	// Length of challenge
	public static final int challengeSize = (int)ConfigFactory.getConfig().getChallengeSize();
	// Length of session
	public static final int sessionSize = (int)ConfigFactory.getConfig().getSessionSize();
	// Length of data
	public static final int dataLength = (int)ConfigFactory.getConfig().getDataLength();
	// Length of server name
	public static final int serverNameSize = (int)ConfigFactory.getConfig().getServerNameSize();
	// Length of link action
	public static final int linkActionSize = (int)ConfigFactory.getConfig().getLinkActionSize();
	// Length of link key
	public static final int linkKeySize = (int)ConfigFactory.getConfig().getLinkKeySize();
	// Length of link receive time
	public static final int linkRecvTimeSize = (int)ConfigFactory.getConfig().getLinkRecvTimeSize();
	// Length of link system name 
	public static final int linkSystemNameSize = (int)ConfigFactory.getConfig().getLinkSystemNameSize();
	// Length of link option
	public static final int linkOptionSize = (int)ConfigFactory.getConfig().getLinkOptionSize();
	// Length of count-system-name
	public static final int countSystemNameSize = (int)ConfigFactory.getConfig().getCountSystemNameSize();
	// Length of domain
	public static final int domainSize = (int)ConfigFactory.getConfig().getDomainSize();
	// Length of destination gubun 
	public static final int destGubunSize = (int)ConfigFactory.getConfig().getDestGubunSize();
	// Length of news kind name
	public static final int newsKindNameSize = (int)ConfigFactory.getConfig().getNewsKindNameSize();
	// Length of SQL key
	public static final int sqlKeySize = (int)ConfigFactory.getConfig().getSqlKeySize();
	// Length of room key
	public static final int roomKeySize = (int)ConfigFactory.getConfig().getRoomKeySize();
	// Length of date
	public static final int dateSize = (int)ConfigFactory.getConfig().getDateSize();
	// Length of host name
	public static final int hostNameSize = (int)ConfigFactory.getConfig().getHostNameSize();
	// Length of phone number
	public static final int telNumSize= (int)ConfigFactory.getConfig().getTelNumSize();
	// Length of phone kind
	public static final int phoneKindSize= (int)ConfigFactory.getConfig().getPhoneKindSize();
	// Length of fetch SQL key
	public static final int fetchSqlKeySize= (int)ConfigFactory.getConfig().getFetchSqlKeySize();
	// Length of SQL name 
	public static final int sqlNameSize = (int)ConfigFactory.getConfig().getSqlNameSize();
	// Length of SQL data
	public static final int sqlDataSize = (int)ConfigFactory.getConfig().getSqlDataSize();
	// Length of SQL field
	public static final int sqlFieldSize = (int)ConfigFactory.getConfig().getSqlFieldSize();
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
