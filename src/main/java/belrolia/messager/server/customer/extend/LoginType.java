/*
 * Results a login check can return; the manager adds useServer for local mode.
 */
package belrolia.messager.server.customer.extend;

public enum LoginType {
	success, error, notDBConnect, queryError, noUserID, wrongPassword, wrongMacAddr, notLoginSso, belroliaLogin, notLoginSsoActivex, notLoginSsoVerisign, loginSsoVerisign, loginSsoEndDate, loginSsoWrongPassExeed, loginFailed, useServer
}
