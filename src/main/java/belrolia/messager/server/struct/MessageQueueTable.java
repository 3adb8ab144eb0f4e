/*
 * Keeps a FIFO queue of messages waiting to be sent for each hash key, and subclasses decide how a
 * received message becomes queue entries and how entries are removed. Lookups take a read lock
 * shared by every table, and each queue takes its own write lock to offer or poll.
 * Table2FileManager writes any serializable object, such as a table, to a file with Java
 * serialization and reads it back.
 */
package belrolia.messager.server.struct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class MessageQueueTable<RecvT, SendT, Hash> implements Serializable
{
	private static final long serialVersionUID = -9150117852229481722L;

	public class MessageQueue implements Serializable
	{
		private static final long serialVersionUID = -4759457062489580962L;

		private ReadWriteLock lock = new ReadWriteLock();
		private ArrayDeque<SendT> messageQueue;
		private Hash hash;

		public MessageQueue(Hash hash)
		{
			messageQueue = new ArrayDeque<SendT>();
			this.hash = hash;
		}

		public Hash getHash()
		{
			return hash;
		}

		public SendT pollMessage() throws InterruptedException
		{
			lock.writeLock();
			try
			{
				// Returns null when the queue is empty instead of throwing.
				return messageQueue.poll();
			}
			finally
			{
				lock.writeUnlock();
			}
		}

		public void offerSendMessage(SendT sendMessage) throws InterruptedException
		{
			lock.writeLock();
			try
			{
				messageQueue.offer(sendMessage);
			}
			finally
			{
				lock.writeUnlock();
			}
		}

		/**
		 * ArrayDeque.removeFirst throws NoSuchElementException on an empty queue, unlike
		 * getFirstMessage, which returns null.
		 */
		public void removeFirstMessage()
		{
			messageQueue.removeFirst();
		}

		public SendT getFirstMessage()
		{
			if (messageQueue.isEmpty()) return null;
			else
				return messageQueue.getFirst();
		}

		public Iterator<SendT> iterator()
		{
			return messageQueue.iterator();
		}
	}

	public static class Table2FileManager
	{
		/**
		 * createNewFile does nothing if the file exists, and the output stream then truncates it,
		 * so an existing file is overwritten with the new object graph.
		 */
		public static void saveTable(Object instance, String filePath) throws IOException
		{
			File file = new File(filePath);
			file.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(file);
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(instance);
			objectOut.flush();
			objectOut.close();
			fileOut.flush();
			fileOut.close();
		}

		public static Object readTable(String filePath) throws IOException, ClassNotFoundException
		{
			FileInputStream file = new FileInputStream(filePath);
			ObjectInputStream in = new ObjectInputStream(file);

			Object object = in.readObject();

			in.close();
			file.close();

			return object;
		}
	}

	protected static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Static, so one lock is shared by all tables and subclasses.
	 */
	protected static ReadWriteLock lock = new ReadWriteLock();

	protected Hashtable<Hash, MessageQueue> queueTable;

	protected MessageQueueTable()
	{
		queueTable = new Hashtable<Hash, MessageQueue>();	
	}

	public abstract void addMessage(RecvT recvMessage) throws InterruptedException;
	public abstract void removeMessage() throws InterruptedException;

	public MessageQueue getMessageQueue(Hash hash) throws InterruptedException
	{
		lock.readLock();
		try
		{
			// Returns null when no queue exists for the hash, and Hashtable.get throws
			// NullPointerException for a null hash.
			return queueTable.get(hash);
		}
		finally
		{
			lock.readUnlock();
		}
	}
}
