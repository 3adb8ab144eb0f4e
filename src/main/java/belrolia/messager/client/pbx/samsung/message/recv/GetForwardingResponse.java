/*
 * Collects the forwarding list from a received message. setValue builds a ForwardList from the
 * list element and ignores its item, status and forward-number child elements, logging any other
 * element type as an error. processMessage passes the object to the acceptor, and getLogString
 * appends the list's own log text.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardDNElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardStatusElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ForwardingListElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class GetForwardingResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = 5078599877713647737L;
    
    private ForwardList forwardingList = null;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof ForwardingListElement) {
            // The whole list element is handed to the ForwardList constructor, and a new
            // ForwardList replaces any earlier one, so only the last list element seen is kept.
            this.forwardingList = new ForwardList(xmlElement);
        }
        else if(xmlElement instanceof ForwardListItemElement) {
            // Item and status elements leave this object unchanged; they are matched here only so
            // they do not reach the error branch.
            return;
        }
        else if(xmlElement instanceof ForwardStatusElement) {
            return;
        }
        else if(xmlElement instanceof ForwardDNElement) {
            // handled inside the forwarding list
        }
        else{
            logger.error("GetForwardingResponse has not " + xmlElement.getClass().getName());
        }
    }

    public ForwardList getForwardingList() {
        return forwardingList;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("forwardingList : ");forwardingList.appendLogString(logBuffer);
        return logBuffer.toString();
    }    
}
