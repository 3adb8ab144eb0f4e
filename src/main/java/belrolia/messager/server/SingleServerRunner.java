/*
 * Holds one TCP server on a fixed port with a listen queue of 1024. A subclass starts it by
 * passing its listener to a serverRunning overload, which registers the listener and then
 * activates the server. serverStopping tears the server down through cleanUP.
 */
package belrolia.messager.server;

import org.indy.TCPServerBinding;
import org.indy.TCPServerExecuteListener;
import org.indy.io.IndyIOException;

import belrolia.messager.common.indy.TCPServerExecuteListenerBELROLIA;
import belrolia.messager.common.indy.TCPServerBELROLIA;

public abstract class SingleServerRunner {

	private TCPServerBELROLIA tcpServer = new TCPServerBELROLIA();

	public SingleServerRunner(int serverPort) {

		tcpServer.setListenQueue(1024);
		tcpServer.setDefaultPort(serverPort);
	}

	// /////////////////
	// Running

	public abstract void serverRunning() throws IndyIOException;

	public void serverStopping() throws IndyIOException {
		tcpServer.cleanUP();
	}

	// /////////////////
	// Binding

	protected void addBinding(TCPServerBinding serverBinding) {

	}

	// /////////////////
	// Listener

	protected void serverRunning(TCPServerExecuteListener serverExecuteListener) throws IndyIOException {
		// The listener is registered before activation, so it is already attached when the server
		// goes active.
		tcpServer.addServerExecuteListener(serverExecuteListener);
		tcpServer.setActive(true);
	}
	/**
	 * This overload accepts the BELROLIA listener type and does the same work as the one above.
	 */
	protected void serverRunning(TCPServerExecuteListenerBELROLIA serverExecuteListener) throws IndyIOException {
		tcpServer.addServerExecuteListener(serverExecuteListener);
		tcpServer.setActive(true);
	}
}
