package belrolia.messager.server.fetcher.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Select 쿼리 결과를 담고있는 객체
 *
 */
public class FetcherSelectResult extends FetcherResultStruct{
	
	/**
	 * 쿼리 결과의 한 행 안의 각각의 열을 클래스로 구현
	 *
	 */
	private class ResultColumn{
		String name;
		String value;
		@Override
		public String toString() {
			// chat_srh_contents, msg_srh_content 컬럼일때
			// 내용을 비우고 태그 그대로 내려준다.
			if(name.equals("chat_srh_contents") || name.equals("msg_srh_content"))
			{
				return "<" + name + "></" + name + ">";
			}
			
			// The column label is used as the tag name as it stands. A null value prints as the
			// text "null".
			return "<" + name + ">" + "<![CDATA[" + value + "]]>" + "</" + name + ">";
		}
	}
	
	/**
	 * 쿼리 결과의 행(row)을 구현
	 *
	 */
	private class ResultRow{
		int index;
		Vector<ResultColumn> columns = new Vector<ResultColumn>();
		
		@Override
		public String toString() {
			StringBuffer retval = new StringBuffer();
			retval.append("<row index=\"" + index + "\" >");
			for(int i = 0; i < columns.size(); i++)
				retval.append(columns.elementAt(i).toString());
			retval.append("</row>\n");
			return retval.toString();
		}
	}
	
	/**
	 * <row...> .... </row> 의 그룹
	 * (쿼리 결과 전체를 구현)
	 */
	private Vector<ResultRow> rows = new Vector<ResultRow>();
	/**
	 * 이 쿼리의 연결 Connection ID	
	 */
	private int connectionHashcode = -1;
	
	// recv 로 받은 쿼리정보 내용
	private String userID;
	private String key;
	private int dbKind;		// 1 = memory, 2 = disk
	private int rowCount;
	private int rowOrPage;
	private int totalRow;
	private int dml;
	
	/**
	 * Select result 생성자
	 * @param resultSet select result
	 * @param connectionHashcode 연결 connection 의 hashcode
	 * @throws SQLException 
	 */
	public FetcherSelectResult(ResultSet resultSet, int connectionHashcode, String userID, String key,
			int dbKind, int rowCount, int rowOrPage, int dml, int totalRow) throws SQLException{
		this.connectionHashcode = connectionHashcode;
		this.userID = userID;
		this.key = key;
		this.dbKind = dbKind;
		this.rowCount = rowCount;
		this.rowOrPage = rowOrPage;
		this.totalRow = totalRow;
		this.dml = dml;
		
		ResultSetMetaData resultSetMeta = resultSet.getMetaData();
		
		int rowCnt = 1;
		/*
		 *	ResultSet -> xml 변환
		 */
		while(resultSet.next()){
			ResultRow resultRow = new ResultRow();
			// Row indexes start at 1 and follow ResultSet order.
			resultRow.index = rowCnt;
			
			// JDBC columns are 1-based, so i runs from 1 to getColumnCount(). The label, not the
			// base column name, becomes the tag.
			for(int i = 1; i < resultSetMeta.getColumnCount() + 1; i++){
				String columnName = resultSetMeta.getColumnLabel(i);
				String columnValue = resultSet.getString(i);
				ResultColumn resultColums = new ResultColumn();
				resultColums.name = columnName;
				resultColums.value = columnValue;
				resultRow.columns.addElement(resultColums);
			}
			rows.addElement(resultRow);
			rowCnt++;
		}
	}
	
	/**
	 * 전체 행을 태그 문자열로 반환한다.
	 * @return
	 */
	public String getTag(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < rows.size(); i++){
			sb.append(rows.elementAt(i).toString());
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns rows s (inclusive) to e (exclusive), 0-based and clipped to the rows held. For
	 * example, s=10 and e=20 with 15 rows yields rows 10-14, whose index attributes are 11-15.
	 */
	public String getTag(int s, int e){
		StringBuffer sb = new StringBuffer();
		for(int i = s; i < rows.size() && i < e; i++){
			sb.append(rows.elementAt(i).toString());
		}
		
		return sb.toString();
	}
	
	/**
	 * A negative totalRow, such as the -1 passed by the PC executor, means count the rows actually
	 * read.
	 */
	public int getResultRow(){
		/*	생성자에 totalRow 가 지정된 경우 그 값을 반환한다.	*/
		if(totalRow >= 0){
			return totalRow;
		}
		return rows.size();
	}
	
	public int getConnectionHashcode() {
		return connectionHashcode;
	}
	
	public String getUserID() {
		return userID;
	}
	public String getKey() {
		return key;
	}
	public int getDBKind() {
		return dbKind;
	}
	public int getRowCount() {
		return rowCount;
	}
	public int getRowOrPage() {
		return rowOrPage;
	}
	public int getDml() {
		return dml;
	}
	
	
}
