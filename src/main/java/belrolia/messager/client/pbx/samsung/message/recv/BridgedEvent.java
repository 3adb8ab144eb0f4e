/*
 * Holds a bridged-call event from the PBX. It is filled one XML element at a time through
 * setValue, which keeps the monitor cross-reference ID, the cause text and two parsed child
 * structures. Once filled, processMessage hands the event to the acceptor, and getLogString
 * renders its fields as text for logging.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.BridgedAppearanceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.BridgedConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - BridgedEvent
 *                  전화가 연결됬음을 알리는 이벤트 메시지
 *
 */
public class BridgedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -7264756915857710718L;

	/** 모니터 교차 참조 ID */
    private String monitorCrossRefID;

    /** Bridged 연결 */
    private ConnectionID bridgedConnection = null;

    /** Bridged 구분자 */
    private SubjectDeviceID bridgedAppearance = null;
    
    /** 원인 */
    private String cause;


    /**
     * Branches on the runtime class of the element, and the first matching branch wins. A repeated
     * element replaces the value stored earlier. An element of any class not listed is logged at
     * error level and otherwise ignored.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof MonitorCrossRefIDElement) {

            this.monitorCrossRefID = element.getPCDATA();

        } else if (element instanceof BridgedConnectionElement) {

            // The CallID and DeviceID branch that follows does nothing, but it keeps those child
            // elements out of the error log in the final branch.
            this.bridgedConnection = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else if (element instanceof BridgedAppearanceElement) {

            // The DeviceIdentifier branch that follows also does nothing, so that element is
            // treated as known rather than logged as an error.
            this.bridgedAppearance = new SubjectDeviceID(element);

        } else if (element instanceof DeviceIdentifierElement) {

            // 처리하지 않음
        } else if (element instanceof CauseElement) {

            this.cause = element.getPCDATA();
        } else {

            logger.error("BridgedEvent has not " + element.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getBridgedConnection() {
        return bridgedConnection;
    }

    public SubjectDeviceID getBridgedAppearance() {
        return bridgedAppearance;
    }

    public String getCause() {
        return cause;
    }

    /**
     * The static type of this chooses the accept overload at compile time, so the acceptor
     * receives the event as a BridgedEvent.
     */
    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    /**
     * Calls appendLogString directly on bridgedConnection and bridgedAppearance, so both must have
     * been set through setValue before this is called. The monitor ID is joined with string
     * concatenation, so an unset ID prints as "monitorCrossRefID : null".
     */
    @Override
    public String getLogString() {

        StringBuffer sb = new StringBuffer();
        sb.append("monitorCrossRefID : " + monitorCrossRefID);
        sb.append(", bridgedConnection : "); bridgedConnection.appendLogString(sb);
        sb.append(", bridgedAppearance : "); bridgedAppearance.appendLogString(sb);

        return sb.toString();
    }
}
