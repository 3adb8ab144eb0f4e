/*
 * Copies a JDBC ResultSet into memory as rows of named string columns and renders them as XML-like
 * row tags. The constructor drains the set under the write lock; getRowSize and both getTag
 * methods then read under the read lock. Only the constructor adds rows, so the snapshot stays
 * valid after the ResultSet is closed.
 */
package belrolia.messager.server.controller.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import belrolia.messager.common.thread.ReadWriteLock;

public class ResultStruct extends ControllerQueryResultStruct{
	private class ResultColumn{
		String name;
		String value;
		public String toString(){
			// The column label becomes the element name unescaped, while the value is escaped. A
			// null value yields the text null inside the attribute.
			return "<"+name+" value=\""+escapeXml(value)+"\" />";
		}
	}
	
	/**
	 * Replaces the five XML special characters with entities, so a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;. Returns null for null.
	 */
	private static String escapeXml(String s){
		if(s == null) return null;
		StringBuffer b = new StringBuffer();
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&apos;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
	
	private class ResultRow{
		int index;
		Vector<ResultColumn> columns = new Vector<ResultColumn>();
		public String toString(){
			StringBuffer buffer = new StringBuffer();
			buffer.append("<row index=\""+index+"\">");
			for(int i = 0; i < columns.size(); i++){
				buffer.append(columns.elementAt(i).toString());
			}
			buffer.append("</row>");
			return buffer.toString();
		}
	}
	
	private int viewRowSize;
	private Vector<ResultRow> rows = new Vector<ResultRow>();
	private ReadWriteLock lock = new ReadWriteLock();
	
	public ResultStruct(int connectionHash, int viewRowSize, ResultSet resultSet, String key, int sqlType) throws SQLException, InterruptedException{
		super(key, sqlType, connectionHash);
		lock.writeLock();
		try{
			this.viewRowSize = viewRowSize;
			ResultSetMetaData resultSetMeta = resultSet.getMetaData();
			int i = 0;
			while (resultSet.next()) {
				ResultRow row = new ResultRow();
				// index counts from 0 in fetch order, so it matches the position in rows that
				// getTag(start, end) uses.
				row.index = i;
				// JDBC columns are 1-based, so j runs from 1 to the column count inclusive.
				for (int j = 1; j < resultSetMeta.getColumnCount() + 1; j++) {
					String columnName = resultSetMeta.getColumnLabel(j);
					String columnValue = resultSet.getString(j);
					ResultColumn column = new ResultColumn();
					column.name = columnName;
					column.value = columnValue;
					row.columns.addElement(column);
				}
				rows.addElement(row);
				i++;
			}
		}finally{
			lock.writeUnlock();
		}
	}
	
	public int getRowSize() throws InterruptedException{
		lock.readLock();
		try{
			return rows.size();
		}finally{
			lock.readUnlock();
		}
	}
	
	public String getTag() throws InterruptedException{
		lock.readLock();
		try{
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < rows.size(); i++){
				buffer.append(rows.elementAt(i).toString());
			}
			return buffer.toString();
		}finally{
			lock.readUnlock();
		}
	}
	
	public String getTag(int start, int end) throws InterruptedException{
		lock.readLock();
		try{
			StringBuffer buffer = new StringBuffer();
			// Renders rows start through end-1, clipped to the row count. With 7 rows, getTag(5,
			// 10) gives rows 5 and 6, and start >= end gives an empty string. A negative start
			// makes elementAt throw.
			for(int i = start; i < rows.size() && i < end; i++){
				buffer.append(rows.elementAt(i).toString());
			}
			return buffer.toString();
		}finally{
			lock.readUnlock();
		}
	}
	
	public int getViewRowSize(){
		return viewRowSize;	
	}
}
