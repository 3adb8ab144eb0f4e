/*
 * Builds a received SOAP response from its header and from XML elements given to setValue. It
 * keeps the transferred call as a ConnectionID, ignores call and device ID elements, and logs any
 * other element type as an error. processMessage hands the response to an acceptor, and
 * getTransferredCall returns the stored call.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class TransferCallResponse extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =-7967511478825262088L;

	//---- Elements ----
	private ConnectionID transferredCall = null;

	public TransferCallResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		// The checks run in order and the first match wins; a repeated TransferredCallElement
		// replaces the earlier ConnectionID.
		if(element instanceof TransferredCallElement) {
			transferredCall = new ConnectionID(element);
		}
		else if(element instanceof CallIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof DeviceIDElement) {
			// This is valid but not necessary to process
		}
		else {
			logger.error("TransferCallResponse has not " + element.getClass().getName());
		}
	}

  //---- Getter ----
	public ConnectionID getTransferredCall() {return transferredCall;}

	@Override
	public void processMessage(SAPPMessageAcceptor acceptor) {
		acceptor.accept(this);
	}

	@Override
	public String getLogString() {
		StringBuffer logBuffer = new StringBuffer();
		// The log line carries only the inherited session and invoke IDs, with null printed for
		// any that are unset.
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());

		return logBuffer.toString();
	}
}
