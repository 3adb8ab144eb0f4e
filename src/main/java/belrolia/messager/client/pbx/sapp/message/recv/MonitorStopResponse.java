/*
 * Models a monitor-stop reply that carries no fields. setValue logs every element as unexpected,
 * and getLogString reports only the session and invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class MonitorStopResponse extends SAPPRecvMessageWithSOAP {
	
	private static final long serialVersionUID = 1229249759242498793L;
	
	public MonitorStopResponse(final SOAPHeader header) {
		super(header);
	}
	
	@Override
	public void setValue(final XMLElement element) {
		logger.error("MonitorStopResponse has not " + element.getClass().getName());
	}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer buffer = new StringBuffer();
		// Output reads "sessionID : s, invokeID : i" with nothing after the invoke ID.
		buffer.append("sessionID : ").append(this.getSessionID()).append(", ");
		buffer.append("invokeID : ").append(this.getInvokeID());
		return buffer.toString();
	}

}
