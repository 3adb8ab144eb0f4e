/*
 * Holds the fields of a diverted-call notification, which are filled one XML element at a time
 * through setValue and then read through the getters, handed to an acceptor by processMessage, or
 * flattened into one line by getLogString. Each setValue call tests the element's class against a
 * fixed chain of instanceof checks. Text elements store their PCDATA as strings, and connection
 * and device elements are wrapped in ConnectionID, SubjectDeviceID, CallingDeviceID or
 * CalledDeviceID. Nested identifier elements are skipped. Any field whose element never arrives
 * stays null, and both the getters and getLogString pass that null through.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DivertingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NewDestinationElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * 호가 다른 장치로 전환(Diverted)되었을 때 수신하는 이벤트 메시지
 */
public class DivertedEvent extends SAPPRecvMessageWithSOAP {
    /**
     * Fixed so that serialized instances can still be read after recompiling, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -4383913758725012975L;

    /**
     * Every field starts null and only setValue assigns it; if the same kind of element arrives
     * twice, the later value overwrites the earlier one.
     */
    private String monitorCrossRefID = null;
    private ConnectionID connection = null;
    private SubjectDeviceID divertingDevice = null;
    private SubjectDeviceID newDestination = null;
    private CallingDeviceID callingDevice = null;
    private CalledDeviceID calledDevice = null;
    private String localConnectionInfo = null;
    private String cause = null;

    /**
     * Only the header is taken here; the body fields arrive afterwards through repeated setValue
     * calls.
     */
    public DivertedEvent(SOAPHeader soapHeader) {
        super(soapHeader);
    }

    /**
     * Only the first matching branch runs, so if one listed element class extends another, its
     * place in this chain decides which field it fills. An unknown element class is not rejected:
     * it is logged as an error and the event keeps its current values.
     */
    public void setValue(XMLElement xmlElement) {
        if(xmlElement instanceof MonitorCrossRefIDElement) {
            monitorCrossRefID = xmlElement.getPCDATA();
        } else if(xmlElement instanceof ConnectionElement) {
            connection = new ConnectionID(xmlElement);
        } else if(xmlElement instanceof CallIDElement
                || xmlElement instanceof DeviceIDElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof DivertingDeviceElement) {
            // The diverting device and the new destination both become SubjectDeviceID, so the
            // branch that ran is the only thing that tells them apart.
            divertingDevice = new SubjectDeviceID(xmlElement);
        } else if(xmlElement instanceof DeviceIdentifierElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof NewDestinationElement) {
            newDestination = new SubjectDeviceID(xmlElement);
        } else if(xmlElement instanceof CallingDeviceElement) {
            callingDevice = new CallingDeviceID(xmlElement);
        } else if(xmlElement instanceof CalledDeviceElement) {
            calledDevice = new CalledDeviceID(xmlElement);
        } else if(xmlElement instanceof LocalConnectionInfoElement) {
            localConnectionInfo = xmlElement.getPCDATA();
        } else if(xmlElement instanceof CauseElement) {
            cause = xmlElement.getPCDATA();
        } else {
            // The message ends with the element's fully qualified runtime class name, which shows
            // exactly which element type this chain does not cover.
            logger.error(new StringBuilder("DivertedEvent has not ")
                    .append(xmlElement.getClass().getName()).toString());
        }
    }

    /**
     * 모니터 교차 참조 ID   */
    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }
    /**
     * Diverted 이벤트에 관련된 접속 정보   */
    public ConnectionID getConnection() {
        return connection;
    }
    /**
     * 호를 전환한 장치   */
    public SubjectDeviceID getDivertingDevice() {
        return divertingDevice;
    }
    /**
     * 호의 목적지   */
    public SubjectDeviceID getNewDestination() {
        return newDestination;
    }
    /**
     * 호를 일으킨 전화기   */
    public CallingDeviceID getCallingDevice() {
        return callingDevice;
    }
    /**
     * 호 받아들이는 전화기   */
    public CalledDeviceID getCalledDeviceID() {
        return calledDevice;
    }
    /**
     * 로컬 접속 정보   */
    public String getLocalConnectionInfo() {
        return localConnectionInfo;
    }
    /**
     * 호가 전환된 원인   */
    public String getCause() {
        return cause;
    }

    /**
     * Passing this, whose static type here is DivertedEvent, lets Java overload resolution pick
     * the accept method that matches this event type.
     */
    public void processMessage(SAPPMessageAcceptor messageAcceptor) {
        messageAcceptor.accept(this);
    }

    /**
     * Builds "name : value" pairs separated by ", ", starting with the session and invoke IDs and
     * then following the field order. String fields are appended directly, so an unset one prints
     * as "null". Compound fields write themselves into the same buffer through appendLogString,
     * and the null checks print "null" in their place instead of dereferencing them. If only the
     * cause has arrived, the line ends with "localConnectionInfo : null, cause : " followed by the
     * cause text.
     */
    public String getLogString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder("sessionID : ").append(getSessionID())
                .append(", invokeID : ").append(getInvokeID()).toString());

        sb.append(new StringBuilder(", monitorCrossRefID : ").append(monitorCrossRefID)
                .append(", connection : ").toString());
        if(connection != null) connection.appendLogString(sb);
        else sb.append("null");
        sb.append(", divertingDevice : ");
        if(divertingDevice != null) divertingDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", newDestination : ");
        if(newDestination != null) newDestination.appendLogString(sb);
        else sb.append("null");
        sb.append(", callingDevice : ");
        if(callingDevice != null) callingDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", calledDevice : ");
        if(calledDevice != null) calledDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(new StringBuilder(", localConnectionInfo : ").append(localConnectionInfo)
                .append(", cause : ").append(cause).toString());

        return sb.toString();
    }
}
