/*
 * Message without a SOAP header, filled one named value at a time through setValue, that keeps a
 * session ID and two termination reasons and then hands itself to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithoutSOAP;

public class ApplicationSessionTerminated extends SAPPRecvMessageWithoutSOAP {

    private static final long serialVersionUID = 6680427399733278348L;
    private String sessionID;
    private String definedTermReason;
    private String sessionTermReason;
    
    @Override
    public void setValue(String elementID, String value)
    {
        // Matching is exact and case-sensitive. "sessionTermReason" is accepted but dropped, while
        // "SessionTermReason" fills sessionTermReason, and any other ID is logged. A null
        // elementID throws NullPointerException, and a repeated ID overwrites the earlier value.
        if( elementID.equals("sessionID") )
        {
            sessionID = value;
        }
        else if( elementID.equals("sessionTermReason") )
        {
            // ignored
        }
        else if( elementID.equals("definedTermReason") )
        {
            definedTermReason = value;
        }
        else if ( elementID.equals("SessionTermReason") )
        {
            sessionTermReason = value;
        }
        else logger.error("ApplicationSessionTerminated has not " + elementID);
    }
    
    /**
     * This ID comes from a parsed value, not from a SOAP header, and stays null if no such value
     * arrived.
     */
    public String getSessionID()
    {
        return sessionID;
    }
    
    public String getDefinedTermReason()
    {
        return definedTermReason;
    }
    
    public String getSessionTermReason()
    {
        return sessionTermReason;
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
        logStringBuffer.append("sessionID : " + sessionID + ", definedTermReason : " + definedTermReason + "sessionTermReason : " + sessionTermReason);
        return logStringBuffer.toString();
    }
    
}
