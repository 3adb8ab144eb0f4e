/*
 * Reads a make-call reply and keeps the calling-device connection as a ConnectionID. Bare call and
 * device ID elements are no-ops, and any other type is logged. getLogString chains appends for the
 * session ID, invoke ID and calling device.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class MakeCallResponse extends SAPPRecvMessageWithSOAP {
	
	private static final long serialVersionUID = -1103946673923271976L;
	
	private ConnectionID callingDevice;
	
	public MakeCallResponse(final SOAPHeader header) {
		super(header);
		
		// Sets the connection to null here, so getCallingDevice returns null until a
		// calling-device element is set.
		this.callingDevice = null;
	}
	
	@Override
	public void setValue(final XMLElement element) {
		// A later calling-device element replaces the earlier one.
		if(element instanceof CallingDeviceElement) {
			this.callingDevice = new ConnectionID(element);
			
		} else if( (element instanceof CallIDElement)
				|| (element instanceof DeviceIDElement) ) {
			// NOOP
			
		} else {
			logger.error("MakeCallResponse has not " + element.getClass().getName());
		}
	}

	public ConnectionID getCallingDevice() {
		return this.callingDevice;
	}

	@Override
	public void processMessage(final SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("sessionID : ").append(this.getSessionID()).append(", ");
		buffer.append("invokeID : ").append(this.getInvokeID());

		buffer.append(", ");
		buffer.append("callingDevice : ");
		// Gives, for example, "sessionID : s, invokeID : i, callingDevice : null" when no calling
		// device arrived.
		if (this.callingDevice != null) {
			this.callingDevice.appendLogString(buffer);
		} else {
			buffer.append("null");
		}
		return buffer.toString();
	}
	
}
