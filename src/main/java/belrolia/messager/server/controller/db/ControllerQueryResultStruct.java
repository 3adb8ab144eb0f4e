/*
 * Base for the three controller result kinds, holding the key, connection hash and SQL type copied
 * from the ControllerQueryNode that produced them.
 */
package belrolia.messager.server.controller.db;

import belrolia.messager.common.db.execute.QueryResultStruct;

public abstract class ControllerQueryResultStruct extends QueryResultStruct {
	protected String key;
	protected int connectionHash;
	protected int sqlType;

	/**
	 * Takes key, sqlType, connectionHash in that order, while the subclass constructors take
	 * connectionHash first.
	 */
	public ControllerQueryResultStruct(String key, int sqlType, int connectionHash) {
		this.key = key;
		this.connectionHash = connectionHash;
		this.sqlType = sqlType;
	}

	public String getKey() {
		return key;
	}
	
	public int getSQLType(){
		return sqlType;
	}

	public int getConnectionHash() {
		return connectionHash;
	}
}
