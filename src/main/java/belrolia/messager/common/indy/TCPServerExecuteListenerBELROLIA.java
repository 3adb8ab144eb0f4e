package belrolia.messager.common.indy;

import org.indy.TCPServerConnection;
import org.indy.TCPServerExecuteListener;

/**
 * Lifecycle callbacks forwarded by TCPServerBELROLIA. It calls serverStart, onConnect,
 * onDisconnect and cleanUP, but not serverStop.
 */
public interface TCPServerExecuteListenerBELROLIA extends TCPServerExecuteListener{
	/**
	 * 서버가 시작했을때 수행하는 함수
	 */
	public void serverStart();
	/**
	 * 서버가 멈추었을때 (종료되었을때) 수행하는 함수
	 */
	public void serverStop();
	/**
	 * 유저가 접속을 했을때 수행하는 함수
	 * @param conn
	 */
	public void onConnect(TCPServerConnection conn);
	/**
	 * 유저가 접속을 해제했을때 수행하는 함수
	 * @param conn
	 */
	public void onDisconnect(TCPServerConnection conn);
	/**
	 * 클린업할때 수행하는 함수.
	 */
	public void cleanUP();
}
