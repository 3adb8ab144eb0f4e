/*
 * Represents a hold-call reply that carries no fields. setValue logs every element it is given as
 * an error, processMessage dispatches to the acceptor, and getLogString returns an empty string.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class HoldCallResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = -4093343135955221388L;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        // No element type is matched here, so any element reaching this method is reported with
        // its class name.
        logger.error("HoldCallResponse has not " + xmlElement.getClass().getName());
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();        
        return logBuffer.toString();
    }    
}
