/*
 * Keeps one process-wide registry of sync tasks built from extend configs and runs them on the
 * batch schedule set up in the constructor. addUpdateTask turns each config into a DailyTask
 * through getDailyTask and files it by SQL key, and user and org tasks also go into ordered lists
 * for the batch run. jobRunning works only for a DB sync service: it makes the temporary rule,
 * user and org tables, runs the user tasks and then the org tasks, and queues drop, recovery,
 * reload and end-of-run nodes on the shared save thread. runTask and runOrgInfoTask run a single
 * registered task by key on demand.
 */
package belrolia.messager.daemon.extend.daily;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.init.InitDB;
import belrolia.messager.common.db.save.DefaultSaveDBThread;
import belrolia.messager.common.db.save.RunningOverSave;
import belrolia.messager.common.db.save.node.DropTableNode;
import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.db.save.node.RecoveryClassTable;
import belrolia.messager.common.db.save.node.RecoveryRuleTable;
import belrolia.messager.common.db.save.node.RecoveryUserTable;
import belrolia.messager.common.db.save.sync.SendOrgRepositoryReload2GS4Sync;
import belrolia.messager.common.db.save.sync.SendRuleRepositoryReload2GS4Sync;
import belrolia.messager.common.db.save.sync.SendUserRepositoryReload2GS4Sync;
import belrolia.messager.daemon.DaemonTask;
import belrolia.messager.daemon.extend.ExtendRunningManager;

public class DaemonDailyTask extends DaemonTask
{
	/**
	 * User tasks in the order they were added; jobRunning runs them in this order and gives each
	 * one the temp user table name first.
	 */
	private Vector<DailyTask> userInfoDailyTaskVector = new Vector<DailyTask>();
	/**
	 * Org tasks in the order they were added, run by jobRunning only after every user task has
	 * finished.
	 */
	private Vector<DailyTask> orgInfoDailyTaskVector = new Vector<DailyTask>();
	
	// 부서 모듈, 사용자 모듈
	private Hashtable<String, DailyTask> dailyTaskTable = new Hashtable<String, DailyTask>();		//<key name, added task>
	// 그룹웨어용 부서 repository 다시 로드 하기 위한 변수
	private Hashtable<String, DailyTask> orgInfoDailyTaskTable = new Hashtable<String, DailyTask>();	//<dest code name, added task>
	// 프로세스내 하나의 인스턴스만 사용하도록 싱글톤으로 지정
	private static DaemonDailyTask instance = new DaemonDailyTask();
	
