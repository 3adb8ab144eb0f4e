/*
 * Singleton table whose makeThread creates AlerterSendingThread instances. The one instance is
 * built when the class initializes, and the private constructor prevents others from being made.
 */
package belrolia.messager.sender.alerter;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class AlerterSendingThreadTable extends SendingThreadTable
{
	private static AlerterSendingThreadTable instance = new AlerterSendingThreadTable();
	
	
	public static AlerterSendingThreadTable getInstance()
	{
		return instance;
	}
	
	private AlerterSendingThreadTable()
	{
		super();
	}
	
	protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode)
	{
		return new AlerterSendingThread(serverConnection, hashCode);
	}
}
