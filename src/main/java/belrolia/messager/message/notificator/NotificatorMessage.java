/*
 * Numeric message-type codes shared by the notificator send and receive messages. Most codes are
 * offsets from a family base (4000, 5000, 9000, 10000, 11000, 12000, 15000, 18000), and a few are
 * written as absolute numbers. NotificatorRecvMessage switches on these values to pick the class
 * that reads an incoming frame, so the values it lists must stay distinct from one another. Fields
 * declared without public are still public, static and final, because they are interface fields.
 */
package belrolia.messager.message.notificator;

public abstract interface NotificatorMessage {
	static final int base = 4000;
	
	/**
	 * Each code is base plus an offset, e.g. connect is 4000+6 = 4006 and changeState is 4000+10 =
	 * 4010.
	 */
	static final int connect = base+6;
	static final int mobileDisconnect = base+7;
	static final int changeState = base+10;
	static final int sendMessage = base+11;
	static final int confirmMsg = base+18;
	static final int changeUserAliasname = base+30;
	static final int changeSvrBoxInfo = base+31;
	static final int getBinFunc = base+32;
	static final int getBinCount = base+33;
	static final int buttonFuncDataOK = base+34;
	static final int readFunctionBtn = base+35;
	static final int readCountBtn = base+36;
	static final int buttonCountDataOK = base+37;
	static final int buttonDataOK = base+38;
	static final int getBtnEnd = base+39;
	static final int changeHomepage = base+41;
	
	static final int fileInfo = base+45;
	static final int fileRequest = base+46;
	
	static final int extentState = base+51;
	static final int changeField1 = base+52;
	static final int phoneState = base+59;
	static final int checkServer = base+60;
	static final int notifyFriends = base+78;
	static final int checkSend = base+90;
	static final int checkState = base+91;
	static final int getState = base+96;
	static final int sendOK = base+98;
	static final int sendConfirmOK = base+99;
	static final int stateList = base+110;
	static final int phoneStateList = base+111;
	static final int sendNews = base+150;
	static final int userCountInfo = base+206;
	static final int badgeCount = base+261;
	/**
	 * These four codes are absolute numbers, but they still fall in the 4000 range. The public
	 * modifier on them changes nothing in an interface.
	 */
	public static final int mobileBackground = 4601;
	public static final int mobileForground = 4602;
	public static final int changeBuddy = 4610;
	public static final int logoutClient = 4611;
	public static final int pushConfig = 4620;
	/**
	 * 4777 equals base+777, and no other 4000-range code here uses that value.
	 */
	static final int mobileDisconnectUpgrade = 4777;
	
	static final int sbBase = 5000;
	static final int chatData = sbBase+3;
	static final int chatUserChange = sbBase+10;
	static final int attendChatroom = sbBase+12;
	static final int wantDestPic = sbBase+15;
	static final int sendPic = sbBase+17;
	
	static final int linkBase = 9000;
	static final int linkAlert = linkBase+1;
	static final int linkAlertTalk = linkBase+4;
	
	static final int hsBase = 10000;
	static final int makeSendMessage = hsBase+10;
	static final int makeChatMessage = hsBase+11;
	
	static final int countBase = 11000;
	static final int countUserPutData = countBase+2;
	
	static final int ipphoneBase = 12000;
	static final int ipphoneAddUser = ipphoneBase+1;
	static final int ipphoneData = ipphoneBase+3;
	static final int ipphoneRecvData = ipphoneBase+6;
	static final int ipphoneCallData = ipphoneBase+9;
	
	static final int chatBase = 15000;
	static final int chatAddUser = chatBase+1;
	
	static final int newsBase = 18000;
	static final int putData = newsBase+1;
	
	/**
	 * These codes lie below base (3099, 3057, 3024), outside every family range above.
	 */
	static final int dupUser = 3099;
	
	//QuickToolBar
	static final int toolApplyEnv = 3057;
	static final int toolChangeBuddy = 3024;
}
