/*
 * Message type codes shared by presencer requests and replies, each an offset from base 6000, so
 * getUsersInfo is 6005, getClassUserNode is 6031 and getUsersInfoLZ4 is 6105.
 */
package belrolia.messager.message.presencer;

public interface PresencerMessage{
	int base = 6000;
	int getUsersInfo = base + 5;
	int getCondition = base + 7;
	int getBaseClass = base + 9;
	int getChildClass = base + 13;
	int getAllUsers = base + 15;
	int getFriendsUsers = base +25;
	
	int getChildClassGroup = base + 26;
	int getClassUser = base + 30;
	int getClassUserNode = base + 31;
	
	int getUsersInfoLZ4 = base + 105;
	
	int serverOk = base + 998;
	int serverBusy = base + 999;
}
