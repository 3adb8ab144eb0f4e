/*
 * Reply with no body fields of its own: it logs only the inherited session and invoke IDs and
 * passes itself to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class AnswerCallResponse extends SAPPRecvMessageWithSOAP {

    private static final long serialVersionUID = 2165983974152457841L;

    public AnswerCallResponse(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }
    
    @Override
    public void setValue(XMLElement xmlElement)
    {
        // Every body element is logged as unexpected and dropped, because this reply stores none.
        logger.error("AnswerCallResponse has not " + xmlElement.getClass().getName());
    }

    @Override
    public void processMessage(SAPPMessageAcceptor messageAcceptor)
    {
        // Passing this with its static type picks the acceptor overload for this class at compile
        // time.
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
