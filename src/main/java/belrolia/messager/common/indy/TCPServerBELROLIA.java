/*
 * Extends the Indy TCP server so that one extra listener is told when the server starts and when
 * clients connect or disconnect. Each callback fires only after the superclass has handled the
 * event.
 */
package belrolia.messager.common.indy;

import org.indy.PeerThread;
import org.indy.TCPServer;
import org.indy.io.IndyIOException;

public class TCPServerBELROLIA extends TCPServer {
	
	/**
	 * Each call to addServerExecuteListener overwrites this field, so only the last listener
	 * passed in gets the extra callbacks.
	 */
	private TCPServerExecuteListenerBELROLIA belroliaListener = null;
	
	public void addServerExecuteListener(TCPServerExecuteListenerBELROLIA e){
		super.addServerExecuteListener(e);
		
		this.belroliaListener = e;
	}

	@Override
	public void setActive(boolean makeActive) throws IndyIOException{
		// Only activation triggers a callback, and it fires after the superclass has changed the
		// state.
		super.setActive(makeActive);
		// 서버가 시작됨.
		if(makeActive && this.belroliaListener != null)
			this.belroliaListener.serverStart();
	}
	
	@Override
	protected void doConnect(PeerThread thread){
		super.doConnect(thread);
		if(this.belroliaListener != null)
			this.belroliaListener.onConnect(thread.getConnection());
	}
	
	@Override
	protected void doDisconnect(PeerThread thread){
		super.doDisconnect(thread);
		if(this.belroliaListener != null)
			this.belroliaListener.onDisconnect(thread.getConnection());
	}
	
	/**
	 * Requires a listener to have been added first, because the field is used here without a null
	 * check.
	 */
	public void cleanUP(){
		this.belroliaListener.cleanUP();
	}
}
