/*
 * Captures a network-capabilities-changed event from its elements. setValue stores the monitor
 * cross-reference ID and the cause as text, and wraps the outbound-connection, network-interface,
 * called-device and progress-indicator elements in their own objects. Call-ID, device-ID,
 * device-identifier, progress-location and progress-description elements are skipped, and other
 * types are logged as errors. The getters expose the results, processMessage dispatches to the
 * acceptor, and getLogString joins every field in a fixed order.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NetworkInterfaceUsedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OutboundConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressDescriptionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressIndicatorElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ProgressLocationElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class NetworkCapabilitiesChangedEvent extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = 3599101809603592412L;
    
    private String monitorCrossRefID;
    /**
     * These four object fields stay null until the matching element arrives.
     */
    private ConnectionID outboundConnection = null;
    private SubjectDeviceID networkInterfaceUsed = null;
    private CalledDeviceID calledDevice = null;
    private ProgressIndicator progressIndicator = null;
    /**
     * Set from the cause element's text and printed last by getLogString.
     */
    private String cause;
    
    @Override
    public void setValue(XMLElement xmlElement) {

        if(xmlElement instanceof MonitorCrossRefIDElement) {
            this.monitorCrossRefID = xmlElement.getPCDATA();
        }
        else if(xmlElement instanceof OutboundConnectionElement) {
            this.outboundConnection = new ConnectionID(xmlElement);
        }
        else if(xmlElement instanceof CallIDElement) {
            // These identifier parts return without storing anything, so they do not reach the
            // error branch.
            return;
        }
        else if(xmlElement instanceof DeviceIDElement) {
            return;
        }
        else if(xmlElement instanceof NetworkInterfaceUsedElement) {
            // The network-interface element is wrapped in a SubjectDeviceID, the same type
            // HeldEvent uses for its holding device.
            this.networkInterfaceUsed = new SubjectDeviceID(xmlElement);
        }
        else if(xmlElement instanceof DeviceIdentifierElement) {
            return;
        }
        else if(xmlElement instanceof CalledDeviceElement) {
            this.calledDevice = new CalledDeviceID(xmlElement);
        }
        else if(xmlElement instanceof ProgressIndicatorElement) {
            // The progress-indicator element is passed whole to ProgressIndicator; the location
            // and description elements are skipped below.
            this.progressIndicator = new ProgressIndicator(xmlElement);
        }
        else if(xmlElement instanceof ProgressLocationElement) {
            // Progress location and description change nothing in this object.
            return;
        }
        else if(xmlElement instanceof ProgressDescriptionElement) {
            return;
        }
        else if(xmlElement instanceof CauseElement) {
            // A later cause element overwrites an earlier one, and the text is kept unparsed.
            this.cause = xmlElement.getPCDATA();
        }
        else{
            logger.error("NetworkCapabilitiesChangedEvent has not " + xmlElement.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getOutboundConnection() {
        return outboundConnection;
    }

    public SubjectDeviceID getNetworkInterfaceUsed() {
        return networkInterfaceUsed;
    }
    
    public CalledDeviceID getCalledDevice() {
        return calledDevice;
    }

    public ProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        // The overload is chosen at compile time on the static type
        // NetworkCapabilitiesChangedEvent, so the acceptor's most specific matching accept method
        // runs.
        acceptor.accept(this);
    }    

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        // Each object appends its own text after its label into the shared buffer, so the result
        // reads "monitorCrossRefID : ..., outboundConnection : ..., networkInterfaceUsed : ...,
        // calledDevice : ..., progressIndicator : ..., cause : ...".
        logBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", outboundConnection : ");outboundConnection.appendLogString(logBuffer);
        logBuffer.append(", networkInterfaceUsed : ");networkInterfaceUsed.appendLogString(logBuffer);
        logBuffer.append(", calledDevice : ");calledDevice.appendLogString(logBuffer);
        logBuffer.append(", progressIndicator : ");progressIndicator.appendLogString(logBuffer);
        logBuffer.append(", cause : " + cause);
        return logBuffer.toString();
    }
}
