/*
 * Returns the outcome of a SQL execution request: the result XML, the SQL type and a key. The
 * constructor measures the XML once and stores that byte count in resultSize. sendMessage reuses
 * it both as the first body field and as the length of the XML write, so the declared size and the
 * written bytes agree.
 */
package belrolia.messager.message.controller.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.controller.ControllerSendMessage;

/**
 * SQL 실행 요청에 대한 응답.
 */
public class ExecuteDBResponse extends ControllerSendMessage {

	private static final long serialVersionUID = -4997328804186854764L;

	private int resultSize;         // 결과 크기
	private int sqlType;            // SQL 실행 타입
	private String key;
	private String resultXML;       // 결과 XML 문자열
	
	
	public ExecuteDBResponse(String resultXML, int sqlType, String key) {
		
		// The body is two ints (resultSize and sqlType), then a fixed-width key slot of
		// dbExecuteKeySize, then the XML bytes; the key slot does not change with the key's
		// length.
		super(executeDB, headerSize + clientIntSize * 2 + dbExecuteKeySize + resultXML.getBytes().length);
		
		this.resultSize = resultXML.getBytes().length;
		this.sqlType = sqlType;
		this.key = key;
		this.resultXML = resultXML;
	}

	public int getResultSize() {
		return resultSize;
	}

	public String getKey() {
		return key;
	}
	
	public int getSqlType() {
		return sqlType;
	}
	
	public String getResultXML() {
		return resultXML;
	}

	@Override
	public void sendMessage(TCPServerConnection tcpServerConnection) throws NotConnectedException, IndyIOException {
		// 헤더 전송
		sendHeader(tcpServerConnection);
		// 메세지 전송
		writeInt(tcpServerConnection, resultSize);
		writeInt(tcpServerConnection, sqlType);
		// The key is written with the constant width rather than its own length, matching the
		// fixed slot counted in the constructor.
		writeString(tcpServerConnection, key, dbExecuteKeySize);
		writeString(tcpServerConnection, resultXML, resultSize);
	}
}
