/*
 * Stores notificator messages awaiting delivery in one queue per user ID, on top of
 * MessageQueueTable. getInstance lazily loads the singleton from the configured message path plus
 * "_ds" and falls back to an empty table, and saveMessageQueueTable writes it back. addMessage
 * copies the reference to one message into the queue of each destination user. removeMessage drops
 * head messages once they are at least durationDay days old. The parent's static lock serializes
 * loading, saving and adding.
 */
package belrolia.messager.server.gateway.struct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.gateway.send.NotificatorWrappingMessageResponse;
import belrolia.messager.server.struct.MessageQueueTable;

public class NotificatorMessageQueueTable extends MessageQueueTable<NotificatorWrappingMessageResponse, NotificatorWrappingMessageResponse, String>
{
	private final static long serialVersionUID = 3583604192103913890L;
	private static String filePath = ConfigFactory.getConfig().getMessage2OutFilePath() + "_ds";
	private static NotificatorMessageQueueTable instance = null;
	private static int durationDay = ConfigFactory.getConfig().getLeaveMessageDurationDay();
	
	private NotificatorMessageQueueTable()
	{
	}
	
	public static NotificatorMessageQueueTable getInstance() throws InterruptedException
	{
		// The write lock makes the null check and the load happen only once, even when several
		// threads ask for the instance at the same time.
		lock.writeLock();
		
		try
		{
			if(instance == null)
			{
				try
				{
					readMessageQueueTable();
				}
				catch (ClassNotFoundException e)
				{
					logger.error(e);
					instance = new NotificatorMessageQueueTable();
				}
				catch (IOException e)
				{
					logger.error(e);
					instance = new NotificatorMessageQueueTable();
				}
			}
			
			return instance;
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	@Override
	public void removeMessage() throws InterruptedException
	{
		logger.info("call notificator message remove");
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		Date currentDate = new Date();
		Iterator<MessageQueue> queueTableIterator = this.queueTable.values().iterator();
		
		while(queueTableIterator.hasNext())
		{
			MessageQueue messageQueue = queueTableIterator.next();
			String userID = messageQueue.getHash();
			NotificatorWrappingMessageResponse firstMessage = null;
			
			// Only the head is examined on each pass, so removal stops at the first message
			// younger than durationDay even if later ones are older.
			while ((firstMessage = messageQueue.getFirstMessage()) != null)
			{
				Date firstMessageDate = firstMessage.getMakeMessageDate();
				
				// An undated head causes every undated message in the queue to be stamped with a
				// date and leaves the queue untouched this round, so those messages start aging
				// from now.
				if(firstMessageDate == null)
				{
					Iterator<NotificatorWrappingMessageResponse> messageIterator = messageQueue.iterator();
					
					while(messageIterator.hasNext())
					{
						NotificatorWrappingMessageResponse message = messageIterator.next();
						
						if(message.getMakeMessageDate() == null)
							message.createMakeMessageDate();
					}
					
					break;
				}
				
				// Counts whole elapsed days, truncated: with durationDay 3, a message 71 hours old
				// gives diffDays 2 and is kept, while one 72 hours old gives 3 and is removed.
				long diffDays = ((currentDate.getTime() - firstMessageDate.getTime()) / (24 * 60 * 60 * 1000));
				
				logger.debug("message (userID : " + userID + ", message date : " + dateFormat.format(firstMessageDate) + ")");
				
				if(durationDay > diffDays)
					break;
				
				logger.debug("message remove (durationDay : " + durationDay + ", diffDays : " + diffDays + ", destIDs : " + firstMessage.getDestIDs() + ")");
				
				messageQueue.removeFirstMessage();
			}
		}
	}	
	
	@Override
	public void addMessage(NotificatorWrappingMessageResponse recvMessage) throws InterruptedException
	{
		String destIDs = recvMessage.getDestIDs();
		// Only the text before the first carriage return is used, split on '|': "a|b\rx" gives
		// queues for a and b, and each is offered the same recvMessage.
		String [] temp = destIDs.split("\r");
		String [] userIDs = temp[0].split ("[|]");

		lock.writeLock();
		
		try
		{
			for(int i=0; i<userIDs.length; i++)
			{
				MessageQueue messageQueue = queueTable.get(userIDs[i]);
				
				if(messageQueue == null)
				{
					messageQueue = new MessageQueue(userIDs[i]);
					this.queueTable.put(userIDs[i], messageQueue);
				}
				
				messageQueue.offerSendMessage(recvMessage);
			}
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	public static void saveMessageQueueTable() throws InterruptedException, IOException
	{
		lock.writeLock();
		
		try
		{
			logger.debug("NotificatorMessageQueueTable save Message Queue Table");
			Table2FileManager.saveTable(instance, filePath);
		}
		finally
		{
			lock.writeUnlock();
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void readMessageQueueTable() throws ClassNotFoundException, IOException
	{
		logger.debug("read file file_path : " + filePath);
		
		// A null result from readTable yields a fresh empty table, while a read or class failure
		// propagates to getInstance, which does the same after logging.
		instance = (NotificatorMessageQueueTable)Table2FileManager.readTable(filePath);
		
		if(instance == null)
		{
			logger.debug("instance is null");
			instance = new NotificatorMessageQueueTable();
		}
		else
		{
			logger.debug("instance is not null");
		}
	}
}
