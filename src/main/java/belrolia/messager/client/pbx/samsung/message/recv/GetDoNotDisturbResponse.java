/*
 * Holds the do-not-disturb value read from a received message. setValue stores the text of a
 * do-not-disturb element, getDoNotDisturbOn exposes it, processMessage hands the object to an
 * acceptor, and getLogString renders it for logging.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class GetDoNotDisturbResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = -2365600700005540028L;
    
    private String doNotDisturbOn;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof DoNotDisturbOnElement) {
            // The element's text is kept as-is; if a second such element arrives it overwrites the
            // first, so the last one wins.
            this.doNotDisturbOn = xmlElement.getPCDATA();
        }
        else {
            logger.error("GetDoNotDisturbResponse has not " + xmlElement.getClass().getName());
        }
    }

    public String getDoNotDisturbOn() {
        return doNotDisturbOn;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        // If no do-not-disturb element was seen, the field is null and concatenation prints
        // "doNotDisturbOn : null".
        logBuffer.append("doNotDisturbOn : " + doNotDisturbOn);
        return logBuffer.toString();
    }    
}
