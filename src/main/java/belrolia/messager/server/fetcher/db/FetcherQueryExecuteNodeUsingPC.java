package belrolia.messager.server.fetcher.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.execute.QueryResultStruct;
import belrolia.messager.message.fetcher.recv.SQLRequest;

/**
 * PC 로부터 SQL을 받고 DB로 질의한뒤 결과를 저장하는 역할.
 * PostgreSQL, MSSQL 에 따라 질의방법/결과저장 방법을 달리한다.
 *
 */
public class FetcherQueryExecuteNodeUsingPC extends FetcherQueryNode{
	private String sql;
	private int sqlType;
	private int rowCount;
	private int rowOrPage;
	/**
	 * hashCode of the TCP connection the request came in on. It is copied into every result this
	 * node builds.
	 */
	private int connectionHashcode;
	private String userID;
	private String key;
	private int dbKind;
	private int dml;
	
	/**
	 * Compared against the request's dml. Any other value produces a queryError result.
	 */
	public class SQLType {
		public static final int select = 1;
		public static final int insert = 2;
		public static final int update = 3;
		public static final int delete = 4;
	}

	public FetcherQueryExecuteNodeUsingPC(SQLRequest recvMessage, int connectionHashcode) {
		super(recvMessage);
		this.sql = recvMessage.getSql();
		// sqlType and dml are both read from getDml, so the branch chosen below and the dml passed
		// to each result are always the same number.
		this.sqlType = recvMessage.getDml();
		this.rowCount = recvMessage.getRowCount();
		this.rowOrPage = recvMessage.getRowOrPage();
		this.userID = recvMessage.getUserID();
		this.key = recvMessage.getKey();
		this.dbKind = recvMessage.getDbKind();
		this.dml = recvMessage.getDml();
		this.connectionHashcode = connectionHashcode;
	}
	
