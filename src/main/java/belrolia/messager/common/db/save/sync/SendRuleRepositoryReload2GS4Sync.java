/*
 * Sends a rule-repository reload signal to the gateway and does no database work. Each override
 * ignores its connection and calls sendReloadRuleRepository on the GatewayClientRunner singleton.
 */
package belrolia.messager.common.db.save.sync;

import java.sql.Connection;
import java.sql.SQLException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.db.save.SaveNode;

/**
 * 룰 레퍼지토리를 갱신한 이후 MessagerGateway에게 갱신했다는 신호를 보내요 이를 반영하게 한다.
 */

public class SendRuleRepositoryReload2GS4Sync extends SaveNode {

	@Override
	protected void saveDBPostgres(Connection dbCon) throws SQLException {
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendReloadRuleRepository();
	}

	/**
	 * Same call as the Postgres override, so the signal goes out whichever database branch is
	 * invoked.
	 */
	@Override
	protected void saveDBMSSQL(Connection dbCon) throws SQLException {
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendReloadRuleRepository();
	}
}
