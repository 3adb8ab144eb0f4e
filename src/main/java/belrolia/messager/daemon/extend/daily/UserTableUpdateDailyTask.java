/*
 * Copies user rows from a source database into the local store in two batches. The running method
 * takes this instance's write lock, runs the configured query on a pooled connection, and queues
 * one user node per row, plus an IP phone node when the row has both a phone number and a db
 * group. It then executes that batch, queues follow-up update nodes chosen by the sync config, and
 * executes again. SQL errors are logged and rethrown as NeedRecoveryException, and the connection
 * is closed in a finally block.
 */
package belrolia.messager.daemon.extend.daily;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.save.DefaultSaveDBNoThread;
import belrolia.messager.common.db.save.node.IpphoneInfoSaveNode;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.db.save.node.UpdateUserNode4DefaultPassword;
import belrolia.messager.common.db.save.node.UpdateUserNode4DefaultPortSipID;
import belrolia.messager.common.db.save.node.UpdateUserNode4Without;
import belrolia.messager.common.db.save.node.UserInfoSaveNode;
import belrolia.messager.common.thread.ReadWriteLock;

public class UserTableUpdateDailyTask extends DailyTask {

	/**
	 * Held in write mode for the whole of running(). It belongs to this instance, so it only keeps
	 * overlapping runs of the same task object apart, not runs of separate instances.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	private String sql;
	private String dbIdent;
	/**
	 * Looked up once per dbIdent in the constructor and passed to every column read, so all
	 * columns of a row are decoded with the same charset.
	 */
	private ConfigStruct.DBSyncService.CharSetConfig saveEncoding = null; // 읽어올 데이터의 캐릭터셋

	// 임시테이블.
	private String tempUserTableName;

	/**
	 * Filled once at class initialization from the running config. The cast requires the running
	 * service to be a DBSyncService, otherwise loading this class fails.
	 */
	private static ConfigStruct.DBSyncService service = null;

	static {
		service = (ConfigStruct.DBSyncService) ConfigFactory.getConfig().runningConfig.getService();
	}

	/**
	 * orgCode is only logged; it is not stored, and the query text alone decides which rows are
	 * read.
	 */
	UserTableUpdateDailyTask(String dbIdent, String sql, String orgCode) {
		logger.debug("call UserTableUpdateDailyTask()");
		logger.debug("sql : " + sql);
		logger.debug("dbIdent : " + dbIdent);
		logger.debug("org code : " + orgCode);

		this.sql = sql;
		this.dbIdent = dbIdent;
		// Depends on the static service having been set, which class initialization guarantees
		// before any constructor runs.
		saveEncoding = service.getCharSetEncoding(dbIdent);
	}

	/**
	 * Must be called before running() whenever a without-field flag is true, because
	 * UpdateUserNode4Without is built from this value and would otherwise get null.
	 */
	void setTempUserTableName(String tempUserTableName) {
		this.tempUserTableName = tempUserTableName;
	}

