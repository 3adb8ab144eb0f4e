/*
 * Receive message for the analysisLogByToday type. It holds no fields, and processMessage hands
 * the object itself to the acceptor.
 */
package belrolia.messager.client.common.message.recv;

import org.indy.TCPClient;

import belrolia.messager.client.common.CommonMessageAcceptor;
import belrolia.messager.client.common.message.CommonRecvMessage;

public class AnalysisLogByTodayResponse extends CommonRecvMessage
{
	
	private static final long serialVersionUID = 7071134990015948611L;

	public AnalysisLogByTodayResponse(int messageSize, TCPClient client)
	{
		super(analysisLogByToday, messageSize);
	}

	@Override
	public void processMessage(CommonMessageAcceptor acceptor, TCPClient tcpClient)
	{
		// Passing this with its exact class as the static type makes Java pick the accept overload
		// declared for this class.
		acceptor.accept(this, tcpClient);
	}

}
