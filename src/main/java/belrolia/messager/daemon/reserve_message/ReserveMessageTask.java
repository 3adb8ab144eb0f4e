/*
 * A thread singleton whose body is ReserveMessageList.sendMessage. starting launches the thread,
 * putSendMessage forwards requests to the shared list, and stoping asks the loop to end. Since
 * Thread.start can succeed only once per object, starting must be called only once for the
 * process.
 */
package belrolia.messager.daemon.reserve_message;

import org.apache.log4j.Logger;

import belrolia.messager.message.notificator.recv.SendMessageRequest;

public class ReserveMessageTask extends Thread {

    private Logger logger = Logger.getLogger("belrolia_log");
    private static ReserveMessageTask instance = new ReserveMessageTask();
    private final ReserveMessageList list = ReserveMessageList.getInstance();
    private ReserveMessageTask() {
    }
    
    public static ReserveMessageTask getInstance() {
        return instance;
    }
    
    @Override
    public void run() {
        // Blocks inside the list's loop until stop is called; the thread ends when sendMessage
        // returns.
        this.list.sendMessage();
    }
    
    /**
     * Returns at once. The thread exits after its current wait or sleep finishes.
     */
    public void stoping() {
        this.list.stop();
        
    }
    
    public void starting() {
        this.start();
        this.logger.debug("reserve sender starting");
    }
    
    public void putSendMessage(SendMessageRequest sendMessage) {
        this.list.putMessage(sendMessage);
    }    
}
