/*
 * Reply with no body fields: it logs only the inherited session and invoke IDs and passes itself
 * to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class ClearConnectionResponse extends SAPPRecvMessageWithSOAP {

    private static final long serialVersionUID = 5878757291388036381L;

    public ClearConnectionResponse(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }
    
    @Override
    public void setValue(XMLElement xmlElement)
    {
        // Any body element is unexpected for this reply, so it is logged and then dropped.
        logger.error("AnswerCallResponse has not " + xmlElement.getClass().getName());
    }

    @Override
    public void processMessage(SAPPMessageAcceptor messageAcceptor)
    {
        // Overload resolution on the static type of this selects the acceptor method for this
        // class.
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
