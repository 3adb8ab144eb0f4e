/*
 * Holds the PBX's reply to a consultation-call request, and the only value it keeps is the
 * connection of the newly started call. setValue fills that value from the matching element,
 * processMessage hands the reply to the acceptor, and getLogString prints the connection.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.InitiatedCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - ConsultationCallResponse
 *                  상담전화(컨설테이션콜) 요청에 대한 응답 메시지
 *
 */
public class ConsultationCallResponse extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = 7509438407038693827L;

	/** 상담전화(컨설테이션콜) 연결 */
    private ConnectionID initiatedCall = null;


    /**
     * Only the InitiatedCall element is stored, as a ConnectionID. CallID and DeviceID elements
     * are skipped without logging, and any other element class is logged at error level.
     */
    @Override
    public void setValue(XMLElement element) {

        if (element instanceof InitiatedCallElement) {

            this.initiatedCall = new ConnectionID(element);

        } else if ((element instanceof CallIDElement) || (element instanceof DeviceIDElement)) {

            // 처리하지 않음
        } else {

            logger.error("ConsultationCallResponse has not " + element.getClass().getName());
        }
    }

    public ConnectionID getInitiatedCall() {
        return initiatedCall;
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        // this has the static type ConsultationCallResponse, which fixes the accept overload at
        // compile time.
        acceptor.accept(this);
    }

    @Override
    public String getLogString() {

        // Assumes initiatedCall was set by setValue, since appendLogString is called on it
        // directly. The output is "initiatedCall : " followed by whatever ConnectionID appends.
        StringBuffer sb = new StringBuffer();
        sb.append("initiatedCall : "); initiatedCall.appendLogString(sb);

        return sb.toString();
    }
}
