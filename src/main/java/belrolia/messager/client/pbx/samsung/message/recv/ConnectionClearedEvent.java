/*
 * Holds an event from the PBX reporting that one connection of a call was dropped. setValue fills
 * it one element at a time with the monitor cross-reference ID, the dropped connection, the
 * releasing device and the cause. processMessage then passes it to the acceptor, and getLogString
 * formats the stored values.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DroppedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ReleasingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - ConnectionClearedEvent
 *                  상담이 종료됬음을 알리는 이벤트 메시지
 *
 */
public class ConnectionClearedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 1610419848272570219L;

	/** 모니터 교차 참조 ID */
    private String monitorCrossRefID;

    /** 상담 종료 연결 */
    private ConnectionID droppedConnection = null;

    /** 해제 디바이스 */
    private SubjectDeviceID releasingDevice = null;

    /** 원인 */
    private String cause;


    /**
     * Dispatches on the element's runtime class, and the first matching branch applies. A repeated
     * element of the same kind replaces the earlier value. CallID, DeviceID and DeviceIdentifier
     * elements are ignored on purpose, and unlisted classes are logged at error level.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof MonitorCrossRefIDElement) {

            this.monitorCrossRefID = element.getPCDATA();

        } else if (element instanceof DroppedConnectionElement) {

            // The dropped connection is parsed into a ConnectionID from the element itself, not
            // from the CallID and DeviceID children, which the next branch skips.
            this.droppedConnection = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else if (element instanceof ReleasingDeviceElement) {

            // The releasing device becomes a SubjectDeviceID, and its DeviceIdentifier child is
            // skipped by the branch that follows.
            this.releasingDevice = new SubjectDeviceID(element);

        } else if (element instanceof DeviceIdentifierElement) {

            // 처리하지 않음
        } else if (element instanceof CauseElement) {

            this.cause = element.getPCDATA();

        } else {

            logger.error("ConnectionClearedEvent has not " + element.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getDroppedConnection() {
        return droppedConnection;
    }

    public SubjectDeviceID getReleasingDevice() {
        return releasingDevice;
    }

    public String getCause() {
        return cause;
    }

    /**
     * Double dispatch: the acceptor's overload is picked by this class, so handling for this event
     * lives in the acceptor.
     */
    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    /**
     * Needs droppedConnection and releasingDevice to be non-null, because both are appended
     * through their own appendLogString. The monitor ID and cause are concatenated as strings, so
     * a missing value appears as "null".
     */
    @Override
    public String getLogString() {

        StringBuffer sb = new StringBuffer();
        sb.append("monitorCrossRefID : " + monitorCrossRefID);
        sb.append(", droppedConnection : "); droppedConnection.appendLogString(sb);
        sb.append(", releasingDevice : "); releasingDevice.appendLogString(sb);
        sb.append(", cause : " + cause);

        return sb.toString();
    }
}
