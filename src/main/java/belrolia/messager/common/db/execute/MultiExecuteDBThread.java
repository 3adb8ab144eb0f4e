package belrolia.messager.common.db.execute;

import org.apache.log4j.Logger;

/**
 * SQL문 실행 스레드 Class <br><br>
 *
 */
public abstract class MultiExecuteDBThread extends Thread {

	protected static Logger logger = Logger.getLogger("belrolia_log");

	private MultiExecuteDBQueue queue = null;

	private int index;

	/**
	 * protected MultiExecuteDBThread(MultiExecuteDBQueue queue, int index)
	 *
	 * @param queue
	 * @param index
	 */
	protected MultiExecuteDBThread(MultiExecuteDBQueue queue, int index) {
		this.queue = queue;
		this.index = index;
		start();
	}

	/**
	 * call when thread start
	 */
	@Override
	public void run() {
		try {
			if(queue != null) {
				queue.executeNode(index);
			}
			else {
				logger.error("queue is null");
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
}
