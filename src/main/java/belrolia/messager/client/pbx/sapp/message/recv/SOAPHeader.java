/*
 * Plain mutable holder for a session ID and an invoke ID, both null until their setters are
 * called.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

//-- SAPP SOAPヘッダ用のクラス
public class SOAPHeader {

	private String sessionID;
	private String invokeID;

	public void setSessionID(String sessionID) {this.sessionID = sessionID;}
	public void setInvokeID(String invokeID) {this.invokeID = invokeID;}

	public String getSessionID() {return this.sessionID;}
	public String getInvokeID() {return this.invokeID;}

}
