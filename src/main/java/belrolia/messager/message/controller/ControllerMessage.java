/*
 * Defines the controller protocol's message ids as int constants offset from base, shared by the
 * receive and send classes that implement this interface. messageParse switches on these values,
 * so each id must stay unique and unchanged.
 */
package belrolia.messager.message.controller;

/**
 * Controller Message Define
 * @see belrolia.messager.message.controller.ControllerRecvMessage
 * @see belrolia.messager.message.controller.ControllerSendMessage
 */
public interface ControllerMessage {

	// Controller Recv Message define.
	public final static int base = 22000;
	/**
	 * The ids run consecutively from base+1 (22001) to base+25 (22025); for example, syncDatabase
	 * is 22000+20 = 22020.
	 */
	public final static int setConfig = base+1;
	public final static int serviceStart = base+2;
	public final static int serviceStop = base+3;
	public final static int executeDB = base+4;
	public final static int sendFileKind = base+5;
	public final static int fileSend = base+6;
	public final static int fileEndSend = base+7;
	public final static int getServiceInfo = base+8;
	public final static int reloadRepository = base+9;
	public final static int addUser = base+10;
	public final static int addClass = base+11;
	public final static int userClassMapping = base+12;
	public final static int dbInit = base+13;
	public final static int getServiceConfig = base+14;
	public final static int getAllServiceInfo = base+15;
	public final static int serviceCleanNStop = base+16;
	public final static int allServiceCleanNStop = base+17;
	/**
	 * messagerUpLoad (22018) and allUserLogout (22022) have no case in messageParse, so frames
	 * with these ids arrive as UnkownedMessage.
	 */
	public final static int messagerUpLoad = base+18;
	public final static int clientUpgradeVersion = base+19;
	public final static int syncDatabase = base+20;
	public final static int reloadServerConfig = base+21;
	public final static int allUserLogout = base+22;
	public final static int userLogoutByInit = base+23;
	public final static int analysisLog = base+24;
	public final static int analysisLogByToday = base+25;
}
