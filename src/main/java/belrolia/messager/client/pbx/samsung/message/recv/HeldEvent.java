/*
 * Captures a hold event from its elements. setValue stores the monitor cross-reference ID and the
 * cause as text, wraps the held-connection element in a ConnectionID and the holding-device
 * element in a SubjectDeviceID, and skips call-ID, device-ID and device-identifier elements. Other
 * element types are logged as errors. The getters expose the four values, processMessage
 * dispatches to the acceptor, and getLogString joins them in field order.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HeldConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.HoldingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class HeldEvent extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = -8636743878485913149L;
    
    private String monitorCrossRefID;
    /**
     * Null until a held-connection element is seen.
     */
    private ConnectionID heldConnection = null;
    /**
     * Null until a holding-device element is seen.
     */
    private SubjectDeviceID holdingDevice = null;
    private String cause;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof MonitorCrossRefIDElement) {
            this.monitorCrossRefID = xmlElement.getPCDATA();
        }
        else if(xmlElement instanceof HeldConnectionElement) {
            this.heldConnection = new ConnectionID(xmlElement);
        }
        else if(xmlElement instanceof CallIDElement) {
            // Call-ID, device-ID and device-identifier elements return without storing anything,
            // which keeps them out of the error log.
            return;
        }
        else if(xmlElement instanceof DeviceIDElement) {
            return;
        }
        else if(xmlElement instanceof HoldingDeviceElement) {
            // The holding-device element is passed whole to SubjectDeviceID, and a repeat element
            // replaces the earlier object.
            this.holdingDevice = new SubjectDeviceID(xmlElement);
        }
        else if(xmlElement instanceof DeviceIdentifierElement) {
            return;
        }
        else if(xmlElement instanceof CauseElement) {
            this.cause = xmlElement.getPCDATA();
        }
        else{
            logger.error("HeldEvent has not " + xmlElement.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getHeldConnection() {
        return heldConnection;
    }

    public SubjectDeviceID getHoldingDevice() {
        return holdingDevice;
    }

    public String getCause() {
        return cause;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        // The connection and device objects write their own text into the same buffer, so the
        // output reads "monitorCrossRefID : ..., heldConnection : ..., holdingDevice : ..., cause
        // : ...".
        logBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", heldConnection : ");heldConnection.appendLogString(logBuffer);
        logBuffer.append(", holdingDevice : ");holdingDevice.appendLogString(logBuffer);
        logBuffer.append(", cause : " + cause);
        return logBuffer.toString();
    }    
}
