/*
 * Reply that keeps one value: setValue wraps the initiated-call element in a ConnectionID and
 * getInitiatedCall returns it. getLogString adds that value after the inherited session and invoke
 * IDs, and processMessage hands the reply to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.InitiatedCallElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class ConsultationCallResponse extends SAPPRecvMessageWithSOAP {

    private static final long serialVersionUID = -4976492933146129202L;
    private ConnectionID initiatedCall = null;

    public ConsultationCallResponse(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }
    
    @Override
    public void setValue(XMLElement xmlElement)
    {
        // Call ID and device ID elements are accepted but not stored, and any other class is
        // logged. A second initiated-call element replaces the first.
        if( xmlElement instanceof InitiatedCallElement ) initiatedCall = new ConnectionID(xmlElement);
        else if( xmlElement instanceof CallIDElement ) {}
        else if( xmlElement instanceof DeviceIDElement ) {}
        else logger.error("ConsultationCallResponse has not " + xmlElement.getClass().getName());
    }

    public ConnectionID getInitiatedCall()
    {
        return initiatedCall;
    }
    
    @Override
    public void processMessage(SAPPMessageAcceptor messageAcceptor)
    {
        messageAcceptor.accept(this);
    }

    @Override
    public String getLogString()
    {
        StringBuffer logStringBuffer = new StringBuffer();
        logStringBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
        logStringBuffer.append(", initiatedCall : ");
        // Prints "null" when no initiated-call element was parsed.
        if( initiatedCall != null ) initiatedCall.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        return logStringBuffer.toString();
    }
}
