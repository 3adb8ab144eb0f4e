/*
 * Represents the PBX's reply to a ClearConnection request, which carries no fields: it rejects
 * every child element and only forwards itself to the acceptor.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/**
 * PBX에서 받음 - ClearConnectionResponse
 *                  ClearConnection 요청에 대한 응답 메시지
 *
 */
public class ClearConnectionResponse extends SamsungPBXRecvMessage {

	private static final long serialVersionUID = -939342923223168689L;

	@Override
    public void setValue(XMLElement element) {
        // Every element that reaches this method is unexpected for this reply, so it is only
        // logged at error level and nothing is stored.
        logger.error("ClearConnectionResponse has not " + element.getClass().getName());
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
