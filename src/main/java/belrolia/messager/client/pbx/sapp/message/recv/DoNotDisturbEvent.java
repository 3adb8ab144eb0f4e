/*
 * Collects a do-not-disturb notification. setValue stores the monitor cross-reference ID and the
 * on/off value as raw text and wraps the device element in SubjectDeviceID. It skips the nested
 * identifier element and logs any other element class as an error. The result is read through the
 * getters, passed to an acceptor by processMessage, or flattened by getLogString.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DoNotDisturbOnElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * 장치의 부재중 전환(DoNotDisturb) 상태가 바뀌었을 때 수신하는 이벤트 메시지
 */
public class DoNotDisturbEvent extends SAPPRecvMessageWithSOAP {
    private static final long serialVersionUID = -6968074399271444597L;

    private String monitorCrossRefID = null;
    private SubjectDeviceID device = null;
    /**
     * Kept as the element's raw text rather than a boolean, so callers must compare the string
     * themselves and must handle null if the element never arrived.
     */
    private String doNotDisturbOn = null;

    public DoNotDisturbEvent(SOAPHeader soapHeader) {
        super(soapHeader);
    }

    public void setValue(XMLElement xmlElement) {
        if(xmlElement instanceof MonitorCrossRefIDElement) {
            monitorCrossRefID = xmlElement.getPCDATA();
        } else if(xmlElement instanceof DeviceElement) {
            // The device element is passed whole to SubjectDeviceID, which reads what it needs
            // from it; this is why the DeviceIdentifierElement branch below stores nothing.
            device = new SubjectDeviceID(xmlElement);
        } else if(xmlElement instanceof DeviceIdentifierElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof DoNotDisturbOnElement) {
            doNotDisturbOn = xmlElement.getPCDATA();
        } else {
            logger.error(new StringBuilder("DoNotDisturbEvent has not ")
                    .append(xmlElement.getClass().getName()).toString());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }
    public SubjectDeviceID getDevice() {
        return device;
    }
    /**
     * 부재중 전환 모드가 켜져 있는지를 나타내는 값   */
    public String doNotDisturbOn() {
        return doNotDisturbOn;
    }

    /**
     * Hands this event to the acceptor, so the accept overload that matches DoNotDisturbEvent is
     * chosen.
     */
    public void processMessage(SAPPMessageAcceptor messageAcceptor) {
        messageAcceptor.accept(this);
    }

    /**
     * Produces "sessionID : ..., invokeID : ..., monitorCrossRefID : ..., device : ...,
     * doNotDisturbOn : ...", with "null" for any value not yet set; the device part is written by
     * SubjectDeviceID.appendLogString.
     */
    public String getLogString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder("sessionID : ").append(getSessionID())
                .append(", invokeID : ").append(getInvokeID()).toString());

        sb.append(new StringBuilder(", monitorCrossRefID : ").append(monitorCrossRefID)
                .append(", device : ").toString());
        if(device != null) device.appendLogString(sb);
        else sb.append("null");
        sb.append(new StringBuilder(", doNotDisturbOn : ").append(doNotDisturbOn).toString());

        return sb.toString();
    }
}
