/*
 * Singleton map from counter system name to a per-system map holding each user's last seen count.
 * addCountSystem registers a system, replacing any earlier one of that name, and isChanedCountInfo
 * reports whether a count differs from the stored one while storing the new value. The outer lock
 * guards the system map; each CounterSystem has its own lock around its user map.
 */
package belrolia.messager.daemon.counter.struct;

import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 시스템별 유저 카운트 정보를 가진 
 * Hashtable
 * 
 */
public class UserCounterTable {
	private Logger logger = Logger.getLogger("belrolia_log");
	private static UserCounterTable instance = new UserCounterTable();
	private ReadWriteLock lock = new ReadWriteLock();

	private Hashtable<String, CounterSystem> counterSystemTable;

	private UserCounterTable() {
		counterSystemTable = new Hashtable<String, CounterSystem>();
	}

	public static UserCounterTable getInstance() {
		return instance;
	}
	
	public void addCountSystem(String systemName) throws InterruptedException {
		lock.writeLock();
		try {
			CounterSystem counterSystem = new CounterSystem(systemName);
			// Registering a name again replaces its CounterSystem and drops its stored counts.
			counterSystemTable.put(systemName, counterSystem);
		}
		finally {
			lock.writeUnlock();
		}
	}

	/*
	 저장된 유저의 카운트와 DB에서 가지고 온 개수가 다를 경우
	 true 값을 넘겨주어 Gateway에 count 정보를 보내도록 한다
	 */
	public boolean isChanedCountInfo(String systemName, String userID, int count) throws InterruptedException {
		// A read lock is enough here, so calls for different systems can run together; an unknown
		// system name is logged and yields false.
		lock.readLock();
		try {
			CounterSystem counterSystem = counterSystemTable.get(systemName);
			if(counterSystem != null)
				return counterSystem.isChanedCountInfo(userID, count);
			else
				logger.error(
						new StringBuilder("has not counter system (system name : ")
							.append(systemName)
							.append(")").toString());
		}
		finally {
			lock.readUnlock();
		}
		return false;
	}

	class CounterSystem {
		private ReadWriteLock lock = new ReadWriteLock();
		String systemName;
		/**
		 * Last count stored for each user ID in this system.
		 */
		Hashtable<String, Integer> userCounterTable= new Hashtable<String,Integer>();

		CounterSystem(String systemName) {
			this.systemName = systemName;
		}

		/**
		 * Takes the write lock because it may store a value; e.g. first call for a user with 3
		 * stores 3 and returns true, 3 again returns false, then 5 stores 5 and returns true.
		 */
		boolean isChanedCountInfo(String userID, int count) throws InterruptedException {
			lock.writeLock();
			try
			{
				Integer previousCount = userCounterTable.get(userID);

				if(previousCount == null) {
					userCounterTable.put(userID, new Integer(count));
					return true;
				}
				else {
					if(count == previousCount.intValue()) { // 값이 같으면 데이터 안보냄.
						return false;
					}
					else { // 값이 다를 경우 변경해준다
						userCounterTable.put(userID, new Integer(count));
					}
				}
			}
			finally {
				lock.writeUnlock();
			}

			return true;
		}
	}
}
