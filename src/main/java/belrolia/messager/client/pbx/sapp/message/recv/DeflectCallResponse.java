/*
 * Reply with no body fields: it logs only the inherited session and invoke IDs and passes itself
 * to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class DeflectCallResponse extends SAPPRecvMessageWithSOAP {

    private static final long serialVersionUID = -2888348170812956919L;

    public DeflectCallResponse(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }
    
    @Override
    public void setValue(XMLElement xmlElement)
    {
        // Any body element is unexpected for this reply, so it is logged and then dropped.
        logger.error("DeflectCallResponse has not " + xmlElement.getClass().getName());
    }

    @Override
    public void processMessage(SAPPMessageAcceptor messageAcceptor)
    {
        // The static type of this selects the matching acceptor overload at compile time.
        messageAcceptor.accept(this);
    }

    @Override
    public String getLogString()
    {
        StringBuffer logStringBuffer = new StringBuffer();
        logStringBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
        return logStringBuffer.toString();
    }
}
