/*
 * Holds a conference event from the PBX, assembled element by element through setValue. It stores
 * the monitor cross-reference ID, the original call, the conferencing and added devices, the list
 * of conference connections, and the cause. Nested item elements such as connection-list entries
 * are accepted here without being stored. After assembly, processMessage dispatches the event and
 * getLogString writes every part for logging.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.AddedPartyElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConferenceConnectionsElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConferencingDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.PrimaryOldCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - ConferencedEvent
 *                  Conference 상태 변경 이벤트 메시지
 *
 */
public class ConferencedEvent extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -4530855233748385120L;

	/** 모니터 교차 참조 ID */
    private String monitorCrossRefID;

    /** 원래 통화 연결 */
    private ConnectionID primaryOldCall = null;

    /** 참여DN */
    private SubjectDeviceID conferencingDevice = null;

    /** 추가DN */
    private SubjectDeviceID addedParty = null;

    /** Conference 연결 */
    private ConnectionList conferenceConnections = null;

    /** 원인 */
    private String cause;


    /**
     * Compares the element's class against each branch in turn and acts on the first match.
     * Storing again replaces the old value. Any class not named ends in the error log, and the
     * message keeps whatever was stored before.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof MonitorCrossRefIDElement) {

            this.monitorCrossRefID = element.getPCDATA();

        } else if (element instanceof PrimaryOldCallElement) {

            // The CallID and DeviceID branch that follows stores nothing, so those elements do not
            // trigger the error log.
            this.primaryOldCall = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else if (element instanceof ConferencingDeviceElement) {

            // conferencingDevice and addedParty are both SubjectDeviceID values, and each is
            // chosen by its own element class.
            this.conferencingDevice = new SubjectDeviceID(element);

        } else if (element instanceof DeviceIdentifierElement) {

            // 처리하지 않음
        } else if (element instanceof AddedPartyElement) {

            this.addedParty = new SubjectDeviceID(element);

        } else if (element instanceof ConferenceConnectionsElement) {

            // Builds the whole connection list from this one element. The ConnectionListItem and
            // NewConnection elements that follow are accepted without being stored, so they
            // neither overwrite this list nor reach the error log.
            this.conferenceConnections = new ConnectionList(element);

        } else if ((element instanceof ConnectionListItemElement) || (element instanceof NewConnectionElement)) {

            // 처리하지 않음
        } else if (element instanceof CauseElement) {

            this.cause = element.getPCDATA();

        } else {

            logger.error("ConferencedEvent has not " + element.getClass().getName());
        }
    }

    public String getMonitorCrossRefID() {
        return monitorCrossRefID;
    }

    public ConnectionID getPrimaryOldCall() {
        return primaryOldCall;
    }

    public SubjectDeviceID getConferencingDevice() {
        return conferencingDevice;
    }

    public SubjectDeviceID getAddedParty() {
        return addedParty;
    }

    public ConnectionList getConferenceConnections() {
        return conferenceConnections;
    }

    public String getCause() {
        return cause;
    }

    /**
     * The compile-time type of this selects the acceptor's overload for ConferencedEvent.
     */
    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    /**
     * Calls appendLogString on primaryOldCall, conferencingDevice, addedParty and
     * conferenceConnections without checks, so all four must be present before logging. The result
     * reads "monitorCrossRefID : X, primaryOldCall : ..., cause : Y".
     */
    @Override
    public String getLogString() {

        StringBuffer sb = new StringBuffer();
        sb.append("monitorCrossRefID : " + monitorCrossRefID);
        sb.append(", primaryOldCall : "); primaryOldCall.appendLogString(sb);
        sb.append(", conferencingDevice : "); conferencingDevice.appendLogString(sb);
        sb.append(", addedParty : "); addedParty.appendLogString(sb);
        sb.append(", conferenceConnections : "); conferenceConnections.appendLogString(sb);
        sb.append(", cause : " + cause);

        return sb.toString();
    }
}
