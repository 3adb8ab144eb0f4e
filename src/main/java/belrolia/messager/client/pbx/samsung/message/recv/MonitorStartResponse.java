/*
 * Keeps the monitor cross-reference ID from a monitor-start reply. setValue stores the text of
 * that element and logs any other type as an error, processMessage dispatches to the acceptor, and
 * getLogString prints the ID.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class MonitorStartResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = 7500117974775952032L;

    private String monitorCrossRefID;

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }   

    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof MonitorCrossRefIDElement) {
            // The ID stays a string exactly as the element's text gives it, and a repeat element
            // overwrites it.
            this.monitorCrossRefID = xmlElement.getPCDATA();
        }
        else{
            logger.error("MonitorStartResponse has not " + xmlElement.getClass().getName());
        }        
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        // If no ID element was seen, the field is null and string concatenation prints
        // "monitorCrossRefID : null".
        logBuffer.append("monitorCrossRefID : " + monitorCrossRefID);
        return logBuffer.toString();
    }    
}
