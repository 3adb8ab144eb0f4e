/*
 * Batches user state changes per recipient and delivers them as StateListResponse messages on a
 * background thread. putStateNode merges a change into the shared table under the write lock and
 * wakes the thread. run loops in sendStateListResponse: it waits while the table is empty and
 * sleeps stateSyncMillis to gather more changes. Then, for each recipient, it queues the message
 * in MobileMessageQueueTable, sends it to each of the recipient's server connections, and clears
 * the table. Subclasses supply the table and the SendingThreadTable.
 */
package belrolia.messager.common.repository.user.ns;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.message.notificator.send.StateListResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.server.notificatior.struct.MobileMessageQueueTable;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;

/**
 * used for notificator.
 */
public abstract class ChangeUserStateNotificator extends Thread {
	/**
	 * Holds one ChangeStateSendNode per recipient. lock guards the map, and this object's monitor
	 * carries the wake-up from putChangeStateSendNode to the waiting sender.
	 */
	protected abstract class ChangeStateSendNodeTable {
		private Hashtable<String, ChangeStateSendNode> changeStateSendNodeTable = new Hashtable<String, ChangeStateSendNode>();
		private ReadWriteLock lock = new ReadWriteLock();

		private void threadWait()
			throws InterruptedException {
			synchronized(this) {
				// The check runs inside the monitor, so a change put before this point skips the
				// wait instead of being slept past.
				if(changeStateSendNodeTable.isEmpty()) this.wait();				
			}			
		}

		protected abstract SendingThreadTable getSendingThreadTable();

		void putChangeStateSendNode(String friendUserID, String changedStateUserID, int state, int deviceState, int connectType)
			throws InterruptedException {
			lock.writeLock();
			try {
				ChangeStateSendNode changeStateSendNode = null;		
				changeStateSendNode = changeStateSendNodeTable.get(friendUserID);
				if(changeStateSendNode != null) {
					changeStateSendNode.addChangeState(changedStateUserID, state, deviceState, connectType);
				} else {
					changeStateSendNode = new ChangeStateSendNode(friendUserID);
					changeStateSendNode.addChangeState(changedStateUserID, state, deviceState, connectType);
					changeStateSendNodeTable.put(friendUserID, changeStateSendNode);
				}
			} finally {
				lock.writeUnlock();
			}
			
			// Wakes the sender after the write lock has been released.
			synchronized(this) {
				this.notifyAll();
			}
		}

		void sendStateListResponse()
			throws InterruptedException {
			// 아래에서 다시 입력될 수도 있으므로,
			// This function observes a lock to prevent that state information is added when this function is processed.

			while(true) {
				while(true) {
					boolean tableEmpty = true;

					lock.readLock();
					try {
						tableEmpty = this.changeStateSendNodeTable.isEmpty();
					} finally {
						lock.readUnlock();
					}

					if(tableEmpty) {
						// The sleep after waking lets a burst of changes collapse into one record
						// per changed user.
						threadWait();
						sleep(ChangeUserStateNotificator.stateSyncMillis);
					} else {
						break;					
					}
				}

				Iterator<ChangeStateSendNode> changeStateSendNodeIterator = null;
				lock.readLock();
				try {
					changeStateSendNodeIterator = this.changeStateSendNodeTable.values().iterator();
					SendingThreadTable sendingThreadTable = getSendingThreadTable();
					MobileMessageQueueTable mobileMessageQueueTable = MobileMessageQueueTable.getInstance();

					while(changeStateSendNodeIterator.hasNext()) {
						ChangeStateSendNode sendNode = changeStateSendNodeIterator.next();

						StateListResponse sendMessage = sendNode.makeSendMessage();

						// The message is queued for mobile delivery before the connection lookup,
						// so it is still queued for a recipient with no server connection even
						// though the desktop send is skipped.
						mobileMessageQueueTable.addMessage(sendMessage, sendNode.userID);

						// To get desktop and mobile server-socket.
						boolean hasThread = false;

						// To send message to desktop
						ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
						TCPServerConnection[] sendServerConnections = connectionTable.getAllServerConnections(sendNode.userID);
						if(sendServerConnections == null) continue;
						
						for(int i = 0; i < sendServerConnections.length; i++) {
							logger.debug("changeStateSend i : " + i);
							TCPServerConnection sendConnection = sendServerConnections[i];
							if(sendConnection == null) continue;
							// A sending thread is reused or created for each connection, and a
							// failure to create one is only logged at debug level.
							if(sendingThreadTable.hasThread(sendConnection)) {
								hasThread = true;
							} else {
								hasThread = sendingThreadTable.createThread(sendConnection);
							}
					
							if(hasThread == true) {
								sendingThreadTable.putMessage(sendConnection, sendMessage);		
								logger.debug("Send StateListResponse (messageSize : " + sendMessage.getMessageSize() + ", userIDs : " + sendMessage.getUserIDs() + ", userIDs size : " + sendMessage.getUserIDs().getBytes().length + ") client : " + sendNode.userID);
							} else {
								logger.debug("sending failed");
							}
						}
					}
				
					// Every pending node is discarded after one pass, whether or not any
					// connection accepted its message.
					this.changeStateSendNodeTable.clear();
				} finally {
					lock.readUnlock();
				}
			}
		}
	}

	// settings
	final private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	final private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	/**
	 * Read once at class load from the running server and service configuration, and the service
	 * entry must be a NotificatorService.
	 */
	final private static int stateSyncMillis =
		((ConfigStruct.NotificatorService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).getStateSyncMillis();

	protected static Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * An InterruptedException from the send loop ends this thread after it is logged.
	 */
	public void run() {
		ChangeStateSendNodeTable sendNodeTable = getChangeStateSendNodeTable();
		try {
			sendNodeTable.sendStateListResponse();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	protected abstract ChangeStateSendNodeTable getChangeStateSendNodeTable();

	protected void putStateNode(String friendUserID, String changedStateUserID, int state, int deviceState, int connectType)
		throws InterruptedException {
		getChangeStateSendNodeTable().putChangeStateSendNode(friendUserID, changedStateUserID, state, deviceState, connectType);
	}
}
