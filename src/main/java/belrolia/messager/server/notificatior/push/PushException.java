/*
 * Checked exception holding only a message; the queue logs it without retrying.
 */
package belrolia.messager.server.notificatior.push;

public class PushException extends Exception {
	private static final long serialVersionUID = -35761950885847263L;
	public PushException(String str){
		super(str);
	}
}
