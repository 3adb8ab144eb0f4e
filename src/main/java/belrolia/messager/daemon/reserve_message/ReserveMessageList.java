/*
 * Holds scheduled send requests in one shared list, kept sorted by reservation time, and hands
 * each due request to NotificatorExecuteListener. The reservation time is a 14-digit
 * yyyyMMddHHmmss number in GMT. Producers call putMessage, which adds the request, re-sorts the
 * list and wakes the sender. A single thread runs sendMessage, which waits on the instance monitor
 * while the list is empty and otherwise scans once every runTerm seconds. stop clears isRunning
 * and wakes the waiter so the loop can end. The messageList monitor guards the list contents, and
 * the instance monitor carries wait and notify.
 */
package belrolia.messager.daemon.reserve_message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import belrolia.messager.message.notificator.recv.SendMessageRequest;
import belrolia.messager.server.notificatior.NotificatorExecuteListener;

public class ReserveMessageList {
    
    private Logger logger = Logger.getLogger("belrolia_log");
    /**
     * Created eagerly at class load and returned by getInstance, so every caller shares this one
     * list.
     */
    private static ReserveMessageList instance = new ReserveMessageList();
    private ArrayList<SendMessageRequest> messageList = new ArrayList<SendMessageRequest>();
    private Comparator<SendMessageRequest> comparator = new CompareSendMessage();
    /**
     * Static and fixed to GMT in the static block below, so getCurrentDate yields digits in the
     * same layout and zone that reservation strings must use.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Pause between scans, in seconds. With 60, a request that becomes due just after a scan is
     * sent up to a minute late.
     */
    private int runTerm = 60; // interval (seconds)
    /**
     * Read at the top of each sendMessage pass and in threadWait, and cleared only by stop.
     */
    private boolean isRunning = true;
    
    /**
     * Orders requests by the numeric value of getResDate. Because the strings are fixed-width
     * digits, numeric order matches time order. Text that is not a number makes parseLong throw
     * NumberFormatException, and that exception surfaces from Collections.sort in putMessage.
     */
    static class CompareSendMessage implements Comparator<SendMessageRequest> {
        
        @Override
        public int compare(SendMessageRequest src, SendMessageRequest dest) {
            long val1 = Long.parseLong(src.getResDate());
            long val2 = Long.parseLong(dest.getResDate());
            if (val1 < val2) {
                // src < dest
                return -1;
            } else if (val1 > val2) {
                // src > dest
                return 1;
            } else {
                // src == dest
                return 0;
            }
        } 
    }

    static {
        // GMT, offset zero, so both sides of the due-time comparison are in the same zone whatever
        // the host's default zone is.
        TimeZone timeZone = TimeZone.getTimeZone("Greenwich");
        dateFormatter.setTimeZone(timeZone);
    }
    
    private ReserveMessageList() {
    }
    
    public static ReserveMessageList getInstance() {
        return instance;
    }
    
    /**
     * Returns at once if the list has content; otherwise it blocks on the instance monitor. The
     * check and the wait happen under the same monitor that putMessage and stop take to notify. A
     * notify that comes right after the check therefore blocks until wait releases the lock, and
     * it is not lost. If stop ran first, isRunning is already false and no wait happens.
     */
    private void threadWait() throws InterruptedException {
        synchronized(this) {
            synchronized (this.messageList) {
                if (!this.messageList.isEmpty()) {
                    return;
                }
            }
            if (this.isRunning) {
                this.wait();
            }
        }
    }
    
    /**
     * The flag is set before notifying, so the woken thread sees it false and leaves the loop. A
     * thread inside Thread.sleep only notices after the sleep ends.
     */
    void stop() {
        this.isRunning = false;
        synchronized(this) {
            this.notifyAll();
        }
    }
    
    /**
     * Re-sorting after each add keeps the list in ascending time order, which lets sendMessage
     * stop its scan at the first request that is not yet due. The notify is sent after the list
     * lock is released, under the instance monitor that threadWait waits on.
     */
    void putMessage(SendMessageRequest message) {
        synchronized (this.messageList) {
            this.messageList.add(message);
            Collections.sort(this.messageList,this.comparator);
        }
        synchronized(this) {
            this.notifyAll();
        }
    }
    
    /**
     * Runs until stop. Each pass either waits for work or sends every due request and then sleeps
     * runTerm seconds. A request added during the sleep is not looked at until the sleep ends,
     * even if it is already due.
     */
    void sendMessage() {
        while (this.isRunning) {
            boolean listEmpty = true;
            
            // The emptiness check is repeated under the wait lock, so a message put or a stop in
            // between is not missed.
            synchronized (this.messageList) {
                listEmpty = this.messageList.isEmpty();
            }
            
            if (listEmpty) {
                this.logger.debug("reserve sending thread wait");
                try {
                    this.threadWait();
                } catch (InterruptedException e) {
                    this.logger.error(e);
                }
                this.logger.debug("reserve sending thread wakeup");
                // Goes back to the top so isRunning and the list are checked again after a wakeup,
                // whether the wakeup came from putMessage, stop or an interrupt.
                continue;
            }
            
            // Taken once per pass, so every request in this scan is compared against the same
            // instant.
            long currentDate = this.getCurrentDate();
            synchronized (this.messageList) {
                // clone list
                ArrayList<SendMessageRequest> cloneList = (ArrayList<SendMessageRequest>)this.messageList.clone();
                
                // checking
                for (int i=0;i<cloneList.size();i++) {
                    // The loop walks a copy because removing from the live list while indexing it
                    // would shift elements. For example, with due requests at positions 0 and 1,
                    // removing position 0 from the list being walked would move the second request
                    // to 0 and skip it.
                    SendMessageRequest message = cloneList.get(i);
                    long resDate = Long.parseLong(message.getResDate());
                    // Only times strictly earlier than now are sent. A request whose time equals
                    // the current second waits for the next pass.
                    if (resDate >= currentDate) {
                        // reserve message list is sorted, so the rest are not due yet
                        break;
                    }
                    NotificatorExecuteListener executeListener = NotificatorExecuteListener.getInstance();
                    // Called while the list lock is held, so putMessage blocks until the listener
                    // returns.
                    executeListener.sendingReserveMessage(message);
                    // remove(Object) deletes the first element equal to this one, which is the
                    // same element the copy returned.
                    this.messageList.remove(message);
                }
            }
            
            
            try {
                // Sleeps even when requests remain that are not yet due; the next check comes
                // runTerm seconds later.
                Thread.sleep(1000 * this.runTerm);
            } catch (InterruptedException e) {
                this.logger.error(e);
            }
            
        }
    }
    
    /**
     * Formats the present moment in GMT and parses the digits, for example 14 digits such as
     * 20000101123000 become one long comparable with getResDate values.
     */
    private long getCurrentDate() {
        Date toDay = Calendar.getInstance().getTime();
        String dateString = ReserveMessageList.dateFormatter.format(toDay);
        return Long.parseLong(dateString);
    }    
}
