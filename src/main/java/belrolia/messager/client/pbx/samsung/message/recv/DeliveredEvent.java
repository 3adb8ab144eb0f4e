/*
 * Holds a delivered event from the PBX, filled by calling setValue once per XML element. It keeps
 * the monitor cross-reference ID and the connection, plus the alerting, calling, called and
 * last-redirection devices, each parsed into its own type, and the cause. processMessage routes
 * the finished event to the acceptor, and getLogString lists every stored value.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AlertingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CalledDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NumberDialedElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - DeliveredEvent
 *                  전화가 분배되었음을 알리는 이벤트 메시지
 *
 */
public class DeliveredEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -7340069019201377195L;

	/** 모니터 교차 참조 ID */
    private String monitorCrossRefID;

    /** 연결 */
    private ConnectionID connection = null;

    /** 분배 디바이스 */
    private SubjectDeviceID alertingDevice = null;

    /** 발신 디바이스 */
    private CallingDeviceID callingDevice = null;

    /** 수신 디바이스 */
    private CalledDeviceID calledDevice = null;

    /** 다른 PBX에서 착신된 전화시 */
    private RedirectionDeviceID lastRedirectionDevice = null;

    /** 원인 */
    private String cause;


    /**
     * Walks the branches in order and acts on the first class that matches. A repeated element
     * replaces the earlier value, and the unlisted classes end in the error log. CallID, DeviceID,
     * DeviceIdentifier and NumberDialed elements are recognised but not kept.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof MonitorCrossRefIDElement) {

            this.monitorCrossRefID = element.getPCDATA();

        } else if (element instanceof ConnectionElement) {

            this.connection = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else if (element instanceof AlertingDeviceElement) {

            // The alerting device uses the same SubjectDeviceID type as the device fields of the
            // other events, while the calling, called and redirection devices each get a dedicated
            // type.
            this.alertingDevice = new SubjectDeviceID(element);

        } else if (element instanceof DeviceIdentifierElement) {

            // 처리하지 않음
        } else if (element instanceof CallingDeviceElement) {

            this.callingDevice = new CallingDeviceID(element);

        } else if (element instanceof CalledDeviceElement) {

            this.calledDevice = new CalledDeviceID(element);

        } else if (element instanceof LastRedirectionDeviceElement) {

            // The redirection device is optional in a delivered event, so lastRedirectionDevice
            // stays null when no such element arrives.
            this.lastRedirectionDevice = new RedirectionDeviceID(element);

        } else if (element instanceof NumberDialedElement) {

            // 처리하지 않음
        } else if (element instanceof CauseElement) {

            this.cause = element.getPCDATA();

        } else {

            logger.error("DeliveredEvent has not " + element.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getConnection() {
        return connection;
    }

    public SubjectDeviceID getAlertingDevice() {
        return alertingDevice;
    }

    public CallingDeviceID getCallingDevice() {
        return callingDevice;
    }

    public CalledDeviceID getCalledDevice() {
        return calledDevice;
    }

    public RedirectionDeviceID getLastRedirectionDevice() {
        return lastRedirectionDevice;
    }

    public String getCause() {
        return cause;
    }

    /**
     * The compile-time type of this chooses the acceptor's DeliveredEvent overload.
     */
    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    /**
     * Calls appendLogString on connection, alertingDevice, callingDevice, calledDevice and
     * lastRedirectionDevice without checks, so each must have been set before logging. With
     * monitor ID M and cause C, the output begins "monitorCrossRefID : M, connection : " and ends
     * ", cause : C".
     */
    @Override
    public String getLogString() {

        StringBuffer sb = new StringBuffer();
        sb.append("monitorCrossRefID : " + monitorCrossRefID);
        sb.append(", connection : "); connection.appendLogString(sb);
        sb.append(", alertingDevice : "); alertingDevice.appendLogString(sb);
        sb.append(", callingDevice : "); callingDevice.appendLogString(sb);
        sb.append(", calledDevice : "); calledDevice.appendLogString(sb);
        sb.append(", lastRedirectionDevice : "); lastRedirectionDevice.appendLogString(sb);
        sb.append(", cause : " + cause);

        return sb.toString();
    }
}