	@Override
	void running() throws InterruptedException, NeedRecoveryException {
		// Acquired before the try so that the matching unlock in the outer finally only runs once
		// the lock is actually held.
		lock.writeLock();
		try {
			// 사용자 데이터에 접속
			DBConnectionPoolManager dbConnectionPoolMananger = DBConnectionPoolManager.getInstance();
			// The pool is chosen by the same dbIdent that chose the charset, so reads and decoding
			// refer to one source.
			DBConnectionPool dbConnectionPool = dbConnectionPoolMananger.getDBConnectionPool(dbIdent);
			logger.debug("db ident : " + dbIdent);
			Connection connection = null;
			try {
				// A fresh saver per run, so nodes queued in one run never carry into the next.
				DefaultSaveDBNoThread saveDB = new DefaultSaveDBNoThread();
				connection = dbConnectionPool.getConnection();
				Statement statement = connection.createStatement();
				// The configured sql is executed exactly as given; the column names read below
				// must appear in its select list.
				ResultSet resultSet = statement.executeQuery(sql);

				// SIP ID;
				int portSIPIDNumber = 1;

				// 사용자 정보 데이터를 읽어들인다.
				while (resultSet.next()) {

					// Org_group_code, User_id and User_name are read with getString; every other
					// column uses getString4noColumn. All of them use saveEncoding.
					String orgGroupCode = DBConnectionPoolManager.getString(resultSet, "Org_group_code", saveEncoding);

					String userID = DBConnectionPoolManager.getString(resultSet, "User_id", saveEncoding);
					String password = DBConnectionPoolManager.getString4noColumn(resultSet, "User_pass", saveEncoding);
					String userName = DBConnectionPoolManager.getString(resultSet, "User_name", saveEncoding);
					String userGblName = DBConnectionPoolManager.getString4noColumn(resultSet, "User_gbl_name", saveEncoding);
					String userEtcName = DBConnectionPoolManager.getString4noColumn(resultSet, "User_etc_name", saveEncoding);
					String userJumin = DBConnectionPoolManager.getString4noColumn(resultSet, "User_jumin", saveEncoding);
					String userCertNum = DBConnectionPoolManager.getString4noColumn(resultSet, "User_certnum", saveEncoding);
					String userPayclName = DBConnectionPoolManager.getString4noColumn(resultSet, "User_paycl_name", saveEncoding);
					String userPayraName = DBConnectionPoolManager.getString4noColumn(resultSet, "User_payra_name", saveEncoding);
					String userClassName = DBConnectionPoolManager.getString4noColumn(resultSet, "UserClassName", saveEncoding);
					String userGroupCode = DBConnectionPoolManager.getString4noColumn(resultSet, "User_group_code", saveEncoding);
					String userGroupName = DBConnectionPoolManager.getString4noColumn(resultSet, "User_group_name", saveEncoding);
					String userAddGroupCode1 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_code1", saveEncoding);
					String userAddGroupName1 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_name1", saveEncoding);
					String userAddGroupCode2 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_code2", saveEncoding);
					String userAddGroupName2 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_name2", saveEncoding);
					String userAddGroupCode3 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_code3", saveEncoding);
					String userAddGroupName3 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_add_group_name3", saveEncoding);
					String userZipNo = DBConnectionPoolManager.getString4noColumn(resultSet, "User_zipno", saveEncoding);
					String userAddress = DBConnectionPoolManager.getString4noColumn(resultSet, "User_address", saveEncoding);
					String userBirthGubun = DBConnectionPoolManager.getString4noColumn(resultSet, "User_birth_gubun", saveEncoding);
					String userBirthday = DBConnectionPoolManager.getString4noColumn(resultSet, "User_birthday", saveEncoding);
					String userTelHome = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_home", saveEncoding);
					String userTelOffice = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_office", saveEncoding);
					String userTelCompany = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_company", saveEncoding);
					String userTelMobile = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_mobile", saveEncoding);
					String userTelFax = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_fax", saveEncoding);
					String userTelRoming = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_roming", saveEncoding);
					String userTelIpphone = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_ipphone", saveEncoding);
					String userTelIpphoneTrk = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_ipphone_trk", saveEncoding);
					String userTelIpphoneKind = DBConnectionPoolManager.getString4noColumn(resultSet, "User_tel_ipphone_kind", saveEncoding);
					String userIpphoneHostname = DBConnectionPoolManager.getString4noColumn(resultSet, "User_ipphone_hostname", saveEncoding);
					String userIpphoneDbgroup = DBConnectionPoolManager.getString4noColumn(resultSet, "User_ipphone_dbgroup", saveEncoding);
					String userEmail = DBConnectionPoolManager.getString4noColumn(resultSet, "User_email", saveEncoding);
					String userHomepage = DBConnectionPoolManager.getString4noColumn(resultSet, "User_homepage", saveEncoding);
					String userPicturePos = DBConnectionPoolManager.getString4noColumn(resultSet, "User_picture_pos", saveEncoding);
					String userBigo = DBConnectionPoolManager.getString4noColumn(resultSet, "User_bigo", saveEncoding);
					String userDefaultRule = DBConnectionPoolManager.getString4noColumn(resultSet, "User_default_rule", saveEncoding);
					String userGubun = DBConnectionPoolManager.getString4noColumn(resultSet, "User_gubun", saveEncoding);
					String userViewOrgGroups = DBConnectionPoolManager.getString4noColumn(resultSet, "User_view_org_groups", saveEncoding);
					String userCaption1 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_caption1", saveEncoding);
					String userField1 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_field1", saveEncoding);
					String userCaption2 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_caption2", saveEncoding);
					String userField2 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_field2", saveEncoding);
					String userCaption3 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_caption3", saveEncoding);
					String userField3 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_field3", saveEncoding);
					String userCaption4 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_caption4", saveEncoding);
					String userField4 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_field4", saveEncoding);
					String userCaption5 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_caption5", saveEncoding);
					String userField5 = DBConnectionPoolManager.getString4noColumn(resultSet, "User_field5", saveEncoding);
					String userEmpNo = DBConnectionPoolManager.getString4noColumn(resultSet, "user_empno", saveEncoding);
					// Read like the other optional columns and handed to the user node;
					// UpdateUserNode4DefaultPortSipID is queued later in a separate batch.
					String portSipID = DBConnectionPoolManager.getString4noColumn(resultSet, "Port_sip_id", saveEncoding);

					// Every argument is a String, so the constructor binds them purely by
					// position; swapping two of them still compiles but stores values in the wrong
					// fields.
					UserInfoSaveNode userInfoSaveNode = new UserInfoSaveNode(orgGroupCode, userID, password, userName, userGblName, userEtcName, userJumin,
							userCertNum, userPayclName, userPayraName, userClassName, userGroupCode, userGroupName, userAddGroupCode1, userAddGroupName1,
							userAddGroupCode2, userAddGroupName2, userAddGroupCode3, userAddGroupName3, userZipNo, userAddress, userBirthGubun,
							userBirthday, userTelHome, userTelOffice, userTelCompany, userTelMobile, userTelFax, userTelRoming, userTelIpphone,
							userTelIpphoneTrk, userTelIpphoneKind, userIpphoneHostname, userIpphoneDbgroup, userEmail, userHomepage, userPicturePos,
							userBigo, userDefaultRule, userGubun, userViewOrgGroups, userCaption1, userField1, userCaption2, userField2, userCaption3,
							userField3, userCaption4, userField4, userCaption5, userField5, userEmpNo, portSipID);

					logger.debug("user id : " + userID);

					// Only queued here; nothing is written until saveDB.execute() runs after the
					// loop.
					saveDB.putSaveNode(userInfoSaveNode);

					// IP Phone 정보 저장
					if (userTelIpphone != null && !userTelIpphone.isEmpty() && userIpphoneDbgroup != null && !userIpphoneDbgroup.isEmpty()) {
						// Built only when both values are non-null and non-empty. For example,
						// phone "1234" with db group "" is skipped, while the user node for that
						// row is still queued.
						IpphoneInfoSaveNode ipphoneInfoSaveNode = new IpphoneInfoSaveNode(userTelIpphone, userIpphoneDbgroup);
						saveDB.putSaveNode(ipphoneInfoSaveNode);
					}
				}

				// Closed before the first execute, once all rows have been turned into queued
				// nodes.
				resultSet.close();
				statement.close();

				// disk save.
				saveDB.execute();

				// user table 수정.
				// withoutField가 모두 false 이면 실행하지 않는다.
				AbstractConfig.WithoutField4Sync withoutFieldConfig = ConfigFactory.getConfig().getWithoutField4Sync();
				// Queued only if at least one without-field flag is true. It runs in the second
				// batch, after the first execute has processed the user rows.
				if (withoutFieldConfig.hasTrue()) {
					saveDB.putSaveNode(new UpdateUserNode4Without(this.tempUserTableName));
				} else {
					logger.debug("withoutField is all false");
				}

				// noValueDefault 값이 하나라도 있으면 실행하고 없으면 실행하지 않는다.
				AbstractConfig.NoValueDefault4Sync noValueDefaultConfig = ConfigFactory.getConfig().getNoValueDefault4Sync();
				// Queued only when the no-value-default config holds at least one value.
				if (noValueDefaultConfig.hasValue()) {
					saveDB.putSaveNode(new UpdateUserNode4DefaultPassword());
				} else {
					logger.debug("has not noValueDefault");
				}

				// port sip id 를 위한 update.
				saveDB.putSaveNode(new UpdateUserNode4DefaultPortSipID());

				// disk save.
				saveDB.execute();
			}

			catch (SQLException e) {
				// The SQLException is not attached to the NeedRecoveryException thrown below, so
				// this message and the stack lines that follow are its only record.
				logger.error(e);
				// Exception 트레이스를 찍는다.
				StackTraceElement[] ste = e.getStackTrace();
				for (int i = 0; i < ste.length; i++) {
					logger.error(ste[i]);
				}
				// Lets the caller see SQL failures from the query, the row reads or either execute
				// as a single recovery signal.
				throw new NeedRecoveryException();
			}

			finally {
				// Null when getConnection() itself threw, in which case there is nothing to close.
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
						// A close failure is only logged, so it never replaces an exception
						// already propagating from the try block.
						logger.error(e);
					}
				}
			}
		}

		finally {
			// Runs on every exit, including NeedRecoveryException and unchecked exceptions, so a
			// failed run does not leave this instance's lock held.
			lock.writeUnlock();
		}
	}
}