	@Override
	protected QueryResultStruct executeDBPostgres(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		ResultSet resultSet;
		Statement stmt;
		PreparedStatement pstmt;
		
		// Up to five attempts. Only an SQLException leads to another try; every other outcome
		// reaches the break at the end of the body. If all five fail, the error from the last
		// attempt is stored and returned.
		for(int i = 0; i < 5; i++){															// 질의 5회까지 시도
			// A null or empty query is not retried; the noSQL error is returned on the first pass.
			if(sql == null || sql.isEmpty()){												// 쿼리어가 없을 경우 쿼리 오류 리턴
				queryResultStruct = new FetcherQueryExecuteError("", FetcherQueryExecuteError.ErrorType.noSQL, 
						userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				break;
			}
			try{
				//Select Result
				if(sqlType == SQLType.select){
					stmt = dbCon.createStatement();											// 쿼리어 생성
					resultSet = stmt.executeQuery(sql);										// 쿼리
					try {
						// The select result reads every row while it is being constructed, so the
						// ResultSet and statement can be closed right after. A totalRow of -1
						// makes getResultRow report the number of rows read.
						queryResultStruct = new FetcherSelectResult(resultSet, connectionHashcode, 
								userID, key, dbKind, rowCount, rowOrPage, dml, -1);			// 결과 저장(select 결과만)
					}finally {
						resultSet.close();													// 쿼리 결과 Close
						stmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.insert){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						// getUpdateCount is the number of affected rows. Under JDBC it is -1 if
						// the statement produced a result set instead.
						int insertRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherInsertResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, insertRowCount);		// 결과 저장(insert 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.update){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						int updateRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherUpdateResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, updateRowCount);		// 결과 저장(update 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.delete){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						int deleteRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherDeleteResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, deleteRowCount);		// 결과 저장(delete 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else{
					// An unknown type throws no SQLException, so it is reported after one attempt
					// and not retried.
					logger.error("has not sql type : " + sqlType);							// 쿼리어 타입 에러
					queryResultStruct = new FetcherQueryExecuteError("has not sql type", 
							FetcherQueryExecuteError.ErrorType.queryError, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				}
			}catch(SQLException e){															// 쿼리어 에러 (질의 실패)
				logger.error(e);
				// The wait grows by 500 ms per attempt: 500, 1000, 1500, 2000 and 2500 ms, so five
				// failures wait 7.5 s in total. The sleep also runs after the last attempt. An
				// interrupt here leaves the method with InterruptedException and stores no result.
				Thread.sleep(500 * (i + 1));												// 시도마다 0.5초씩 늘려 대기후 재시도
				queryResultStruct = new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.queryError, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				continue;
			}
			break;
		}
		
		// The result is stored on the request message as well as returned, so whoever holds the
		// SQLRequest sees this node's outcome.
		recvMessage.setQueryResultStruct(queryResultStruct);
		
		return queryResultStruct;
	}
	@Override
	protected QueryResultStruct executeDBMSSQL(Connection dbCon) throws InterruptedException {
		QueryResultStruct queryResultStruct = null;

		ResultSet resultSet;
		Statement stmt;
		PreparedStatement pstmt;
		
		for(int i = 0; i < 5; i++){															// 질의 5회까지 시도
			if(sql == null || sql.isEmpty()){												// 쿼리어가 없을 경우 쿼리 오류 리턴
				queryResultStruct = new FetcherQueryExecuteError("", FetcherQueryExecuteError.ErrorType.noSQL,
						userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				break;
			}
			
			try{
				if(sqlType == SQLType.select){
					stmt = dbCon.createStatement();											// 쿼리어 생성
					resultSet = stmt.executeQuery(sql);										// 쿼리
					try {
						queryResultStruct = new FetcherSelectResult(resultSet, connectionHashcode, 
								userID, key, dbKind, rowCount, rowOrPage, dml, -1);			// 결과 저장(select 결과만)
					}finally {
						resultSet.close();													// 쿼리 결과 Close
						stmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.insert){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						int insertRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherInsertResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, insertRowCount);		// 결과 저장(insert 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.update){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						int updateRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherUpdateResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, updateRowCount);		// 결과 저장(update 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else if(sqlType == SQLType.delete){
					pstmt = dbCon.prepareStatement(sql);									// 쿼리어 생성
					try {
						pstmt.execute();													// 쿼리
						int deleteRowCount = pstmt.getUpdateCount();						// 쿼리 실행 후 수행된 횟수 확인
						queryResultStruct = new FetcherDeleteResult(connectionHashcode, 
								userID, key, dbKind, rowOrPage, dml, deleteRowCount);		// 결과 저장(delete 결과만)
					}finally {
						pstmt.close();														// 쿼리어 Close
					}
				}else{
					logger.error("has not sql type : " + sqlType);							// 쿼리어 타입 에러
					queryResultStruct = new FetcherQueryExecuteError("has not sql type", 
							FetcherQueryExecuteError.ErrorType.queryError, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				}
			}catch(SQLException e){															// 쿼리어 에러 (질의 실패)
				logger.error(e);															
				Thread.sleep(500 * (i + 1));												// 시도마다 0.5초씩 늘려 대기후 재시도
				queryResultStruct = new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.queryError, userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
				continue;
			}
			break;
		}
		
		recvMessage.setQueryResultStruct(queryResultStruct);
		
		return queryResultStruct;
	}
	
	public int getConnectionHashcode() {
		return connectionHashcode;
	}
	/**
	 * Failures outside query execution are reported as notDBConnect, not queryError.
	 */
	@Override
	protected QueryResultStruct executeDBError(SQLException e) {
		return new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.notDBConnect, 
				userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
	}
	@Override
	protected QueryResultStruct executeDBError(Exception e) {
		return new FetcherQueryExecuteError(e.getMessage(), FetcherQueryExecuteError.ErrorType.notDBConnect, 
				userID, key, dbKind, rowCount, rowOrPage, dml, connectionHashcode);
	}
}
