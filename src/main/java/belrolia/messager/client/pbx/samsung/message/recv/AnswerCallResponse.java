/*
 * Represents the PBX's reply to an AnswerCall request, which carries no data of its own: it takes
 * no child elements and hands itself to an acceptor for handling.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - AnswerCallResponse
 *                  AnswerCall 요청에 대한 응답 메시지
 *
 */
public class AnswerCallResponse extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -4165539513321817634L;

	@Override
    public void setValue(XMLElement element) {
        // No child element is expected here, so each one is only logged at error level and then
        // dropped.
        logger.error("AnswerCallResponse has not " + element.getClass().getName());
    }

    @Override
    public void processMessage(SamsungPBXMessageAcceptor acceptor) {

        acceptor.accept(this);
    }

    @Override
    public String getLogString() {

        return "";
    }

}
