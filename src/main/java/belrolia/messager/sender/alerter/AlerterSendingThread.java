/*
 * Concrete SendingThread with no added behaviour, created by AlerterSendingThreadTable.
 */
package belrolia.messager.sender.alerter;

import org.indy.TCPServerConnection;

import belrolia.messager.sender.SendingThread;

public class AlerterSendingThread extends SendingThread
{
	AlerterSendingThread(TCPServerConnection serverConnection, int hashCode)
	{
		super(serverConnection, hashCode);
	}
}
