/*
 * Reads one SQL configuration row, then prints one column's value re-encoded and re-decoded
 * through a fixed set of character sets to the debug log, so the forms of a string can be compared
 * side by side. testRunning is the entry point, and it must call init first, because init fills
 * dbKey, sqlText and sqlUserText from the tbl_db_sql row matching sqlKey. The connection config
 * for dbKey then chooses the source. For a text file type, sqlText and sqlUserText are read as
 * file paths and columnName is picked out of each line. For the database types, both texts run as
 * queries on dbKey's pool and columnName is read from each row.
 */
package belrolia.messager.daemon.extend.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.daemon.extend.config.AbstractExtendConnectionConfigTable;

public class TestCharSet {
	/**
	 * Debug dumps and errors both go to this named logger, so the charset grid is only visible
	 * when that logger allows DEBUG.
	 */
	private Logger logger = Logger.getLogger("belrolia_log");
	
	/**
	 * sqlKey and columnName come from the constructor; dbKey, sqlText and sqlUserText stay null
	 * until init finds a matching row.
	 */
	private String sqlKey, dbKey, sqlText, sqlUserText, columnName;
	
	/**
	 * Does no I/O; nothing is loaded until testRunning runs.
	 */
	public TestCharSet(String sqlKey, String columnName) {
		this.sqlKey = sqlKey;
		this.columnName = columnName;
	}
	
	private void init() {
		// Changes the default locale of the whole JVM, not just this object, and every later
		// locale-sensitive call in the process sees it.
		Locale.setDefault(Locale.US);
		
		DBConnectionPoolManager connPoolManager = DBConnectionPoolManager.getInstance();
		Connection con = null;
		try {
			// The lookup table is read through the default pool, while the stored texts later run
			// on the pool named by db_key, which can be a different database.
			con = connPoolManager.getDefaultConnection();
			String sql = "select * from tbl_db_sql where sql_key = ?";
			PreparedStatement pstmt = con.prepareStatement(sql);
			
			pstmt.setString(1, sqlKey);
			
			ResultSet rs = pstmt.executeQuery();
			// Only the first matching row is used. With no match the fields keep their earlier
			// values, null on a first run, so testRunning skips both texts.
			if (rs.next()) {
				this.dbKey 		 = DBConnectionPoolManager.getString(rs, "db_key", null);
				this.sqlText 	 = DBConnectionPoolManager.getString(rs, "sql_text", null);
				this.sqlUserText = DBConnectionPoolManager.getString(rs, "sql_user_text", null);
			} else {
				logger.error("has not sql key (sql_key : " + sqlKey + ")");
			}
			
		} catch (SQLException e) {
			// SQL failures are logged and swallowed, so a failed lookup looks to the caller the
			// same as a missing row.
			logger.error(e);
		} finally {
			if (con != null) {
				// Runs in finally, so the pooled connection is closed on success and on failure
				// alike. A failing close is logged rather than thrown.
				try {con.close(); con = null;} catch (SQLException e) {logger.error(e);}
			}
		}
		
	}
	
	private static final String sql = "select * from tbl_db_sql where sql_key = ?";
	
