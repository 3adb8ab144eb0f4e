/*
 * Reply to a daily log analysis request that carries only its type and size. The constructor reads
 * nothing from the client, and processMessage hands the object to the acceptor.
 */
package belrolia.messager.client.controller.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.controller.ControllerMessageAcceptor;
import belrolia.messager.client.controller.message.ControllerRecvMessage;

public class AnalysisLogByTodayResponse extends ControllerRecvMessage{

	private static final long serialVersionUID = 8224552237412576487L;
	
	public AnalysisLogByTodayResponse(int messageSize, TCPClient tcpClient){
		
		super(analysisLogByToday, messageSize);
	}
	
	@Override
	public void processMessage(ControllerMessageAcceptor acceptor) {
		
		acceptor.accept(this);
	}
}
