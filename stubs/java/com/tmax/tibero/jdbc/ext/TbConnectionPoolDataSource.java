/*
 * Stand-in for the Tibero JDBC driver's com.tmax.tibero.jdbc.ext.TbConnectionPoolDataSource (not served
 * by any registry): only the members this project calls. Connections come from java.sql.DriverManager,
 * so the real Tibero driver (jdbc:tibero:thin:...) must be on the class path at run time.
 */
package com.tmax.tibero.jdbc.ext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class TbConnectionPoolDataSource {

	private String url;
	private String user;
	private String password;

	public TbConnectionPoolDataSource() {
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}
