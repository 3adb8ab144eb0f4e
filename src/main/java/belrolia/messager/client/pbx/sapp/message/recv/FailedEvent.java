/*
 * Represents a failed-call notification whose values arrive one XML element per setValue call. The
 * failed connection becomes a ConnectionID and the failing device a SubjectDeviceID. The calling
 * and called devices use their own wrappers, the last redirection device becomes a
 * RedirectionDeviceID, and the cause is kept as text. Nested identifiers and NotRequiredElement
 * are skipped, and any other element class is logged as an error. Unset fields remain null for the
 * getters and getLogString, and processMessage passes the event to an acceptor.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FailedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FailingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NotRequiredElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * 호 연결이 실패(Failed)했을 때 수신하는 이벤트 메시지
 */
public class FailedEvent extends SAPPRecvMessageWithSOAP {
    private static final long serialVersionUID = 8351339450692435458L;

    private String monitorCrossRefID = null;
    /**
     * Filled only from FailedConnectionElement; the ConnectionID keeps the element's data as one
     * object.
     */
    private ConnectionID failedConnection = null;
    private SubjectDeviceID failingDevice = null;
    private CallingDeviceID callingDevice = null;
    private CalledDeviceID calledDevice = null;
    private RedirectionDeviceID lastRedirectionDevice = null;
    private String cause = null;

    public FailedEvent(SOAPHeader soapHeader) {
        super(soapHeader);
    }

    /**
     * The instanceof chain is order-sensitive: only the first matching branch runs, and elements
     * matching none are logged, not thrown, so one odd element does not stop the rest from being
     * stored.
     */
    public void setValue(XMLElement xmlElement) {
        if(xmlElement instanceof MonitorCrossRefIDElement) {
            monitorCrossRefID = xmlElement.getPCDATA();
        } else if(xmlElement instanceof FailedConnectionElement) {
            failedConnection = new ConnectionID(xmlElement);
        } else if(xmlElement instanceof CallIDElement
                || xmlElement instanceof DeviceIDElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof FailingDeviceElement) {
            // The failing device is wrapped in SubjectDeviceID, the same type used for subject
            // devices in the other events, so callers can treat it the same way.
            failingDevice = new SubjectDeviceID(xmlElement);
        } else if(xmlElement instanceof DeviceIdentifierElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof CallingDeviceElement) {
            callingDevice = new CallingDeviceID(xmlElement);
        } else if(xmlElement instanceof CalledDeviceElement) {
            calledDevice = new CalledDeviceID(xmlElement);
        } else if(xmlElement instanceof LastRedirectionDeviceElement) {
            lastRedirectionDevice = new RedirectionDeviceID(xmlElement);
        } else if(xmlElement instanceof NotRequiredElement) {
            // 사용하지 않는 요소이므로 무시
        } else if(xmlElement instanceof CauseElement) {
            // Stored as the raw PCDATA text, with no mapping to a code.
            cause = xmlElement.getPCDATA();
        } else {
            logger.error(new StringBuilder("FailedEvent has not ")
                    .append(xmlElement.getClass().getName()).toString());
        }
    }

    /**
     * 모니터 교차 참조 ID   */
    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }
    /**
     * 실패한 접속   */
    public ConnectionID getFailedConnection() {
        return failedConnection;
    }
    /**
     * 호 연결에 실패한 전화기   */
    public SubjectDeviceID getFailingDevice() {
        return failingDevice;
    }
    /**
     * 호를 일으킨 전화기   */
    public CallingDeviceID getCallingDevice() {
        return callingDevice;
    }
    /**
     * 호를 받아들이는 전화기   */
    public CalledDeviceID getCalledDevice() {
        return calledDevice;
    }
    /**
     * 마지막으로 호를 리다이렉트한 전화기   */
    public RedirectionDeviceID getLastRedirectionDevice() {
        return lastRedirectionDevice;
    }
    /**
     * 실패 원인   */
    public String getCause() {
        return cause;
    }

    /**
     * Calls accept with this so that the overload chosen is the one matching FailedEvent.
     */
    public void processMessage(SAPPMessageAcceptor messageAcceptor) {
        messageAcceptor.accept(this);
    }

    /**
     * Builds "name : value" pairs in field order after the session and invoke IDs. A null-checked
     * compound field prints "null" when unset, and the cause prints directly, so an empty event
     * ends with "lastRedirectionDevice : null, cause : null".
     */
    public String getLogString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder("sessionID : ").append(getSessionID())
                .append(", invokeID : ").append(getInvokeID()).toString());

        sb.append(new StringBuilder(", monitorCrossRefID : ").append(monitorCrossRefID)
                .append(", failedConnection : ").toString());
        if(failedConnection != null) failedConnection.appendLogString(sb);
        else sb.append("null");
        sb.append(", failingDevice : ");
        if(failingDevice != null) failingDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", callingDevice : ");
        if(callingDevice != null) callingDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", calledDevice : ");
        if(calledDevice != null) calledDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", lastRedirectionDevice : ");
        if(lastRedirectionDevice != null) lastRedirectionDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(new StringBuilder(", cause : ").append(cause).toString());
        
        return sb.toString();
    }
}
