/*
 * Represents a monitor-stop reply with no fields. Every element passed to setValue is logged as an
 * error, processMessage dispatches to the acceptor, and getLogString returns an empty string.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class MonitorStopResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = 8559203908216145847L;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        // Logging the element's class name shows which unexpected element arrived.
        logger.error("MonitorStopResponse has not " + xmlElement.getClass().getName());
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
