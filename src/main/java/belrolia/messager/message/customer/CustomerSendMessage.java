package belrolia.messager.message.customer;

import belrolia.messager.message.SendMessage;

/**
 * Send-side base for customer codes. The size given here may be replaced later, as
 * CertifyResponseSuccess does before it sends its header.
 */
abstract public class CustomerSendMessage extends SendMessage implements	CustomerMessage {	
	private static final long serialVersionUID = -7214474112945771963L;

	/**
	 * Usage : 	Customer(13000) Message 송신용 Command 및 Packet을 생성
	 * @param messageType ; 송신 할 packet의 Customer(13000) Command
	 * @param messageSize ; 송신 할 packet Size
	 */
	public CustomerSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}
}
