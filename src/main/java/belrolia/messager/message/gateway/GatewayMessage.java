/*
 * Defines the numeric message-type codes of the gateway protocol as int constants, which
 * GatewayRecvMessage.messageParse switches on to choose a request class. Most codes are offsets
 * from base, grouped in blocks: state and alert traffic from 1001, repository and user management
 * from 1021, reloads and state queries from 1050, IP phone traffic from 1070, and archive and call
 * requests from 1080. success and fail stand apart as plain result values.
 */
package belrolia.messager.message.gateway;

public interface GatewayMessage {
	/**
	 * Changing base shifts every offset code at once, and both ends of the link must agree on the
	 * numbers. For example, addUser is 1000+24 = 1024.
	 */
	public static final int base = 1000;
	
	public static final int connect = base+1;
	public static final int changeUserState = base+2;
	public static final int changeUserExtState = base+3;
	public static final int changeConnectIP = base+4;
	/**
	 * Offset 5 has no constant, so changeUserAliasname is 1006, not 1005.
	 */
	public static final int changeUserAliasname = base+6;
	public static final int changeField1 = base+7;
	public static final int changeHomepage = base+8;
	public static final int dupUser = base+9;
	public static final int reconnectClient = base+10;
	public static final int notificatorWrapping = base+11;
	public static final int nsWrappingCheckSend = base+12;	//알림기를 위한 메시지(NS<->GW)
	public static final int sendLinkAlert = base+13;	//알림기를 위한 메시지(Web<->GW)
	public static final int sendLinkAlertTalk = base+14;
	public static final int counterInfo = base+15;
	public static final int upgradeCount = base+16;
	public static final int pushConfig = base+17;
	public static final int pushSend = base+18;
	
	/**
	 * Offsets 19 and 20 are skipped. This block then runs from 1021 to 1047 with no holes.
	 */
	public static final int initRepository = base+21;
	public static final int initRepositoryResponse = base+22;
	public static final int loadingUserInfo = base+23;
	public static final int addUser = base+24;
	public static final int deleteUser = base+25;
	public static final int updateUserExcept = base+26;
	public static final int updateOrgGroup = base+27;
	public static final int addUserUsingXML = base+28;
	public static final int updateUserUsingXML = base+29;
	public static final int deleteUserUsingXML = base+30;
	public static final int changePasswordUserUsingXML = base+31;
	public static final int addClass = base+32;
	public static final int userClassMapping = base+33;
	public static final int addUserUsingXMLResult = base+34;
	public static final int updateUserUsingXMLResult = base+35;
	public static final int deleteUserUsingXMLResult = base+36;
	public static final int changePasswordUsingXMLUserResult = base+37;
	public static final int addClassResult = base+38;
	public static final int userClassMappingResult = base+39;
	public static final int connectionUser = base+40;
	public static final int disconnectionUser = base+41;
	public static final int mobileUserLogout = base+42;
	public static final int mobileUserBackground = base+43;
	public static final int mobileUserForground = base+44;
	public static final int serviceCleanNStop4GW = base+45;
	public static final int loginUserCounter = base+46;
	public static final int serviceStop = base+47;
	

	/**
	 * Offsets 48 and 49 are skipped, and 1050 to 1062 is continuous.
	 */
	public static final int reloadAllRepository = base+50;
	public static final int reloadUserRepository = base+51;
	public static final int reloadOrgRepository = base+52;
	public static final int reloadRuleRepository = base+53;
	public static final int reloadSync = base+54;
		
	public static final int getUserState = base+55;	//단일 사용자 상태정보 수신(NS->GW)
	public static final int getUserState4PS = base+56;	//메신저 사용자 상태정보 송신(GW->PS)
	public static final int getUserState2NS = base+57;	//단일 사용자 상태정보 송신(GW->NS)
	public static final int getUserState4HTTP = base+58;	//웹 사용자 상태정보 송신(GW->HTTP)
	public static final int loadingRuleCodes = base+59;
	public static final int deleteRuleCode	= base+60;
	public static final int deleteRuleCodebyUserIDs	= base+61;
	public static final int reloadUserRepository2Sync = base+62;
	
	/**
	 * Offset 72 is left out, so ipPhoneData is 1073.
	 */
	public static final int ipPhoneAddUser = base+70;	//사내 IP-PBX 사용자 추가(GW->PS,NS)
	public static final int ipPhoneAddUserResult = base+71;	//사내 IP-PBX 사용자 추가(PS,NS->GW)
	public static final int ipPhoneData = base+73;	//사내 IP-PolyCom 요청 정보(PS->GW)
	public static final int ipPhoneData2Client = base+74;	//사내 IP-PolyCom 송신 정보(GW->PS)
	public static final int ipPhoneUserState = base+75;	//사내 IP 사용자 상태정보 알림 ( GW->PS )
	public static final int ipPhoneReMonitorStart = base+76;	// 사내 IP 사용자 상태정보 재요청 ( PS->GW )
	
	public static final int archiveChat = base+80;
	public static final int archiveFileChat = base+81;
	public static final int archiveSendMessage = base+82;
	public static final int makeCall = base+83;
	public static final int makeSendMessage = base+84;
	public static final int makeChatMessage = base+85;
	
	/**
	 * These two are not offset from base, so they are result flags rather than message types. No
	 * type code here is below 1001.
	 */
	public static final int success = 1;
	public static final int fail = 0;
}