	/**
	 * Reads the batch time from config and starts the schedule once, when the singleton is built.
	 * A periodHour of zero or less schedules one run a day at hour:minute (e.g. 3, 30, 0 gives a
	 * daily run at 03:30). A positive value passes hour, minute and periodHour to the periodic
	 * schedule instead. An InterruptedException while scheduling is only logged, so the instance
	 * is still created.
	 */
	private DaemonDailyTask(){
		// 배치시간 설정을 기반으로 DailyTask(OrgDailyTask, UserDailyTask)를 상속받은 클래스를 수행하기 위한 ScheduleThread 실행
		AbstractConfig config = ConfigFactory.getConfig();
		int hour = Integer.valueOf(config.getRuntimeHour());
		int minute = Integer.valueOf(config.getRuntimeMinute());
		int periodHour = Integer.valueOf(config.getRuntimePeriodHour());
		logger.debug(new StringBuilder("hour : ").append(hour).append(", minute : ").append(minute).append(", periodHour : ").append(periodHour).toString());
		try {
			if(periodHour <= 0){
				setScheduleNRunning2EveryDay(hour, minute);
			} else {
				setScheduleNRunning2PeriodbyTime(hour, minute, periodHour);
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Empties all four collections under the write lock, so an addUpdateTask can't run halfway
	 * through; after this, runTask and runOrgInfoTask find no task until configs are added again.
	 */
	public void runnerTableClean() throws InterruptedException {
		lock.writeLock();
		try {
			userInfoDailyTaskVector.clear();
			orgInfoDailyTaskVector.clear();
			dailyTaskTable.clear();
			orgInfoDailyTaskTable.clear();
		} finally {
			lock.writeUnlock();
		}
	}
	
	public static DaemonDailyTask getInstance(){
		return instance;
	}
	
	// ExtendRunningManager에서 ExtendRunningConfig를 설정하고 여기서 addUpdateTask
	public void addUpdateTask(ExtendRunningManager.ExtendRunningConfig config) throws InterruptedException {
		// Every route that has a task stores it under its SQL key, so a later config with the same
		// key replaces the earlier entry in the table while the lists keep both. Org tasks are
		// also stored under their dest code for runOrgInfoTask.
		lock.writeLock();
		try {
			DailyTask task = getDailyTask(config);
			logger.debug(new StringBuilder("add task sql key : ").append(config.getSqlKey()).toString());
			// ExtendRunningConfig에 존재하지 않아서 task가 null일 수도 있다.
			if(task != null && config.getExtendType() == ExtendRunningManager.ExtendType.allUser){
				userInfoDailyTaskVector.addElement(task);
				dailyTaskTable.put(config.getSqlKey(), task);
			} else if(task != null && config.getExtendType() == ExtendRunningManager.ExtendType.org){
				orgInfoDailyTaskVector.addElement(task);
				// getDestCode(); 그룹웨어용 부서 repository 다시 로드
				orgInfoDailyTaskTable.put(config.getDestCode(), task);
				dailyTaskTable.put(config.getSqlKey(), task);
			} else if(task != null) {
				dailyTaskTable.put(config.getSqlKey(), task);
			} else {
				// 지원하지 않는 configration ExtendRunningConfig
				logger.error(new StringBuilder("update task not support : ").append(config.getSqlKey()).toString());
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	@Override
	public void jobRunning() throws InterruptedException {
		// Conf에 설정된 서비스 별로 task가 수행되어야 한다.
		// 1. DB 동기화config인지 확인하고,
		// 2. 1번째가 맞으면 설정된 배치스케쥴에 따라 User 데이터 복사용 DB를 생성(기 생성된 DB는 삭제)한다.
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		// Any other service type ends the run here with nothing queued, not even the end-of-run
		// node.
		if(!(service instanceof ConfigStruct.DBSyncService)){
			return;
		}
		logger.debug("DaemonDailyTask jobRunning");
		logger.debug(new StringBuilder("userInfoDailyTaskVector.size() : ").append(userInfoDailyTaskVector.size()).toString());
		logger.debug(new StringBuilder("dailyTaskVector.size() : ").append(orgInfoDailyTaskVector.size()).toString());
		// 동기화 작업을 넣을 SaveNode 작업 큐
		DefaultSaveDBThread saveDBThread = DefaultSaveDBThread.getInstance();
		/*
		 * userTable
		 */
		String tempUserTableName = "", tempRuleTableName = "";
		// The rule table is made first. If its creation throws, the user table is not attempted
		// and both names stay empty. If only the user table fails, the rule name is kept and can
		// be recovered below.
		try {
			// 사용자 저장 테이블, 그룹매핑 저장 테이블을 삭제 후 생성한다.
			tempRuleTableName = dropNcreateRuleTable(); 
			tempUserTableName = dropNcreateUserTable(); 
		} catch (SQLException e) {
			logger.error(e);
		}
		boolean executeSuccess = true;
		try {
			// The user table is made last, so an empty name means one of the two was not made:
			// nothing was set aside to put back, and the user tasks do not run.
			if(tempUserTableName.isEmpty())
				throw new NeedRecoveryException();
			// Each user task gets the temp user table name before it runs. A NeedRecoveryException
			// from any task skips the remaining ones and the drop nodes, and jumps to recovery.
			for(int i = 0; i < userInfoDailyTaskVector.size(); i++){
				DailyTask userInfoDailyTask = userInfoDailyTaskVector.elementAt(i);
				if(userInfoDailyTask instanceof UserTableUpdateDailyTask){
					((UserTableUpdateDailyTask) userInfoDailyTask).setTempUserTableName(tempUserTableName);
				} else if(userInfoDailyTask instanceof UserHttpUpdateDailyTask){
					((UserHttpUpdateDailyTask) userInfoDailyTask).setTempUserTableName(tempUserTableName);
				} else if(userInfoDailyTask instanceof UserFileCSVUpdateDailyTask){
					((UserFileCSVUpdateDailyTask) userInfoDailyTask).setTempUserTableName(tempUserTableName);
				} else {
					// The task still runs below, but no temp table name was given to it.
					logger.error("userInfoDailyTask is not UserTableUpdateDailyTask");
				}
				userInfoDailyTask.running();
			}
			// 임시 테이블을 삭제하는 작업을 save node 큐에 넣기
			saveDBThread.putSaveNode(new DropTableNode(tempUserTableName));
			saveDBThread.putSaveNode(new DropTableNode(tempRuleTableName));
			executeSuccess = true;
		} catch (NeedRecoveryException e) {
			logger.error(e);
			// This false value carries into the org phase and blocks the reload messages at the
			// end, even if the org tasks succeed.
			executeSuccess = false;
			// Only a temp table that was made holds rows to put back.
			if(!tempUserTableName.isEmpty())
				saveDBThread.putSaveNode(new RecoveryUserTable(tempUserTableName));
			if(!tempRuleTableName.isEmpty())
				saveDBThread.putSaveNode(new RecoveryRuleTable(tempRuleTableName));
		}
		/*
		 * orgTable
		 */
		InitDB initDB = InitDB.getInstance();
		String tempOrgTableName = "";
		// A failed createOrgTable is logged and leaves the name empty, which the next block treats
		// as needing recovery.
		try {
			// 부서 저장 테이블을 삭제 후 생성한다.
			tempOrgTableName = initDB.createOrgTable(); 
		} catch (SQLException e) {
			logger.error(e);
		}
		// 사용자 정보 작업의 성공 여부(executeSuccess)를 부서 작업까지 이어서 판단한다.
		try{
			// As for the users: without the temp org table the org tasks do not run.
			if(tempOrgTableName.isEmpty())
				throw new NeedRecoveryException();
			logger.debug(new StringBuilder("orgInfoDailyTaskVector.size() : ").append(orgInfoDailyTaskVector.size()).toString());
			// Org tasks get no table name. The first NeedRecoveryException stops the rest.
			for(int i = 0; i < orgInfoDailyTaskVector.size(); i++){
				orgInfoDailyTaskVector.elementAt(i).running();
			}
		} catch(NeedRecoveryException e){
			// Unlike the user phase, the exception is not logged here, only recorded through the
			// flag.
			executeSuccess = false;
			if(!tempOrgTableName.isEmpty())
				saveDBThread.putSaveNode(new RecoveryClassTable(tempOrgTableName));
		}
		// 임시 테이블을 삭제하는 작업을 save node 큐에 넣기
		saveDBThread.putSaveNode(new DropTableNode(tempOrgTableName));
		// Reload messages are queued only when neither phase needed recovery. For example, if the
		// user tasks pass but the org table could not be made, no reload is sent.
		if(executeSuccess){
			logger.info("send sync to all service");
			// 동기화가 성공적으로 수행되면 모든 사용자정보와 부서정보, 그룹정보를 갱신하도록 한다.
			saveDBThread.putSaveNode(new SendUserRepositoryReload2GS4Sync());
			saveDBThread.putSaveNode(new SendOrgRepositoryReload2GS4Sync());
			saveDBThread.putSaveNode(new SendRuleRepositoryReload2GS4Sync());
		} else {
			logger.error("not send sync to all service");
		}
		// On every path past the service check, the end-of-run node is queued last, after the
		// drop, recovery and reload nodes.
		saveDBThread.putSaveNode(new RunningOverSave());
	}
	
	// sql task 동작
	public void runTask(String sqlKey) throws InterruptedException{
		// Runs the task on the caller's thread. A NeedRecoveryException is only logged and no
		// recovery node is queued. An unknown key is logged as well.
		DailyTask task = dailyTaskTable.get(sqlKey);
		if(task != null){
			try {
				task.running();
			} catch (NeedRecoveryException e) {
				logger.error(new StringBuilder("NeedRecoveryException (sqlKey : ").append(sqlKey).append(")").toString());
			}
		} else {
			logger.error(new StringBuilder("has not task (sqlKey : ").append(sqlKey).append(")").toString());
		}
	}

	// orgRepository 다시 로드
	public void runOrgInfoTask(String orgCode) throws InterruptedException{
		// Works like runTask but looks the task up by the dest code given when an org config was
		// added, so only org tasks are found here.
		DailyTask task = orgInfoDailyTaskTable.get(orgCode);
		if(task != null){
			try {
				task.running();
			} catch (NeedRecoveryException e) {
				logger.error(new StringBuilder("NeedRecoveryException (orgCode : ").append(orgCode).append(")").toString());
			}
		} else {
			logger.error(new StringBuilder("has not task (orgCode : ").append(orgCode).append(")").toString());
		}
	}
	
	// config type별로 DailyTask 클래스 정의
	private DailyTask getDailyTask(ExtendRunningManager.ExtendRunningConfig config) { 
		logger.debug(new StringBuilder("getDailyTask config (sql key : ").append(config.getSqlKey()).append(")").toString());
		// Only allUser and org produce a task, and each picks its class by connection type; the
		// five SQL database types share one table-based class. Every other extend type or
		// connection type falls through to null, which addUpdateTask logs as unsupported.
		switch(config.getExtendType()){
		case allUser :
			// connection type별 구현 클래스를 리턴한다.
				switch(config.getConnectionConfig().getConfigType()){
				case oracle : 
					return new UserTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				case mysql : 
					return new UserTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				case postgresql : 
					return new UserTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				case tibero : 
					return new UserTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				case mssql : 
					return new UserTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				case xmlFile : 
					return new UserFileUpdateDailyTask(config.getOrgSQL());
				case http : 
					return new UserHttpUpdateDailyTask(config.getOrgSQL(), config.getDestCode());
				case textFile :
					return new UserFileCSVUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getDestCode());
				default :
					logger.error(new StringBuilder("unkowned connection type (connection type : ").append(config.getConnectionConfig().getConfigType()).toString());
					break;
				}
			break;
		case certifyUser :
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case billInsUser :
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case smsInsertUser : 
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case billUpdUser :
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case selUser : 
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case sendMsg : 
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case sendMsgRst : 
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		case org :
			// connection type별 구현 클래스를 리턴한다.
			switch(config.getConnectionConfig().getConfigType()){
			case oracle : 
				return new OrgTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case mysql : 
				return new OrgTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case postgresql : 
				return new OrgTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case tibero : 
				return new OrgTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case mssql : 
				return new OrgTableUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case xmlFile : 
				return new OrgFileUpdateDailyTask(config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case http : 
				return new OrgHttpUpdateDailyTask(config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			case textFile :
				return new OrgFileCSVUpdateDailyTask(config.getConnectionConfig().getIdent(), config.getOrgSQL(), config.getUserSQL(), config.getDestCode());
			default :
				break;
			}
			break;
		case news :
			switch(config.getConnectionConfig().getConfigType()){
			default :
				break;
			}
			break;
		default :
			break;
		}
		return null;
	}

	/**
	 * Asks InitDB to drop and recreate the user store table and returns its name, which jobRunning
	 * gives to the user tasks and to the drop or recovery nodes.
	 */
	private String dropNcreateUserTable() throws InterruptedException, SQLException {
		InitDB initDB = InitDB.getInstance();
		return initDB.createUserTable();
	}

	/**
	 * Same as for users, but for the rule (group mapping) table. jobRunning calls it before the
	 * user table.
	 */
	private String dropNcreateRuleTable() throws InterruptedException, SQLException {
		InitDB initDB = InitDB.getInstance();
		return initDB.createRuleTable();
	}

}
