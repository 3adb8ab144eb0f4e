package belrolia.messager.client.gateway.recver_thread;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.indy.TCPClient;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.client.gateway.message.GatewayRecvMessage;

/**
 * 수신받은 메시지 저장하는 큐
 * 
 *
 */
public class RecvMessageQueue
{
	protected static Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * 큐에 저장되어지는 메시지 표현 클래스
	 * 
	 *
	 */
	private class MessageStruct 
	{
		TCPClient		tcpClient;
		GatewayRecvMessage		message;
		
		MessageStruct(GatewayRecvMessage message, TCPClient tcpClient)
		{
			this.tcpClient = tcpClient;
			this.message = message;
		}
	}
	
	// 종료 플래그 (미사용...)
	private boolean isStop = false;
	
	/**
	 * 메시지큐
	 */
	private Queue<MessageStruct>				messageQueue;
	
	/**
	 * Package-private so that only classes in this package build a queue.
	 */
	RecvMessageQueue()
	{
		messageQueue = new LinkedList<MessageStruct>();
	}
	
	/**
	 * 메시지큐에서 메세지  하나 꺼냄
	 * 
	 * @param 	void
	 * @return	MessageStruct : 수신한 메시지
	 */
	private MessageStruct getRecvMessage()
	{
		// Returns null when the queue is empty, since poll() does not throw.
		MessageStruct messageStruct = null;
		
		synchronized(messageQueue) {			
			messageStruct = messageQueue.poll();
        }
		// size() is read outside the lock, so the logged figure can already be stale.
		logger.debug("Gateway Recv Queue Size : " + messageQueue.size());
		
		return messageStruct;
	}
	

	/**
	 * 쓰레드 동작 중지
	 * 
	 * @param 	void
	 * @return	void
	 * @throws 	InterruptedException
	 */
	private void threadWait() throws InterruptedException
	{
		// The monitor on this object is separate from the one on messageQueue, so waiting here
		// never blocks producers from offering.
		synchronized(this) {
			synchronized(messageQueue) {
				if (!messageQueue.isEmpty())
					return;
			}
			this.wait();
        }
	}
	
	/**
	 * 메시지 큐에 메세지 저장
	 * 
	 * @param 	GatewayRecvMessage message : 수신 메시지
	 * @return	void
	 */
	void putMessage(GatewayRecvMessage message, TCPClient tcpClient)
	{
		MessageStruct messageStruct = new MessageStruct(message, tcpClient);
		
		// The offer happens before notifyAll, so a consumer woken by it finds the message already
		// queued.
		synchronized(messageQueue) {			
			messageQueue.offer(messageStruct);
        }
		logger.debug("Gateway Recv Queue Size : " + messageQueue.size());
		
		// notifyAll on the same monitor that threadWait waits on; any other object would not wake
		// the consumer.
		synchronized(this) {			
			this.notifyAll();
        }
	}
	
	/** 
	 * 큐에 저장된 메시지 처리 
	 *  
	 *  @param	void
	 *  @return void
	 *  @throws InterruptedException
	 */
	void processMessage() throws InterruptedException
	{
		// Loops until isStop is true, and isStop is never set here, so in practice only an
		// InterruptedException from threadWait exits.
		MessageStruct messageStruct = null;
		while (true) {
			if (isStop == true) 
				break;
				
			boolean queueEmpty = true;
			
			synchronized(messageQueue) {
				queueEmpty = messageQueue.isEmpty(); 
			}
			
			// messageQueue.isEmpty() 대상으로 아래 if로 처리하면, getRecvMessage() 대상으로 null이 나올 수 없음
			if ( queueEmpty ) {
				// threadWait checks the queue again while holding this object's monitor, so a
				// message offered after the check above still wakes this thread.
				threadWait();
			}else{
				messageStruct = getRecvMessage();
				
				// Any exception from one message is logged with its stack and the loop continues,
				// so one bad message does not stop the consumer.
				try{
					GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
					messageStruct.message.processMessage(clientRunner, messageStruct.tcpClient);
				}catch(Exception e){
					logger.error(e);
					StackTraceElement[] ste = e.getStackTrace(); 
					for (int i=0; i < ste.length; i++ ) {
						logger.error(ste[i]);
					}					
				}
			}
		}
	}
}
