/*
 * Builds a received SOAP response from its header and from XML elements fed through setValue,
 * keeping only the transferred call, wrapped as a ConnectionID. Call and device ID elements are
 * accepted without effect, and anything else is logged as an error. getLogString writes the
 * inherited session and invoke IDs followed by the transferred call, and processMessage passes the
 * response to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.TransferredCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class SingleStepTransferResponse extends SAPPRecvMessageWithSOAP {
	private static final long serialVersionUID =-3646300041771084512L;

	//---- Elements ----
	private ConnectionID transferredCall = null;

	public SingleStepTransferResponse(SOAPHeader soapHeader) {
		super(soapHeader);
	}

	@Override
	public void setValue(XMLElement element) {
		if(element instanceof TransferredCallElement) {
			// If several TransferredCallElement values arrive, only the last one is kept;
			// getTransferredCall returns null if none did.
			transferredCall = new ConnectionID(element);
		}
		else if(element instanceof CallIDElement) {
			// This is valid but not necessary to process
		}
		else if(element instanceof DeviceIDElement) {
			// This is valid but not necessary to process
		}
		else {
			logger.error("SingleStepTransferResponse has not " + element.getClass().getName());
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
		logBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
		logBuffer.append(", transferredCall : ");
		if(transferredCall != null) {
			transferredCall.appendLogString(logBuffer);
		}
		else {
			logBuffer.append("null");
		}
		return logBuffer.toString();
	}
}
