/*
 * Keeps, per user ID, a queue of link alert talk messages built from gateway send responses, as a
 * lazily created singleton that can be restored from and saved to a file. getInstance loads the
 * saved table or starts an empty one. addMessage fans one incoming response out into a copy per
 * recipient. removeMessage trims each queue from its front once messages reach the configured
 * retention age. Changes in addMessage, getInstance and saveMessageQueueTable go through the
 * inherited static write lock, and saveMessageQueueTable persists whatever instance exists at that
 * moment.
 */
package belrolia.messager.server.gateway.struct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.message.gateway.send.SendLinkAlertTalkResponse;
import belrolia.messager.message.notificator.send.LinkAlertTalkResponse;
import belrolia.messager.server.struct.MessageQueueTable;

public class SendLinkAlertTalkMessageQueueTable
			extends MessageQueueTable<SendLinkAlertTalkResponse,
										LinkAlertTalkResponse,
										String> {

	private static final long serialVersionUID = 7874820945852694419L;
	/**
	 * Save file path: the configured outbound message path plus a fixed suffix, resolved once when
	 * the class loads.
	 */
	private static String filePath = 
		ConfigFactory.getConfig().getMessage2OutFilePath() + "_ds_link_alert_talk";
	private static SendLinkAlertTalkMessageQueueTable instance = null;
	/**
	 * Retention in whole days, read from configuration; removeMessage drops head messages whose
	 * age in days reaches this value.
	 */
	private static int durationDay = 
		ConfigFactory.getConfig().getLeaveMessageDurationDay();
	
	private SendLinkAlertTalkMessageQueueTable(){}
	
	public static SendLinkAlertTalkMessageQueueTable getInstance()
																throws InterruptedException{
		
		
		// Holding the write lock makes the null check and the load one step, so concurrent first
		// callers end up with the same instance.
		lock.writeLock();
		try {
			if( instance == null ){
				try{
					// A missing or unreadable file ends in an empty table below instead of an
					// exception reaching the caller.
					readMessageQueueTable();
				}catch(ClassNotFoundException ex){
					logger.error(ex);
					instance = new SendLinkAlertTalkMessageQueueTable();	
				}catch(IOException ex){
					logger.error(ex);
					instance = new SendLinkAlertTalkMessageQueueTable();
				}
			}
			
			return instance;
		}finally{
			lock.writeUnlock();
		}
	}
	
	@Override
	public void removeMessage() throws InterruptedException{
		
		logger.info("call link alert message remove");
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");					
		Date currentDate = new Date();
		
		
		Iterator<MessageQueue> queueTableIterator = queueTable.values().iterator();
		while(queueTableIterator.hasNext()){
			
			MessageQueue messageQueue = queueTableIterator.next();
			String userID = messageQueue.getHash();
			
			LinkAlertTalkResponse firstMessage = null;
			
			
			while( (firstMessage = messageQueue.getFirstMessage()) != null ){
				
				
				Date firstMessageDate = firstMessage.getMakeMessageDate();
				// An undated head message causes every undated message in the queue to be stamped
				// with a creation date, and the queue is left untouched this round, so those
				// messages start aging from now.
				if(firstMessageDate == null){
					
					/**
					 * 날짜가 지정되지 않은 메시지들에 생성 날짜를 지정하고
					 * 이번 삭제 처리는 건너뛴다.
					 */					
					Iterator<LinkAlertTalkResponse> messageIterator = messageQueue.iterator();
					while(messageIterator.hasNext()){
						
						LinkAlertTalkResponse message = messageIterator.next();
						if(message.getMakeMessageDate() == null){
							message.createMakeMessageDate();
						}
					}
					break;
				}
				// Integer division gives full days elapsed: a message 36 hours old yields 1.
				long diffDays = (currentDate.getTime() - firstMessageDate.getTime()) / (24 * 60 * 60 * 1000);
				logger.debug(new StringBuilder()
								.append("message (userID : ")
								.append(userID)
								.append(", message date : ")
								.append(dateFormat.format(firstMessageDate))
								.append(")")
								.toString());
				// With durationDay 3, a head 2 days old stops trimming for this queue, while one 3
				// days old is logged and removed and the loop checks the next head.
				if(durationDay > diffDays){
					break;
				}else{
					
					logger.debug("message remove (" +
							 		 "durationDay : " + durationDay + ", " +
							 		 "diffDays : " + diffDays + ", " +
							 		 "destIDs : " +firstMessage.getDestID() +")");
				}
				
				messageQueue.removeFirstMessage();
			}
		}
	}
	
	
	
	/**
	 * 메시지큐테이블에 수신메시지를 추가한다.
	 * 
	 * @param recvMessage 서비스로부터 수신한 메시지
	 */
	@Override
	public void addMessage(SendLinkAlertTalkResponse recvMessage)
																throws InterruptedException{
		
		
		
		String destIDs = recvMessage.getDestID();
		// Only the part before the first carriage return lists recipients, separated by pipes:
		// "u1|u2\rx" yields u1 and u2.
		String[] temp = destIDs.split("\r");
		String[] userIDs = temp[0].split("[|]");
		
		lock.writeLock();
		try {
			
			for(int i=0;i<userIDs.length;i++){
				
				MessageQueue messageQueue = queueTable.get(userIDs[i]);
				if( messageQueue == null ){
					
					messageQueue = new MessageQueue(userIDs[i]);
					queueTable.put(userIDs[i], messageQueue);
				}
				// Each recipient gets its own message object, and every copy still carries the
				// full original destID string.
				LinkAlertTalkResponse sendMessage = new LinkAlertTalkResponse(recvMessage.getAction(),
																recvMessage.getKey(), 
																recvMessage.getRecvTime(),
																recvMessage.getSystemName(),
																recvMessage.getSendID(),
																recvMessage.getSendName(),
																recvMessage.getSubject(),
																recvMessage.getOption(),
																recvMessage.getDestDomain(),
																recvMessage.getDestGubun(),
																recvMessage.getUrl(),
																recvMessage.getMsg(),
																recvMessage.getDestID());																			
				
				messageQueue.offerSendMessage(sendMessage);
			}
		}finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * 싱글톤 객체내의 메시지큐테이블을 파일에 저장한다.
	 */
	public static void saveMessageQueueTable()
														throws InterruptedException,
										 							IOException{
		
		lock.writeLock();
		try{
			logger.debug("SendLinkAlertTalkMessageQueueTable save Message Queue Table");
			MessageQueueTable.Table2FileManager.saveTable(instance,filePath);
		}finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * 저장파일에서 메시지큐테이블을 불러온다.
	 */
	private static void readMessageQueueTable()throws ClassNotFoundException, 
																							IOException{
		
		logger.debug(new StringBuilder()
							.append("read file ")
							.append("file_path : ")
							.append(filePath)
							.toString());
		
		// A null result from the file manager is also turned into an empty table.
		instance = 
			(SendLinkAlertTalkMessageQueueTable)MessageQueueTable.Table2FileManager.readTable(filePath);
		
		if( instance == null ){
			logger.debug("instance is null");
			instance = new SendLinkAlertTalkMessageQueueTable();
		}else{
			logger.debug("instance is not null");
		}
	}	
}
