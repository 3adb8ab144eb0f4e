/*
 * Message type codes for dispatcher traffic, mostly offsets from 3000, such as handshake at 3300.
 * getLeaveMsg and endLeaveMsg are absolute values, 4013 and 4016, rather than base offsets.
 * unkownedMessage is 0, a type value that DispatcherRecvMessage.messageParse skips.
 */
package belrolia.messager.message.dispatcher;

public interface DispatcherMessage {
	
	public final static int base = 3000;

	public final static int success = base+3;
	public final static int noUserId = base+4;
	public final static int checkServer = base+5;
	public final static int dupCheck = base+6;
	public final static int getLeaveMsg = 4013;
	public final static int endLeaveMsg = 4016;
	public final static int getBuddyMemory = base+19;
	public final static int getBuddyData = base+20;
	public final static int getBuddyDataOK = base+21;
	public final static int saveBuddyData = base+22;
	public final static int upgradeCheck = base+91;
	public final static int upgradeChange = base+92;
	public final static int getServerInfo = base+93;
	public final static int getRules = base+94;
	public final static int handshake = base+300;
	public final static int setSession = base+303;
	public static final int changePassword = base+400;
	public static final int unkownedMessage = 0;

}
