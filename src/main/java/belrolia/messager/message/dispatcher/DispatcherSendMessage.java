package belrolia.messager.message.dispatcher;

import belrolia.messager.message.SendMessage;

/**
 * Send-side base for dispatcher codes. Implementing DispatcherMessage puts the codes in scope for
 * subclasses.
 */
abstract public class DispatcherSendMessage extends SendMessage implements	DispatcherMessage {	
	private static final long serialVersionUID = 2377433931144388035L;

	/**
	 * Usage : 	Dispatcher(3000) Message 송신용 Command 및 Packet을 생성
	 * @param messageType ; 송신 할 packet의 Dispatcher(3000) Command
	 * @param messageSize ; 송신 할 packet Size
	 */
	public DispatcherSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}	
}
