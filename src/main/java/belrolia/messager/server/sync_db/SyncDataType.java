/*
 * Holds the sync request type codes that SyncDatabaseExecuteListener switches on.
 */
package belrolia.messager.server.sync_db;

public class SyncDataType {
	public static final int orgUserType = 1;
	public static final int sendMsgType = 2;
	public static final int countButtonType = 3;
	public static final int archiveUserType = 4;
}
