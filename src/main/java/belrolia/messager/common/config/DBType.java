/*
 * Lists the database kinds that config entries can name when pools are built.
 */
package belrolia.messager.common.config;

public enum DBType {
	postgresql,
	mysql,
	mssql,
	memsql
}
