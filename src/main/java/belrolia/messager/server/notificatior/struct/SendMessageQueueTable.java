/*
 * Queues outgoing SendMessageResponse objects per recipient on top of the inherited
 * MessageQueueTable. Messages a user sends to itself go to a second per-user table,
 * queueTable2Out. getInstance builds the single instance on first call by reading it back from the
 * configured file, and saveMessageQueueTable writes it to that file. checkOutMessage2Out later
 * moves a user's self-sent messages into that user's regular queue. Every access goes through the
 * inherited static lock, with the write side for any change.
 */
package belrolia.messager.server.notificatior.struct;

import java.io.IOException;
import java.util.Hashtable;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.notificator.recv.SendMessageRequest;
import belrolia.messager.message.notificator.send.SendMessageResponse;
import belrolia.messager.server.struct.MessageQueueTable;

public class SendMessageQueueTable extends MessageQueueTable<SendMessageRequest, SendMessageResponse, String>
{
  private static final long serialVersionUID = 6376377324369400001L;
  private static String filePath = ConfigFactory.getConfig().getMessage2OutFilePath();
  private static SendMessageQueueTable instance = null;
  
  private Hashtable<String, MessageQueue> queueTable2Out = new Hashtable<String, MessageQueue>();
  
  private SendMessageQueueTable()
  {
  }

  public static SendMessageQueueTable getInstance() throws InterruptedException
  {
    // The write lock makes the null check and the load one step, so concurrent first callers get
    // the same instance.
    lock.writeLock();
    try
    {
      if(instance == null)
      {
        // A read or class error is logged and replaced by an empty table, so queued messages from
        // the file are lost but the caller still gets a usable instance.
        try
        {
          readMessageQueueTable();
        }
        catch (ClassNotFoundException e)
        {
          logger.error(e);
          instance = new SendMessageQueueTable();
        }
        catch (IOException e)
        {
          logger.error(e);
          instance = new SendMessageQueueTable();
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
    // 발송된 메세지를 보관한다 삭제처리가 없음.
    logger.info("call send message remove");
  }

  @Override
  public void addMessage(SendMessageRequest recvMessage) throws InterruptedException
  {
    // One response object is built, and that same object is offered to every recipient's queue.
    SendMessageResponse sendMessage = new SendMessageResponse(recvMessage);
    // 첫 줄의 '|' 로 구분된 수신자 목록
    String destIDs = recvMessage.getDestID();
    // Only the first line of the destination string counts. For a destination of a|b followed by a
    // carriage return and c, the recipients are a and b.
    String[] temp = destIDs.split("\r");
    String[] userIDs = temp[0].split("[|]");
    String sendID = recvMessage.getSendID();
    
    lock.writeLock();
    try
    {
    	//각각 send할 username에 대한 object를 만들어 줌..
    	for(int i=0; i<userIDs.length ; i++){
    		
    		String destUserID = userIDs[i];
    		MessageQueue messageQueue;
        
	        // 자기 자신에게 보낸 메세지는 별도 큐에 보관
	        if (sendID.equals(destUserID)){
	        	messageQueue = queueTable2Out.get(destUserID);
	            if (messageQueue == null)
	            {
	               messageQueue = new MessageQueue(destUserID);
	               queueTable2Out.put(destUserID, messageQueue);
	            }
	        }
	        else{
	        	// Every other recipient's queue lives in the inherited queueTable and is created
	        	// on first use.
	        	messageQueue = queueTable.get(destUserID);
	        	if (messageQueue == null)
		        {
		            messageQueue = new MessageQueue(destUserID);
		            queueTable.put(destUserID, messageQueue);
		        }		        	
	        }

	        messageQueue.offerSendMessage(sendMessage);
    	}
        
    }
    finally
    {
      lock.writeUnlock();
    }
  }

  public void checkOutMessage2Out(String userID) throws InterruptedException
  {
    lock.writeLock();
    try
    {
      MessageQueue messageQueue2Out = queueTable2Out.get(userID);
      MessageQueue messageQueue = queueTable.get(userID);
      if (messageQueue == null)
      {
        messageQueue = new MessageQueue(userID);
        queueTable.put(userID, messageQueue);
      }

      SendMessageResponse message = null;
      // Polling until null empties the self-sent queue and copies each message into the regular
      // queue in the order pollMessage returns them.
      while ((message = messageQueue2Out.pollMessage()) != null)
      {
        messageQueue.offerSendMessage(message);
      }
    }
    finally
    {
      lock.writeUnlock();
    }
  }

  public MessageQueue getMessageQueue2Out(String userID) throws InterruptedException
  {
    lock.readLock();
    try
    {
      return queueTable2Out.get(userID);
    }
    finally
    {
      lock.readUnlock();
    }
  }

  public static void saveMessageQueueTable() throws InterruptedException, IOException
  {
    lock.writeLock();
    try
    {
      // Saving under the write lock keeps the queues from changing while the table is written. It
      // writes whatever instance holds, so getInstance should have run first.
      Table2FileManager.saveTable(instance, filePath);
    }
    finally
    {
      lock.writeUnlock();
    }
  }

  private static void readMessageQueueTable() throws ClassNotFoundException, IOException
  {
    // A null result from the file manager also yields a fresh empty table.
    instance = (SendMessageQueueTable) Table2FileManager.readTable(filePath);
    if (instance == null)
      instance = new SendMessageQueueTable();
  }
}
