/*
 * Collects group and user rows per organization code behind one shared write lock, and later
 * writes one organization's rows in a single save run. Each add method finds or lazily creates the
 * OrgClassUserSaveInfos for the code and then delegates to it, so ID numbering and parent lookup
 * stay per organization. Groups must be added before their subgroups and users, because the parent
 * is found among the group codes already collected. runningNRemove hands every collected node, in
 * insertion order, to one DefaultSaveDBNoThread, executes it, and only then drops the organization
 * from the table.
 */
package belrolia.messager.daemon.class_user_save_repository;

import java.util.Hashtable;
import java.util.Iterator;

import belrolia.messager.common.db.save.DefaultSaveDBNoThread;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.thread.ReadWriteLock;

// 조직구조 저장 담당 싱글톤
public class OrgClassUserSaveInfosManager {

	protected ReadWriteLock lock = new ReadWriteLock();

	private static OrgClassUserSaveInfosManager instance = new OrgClassUserSaveInfosManager();

	// 클라이언트 db에 insert할 조직 정보들
	private Hashtable<String, OrgClassUserSaveInfos> orgClassUserSaveInfosTable;

	private OrgClassUserSaveInfosManager() {
		orgClassUserSaveInfosTable = new Hashtable<String, OrgClassUserSaveInfos>();
	}

	public static OrgClassUserSaveInfosManager getInstance() {
		return instance;
	}

	public void addClassInfo(String orgCode, String groupCode, String groupName, String upperGroupCode)
			throws InterruptedException {

		// The lock is taken before the try so the finally unlock only runs once the lock is held;
		// it also covers lookup plus create, so two callers cannot make two entries for one code.
		lock.writeLock();

		try {
			OrgClassUserSaveInfos orgClassUserSaveInfos = orgClassUserSaveInfosTable.get(orgCode);

			if (orgClassUserSaveInfos == null) {

				orgClassUserSaveInfos = new OrgClassUserSaveInfos(orgCode);
				orgClassUserSaveInfosTable.put(orgCode, orgClassUserSaveInfos);
			}

			orgClassUserSaveInfos.addClassInfo(groupCode, groupName, upperGroupCode);

		} finally {

			lock.writeUnlock();
		}
	}

	public void addUserInfo(String orgCode, String userID, String userGroupCode) throws InterruptedException {

		lock.writeLock();

		try {

			OrgClassUserSaveInfos orgClassUserSaveInfos = orgClassUserSaveInfosTable.get(orgCode);

			if (orgClassUserSaveInfos == null) {

				orgClassUserSaveInfos = new OrgClassUserSaveInfos(orgCode);
				orgClassUserSaveInfosTable.put(orgCode, orgClassUserSaveInfos);
			}

			orgClassUserSaveInfos.addUserInfo(userID, userGroupCode);

		} finally {

			lock.writeUnlock();
		}

	}

	public void addUserInfo(String orgCode, String userID, String userGroupCode,
			String userGroupName, String classField1, String classField2, String classField3, String classField4,
			String classField5, String nationName, String ruleCode) throws InterruptedException {

		lock.writeLock();

		try {

			OrgClassUserSaveInfos orgClassUserSaveInfos = orgClassUserSaveInfosTable.get(orgCode);

			if (orgClassUserSaveInfos == null) {

				orgClassUserSaveInfos = new OrgClassUserSaveInfos(orgCode);
				orgClassUserSaveInfosTable.put(orgCode, orgClassUserSaveInfos);
			}

			orgClassUserSaveInfos.addUserInfo(userID, userGroupCode,
					userGroupName, classField1, classField2, classField3, classField4,
					classField5, nationName, ruleCode);

		} finally {

			lock.writeUnlock();
		}
	}

	// 조직의 class,user 정보를 한번에 db에 저장하고 제거함
	public void runningNRemove(String orgCode) throws InterruptedException,NeedRecoveryException {

		lock.writeLock();

		try {

			DefaultSaveDBNoThread saveDB = new DefaultSaveDBNoThread();
			
			// The code must have been added first; otherwise this lookup is null and getSaveNodes
			// throws NullPointerException.
			OrgClassUserSaveInfos orgClassUserSaveInfos = orgClassUserSaveInfosTable.get(orgCode);
			Iterator<TblClassSaveNode> classSaveNodes = orgClassUserSaveInfos.getSaveNodes();
			TblClassSaveNode classSaveNode;
			while(classSaveNodes.hasNext()){
				classSaveNode = classSaveNodes.next();
				saveDB.putSaveNode(classSaveNode);
				
			}
			
			saveDB.execute();

			// Reached only if execute returns normally; when it throws, the collected rows stay in
			// the table.
			orgClassUserSaveInfosTable.remove(orgCode);
			
			
		} finally {

			lock.writeUnlock();
		}

	}
}
