/*
 * Maps each TCP client, keyed by its hashCode, to one SendingThread built by the subclass's
 * makeThread, and routes messages and disconnects to it. createThread starts a thread for a client
 * or replaces one that has finished. putMessage hands a message only to a live thread and logs
 * otherwise. removeConnection stops the thread and drops its entry.
 */
package belrolia.messager.client.sender;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.indy.TCPClient;

import belrolia.messager.client.message.SendMessage;

public abstract class SendingThreadTable {
	/**
	 * Keyed by hashCode alone, so two clients with equal hash codes share one entry.
	 */
	private Hashtable<Integer, SendingThread> threadTable = new Hashtable<Integer, SendingThread>();

	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	
	public synchronized void createThread(TCPClient tcpClient) {
		
		SendingThread sendingThread = threadTable
				.get(new Integer(tcpClient.hashCode()));

		// A live thread is kept as is, and a second one for the same connection is refused with an
		// error log.
		if ((sendingThread != null) && sendingThread.isAlive()) {
			logger.error("client sending Thread is Alive");
		} else if (sendingThread != null && !sendingThread.isAlive()) {
			logger.error("client sending Thread is not Alive");
			threadTable.remove(new Integer(tcpClient.hashCode()));

			sendingThread = makeThread(tcpClient, tcpClient.hashCode());
			threadTable.put(new Integer(tcpClient.hashCode()), sendingThread);
			sendingThread.start();

		} else {
			logger.debug("Create client sending thread");
			sendingThread = makeThread(tcpClient, tcpClient.hashCode());

			threadTable.put(new Integer(tcpClient.hashCode()), sendingThread);

			sendingThread.start();
		}
	}

	/**
	 * True for any registered entry, including a thread that has already ended.
	 */
	public boolean hasThread(TCPClient tcpClient) {
		return threadTable.containsKey(new Integer(tcpClient.hashCode()));
	}
	
	public abstract SendingThread makeThread(TCPClient tcpClient, int client_hashCode);
	
	public void putMessage(TCPClient tcpClient, SendMessage message) {
		
		SendingThread sendingThread = getSendingThread(tcpClient.hashCode());

		if ((sendingThread != null) && sendingThread.isAlive()) {
			putMessage(sendingThread, message);
		} else if ((sendingThread != null) && !sendingThread.isAlive()) {
			logger.error("client sending thread is not Alive");
		} else if (sendingThread != null) {
			logger.error("client unkwoned sending thread's status");
		} else {
			logger.error("client has not sending thread");
		}

	}

	/**
	 * Requires a prior createThread for this client, because the looked-up thread is used
	 * directly. The thread is told to stop before its entry is removed; this method does not wait
	 * for it to end.
	 */
	public void removeConnection(TCPClient tcpClient) {
		logger.trace(this.getClass() + ".disconnect");

		SendingThread sendingThread = getSendingThread(tcpClient.hashCode());

		sendingThread.disConnection();

		// remove sending thread
		removeSendingThread(tcpClient);
	}

	private synchronized SendingThread getSendingThread(int key) {
		return threadTable.get(new Integer(key));
	}

	private synchronized void putMessage(SendingThread sendingThread,
			SendMessage message) {
		sendingThread.putMessage(message);
	}

	private synchronized void removeSendingThread(TCPClient tcpClient) {
		logger.trace(this.getClass() + ".removeSendingThread" + " (client : "
				+ tcpClient.hashCode() + ")");

		threadTable.remove(new Integer(tcpClient.hashCode()));

		logger.debug("remove sending thread in sendingThreadTable (client : "
				+ tcpClient.hashCode() + ")");
	}
}
