/*
 * Server-side singleton that fans one user's IP-phone state change out to each user listed by
 * getFriend2MeUserInterator for that user. It extends the common notificator and plugs in a
 * send-node table whose sending thread table is the shared NotificatorSendingThreadTable instance.
 * The inherited three-argument putIPPhoneStateNode is called once per listed user.
 */
package belrolia.messager.server.notificatior;

import java.util.Iterator;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.notificator.NotificatorSendingThreadTable;

class ChangeUserIPPhoneStateNotificator extends
		belrolia.messager.common.repository.user.ns.ChangeUserIPPhoneStateNotificator {
	class ChangeIPPhoneStateSendNodeTable extends
			belrolia.messager.common.repository.user.ns.ChangeUserIPPhoneStateNotificator.ChangeIPPhoneStateSendNodeTable {
		ChangeIPPhoneStateSendNodeTable() {
			super();
		}

		/**
		 * Supplies the NotificatorSendingThreadTable singleton as the sending table this node
		 * table uses.
		 */
		@Override
		protected SendingThreadTable getSendingThreadTable() {
			SendingThreadTable sendingTable = NotificatorSendingThreadTable
					.getInstance();
			return sendingTable;
		}
	}

	// **************************************************************
	// Singleton.
	// **************************************************************

	private static ChangeUserIPPhoneStateNotificator instance = new ChangeUserIPPhoneStateNotificator();

	static ChangeUserIPPhoneStateNotificator getInstance() {
		return instance;
	}

	private ChangeIPPhoneStateSendNodeTable changeIPPhoneStateSendNodeTable = new ChangeIPPhoneStateSendNodeTable();

	/**
	 * Instance field initializers run before the constructor body, so the send-node table already
	 * exists when the inherited start() is called.
	 */
	private ChangeUserIPPhoneStateNotificator() {
		start();
	}

	public void putIPPhoneStateNode(String changeIPPhoneStateUserID,
			int ipphoneState) throws InterruptedException {
		AbstractUserRepository userRepository = AbstractRepositoryFactory
				.getRepositoryFactory().getUserRepository();

		Iterator<AbstractUserInfo> friend2MeUsers = userRepository
				.getFriend2MeUserInterator(changeIPPhoneStateUserID);
		while (friend2MeUsers.hasNext()) {
			AbstractUserInfo friend2MeUser = friend2MeUsers.next();
			// A failure for one listed user is logged and the loop moves on, so the remaining
			// users are still notified.
			try {
				putIPPhoneStateNode(friend2MeUser.getUserID(),
						changeIPPhoneStateUserID, ipphoneState);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Hands the base class this server's node table, so the inherited sending logic goes through
	 * NotificatorSendingThreadTable.
	 */
	@Override
	protected ChangeIPPhoneStateSendNodeTable getChangeIPPhoneStateSendNodeTable() {
		return changeIPPhoneStateSendNodeTable;
	}
}
