/*
 * Batches IP phone state changes per recipient and delivers them on a background thread. Producers
 * call putIPPhoneStateNode, which merges the change into the shared table under the write lock and
 * wakes the thread. run then loops in sendPhoneStateListResponse: it waits while the table is
 * empty, sleeps stateSyncMillis so more changes can gather, sends one PhoneStateListResponse to
 * every connection of each recipient, and clears the table. Subclasses supply the table and the
 * SendingThreadTable used for delivery.
 */
package belrolia.messager.common.repository.user.ns;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.indy.TCPServerConnection;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.message.notificator.send.PhoneStateListResponse;
import belrolia.messager.sender.SendingThreadTable;
import belrolia.messager.server.notificatior.struct.dev.ServerConnectionTable;

/**
 * ipphone을 위해서
 */
public abstract class ChangeUserIPPhoneStateNotificator extends Thread {
	/**
	 * Holds one ChangeIPPhoneStateSendNode per recipient. lock guards the map, while this object's
	 * monitor carries the wait and notify signal between producers and the sender.
	 */
	protected abstract class ChangeIPPhoneStateSendNodeTable {
		private Hashtable<String, ChangeIPPhoneStateSendNode> changeIPPhoneStateSendNodeTable = new Hashtable<String, ChangeIPPhoneStateSendNode>();
		private ReadWriteLock lock = new ReadWriteLock();

		private void threadWait()
			throws InterruptedException {
			synchronized(this) {
				// Emptiness is checked again inside the monitor, so a put that finished before
				// this point is not missed: its entry is already in the table and wait is skipped.
				if(this.changeIPPhoneStateSendNodeTable.isEmpty()) this.wait();
			}			
		}

		protected abstract SendingThreadTable getSendingThreadTable();

		void putChangeIPPhoneStateSendNode(String friendUserID, String changedStateUserID, int ipphoneState)
			throws InterruptedException {
			lock.writeLock();
			try {
				ChangeIPPhoneStateSendNode changeIPPhoneStateSendNode = null;		
				changeIPPhoneStateSendNode = changeIPPhoneStateSendNodeTable.get(friendUserID);
				if(changeIPPhoneStateSendNode != null) {
					changeIPPhoneStateSendNode.addChangeIPPhoneState(changedStateUserID, ipphoneState);
				} else {
					changeIPPhoneStateSendNode = new ChangeIPPhoneStateSendNode(friendUserID);
					changeIPPhoneStateSendNode.addChangeIPPhoneState(changedStateUserID, ipphoneState);
					changeIPPhoneStateSendNodeTable.put(friendUserID, changeIPPhoneStateSendNode);
				}
			} finally {
				lock.writeUnlock();
			}
			
			// Notifies after the write lock is released, on the same monitor that threadWait waits
			// on.
			synchronized(this) {
				this.notifyAll();
			}
		}

		void sendPhoneStateListResponse()
			throws InterruptedException {
			// 아래에서 다시 입력될 수도 있으므로,
			// 아래 함수 수행 간에 상태 정보의 수집을 동기화하여 위한 Lock을 잡고 있는다.

			while(true) {
				while(true) {
					boolean tableEmpty = true;

					lock.readLock();
					try {
						tableEmpty = this.changeIPPhoneStateSendNodeTable.isEmpty();
					} finally {
						lock.readUnlock();
					}

					// After waking, the sleep lets further changes merge into the pending nodes
					// before the table is checked again and sent.
					if(tableEmpty) {
						threadWait();
						sleep(ChangeUserIPPhoneStateNotificator.stateSyncMillis);
					} else {
						break;					
					}
				}

				Iterator<ChangeIPPhoneStateSendNode> changeIPPhoneStateNodeIterator = null;
				// putChangeIPPhoneStateSendNode takes this same write lock, so changes that arrive
				// during the send wait for it rather than being wiped by the clear below.
				lock.writeLock();
				try {
					changeIPPhoneStateNodeIterator = this.changeIPPhoneStateSendNodeTable.values().iterator();

					SendingThreadTable sendingThreadTable = getSendingThreadTable();

					while(changeIPPhoneStateNodeIterator.hasNext()) {
						ChangeIPPhoneStateSendNode sendNode = changeIPPhoneStateNodeIterator.next();

						PhoneStateListResponse sendMessage = sendNode.makeSendMessage();

						// 계정별 서버 소켓을 가져옴.
						boolean hasThread = false;

						ServerConnectionTable connectionTable = ServerConnectionTable.getInstance();
						TCPServerConnection[] sendServerConnections = connectionTable.getAllServerConnections(sendNode.userID);
						// A recipient with no connection is skipped, and its message is dropped
						// when the table is cleared.
						if(sendServerConnections == null) continue;
						
						for(int i = 0; i < sendServerConnections.length; i++) {
							TCPServerConnection sendConnection = sendServerConnections[i];
							if(sendConnection == null) continue;

							// A sending thread is reused or created for each connection. If
							// creation fails, the message for that connection is only logged as
							// failed.
							if(sendingThreadTable.hasThread(sendConnection)) {
								hasThread = true;
							} else {
								hasThread = sendingThreadTable.createThread(sendConnection);
							}
					
							if(hasThread == true) {
								sendingThreadTable.putMessage(sendConnection, sendMessage);
								logger.debug("Send PhoneStateListResponse (messageSize : " + sendMessage.getMessageSize() + ", data : " + sendMessage.getData() + ") client : " + sendNode.userID);
							} else {
								logger.error("sending failed");
							}
						}
					}
				
					this.changeIPPhoneStateSendNodeTable.clear();
				} finally {
					lock.writeUnlock();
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
	 * An InterruptedException ends the send loop, and the thread finishes after logging it.
	 */
	public void run() {
		ChangeIPPhoneStateSendNodeTable sendNodeTable = getChangeIPPhoneStateSendNodeTable();
		try {
			sendNodeTable.sendPhoneStateListResponse();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	protected abstract ChangeIPPhoneStateSendNodeTable getChangeIPPhoneStateSendNodeTable();

	protected void putIPPhoneStateNode(String friendUserID, String changedIPPhoneStateUserID, int ipphoneState)
		throws InterruptedException {
		getChangeIPPhoneStateSendNodeTable().putChangeIPPhoneStateSendNode(friendUserID, changedIPPhoneStateUserID, ipphoneState);
	}
}
