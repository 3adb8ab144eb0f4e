/*
 * Lists the commands a controlling process can send to one service, implemented both over TCP
 * (CommonClientRunner) and over HTTP (HttpCommonClientRunner), so callers can hold either through
 * one type.
 */
package belrolia.messager.client.common;

public interface CommonClientInterface {
	void sendServiceCleanNStopRequest();
	void sendAllServiceCleanNStopRequest();
	void sendReloadRepositoryRequest(int repositoryType);
	void sendClientUpgradeVersion(String version);
	void sendSyncDB(int syncDataType, String sqlKey);
	void sendReloadServerConfig();
	void sendUserLogoutByInit(String userID);
	void sendAnalysisLog(String statsDate);
	void sendAnalysisLogByToday(String index);
}