	private void runningSqlText(File file) {
		logger.debug("======================running sqlText===============");
		
		BufferedReader br = null;
		
		try {
			// FileReader decodes the file with the platform default charset, so each line is
			// already a Java string before the tests below. The output depends on that default as
			// much as on the file's bytes.
			br = new BufferedReader(new FileReader(file));
			
			String item = null;
			
			// Each line of the file yields one full block of output; an empty file logs only the
			// header above.
			while ((item = br.readLine()) != null) {
				// getItem never returns null, so a line without the column gives "" and its block
				// shows empty values instead of failing.
				String data = getItem(item, columnName);
				
				
				// Each group fixes the charset used to decode, named in its header. Each row names
				// the charset data was encoded with first, giving 7 × 7 = 49 results per line.
				// Example: "é" encoded as iso-8859-1 is the single byte 0xE9, which is incomplete
				// UTF-8 and decodes to the replacement character. Its UTF-8 bytes 0xC3 0xA9
				// decoded as iso-8859-1 read "Ã©".
				logger.debug("-----------UTF-8----------");
				logger.debug("UTF-8 : "  		  + new String(data.getBytes("UTF-8")		 ,"UTF-8"));
				logger.debug("iso-8859-1 : "  	  + new String(data.getBytes("iso-8859-1") 	 ,"UTF-8"));
				logger.debug("euc-kr : "  		  + new String(data.getBytes("euc-kr") 		 ,"UTF-8"));
				logger.debug("ksc5601 : "  		  + new String(data.getBytes("ksc5601") 		 ,"UTF-8"));
				logger.debug("x-windows-949 : "   + new String(data.getBytes("x-windows-949") ,"UTF-8"));
				logger.debug("8859_1 : "  		  + new String(data.getBytes("8859_1") 		 ,"UTF-8"));
				// Encoding to US-ASCII turns every non-ASCII character into '?' before decoding,
				// so this row loses such characters under every decoder.
				logger.debug("US-ASCII : "  	  + new String(data.getBytes("US-ASCII") 		 ,"UTF-8"));
				
				logger.debug("-----------iso-8859-1----------");
				logger.debug("UTF-8 : "  		   + new String(data.getBytes("UTF-8") 		  ,"iso-8859-1"));
				logger.debug("iso-8859-1 : "  	   + new String(data.getBytes("iso-8859-1")  ,"iso-8859-1"));
				logger.debug("euc-kr : "  		  + new String(data.getBytes("euc-kr") 		  ,"iso-8859-1"));
				logger.debug("ksc5601 : "  		  + new String(data.getBytes("ksc5601") 	  ,"iso-8859-1"));
				logger.debug("x-windows-949 : "    + new String(data.getBytes("x-windows-949") ,"iso-8859-1"));
				logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1") 	  ,"iso-8859-1"));
				logger.debug("US-ASCII : "  	   + new String(data.getBytes("US-ASCII")      ,"iso-8859-1"));
				
				logger.debug("-----------euc-kr----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "euc-kr"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	"euc-kr"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "euc-kr"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "euc-kr"));
				logger.debug("x-windows-949 : "  	+ new String(data.getBytes("x-windows-949"),   "euc-kr"));
				logger.debug("8859_1 : "  		 	+ new String(data.getBytes("8859_1"),          "euc-kr"));
				logger.debug("US-ASCII : "  		 	+ new String(data.getBytes("US-ASCII"), 		"euc-kr"));
				
				logger.debug("-----------ksc5601----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "ksc5601"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	   "ksc5601"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "ksc5601"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"),          "ksc5601"));
				logger.debug("x-windows-949 : "  	+ new String(data.getBytes("x-windows-949"),  "ksc5601"));
				logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"),         "ksc5601"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"),       "ksc5601"));
				
				logger.debug("-----------x-windows-949----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   	 "x-windows-949"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "x-windows-949"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	    "x-windows-949"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	  "x-windows-949"));
				logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"x-windows-949"));
				logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		  "x-windows-949"));
				logger.debug("US-ASCII : "  		   + new String(data.getBytes("US-ASCII"), 		 "x-windows-949"));
				
				// 8859_1 is a Java alias of ISO-8859-1, so this group repeats the iso-8859-1
				// group's results.
				logger.debug("-----------8859_1----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "8859_1"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "8859_1"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "8859_1"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "8859_1"));
				logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"8859_1"));
				logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		   "8859_1"));
				logger.debug("US-ASCII : "  		   + new String(data.getBytes("US-ASCII"), 		 "8859_1"));
				
				logger.debug("-----------US-ASCII----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   	 "US-ASCII"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "US-ASCII"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	    "US-ASCII"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	  "US-ASCII"));
				logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"US-ASCII"));
				logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		"US-ASCII"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"), 		"US-ASCII"));
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException must be caught before IOException because it is a subclass. In
			// the reverse order the code would not compile.
			logger.error(e);
		} catch (IOException e) {
			// An unknown charset name makes getBytes or new String throw
			// UnsupportedEncodingException, a subclass of IOException. It lands here and stops
			// processing of the rest of the file.
			logger.error(e);
		} finally {
			if (br != null) {
				// Closing in finally releases the file handle on every path, including after a
				// read or charset failure.
				try {br.close(); br = null;} catch (IOException e) {logger.error(e);}
		  	}
		}
	}
	
	/**
	 * Same per-line dump as runningSqlText(File), but over the file named by sqlUserText; only the
	 * header line tells the two outputs apart.
	 */
	private void runningSqlUserText(File file) {
		logger.debug("======================running sqlUserText===============");
		
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new FileReader(file));
			
			String item = null;
			
			while ((item = br.readLine()) != null) {
				
				String data = getItem(item, columnName);
				
				
				logger.debug("-----------UTF-8----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8")		 ,"UTF-8"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1") 	 ,"UTF-8"));
				logger.debug("euc-kr : "  		+ new String(data.getBytes("euc-kr") 		  ,"UTF-8"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601") 		  ,"UTF-8"));
				logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"UTF-8"));
				logger.debug("8859_1 : "  		+ new String(data.getBytes("8859_1") 		  ,"UTF-8"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII") 		  ,"UTF-8"));
				
				logger.debug("-----------iso-8859-1----------");
				logger.debug("UTF-8 : "  		   + new String(data.getBytes("UTF-8") 		   ,"iso-8859-1"));
				logger.debug("iso-8859-1 : "   + new String(data.getBytes("iso-8859-1")   ,"iso-8859-1"));
				logger.debug("euc-kr : "  		+ new String(data.getBytes("euc-kr") 		   ,"iso-8859-1"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601") 		   ,"iso-8859-1"));
				logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949") ,"iso-8859-1"));
				logger.debug("8859_1 : " 		   + new String(data.getBytes("8859_1") 	   ,"iso-8859-1"));
				logger.debug("US-ASCII : " 	 	+ new String(data.getBytes("US-ASCII")       ,"iso-8859-1"));
				
				logger.debug("-----------euc-kr----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		    "euc-kr"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "euc-kr"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	     "euc-kr"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "euc-kr"));
				logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"euc-kr"));
				logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"),       "euc-kr"));
				logger.debug("US-ASCII : "  	  	+ new String(data.getBytes("US-ASCII"), 	 "euc-kr"));
				
				logger.debug("-----------ksc5601----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "ksc5601"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "ksc5601"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "ksc5601"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"),    "ksc5601"));
				logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"ksc5601"));
				logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"), 		  "ksc5601"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"),     "ksc5601"));
				
				logger.debug("-----------x-windows-949----------");
				logger.debug("UTF-8 : "  		  + new String(data.getBytes("UTF-8"), 	"x-windows-949"));
				logger.debug("iso-8859-1 : "   + new String(data.getBytes("iso-8859-1"),"x-windows-949"));
				logger.debug("euc-kr : "  		   + new String(data.getBytes("euc-kr"), 	 "x-windows-949"));
				logger.debug("ksc5601 : "  	   + new String(data.getBytes("ksc5601"), 	 "x-windows-949"));
				logger.debug("x-windows-949 : " + new String(data.getBytes("x-windows-949"),"x-windows-949"));
				logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"),     "x-windows-949"));
				logger.debug("US-ASCII : "  	   + new String(data.getBytes("US-ASCII"),   "x-windows-949"));
				
				logger.debug("-----------8859_1----------");
				logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "8859_1"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "8859_1"));
				logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "8859_1"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"),    	 "8859_1"));
				logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"8859_1"));
				logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"), 		   "8859_1"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"),      "8859_1"));
				
				logger.debug("-----------US-ASCII----------");
				logger.debug("UTF-8 : "  	 	   + new String(data.getBytes("UTF-8"), 	  "US-ASCII"));
				logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), "US-ASCII"));
				logger.debug("euc-kr : "		 	+ new String(data.getBytes("euc-kr"), 	  "US-ASCII"));
				logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	  "US-ASCII"));
				logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"US-ASCII"));
				logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"),       "US-ASCII"));
				logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"), 	  "US-ASCII"));
			}
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			// br is still null if opening the file failed, and the null check keeps close from
			// being called then.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}
	// Returns the value for the given key from a comma separated line of key=value pairs.
	private String getItem(String data, String item) {
		// "[,]" is a regex class matching one literal comma. Parts are not trimmed, so " name=x"
		// has the key " name" and will not match "name".
		String[] splitData = data.split("[,]");
		
		for (int i = 0; i < splitData.length; i++) {
			// split("=") cuts at every '='. For "name=a=b" the parts are "name", "a", "b", and
			// only "a" is returned.
			String[] keyValue = splitData[i].split("=");
			if (keyValue[0] != null && keyValue[0].equals(item)) {
				// split drops trailing empty strings, so "name=" gives a one-element array and the
				// length check returns "" for it.
				return keyValue.length > 1 ? keyValue[1] : "";
			}
		}
		
		// A line without the key also gives "", the same result as a present but empty value.
		return "";
	}
	/**
	 * Runs the stored sqlText verbatim and dumps columnName from each row through the same
	 * 49-combination grid. SQL and charset errors are not caught here; they propagate to
	 * testRunning, which logs them and closes the connection.
	 */
	private void runningSqlText(Connection con) throws SQLException, UnsupportedEncodingException {
		logger.debug("======================running sqlText===============");
		
		Statement pstmt = con.createStatement();
		// No parameters are bound, so sqlText must be a complete statement as stored in
		// tbl_db_sql.
		ResultSet rs = pstmt.executeQuery(sqlText);
		
		// An empty result logs only the header line.
		while (rs.next()) {
			// No character set is given, so the column is read as it is; a SQL NULL reads as "".
			String data = DBConnectionPoolManager.getString(rs, columnName, null);
			
			logger.debug("-----------UTF-8----------");
			logger.debug("UTF-8 : "  		  + new String(data.getBytes("UTF-8")		 ,"UTF-8"));
			logger.debug("iso-8859-1 : "  	  + new String(data.getBytes("iso-8859-1") 	 ,"UTF-8"));
			logger.debug("euc-kr : "  		  + new String(data.getBytes("euc-kr") 		 ,"UTF-8"));
			logger.debug("ksc5601 : "  		  + new String(data.getBytes("ksc5601") 		 ,"UTF-8"));
			logger.debug("x-windows-949 : "   + new String(data.getBytes("x-windows-949") ,"UTF-8"));
			logger.debug("8859_1 : "  		  + new String(data.getBytes("8859_1") 		 ,"UTF-8"));
			logger.debug("US-ASCII : "  	  + new String(data.getBytes("US-ASCII") 		 ,"UTF-8"));
			
			logger.debug("-----------iso-8859-1----------");
			logger.debug("UTF-8 : "  		   + new String(data.getBytes("UTF-8") 		  ,"iso-8859-1"));
			logger.debug("iso-8859-1 : "  	   + new String(data.getBytes("iso-8859-1")  ,"iso-8859-1"));
			logger.debug("euc-kr : "  		  + new String(data.getBytes("euc-kr") 		  ,"iso-8859-1"));
			logger.debug("ksc5601 : "  		  + new String(data.getBytes("ksc5601") 	  ,"iso-8859-1"));
			logger.debug("x-windows-949 : "    + new String(data.getBytes("x-windows-949") ,"iso-8859-1"));
			logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1") 	  ,"iso-8859-1"));
			logger.debug("US-ASCII : "  	   + new String(data.getBytes("US-ASCII")      ,"iso-8859-1"));
			
			logger.debug("-----------euc-kr----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "euc-kr"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	"euc-kr"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "euc-kr"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "euc-kr"));
			logger.debug("x-windows-949 : "  	+ new String(data.getBytes("x-windows-949"),   "euc-kr"));
			logger.debug("8859_1 : "  		 	+ new String(data.getBytes("8859_1"),          "euc-kr"));
			logger.debug("US-ASCII : "  		 	+ new String(data.getBytes("US-ASCII"), 		"euc-kr"));
			
			logger.debug("-----------ksc5601----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "ksc5601"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	   "ksc5601"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "ksc5601"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"),          "ksc5601"));
			logger.debug("x-windows-949 : "  	+ new String(data.getBytes("x-windows-949"),  "ksc5601"));
			logger.debug("8859_1 : "  			+ new String(data.getBytes("8859_1"),         "ksc5601"));
			logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"),       "ksc5601"));
			
			logger.debug("-----------x-windows-949----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   	 "x-windows-949"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "x-windows-949"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	    "x-windows-949"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	  "x-windows-949"));
			logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"x-windows-949"));
			logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		  "x-windows-949"));
			logger.debug("US-ASCII : "  		   + new String(data.getBytes("US-ASCII"), 		 "x-windows-949"));
			
			logger.debug("-----------8859_1----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "8859_1"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "8859_1"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "8859_1"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "8859_1"));
			logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"8859_1"));
			logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		   "8859_1"));
			logger.debug("US-ASCII : "  		   + new String(data.getBytes("US-ASCII"), 		 "8859_1"));
			
			logger.debug("-----------US-ASCII----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   	 "US-ASCII"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "US-ASCII"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	    "US-ASCII"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	  "US-ASCII"));
			logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"US-ASCII"));
			logger.debug("8859_1 : "  		   + new String(data.getBytes("8859_1"), 		"US-ASCII"));
			logger.debug("US-ASCII : "  		+ new String(data.getBytes("US-ASCII"), 		"US-ASCII"));
			
			
			
		}
	}
	/**
	 * Runs sqlUserText the same way, but each row is tried with only five charsets in five groups:
	 * 25 results per row instead of 49.
	 */
	private void runningSqlUserText(Connection con) throws SQLException, UnsupportedEncodingException {
		logger.debug("======================running sqlUserText===============");
		
		Statement pstmt = con.createStatement();
		// Any SQLException from this query reaches testRunning's catch, after the sqlText output
		// is already logged.
		ResultSet rs = pstmt.executeQuery(sqlUserText);
		
		while (rs.next()) {
			String data = DBConnectionPoolManager.getString(rs, columnName, null);
			
			logger.debug("-----------UTF-8----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8")		 ,"UTF-8"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1") 	 ,"UTF-8"));
			logger.debug("euc-kr : "  		+ new String(data.getBytes("euc-kr") 		  ,"UTF-8"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601") 		  ,"UTF-8"));
			logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949"),"UTF-8"));
			
			logger.debug("-----------iso-8859-1----------");
			logger.debug("UTF-8 : "  		   + new String(data.getBytes("UTF-8") 		   ,"iso-8859-1"));
			logger.debug("iso-8859-1 : "   + new String(data.getBytes("iso-8859-1")   ,"iso-8859-1"));
			logger.debug("euc-kr : "  		+ new String(data.getBytes("euc-kr") 		   ,"iso-8859-1"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601") 		   ,"iso-8859-1"));
			logger.debug("x-windows-949 : "  + new String(data.getBytes("x-windows-949") ,"iso-8859-1"));
			
			logger.debug("-----------euc-kr----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		    "euc-kr"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "euc-kr"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	     "euc-kr"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"), 	    "euc-kr"));
			logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"euc-kr"));
			
			logger.debug("-----------ksc5601----------");
			logger.debug("UTF-8 : "  			+ new String(data.getBytes("UTF-8"), 		   "ksc5601"));
			logger.debug("iso-8859-1 : "  	+ new String(data.getBytes("iso-8859-1"), 	 "ksc5601"));
			logger.debug("euc-kr : "  			+ new String(data.getBytes("euc-kr"), 	      "ksc5601"));
			logger.debug("ksc5601 : "  		+ new String(data.getBytes("ksc5601"),    "ksc5601"));
			logger.debug("x-windows-949 : " 	+ new String(data.getBytes("x-windows-949"),"ksc5601"));
			
			logger.debug("-----------x-windows-949----------");
			logger.debug("UTF-8 : "  		  + new String(data.getBytes("UTF-8"), 	"x-windows-949"));
			logger.debug("iso-8859-1 : "   + new String(data.getBytes("iso-8859-1"),"x-windows-949"));
			logger.debug("euc-kr : "  		   + new String(data.getBytes("euc-kr"), 	 "x-windows-949"));
			logger.debug("ksc5601 : "  	   + new String(data.getBytes("ksc5601"), 	 "x-windows-949"));
			logger.debug("x-windows-949 : " + new String(data.getBytes("x-windows-949"),"x-windows-949"));
			
		}
		
	}
	public void testRunning() {
		// init runs on every call, so a changed tbl_db_sql row is re-read each time. dbKey must be
		// set before the config lookup below.
		init();
		
		AbstractExtendConnectionConfigTable extendConfigTabe = AbstractExtendConnectionConfigTable.getInstance();
		
		try {
			// The config lookup can throw InterruptedException. It is caught at the end of the
			// method, so none of the branches run in that case.
			AbstractExtendConnectionConfigTable.ExtendConnectionConfig extendConfig = extendConfigTabe.getExtendConfig(dbKey);
			switch (extendConfig.getConfigType()) {
			case http :
				logger.error("has not http");
				break;
			case xmlFile :
				logger.error("has not xml file");
				break;
			// For this type, sqlText and sqlUserText hold file paths, not SQL. Each file is read
			// line by line as comma separated key=value pairs.
			case textFile :
				
				// Null or blank texts are skipped, so a row with only one of the two filled runs
				// only that one.
				if (sqlText != null && !sqlText.trim().isEmpty()) {
					File file = new File(sqlText);
					runningSqlText(file);
				}
				
				if (sqlUserText != null && !sqlUserText.trim().isEmpty()) {
					File file = new File(sqlUserText);
					runningSqlUserText(file);
				}
				
				break;
			// The five database types fall through to one shared branch; they differ only in the
			// pool that dbKey selects.
			case mysql :
			case oracle :
			case postgresql :
			case mssql :
			case tibero :
				
				DBConnectionPoolManager connPoolManager = DBConnectionPoolManager.getInstance();
				Connection con = null;
				
				try {
					// The connection comes from the pool registered under dbKey, not from the
					// default pool init used.
					con = connPoolManager.getDBConnectionPool(dbKey).getConnection();
					
					// Both queries share this connection, sqlText first. If sqlText throws,
					// control jumps to the catch and sqlUserText is never run.
					if (sqlText != null && !sqlText.trim().isEmpty()) {
						runningSqlText(con);
					}
					
					if (sqlUserText != null && !sqlUserText.trim().isEmpty()) {
						runningSqlUserText(con);
					}
				} catch (SQLException e) {
					logger.error(e);
				} catch (UnsupportedEncodingException e) {
					logger.error(e);
				} finally {
					// Closed in finally, so the connection is returned after success, a SQL error
					// or a charset error alike.
					if (con != null) {
						try {con.close(); con = null;} catch (SQLException e) {logger.error(e);}
					}
				}
				
				break;
			// Any other config type is only logged; nothing is read for it.
			default :
				logger.error("un kowned type");
				break;
			}
		} catch (InterruptedException e) {
			// The interruption is only logged, and testRunning returns normally to its caller.
			logger.error(e);
		}
	}
	
	
	
}
