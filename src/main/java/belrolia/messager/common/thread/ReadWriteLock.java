package belrolia.messager.common.thread;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Many readers or one writer; not reentrant. An unlock without a matching lock does nothing,
 * so callers may unlock after an interrupted lock. Written with the tables that hold it and
 * unlocked again when read back.
 */
public class ReadWriteLock implements Serializable {

	private static final long serialVersionUID = 1L;

	private int readers = 0;
	private boolean writing = false;
	private int waitingWriters = 0;

	public synchronized void readLock() throws InterruptedException {
		// Readers also wait while a writer is queued, so a steady stream of readers cannot starve
		// writers.
		while (writing || waitingWriters > 0) {
			wait();
		}
		readers++;
	}

	public synchronized void readUnlock() {
		if (readers > 0) {
			readers--;
			notifyAll();
		}
	}

	public synchronized void writeLock() throws InterruptedException {
		waitingWriters++;
		try {
			while (writing || readers > 0) {
				wait();
			}
		} finally {
			// The exit path, taken even after an interruption, wakes readers that were blocked
			// only by this writer's queue count.
			waitingWriters--;
			notifyAll();
		}
		writing = true;
	}

	public synchronized void writeUnlock() {
		if (writing) {
			writing = false;
			notifyAll();
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		readers = 0;
		writing = false;
		waitingWriters = 0;
	}
}
