package belrolia.messager.server.fetcher.db;

import org.indy.TCPServerConnection;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.execute.QueryNode;
import belrolia.messager.message.fetcher.recv.SQLRequest;

/*
 			<DB 쿼리수행 과정 설명>
 DBThreadManager 는 생성될때 Disk DB Connection Pool 과 Memory DB Connection Pool 을 가져온다.
 그리고 각각의 Pool을 이용하여 DBThread(Disk), DBThread(Memory) 를 생성하게 된다.
 그렇게 각각의 Thread 를 생성하게 되면 putSQLMessageUsingPC 나 putSQLMessageUsingMobile 메소드가 호출되었을때 DB 연산 수행 객체인 QueryNode 를 생성하게 된다.
 이 QueryNode 를 DBThread(Memory) 나 DBThread(Disk) 에 던져주게 되면 각각의 Thread 에서 QueryNode 들을 가지고 DB 연산을 수행한다.
  
 */


/**
 * DBConnectionPool 을 이용하여 DBThread 를 생성한다.
 * 그리고 PC(Fetcher)나 Mobile(FetcherByMobile)로 부터 메세지가 오면,
 * QueryNode 를 생성하여 DBThread 에 넘겨준다.
 * 
 *
 */
public class FetcherSingleExecuteDBThreadManager extends FetcherExecuteDBThreadManager{
	
	/**
	 * Built eagerly at class load, so config and pools are read once, at that moment.
	 */
	private static FetcherSingleExecuteDBThreadManager instance = new FetcherSingleExecuteDBThreadManager();
	
	private FetcherSingleExecuteDBThread diskDBThread = null;
	private FetcherSingleExecuteDBThread memoryDBThread = null;
	
	/**
	 * Read once at class load; later config changes don't switch the mobile node type.
	 */
	private static boolean useTblChatLine = ConfigFactory.getConfig().useTblChatLine();
	
	private FetcherSingleExecuteDBThreadManager(){
		AbstractConfig.Service service = ConfigFactory.getConfig().runningConfig.getService();
		// Outside a fetch service both threads stay null, and every put only logs an error.
		if(service != null && service instanceof ConfigStruct.FetchService){
			DBConnectionPoolManager dbConnectionMananger = DBConnectionPoolManager.getInstance();
			DBConnectionPool diskConnectionPool = dbConnectionMananger.getDiskConnectionPool();
			// A missing pool leaves its thread null; requests routed there are dropped with a log
			// line.
			if(diskConnectionPool != null)
				diskDBThread = new FetcherSingleExecuteDBThread(diskConnectionPool);
			else
				logger.error("disk db pool is null");
					
			DBConnectionPool memoryConnectionPool = dbConnectionMananger.getMemoryConnectionPool();
			if(memoryConnectionPool != null)
				memoryDBThread = new FetcherSingleExecuteDBThread(memoryConnectionPool);
			else
				logger.error("memory db pool is null");
		}else{
			logger.error("this service is not fetcher");
		}
	}
	
	public static FetcherSingleExecuteDBThreadManager getInstance(){
		return instance;
	}

	/**
	 * 받은 메세지로 DB연산 노드를 생성하여 DBThread 에 삽입만 하고
	 * DB 연산을 수행하는 객체로서의 역활은 지양한다.
	 */
	@Override
	public void putSQLMessageUsingMobile(SQLRequest recvMessage, TCPServerConnection serverConnection){
		FetcherQueryNode queryNode = null;
        if(useTblChatLine == true) {
        	queryNode = new FetcherQueryExecuteNodeUsingMobile(recvMessage, serverConnection.hashCode());
        }
        else {
        	queryNode = new FetcherQueryExecuteNodeUsingMobileByUseNotTblChatLine(recvMessage, serverConnection.hashCode());
        }
		
        /* 
         * Disk, Memory 각 DB에 반영되어야 하는 Query인경우는 둘다 Query를 실행시킨다.
         */
        if(recvMessage.getSqlName().equals("GET_MSG_DELETE_MSG_SEND") || recvMessage.getSqlName().equals("GET_MSG_DELETE_MSG_RECV") || recvMessage.getSqlName().equals("UPDATE_CHAT_ROOM_TITLE"))
        {
        	putQueryNodeToMemoryDBThread(queryNode);
            putQueryNodeToDiskDBThread(queryNode);
        } else {
        
	        // dbKind 1 is memory and 2 is disk. Any other value drops the request after logging.
	        if(recvMessage.getDbKind() == 1){
	            putQueryNodeToMemoryDBThread(queryNode);
	        }else if(recvMessage.getDbKind() == 2){
	            putQueryNodeToDiskDBThread(queryNode);
	        }else{
	            logger.error("unkowned db kind type (type : " + recvMessage.getDbKind() + ")");
	        }
        }
	}
	/**
	 * 두 DB 모두에 반영되어야 하는 요청인 경우 디스크용과 메모리용 둘다 Query를 실행시킨다.
	 */
	@Override
	public void putSQLMessageUsingPC(SQLRequest recvMessage, TCPServerConnection serverConnection) {
		/* 
	     * Disk, Memory 각 DB에 반영되어야 하는 Query인경우는 둘다 Query를 실행시킨다.
	     */
	    if(recvMessage.getKey().contains("GET_MSG_DELETE_MSG") || recvMessage.getKey().contains("UPDATE_CHAT_ROOM_TITLE"))                    	
	    {
	    	putQueryNodeToMemoryDBThread(new FetcherQueryExecuteNodeUsingPC(recvMessage, serverConnection.hashCode()));
	        putQueryNodeToDiskDBThread(new FetcherQueryExecuteNodeUsingPC(recvMessage, serverConnection.hashCode()));
	    } else {
	
	        if(recvMessage.getDbKind() == 1){
	            putQueryNodeToMemoryDBThread(new FetcherQueryExecuteNodeUsingPC(recvMessage, serverConnection.hashCode()));
	        }else if(recvMessage.getDbKind() == 2){
	            putQueryNodeToDiskDBThread(new FetcherQueryExecuteNodeUsingPC(recvMessage, serverConnection.hashCode()));
	        }else{
	            logger.error("unkowned db kind type (type : " + recvMessage.getDbKind() + ")");
	        }
	    }
		
	}
	private void putQueryNodeToDiskDBThread(QueryNode queryNode){
		if(diskDBThread != null)
			diskDBThread.putQueryNode(queryNode);
		else
			logger.error("disk db thread is null");
	}
	private void putQueryNodeToMemoryDBThread(QueryNode queryNode){
		if(memoryDBThread != null)
			memoryDBThread.putQueryNode(queryNode);
		else
			logger.error("memory db thread is null");
	}

	@Override	
	public void putSQLDeleteDB(int diskDBKeepDays, int memoryDBKeepDays) {
		// Each database is given its own retention period in days.
		putQueryNodeToMemoryDBThread(new FetcherDeleteDBQueryNode(memoryDBKeepDays));
		putQueryNodeToDiskDBThread(new FetcherDeleteDBQueryNode(diskDBKeepDays));
	}
}
