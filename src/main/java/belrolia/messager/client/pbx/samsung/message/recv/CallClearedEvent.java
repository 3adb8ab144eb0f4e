/*
 * Holds a call-cleared event from the PBX, built up by repeated setValue calls, one per XML
 * element. It keeps the monitor cross-reference ID, the cleared call as a ConnectionID, and the
 * cause text. The event is then dispatched through processMessage and summarised by getLogString.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ClearedCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - CallClearedEvent
 *                  전화가 종료됬음을 알리는 이벤트 메시지
 *
 */
public class CallClearedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 5471936351828796497L;

	/** 모니터 교차 참조 ID */
    private String monitorCrossRefID;

    /** 종료된 전화 */
    private ConnectionID clearedCall = null;
    
    /** 원인 */
    private String cause;


    /**
     * Matches the element's runtime class in order and stores its value. A later element of the
     * same kind overwrites an earlier one. CallID and DeviceID elements are accepted silently, and
     * any other class is logged at error level only.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof MonitorCrossRefIDElement) {

            this.monitorCrossRefID = element.getPCDATA();

        } else if (element instanceof ClearedCallElement) {

            this.clearedCall = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else if (element instanceof CauseElement) {

            this.cause = element.getPCDATA();

        } else {

            logger.error("CallClearedEvent has not " + element.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getClearedCall() {
        return clearedCall;
    }

    public String getCause() {
        return cause;
    }

    /**
     * Passes this with its concrete type to the acceptor, so the overload chosen is the one for
     * CallClearedEvent.
     */
    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    /**
     * Relies on clearedCall having been set before logging, because appendLogString is called on
     * it without a check. A missing cause prints as ", cause : null".
     */
    @Override
    public String getLogString() {

        StringBuffer sb = new StringBuffer();
        sb.append("monitorCrossRefID : " + monitorCrossRefID);
        sb.append(", clearedCall : "); clearedCall.appendLogString(sb);
        sb.append(", cause : " + cause);

        return sb.toString();
    }
}
