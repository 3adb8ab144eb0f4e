/*
 * Declares the base constant, 7000, for every class that implements this interface.
 */
package belrolia.messager.message.sync_database;

public interface SyncDatabaseMessage
{
	public static final int base = 7000;
}
