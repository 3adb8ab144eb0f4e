/*
 * Reads a monitor query reply. setValue keeps the service cross-reference ID as text and builds a
 * MonitorList from the list element. Cross-reference or registration, list-entry, monitor
 * cross-reference and monitor-object elements change nothing, and any other element is logged as
 * an error. The getters expose both results, processMessage dispatches to the acceptor, and
 * getLogString joins both values.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CrossRefIDorRegistrationDataElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorListElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorListEntryElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorObjectElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ServiceCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class GetMonitorsResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = -4400207387562598102L;
    
    private String serviceCrossRefID;
    private MonitorList monitorList = null;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        // This check stands apart from the else-if chain and returns early, so these elements
        // never reach the error branch.
        if(xmlElement instanceof CrossRefIDorRegistrationDataElement) {
            return;
        }
        if(xmlElement instanceof ServiceCrossRefIDElement) {
            this.serviceCrossRefID = xmlElement.getPCDATA();
        }
        else if(xmlElement instanceof MonitorListElement) {
            // The list element is handed whole to the MonitorList constructor, and a later list
            // element replaces this one.
            this.monitorList = new MonitorList(xmlElement);
        }
        else if(xmlElement instanceof MonitorListEntryElement) {
            return;
        }
        else if(xmlElement instanceof MonitorCrossRefIDElement) {
            return;
        }
        else if(xmlElement instanceof MonitorObjectElement) {
        }
        else{
            logger.error("GetMonitorsResponse has not " + xmlElement.getClass().getName());
        }
    }

    public String getServiceCrossRefID() {
        return serviceCrossRefID;
    }

    public MonitorList getMonitorList() {
        return monitorList;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        // The call is resolved at compile time against the static type GetMonitorsResponse, so it
        // reaches the most specific accept overload the acceptor declares for that type.
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("serviceCrossRefID : " + serviceCrossRefID + ", monitorList : ");monitorList.appendLogString(logBuffer);
        return logBuffer.toString();
    }    
}
