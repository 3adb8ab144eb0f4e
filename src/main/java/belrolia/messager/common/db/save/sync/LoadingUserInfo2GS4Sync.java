/*
 * Pushes a set of user IDs to the gateway without touching the database. Both database-specific
 * overrides ignore the connection they receive and call sendLoadingUserInfo on the shared
 * GatewayClientRunner instance.
 */
package belrolia.messager.common.db.save.sync;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.db.save.SaveNode;

public class LoadingUserInfo2GS4Sync extends SaveNode {
	
	/**
	 * Forwarded to the gateway exactly as given; this class never parses or checks its format.
	 */
	private String userIDs;

	public LoadingUserInfo2GS4Sync(String userIDs) {
		this.userIDs = userIDs;
	}
	
	// 로딩하는 유저 정보를 gs에게 sync시키기 위해 푸쉬만 날린다.
	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendLoadingUserInfo(this.userIDs);
	}

	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendLoadingUserInfo(this.userIDs);
	}
}
