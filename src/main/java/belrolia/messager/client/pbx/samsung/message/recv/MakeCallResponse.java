/*
 * Reads a make-call reply. setValue wraps the calling-device element in a ConnectionID and skips
 * call-ID and device-ID elements, logging other types as errors. getCallingDevice exposes the
 * result, processMessage dispatches to the acceptor, and getLogString appends the connection's log
 * text.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class MakeCallResponse extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = -2916606390674722432L;
    
    private ConnectionID callingDevice = null;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof CallingDeviceElement) {
            // The calling-device element is given whole to ConnectionID, and a second such element
            // replaces the first.
            this.callingDevice = new ConnectionID(xmlElement);
        }
        else if(xmlElement instanceof CallIDElement) {
            // Call-ID and device-ID elements change nothing here and pass without an error.
            return;
        }
        else if(xmlElement instanceof DeviceIDElement) {
        }
        else{
            logger.error("MakeCallResponse has not " + xmlElement.getClass().getName());
        }
    }

    public ConnectionID getCallingDevice() {
        return callingDevice;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("callingDevice : ");callingDevice.appendLogString(logBuffer);
        return logBuffer.toString();
    }    
}
