/*
 * Collects a transferred event reported from the APC side into typed fields, taking one parsed XML
 * element per setValue call. Text-only elements, the monitor cross-reference ID and the cause, are
 * kept as their PCDATA strings. The primary old call, the transferring and transferred-to devices
 * and the transferred connections are each wrapped in a holder object built from the element
 * itself. Child elements such as callID, deviceID or connection list items are matched only so
 * that they are not logged as unknown. processMessage dispatches to the acceptor, and getLogString
 * expects the four holder fields to have been filled first.
 */
package belrolia.messager.client.pbx.samsung.message.recv;

import belrolia.messager.client.pbx.samsung.SamsungPBXMessageAcceptor;
import belrolia.messager.client.pbx.samsung.message.SamsungPBXRecvMessage;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CallIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.CauseElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.ConnectionListItemElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.NewConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.OldConnectionElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.PrimaryOldCallElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredConnectionsElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferredToDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.TransferringDeviceElement;
import belrolia.messager.client.pbx.samsung.message.xml.csta_element.XMLElement;

/***************************************************************
APC -> APP
**************************************************************/
public class TransferredEvent extends SamsungPBXRecvMessage {
	private static final long serialVersionUID = 5247882762184055623L;
	/**
	 * Raw text of the MonitorCrossRefID element; null until that element arrives.
	 */
	private String monitorCrossRefID;
	private ConnectionID primaryOldCall= null;
	private SubjectDeviceID transferringDevice = null;
	private SubjectDeviceID transferredToDevice = null;
	private ConnectionList connectionListItem = null;
	/**
	 * Raw text of the Cause element, stored without parsing or checks.
	 */
	private String cause;

	/************************************************
	변수의 값 설정
	************************************************/
	public void setValue(XMLElement parameter) {
		// Each element overwrites the field for its type, so a repeated element keeps only the
		// last value; no branch depends on another, so elements may arrive in any order.
		if(parameter instanceof MonitorCrossRefIDElement) {
			monitorCrossRefID = parameter.getPCDATA();
		}
		else if(parameter instanceof PrimaryOldCallElement) {
			primaryOldCall = new ConnectionID(parameter);
		}
		else if(parameter instanceof CallIDElement) {
		} else if(parameter instanceof DeviceIDElement) {
		} else if(parameter instanceof TransferringDeviceElement) {
			transferringDevice = new SubjectDeviceID(parameter);
		} else if(parameter instanceof DeviceIdentifierElement) {
		}
		else if(parameter instanceof TransferredToDeviceElement) {
			transferredToDevice = new SubjectDeviceID(parameter);
		}
		else if(parameter instanceof TransferredConnectionsElement) {
			// ConnectionList is built from the whole TransferredConnections element; its
			// ConnectionListItem, NewConnection and OldConnection children reach the empty
			// branches below and are not stored separately.
			connectionListItem = new ConnectionList(parameter);
		} else if(parameter instanceof ConnectionListItemElement) {
		} else if(parameter instanceof NewConnectionElement) {
		} else if(parameter instanceof OldConnectionElement) {
		}
		else if(parameter instanceof CauseElement) {
			cause = parameter.getPCDATA();
		} else {
			// Any unlisted element type is logged by class name and discarded; nothing throws
			// here.
			logger.error(new StringBuilder("TransferedEvent has not ").append(parameter.getClass().getName()).toString());
		}
	}
	
	/************************************************
	getter method
	************************************************/
	public String getMonitorCrossRefID() {
		return monitorCrossRefID;
	}

	public ConnectionID getPrimaryOldCall() {
		return primaryOldCall;
	}

	public SubjectDeviceID getTransferringDevice() {
		return transferringDevice;
	}

	public SubjectDeviceID getTransferredToDevice() {
		return transferredToDevice;
	}

	public ConnectionList getConnectionListItem() {
		return connectionListItem;
	}

	public String getCause() {
		return cause;
	}
	
	/************************************************
	처리 함수
	************************************************/
	public void processMessage(SamsungPBXMessageAcceptor acceptor) {
		// Passing this with its static type selects the acceptor's accept overload for
		// TransferredEvent at compile time.
		acceptor.accept(this);	
	}
	
	/************************************************
	로그 보기
	************************************************/
	public String getLogString(){
		StringBuffer logBuffer = new StringBuffer();
		
		// monitorCrossRefID and cause may still be null; StringBuffer.append prints them as the
		// text "null".
		logBuffer.append("monitorCrossRefID : ").append(monitorCrossRefID).append(", primaryOldCall : ");
		// Each appendLogString call below assumes its field was set, so a missing PrimaryOldCall,
		// TransferringDevice, TransferredToDevice or TransferredConnections element makes this
		// method throw NullPointerException.
		primaryOldCall.appendLogString(logBuffer);
		
		logBuffer.append(", transferringDevice : ");
		transferringDevice.appendLogString(logBuffer);
		
		logBuffer.append(", transferredToDevice : ");
		transferredToDevice.appendLogString(logBuffer);
		
		logBuffer.append(", connectionListItem : ");
		connectionListItem.appendLogString(logBuffer);
		
		logBuffer.append(", cause : ").append(cause) ;
	
		return logBuffer.toString();
	}
}
