/*
 * Server-side singleton that records a user's state change in the user repository and notifies
 * each user listed by getFriend2MeUserInterator for that user through the inherited putStateNode.
 * putStateNodeSendingGW takes the current state and connect type from ServerConnectionTable and
 * sends one notification per listed user. putStateNodeWithoutSending takes the state from its
 * caller and sends one notification per non-empty connect type in a pipe-separated list. All
 * sending uses the NotificatorSendingThreadTable singleton supplied by the inner node table.
 */
package belrolia.messager.server.notificatior;

import java.util.Iterator;

import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.sender.notificator.NotificatorSendingThreadTable;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;

class ChangeUserStateNotificator extends belrolia.messager.common.repository.user.ns.ChangeUserStateNotificator {
	/**
	 * Node table whose getSendingThreadTable returns the NotificatorSendingThreadTable singleton;
	 * the notificator holds exactly one instance.
	 */
	class ChangeStateSendNodeTable extends
			belrolia.messager.common.repository.user.ns.ChangeUserStateNotificator.ChangeStateSendNodeTable {
		ChangeStateSendNodeTable() {
			super();
		}

		@Override
		protected SendingThreadTable getSendingThreadTable() {
			return NotificatorSendingThreadTable.getInstance();
		}
	}

	// **************************************************************
	// Singleton.
	// **************************************************************

	private static ChangeUserStateNotificator instance = new ChangeUserStateNotificator();

	static ChangeUserStateNotificator getInstance() {
		return instance;
	}

	private ChangeStateSendNodeTable changeStateSendNodeTable = new ChangeStateSendNodeTable();

	/**
	 * The node table field is initialized before this body runs, so it is ready when the inherited
	 * start() is called.
	 */
	private ChangeUserStateNotificator() {
		start();
	}

	public void putStateNodeSendingGW(String changedStateUserID, int deviceState, int connectType)
			throws InterruptedException {
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();

		Iterator<AbstractUserInfo> friend2MeUsers = userRepository.getFriend2MeUserInterator(changedStateUserID);
		
		// 현재 연결 상태를 조회해 저장소에 반영한다.
		ServerConnectionTable serverConnectionTable = ServerConnectionTable.getInstance();
		// State comes from ServerConnectionTable rather than the caller, so the repository and the
		// notifications share the connection table's current view.
		int userState = serverConnectionTable.getState(changedStateUserID);
		String userConnectType = serverConnectionTable.getConnectType(changedStateUserID);
		// The connect type string read from the table goes only to the repository.
		userRepository.setUserStatewithSending(changedStateUserID, userState, deviceState, userConnectType);

		while (friend2MeUsers.hasNext()) {
			AbstractUserInfo friend2MeUser = friend2MeUsers.next();
			try {
				// Listed users receive the table's userState but the caller's int connectType. A
				// failure for one user is logged and the loop continues.
				putStateNode(friend2MeUser.getUserID(), changedStateUserID, userState, deviceState, connectType);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	public void putStateNodeWithoutSending(String changedStateUserID, int state, int deviceState, String connectType)
			throws InterruptedException {
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();

		// The caller's state and connect type string are written with setUserState before any
		// notification is built.
		Iterator<AbstractUserInfo> friend2MeUsers = userRepository.getFriend2MeUserInterator(changedStateUserID);
		// userState 값을 수정
		userRepository.setUserState(changedStateUserID, state, connectType);

		logger.debug("calll putStateNodeWithoutSending");

		while (friend2MeUsers.hasNext()) {
			AbstractUserInfo friend2MeUser = friend2MeUsers.next();
			logger.debug("friend me user : " + friend2MeUser.getUserID());			
			try {
				// split takes a regex, so the pipe is bracketed to match it literally; e.g. "1|3"
				// gives "1" and "3", so two notifications go to each listed user.
				String tempConnectType[] = connectType.split("[|]");
				for (int i = 0; i < tempConnectType.length; i++) {
					logger.debug("tempConnectType[" + i + "] : " + tempConnectType[i] + ", deviceState : " + deviceState);
					// 연결정보가 비어있지 않은 경우에만 노티를 보낸다.
					if (!tempConnectType[i].trim().isEmpty()) {
						// Blank pieces, as from "1||3" or a leading pipe, are skipped; split
						// already drops trailing empty pieces.
						putStateNode(friend2MeUser.getUserID(), changedStateUserID, state, deviceState, Integer.parseInt(tempConnectType[i]));
					}
				}
			} catch (Exception e) {
				// A non-numeric piece makes parseInt throw and lands here, ending that user's
				// remaining connect types; e.g. "1|x|3" sends type 1 only, and the loop continues
				// with the next user.
				logger.error(e);
			}
		}
	}

	/**
	 * Hands the base class this server's node table, so inherited sending goes through
	 * NotificatorSendingThreadTable.
	 */
	@Override
	protected ChangeStateSendNodeTable getChangeStateSendNodeTable() {
		return changeStateSendNodeTable;
	}
}
