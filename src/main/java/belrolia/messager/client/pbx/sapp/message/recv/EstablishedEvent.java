/*
 * Gathers an answered-call (established) notification from XML elements passed one by one to
 * setValue. The established connection becomes a ConnectionID and the answering device a
 * SubjectDeviceID. The calling and called devices get their own wrapper types, and the last
 * redirection device becomes a RedirectionDeviceID. Nested identifier elements and
 * NotRequiredElement are skipped without any log. Unknown element classes are logged, and every
 * field stays null until its element arrives. The getters, processMessage and getLogString read
 * the fields as they stand.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.AnsweringDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.EstablishedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NotRequiredElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * 호가 응답되어 연결(Established)되었을 때 수신하는 이벤트 메시지
 */
public class EstablishedEvent extends SAPPRecvMessageWithSOAP {
    private static final long serialVersionUID = 6406524228784520625L;

    /**
     * All start null; each setValue call fills at most one field, and a repeated element of the
     * same kind replaces the earlier value.
     */
    private String monitorCrossRefID = null;
    private ConnectionID establishedConnection = null;
    private SubjectDeviceID answeringDevice = null;
    private CallingDeviceID callingDevice = null;
    private CalledDeviceID calledDeviceID = null;
    private RedirectionDeviceID lastRedirectionDevice = null;
    private String localConnectionInfo = null;
    private String cause = null;

    public EstablishedEvent(SOAPHeader soapHeader) {
        super(soapHeader);
    }

    /**
     * Branches are tested in order and only the first match runs, so moving a check can change
     * which field a subclassed element lands in. NotRequiredElement falls into an empty branch so
     * that it neither sets a field nor reaches the error log at the end.
     */
    public void setValue(XMLElement xmlElement) {
        if(xmlElement instanceof MonitorCrossRefIDElement) {
            monitorCrossRefID = xmlElement.getPCDATA();
        } else if(xmlElement instanceof EstablishedConnectionElement) {
            // Here the connection comes from EstablishedConnectionElement; a plain connection
            // element is not in this chain and would be logged as unexpected.
            establishedConnection = new ConnectionID(xmlElement);
        } else if(xmlElement instanceof CallIDElement
                || xmlElement instanceof DeviceIDElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof AnsweringDeviceElement) {
            answeringDevice = new SubjectDeviceID(xmlElement);
        } else if(xmlElement instanceof DeviceIdentifierElement) {
            // 상위 요소에서 처리되는 하위 요소이므로 무시
        } else if(xmlElement instanceof CallingDeviceElement) {
            callingDevice = new CallingDeviceID(xmlElement);
        } else if(xmlElement instanceof CalledDeviceElement) {
            calledDeviceID = new CalledDeviceID(xmlElement);
        } else if(xmlElement instanceof LastRedirectionDeviceElement) {
            // The last redirection device is the only entry here that uses RedirectionDeviceID, so
            // its log text comes from that class's appendLogString.
            lastRedirectionDevice = new RedirectionDeviceID(xmlElement);
        } else if(xmlElement instanceof NotRequiredElement) {
            // 사용하지 않는 요소이므로 무시
        } else if(xmlElement instanceof LocalConnectionInfoElement) {
            localConnectionInfo = xmlElement.getPCDATA();
        } else if(xmlElement instanceof CauseElement) {
            cause = xmlElement.getPCDATA();
        } else {
            // The error text names the unexpected element's fully qualified class, for example
            // "EstablishedEvent has not " followed by that name; processing then continues with
            // the next element.
            logger.error(new StringBuilder("EstablishedEvent has not ")
                    .append(xmlElement.getClass().getName()).toString());
        }
    }

    /**
     * 모니터 교차 참조 ID   */
    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }
    /**
     * 호가 연결된 접속   */
    public ConnectionID getEstablishedConnection() {
        return establishedConnection;
    }
    /**
     * 호를 받아들이는 전화기   */
    public SubjectDeviceID getAnsweringDevice() {
        return answeringDevice;
    }
    /**
     * 호를 일으킨 전화기   */
    public CallingDeviceID getCallingDevice() {
        return callingDevice;
    }
    /**
     * 호 받아들이는 전화기   */
    public CalledDeviceID getCalledDeviceID() {
        return calledDeviceID;
    }
    /**
     * 마지막으로 호를 리다이렉트한 전화기   */
    public RedirectionDeviceID getLastRedirectionDevice() {
        return lastRedirectionDevice;
    }
    /**
     * 로컬 접속 정보   */
    public String getLocalConnectionInfo() {
        return localConnectionInfo;
    }
    /**
     * 이벤트 원인   */
    public String getCause() {
        return cause;
    }

    /**
     * Passing this lets Java overload resolution pick the accept method that fits
     * EstablishedEvent.
     */
    public void processMessage(SAPPMessageAcceptor messageAcceptor) {
        messageAcceptor.accept(this);
    }

    /**
     * Writes the session and invoke IDs first, then each field in declaration order as "name :
     * value". Compound fields append themselves through appendLogString, and the null checks print
     * "null" for any that are unset. With nothing but the monitor ID set, the line reads "...,
     * monitorCrossRefID : X, establishedConnection : null, answeringDevice : null, ..." through to
     * "cause : null".
     */
    public String getLogString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder("sessionID : ").append(getSessionID())
                .append(", invokeID : ").append(getInvokeID()).toString());

        sb.append(new StringBuilder(", monitorCrossRefID : ").append(monitorCrossRefID)
                .append(", establishedConnection : ").toString());
        if(establishedConnection != null) establishedConnection.appendLogString(sb);
        else sb.append("null");
        sb.append(", answeringDevice : ");
        if(answeringDevice != null) answeringDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", callingDevice : ");
        if(callingDevice != null) callingDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(", calledDeviceID : ");
        if(calledDeviceID != null) calledDeviceID.appendLogString(sb);
        else sb.append("null");
        sb.append(", lastRedirectionDevice : ");
        if(lastRedirectionDevice != null) lastRedirectionDevice.appendLogString(sb);
        else sb.append("null");
        sb.append(new StringBuilder(", localConnectionInfo : ").append(localConnectionInfo)
                .append(", cause : ").append(cause).toString());

        return sb.toString();
    }
}
