/*
 * Captures a network-reached event from its elements. setValue stores the monitor cross-reference
 * ID and the cause as text, and wraps the outbound-connection, network-interface, calling-device,
 * called-device and last-redirection-device elements in their own objects. Call-ID, device-ID,
 * device-identifier and number-dialed elements are skipped, and other types are logged as errors.
 * The getters expose each value, processMessage dispatches to the acceptor, and getLogString joins
 * all seven fields in declaration order.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NetworkInterfaceUsedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OutboundConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

public class NetworkReachedEvent extends SamsungPBXRecvMessage {

    private static final long serialVersionUID = 4183342182967193340L;
    
    private String monitorCrossRefID;
    /**
     * Each of the five object fields is null until its element is seen.
     */
    private ConnectionID outboundConnection = null;
    private SubjectDeviceID networkInterfaceUsed = null;
    private CallingDeviceID callingDevice = null;
    private CalledDeviceID calledDevice = null;
    private RedirectionDeviceID lastRedirectionDevice = null;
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
            // Returning here keeps identifier parts out of the error log, and they change no
            // field.
            return;
        }
        else if(xmlElement instanceof DeviceIDElement) {
            return;
        }
        else if(xmlElement instanceof NetworkInterfaceUsedElement) {
            this.networkInterfaceUsed = new SubjectDeviceID(xmlElement);
        }
        else if(xmlElement instanceof DeviceIdentifierElement) {
            return;
        }
        else if(xmlElement instanceof CallingDeviceElement) {
            // The calling device gets a CallingDeviceID here, while MakeCallResponse wraps the
            // same kind of element in a ConnectionID.
            this.callingDevice = new CallingDeviceID(xmlElement);
        }
        else if(xmlElement instanceof CalledDeviceElement) {
            this.calledDevice = new CalledDeviceID(xmlElement);
        }
        else if(xmlElement instanceof LastRedirectionDeviceElement) {
            // The last-redirection-device element is wrapped in a RedirectionDeviceID, and a
            // repeat element replaces it.
            this.lastRedirectionDevice = new RedirectionDeviceID(xmlElement);
        }
        else if(xmlElement instanceof NumberDialedElement) {
            // The dialed number is skipped and not stored.
            return;
        }
        else if(xmlElement instanceof CauseElement) {
            // Cause is kept as the element's raw text, and a later cause element overwrites it.
            this.cause = xmlElement.getPCDATA();
        }
        else{
            logger.error("NetworkReachedEvent has not " + xmlElement.getClass().getName());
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
    
    public CallingDeviceID getCallingDevice() {
        return callingDevice;
    }
    
    /**
     * Unlike the other getters this one carries an ID suffix, so callers must use
     * getCalledDeviceID.
     */
    public CalledDeviceID getCalledDeviceID() {
        return calledDevice;
    }
    
    public RedirectionDeviceID getLastRedirectionDevice() {
        return lastRedirectionDevice;
    }

    public String getCause() {
        return cause;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {
        // The static type here is NetworkReachedEvent, so the accept overload for that type is
        // picked at compile time when the acceptor declares one.
        acceptor.accept(this);
    }    

    @Override
    public String getLogString() {
        StringBuffer logBuffer = new StringBuffer();
        // Labels and object texts share one buffer, giving "monitorCrossRefID : ...,
        // outboundConnection : ..., networkInterfaceUsed : ..., callingDevice : ..., calledDevice
        // : ..., lastRedirectionDevice : ..., cause : ...", with each object writing its own part.
        logBuffer.append("monitorCrossRefID : " + monitorCrossRefID + ", outboundConnection : ");outboundConnection.appendLogString(logBuffer);
        logBuffer.append(", networkInterfaceUsed : ");networkInterfaceUsed.appendLogString(logBuffer);
        logBuffer.append(", callingDevice : ");callingDevice.appendLogString(logBuffer);
        logBuffer.append(", calledDevice : ");calledDevice.appendLogString(logBuffer);
        logBuffer.append(", lastRedirectionDevice : ");lastRedirectionDevice.appendLogString(logBuffer);
        // A missing cause element leaves the field null, which concatenation prints as "cause :
        // null".
        logBuffer.append(", cause : " + cause);
        return logBuffer.toString();
    }
}
