/*
 * Contract for pluggable login checks taking an ID, password and five user fields.
 */
package belrolia.messager.server.customer.extend;

public abstract class ExtendCertify {
	public abstract LoginType loginCheck(String userID, String password, String userField1,
			String userField2, String userField3, String userField4, String userField5)
			throws InterruptedException;
}
