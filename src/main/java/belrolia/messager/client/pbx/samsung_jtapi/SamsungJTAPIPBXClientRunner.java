/*
 * Drives a Samsung PBX through JTAPI. startService loads a Provider that is already in service and
 * registers this runner as its ProviderListener; when the provider reports in service, every
 * extension of pbxName is monitored through SamsungPBXJTAPIListenerTable. The connection and
 * address callbacks record each event as a PhoneState on the SamsungJTAPIUserIPPhoneInfo stored
 * under "number@pbxName". Alerting, network-alerting and established events also store the Call in
 * callTable under its hashCode. Call commands take that hash as a decimal string, look the Call
 * up, and act on the connection whose address name equals the given device.
 */
package belrolia.messager.client.pbx.samsung_jtapi;

import java.util.Hashtable;
import java.util.Iterator;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.JtapiPeerUnavailableException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.Provider;
import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlAddress;
import javax.telephony.callcontrol.CallControlAddressEvent;
import javax.telephony.callcontrol.CallControlCall;
import javax.telephony.callcontrol.CallControlConnection;
import javax.telephony.callcontrol.CallControlConnectionEvent;
import javax.telephony.callcontrol.CallControlForwarding;
import javax.telephony.callcontrol.CallControlTerminal;
import javax.telephony.callcontrol.CallControlTerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnectionEvent;

import org.indy.TCPClient;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;
import org.indy.io.PeerDisconnectedException;
import org.indy.io.ReadTimedOutException;

import belrolia.messager.client.pbx.PBXClientRunner;
import belrolia.messager.client.pbx.observer.UserIPPhoneInfo;
import belrolia.messager.client.pbx.samsung_jtapi.listener.SamsungPBXJTAPIListener;
import belrolia.messager.client.pbx.samsung_jtapi.listener.SamsungPBXJTAPIListenerTable;
import belrolia.messager.client.pbx.samsung_jtapi.struct.SamsungJTAPIUserIPPhoneInfo;
import belrolia.messager.client.pbx.struct.UserIPPhoneInfoTable;
import belrolia.messager.client.sender.SendingThreadTable;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.ipphone.IPPhoneInfo;
import belrolia.messager.common.thread.ReadWriteLock;

public class SamsungJTAPIPBXClientRunner extends PBXClientRunner implements ProviderListener,PBXClientListenerUsingSamsungJTAPI {

	/**
	 * Null until startService loads it, and it stays null if loading throws or the provider is not
	 * in service; startMonitor4AllIPPhone, getDND and getFWD return at once while it is null.
	 */
	private Provider provider = null;
	
	// 会谈电话列表
	private Hashtable<Integer, Call> callTable = new Hashtable<Integer, Call>();
	
	/**
	 * Only startMonitor4AllIPPhone takes this lock in this class, and it takes the write side.
	 */
	private ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * pbxName goes to the base class and is read later as a field, both for the repository query
	 * and to build every "number@pbxName" key.
	 */
	public SamsungJTAPIPBXClientRunner(String pbxName) {
		super(pbxName);
	}
	
	/**
	 * <PRE> 
	 * 对所有话机进行监控。   
	 * </PRE>
	 */
	public void startMonitor4AllIPPhone() throws InterruptedException {
		// The gateway's reload on connect can come before startService has loaded the provider;
		// providerInService monitors every phone once it has.
		if (provider == null) return;
		// The write lock is held across the whole loop, pauses included, and the finally block
		// releases it even when the repository or startMonitor throws.
		lock.writeLock();
		try {
			AbstractIPPhoneInfoRepository ipphoneInfoRepository = AbstractRepositoryFactory.getRepositoryFactory()
					.getIPPhoneInfoRepository();
			// 取得该Pbx所拥有的所有分机信息。
			IPPhoneInfo[] ipphoneInfos = ipphoneInfoRepository.getIPPhoneInfos(pbxName);
			for (int i = 0; i < ipphoneInfos.length; i++) {
				// The loop pauses 100 ms before the 100th, 200th and later phones. With 250 phones
				// it sleeps at i = 99 and i = 199, two pauses in all. An interrupt during a pause
				// throws out of the loop, and later phones are then not started.
				if ((i+1) % 100 == 0) Thread.sleep(100);
				startMonitor(ipphoneInfos[i].getTelIpphone());
			}
		} finally {
			lock.writeUnlock();
		}
	}
	
	/**
	 * <PRE>
	 * 发送通话请求
	 * :参考下面逻辑
	 * 1，通过provider.getAddress获取到被叫号码地址
	 * 
	 * 2，获取被叫地址下面的terminal，
	 * address.getTerminals();（参数为被叫号码）
	 * </PRE>
	 * @param callingDevice
	 * @param calledDevice
	 * @return
	 */
	private Call sendMakeCall(String callingDevice, String calledDevice ) 
			throws 	InvalidArgumentException, ResourceUnavailableException,
			InvalidStateException, PrivilegeViolationException,
			MethodNotSupportedException, InvalidPartyException {
		// The calledDevice argument names the phone that places the call: its first terminal
		// connects and dials callingDevice. makeCall passes destNumber as callingDevice, so
		// deviceNumber's phone calls destNumber. The address must have at least one terminal.
		Address address = provider.getAddress(calledDevice);
		Terminal terminal = address.getTerminals()[0];
		Call call = provider.createCall();
		// A null call is logged and null returned; neither makeCall nor sendConsultCall uses the
		// returned call.
		if (call != null) {
			call.connect(terminal, address, callingDevice);
			return call;
		} else {
			logger.error("call is null");
		}
		return null;
	}
	
	// 应答电话 
	private void sendAnswerCall(String callID, String deviceID) 
			throws PrivilegeViolationException, ResourceUnavailableException,
			MethodNotSupportedException, InvalidStateException
	{
		// callID is the decimal form of a Call's hashCode, the key the event handlers stored it
		// under. A non-numeric ID throws NumberFormatException, which answerCall does not catch.
		int callIDInteger = Integer.parseInt(callID);
		// An unknown callID gives a null call, which is logged and ignored. The same applies to
		// hold (and so transfer), unhold and deflect.
		Call call = callTable.get(callIDInteger);
		if (call == null) {
			logger.debug("call is null : " + callID);
			return;
		}
		Connection[] connections = call.getConnections();
		logger.debug("connections length : " + connections.length);
		for (int i = 0; i < connections.length; i++) {
			// There is no break here. Every connection whose address name equals deviceID has its
			// first terminal connection answered.
			if (connections[i].getAddress().getName().equals(deviceID)) {
				TerminalConnection terminalConnection = connections[i].getTerminalConnections()[0];
				terminalConnection.answer();
			}
		}
	}
	
	// 断开通话。
	private void sendClearConnection(String callID, String devcieID)  
			throws PrivilegeViolationException, ResourceUnavailableException,
			MethodNotSupportedException, InvalidStateException
	{
		// The lookup works as in sendAnswerCall: the hash is parsed from callID and a missing
		// entry is only logged at debug level.
		int callIDInteger = Integer.parseInt(callID);
		Call call = callTable.get(callIDInteger);
		if (call != null) {
			// The connection whose address matches the requesting device is disconnected.
			Connection[] connections = call.getConnections();
			for (int i = 0; i < connections.length; i++) {
				// Only the first matching connection is disconnected, after which the loop stops.
				if (connections[i].getAddress().getName().equals(devcieID)) {
					connections[i].disconnect();
					break;
				}
			}
		} else {
			logger.debug("call is null : " + callID);
		}
	}
	
    /**
     * 保留某分机的通话。
     * @param deviceID
     * @throws PrivilegeViolationException
     * @throws ResourceUnavailableException
     * @throws MethodNotSupportedException
     * @throws InvalidStateException
     */
    private Call sendHoldConnection(String callID, String deviceID)
    		throws InvalidStateException, MethodNotSupportedException,
    		PrivilegeViolationException, ResourceUnavailableException {
		int callIDInteger = Integer.parseInt(callID);
		Call call = callTable.get(callIDInteger);
		if (call == null) {
			logger.debug("call is null : " + callID);
			return null;
		}
		Connection[] connections = call.getConnections();
		logger.debug("connections length : " + connections.length);
		for (int i = 0; i < connections.length; i++) {
			// Every terminal connection of every matching connection is tried. Only a
			// CallControlTerminalConnection whose state equals 67 is put on hold; any other is
			// logged.
			if (connections[i].getAddress().getName().equals(deviceID)) {
				TerminalConnection[] terminalConnections = connections[i].getTerminalConnections();
				for (int j = 0; j < terminalConnections.length; j++) {
					if (terminalConnections[j] instanceof CallControlTerminalConnection 
							&& ((CallControlTerminalConnection)terminalConnections[j]).getState() == 67) { 
						((CallControlTerminalConnection)terminalConnections[j]).hold();
					} else {
						logger.error("terminalConnection is not CallControlTerminalConnection or terminalConnection state is not active");
						logger.error("state : " + ((CallControlTerminalConnection)terminalConnections[j]).getState());
					}
				}
			}
		}
		// The call is returned even when nothing was held. sendTransferCall's null check therefore
		// stops only on an unknown callID.
		return call;
    }
    
    /**
     * @param deviceID
     * @throws PrivilegeViolationException
     * @throws ResourceUnavailableException
     * @throws MethodNotSupportedException
     * @throws InvalidStateException
     */
    private void sendUnholdConnection(String callID, String deviceID) 
    		throws InvalidStateException, MethodNotSupportedException, 
    		PrivilegeViolationException, ResourceUnavailableException {
		// Retrieval reuses the callID lookup of the other commands, so only calls already stored
		// by an event handler can be retrieved.
		int callIDInteger = Integer.parseInt(callID);
		Call call = callTable.get(callIDInteger);
		if (call == null) {
			logger.debug("call is null : " + callID);
			return;
		}
		Connection[] connections = call.getConnections();
		for (int i = 0; i < connections.length; i++) {
			if (connections[i].getAddress().getName().equals(deviceID)) {
				TerminalConnection[] terminalConnections = connections[i].getTerminalConnections();
				for (int j = 0; j < terminalConnections.length; j++) {
					// The same state-67 test as in sendHoldConnection decides which terminal
					// connections are unheld; the rest are logged.
					if (terminalConnections[j] instanceof CallControlTerminalConnection && ((CallControlTerminalConnection)terminalConnections[j]).getState() == 67) { 
						((CallControlTerminalConnection)terminalConnections[j]).unhold();
					} else {
						logger.error("terminalConnection is not CallControlTerminalConnection or terminalConnection state is not active");
						logger.error("state : " + ((CallControlTerminalConnection)terminalConnections[j]).getState());
					}
				}
			}
		}
    }
    
    private void sendTransferCall(String callID, String deviceID, String transferredTo)
    		throws InvalidArgumentException, InvalidStateException, InvalidPartyException, 
    		MethodNotSupportedException, PrivilegeViolationException, ResourceUnavailableException {
    	// The caller's leg is put on hold first. A consultation call is then opened from one of
    	// that device's terminal connections to transferredTo, and the transfer at once joins
    	// the held party with transferredTo and drops this device from both calls.
    	Call heldCall = sendHoldConnection(callID, deviceID);
    	if (heldCall == null) return;
		Connection[] connections = heldCall.getConnections();
		for (int i = 0; i < connections.length; i++) {
			Address address = connections[i].getAddress();
			if (address.getName().equals(deviceID)) {
				// The terminals come from the device's Address, and their terminal connections are
				// read from each Terminal rather than from heldCall. The first one reached while
				// heldCall is still active is the one used for the consult.
				Terminal[] terminals = address.getTerminals();
				for (int j = 0; j < terminals.length; j++) {
					Terminal terminal = terminals[j];
					TerminalConnection[] terminalConnections = terminal.getTerminalConnections();
					for (int k = 0; k < terminalConnections.length; k++) {
						// The consult happens only while the original call is an ACTIVE
						// CallControlCall. The method returns after the first consult and its
						// transfer, so at most one new call is created per request.
						if (heldCall instanceof CallControlCall && heldCall.getState() == Call.ACTIVE) {
							Call call = provider.createCall();
							((CallControlCall)call).consult(terminalConnections[k], transferredTo);
							((CallControlCall)heldCall).transfer(call);
							return;
						} else {
							// If heldCall is not an active CallControlCall, every terminal
							// connection visited logs this pair of lines, and the method ends
							// without creating a call or transferring.
							logger.error("call is not CallControlCall or is not active");
							logger.error("call state : " + heldCall.getState());
						}
					}
				}
			}
		}
    }
    
	// 转接
	private void sendDelectCall(String callID, String deviceID, String newDestNumber)  
			throws PrivilegeViolationException, ResourceUnavailableException,
			MethodNotSupportedException, InvalidStateException, InvalidArgumentException, InvalidPartyException, InterruptedException {
		int callIDInteger = Integer.parseInt(callID);
		// An unknown call ID is only logged, and nothing is redirected.
		Call call = callTable.get(callIDInteger);
		if (call == null) {
			logger.debug("call is null : " + callID);
			return;
		}
		Connection[] connections = call.getConnections();
		for (int i = 0; i < connections.length; i++) {
			if (connections[i].getAddress().getName().equals(deviceID)) {
				// The first connection matching deviceID is redirected to newDestNumber. If it is
				// not a CallControlConnection, it is only logged. Either way the loop stops at
				// that first match.
				if (connections[i] instanceof CallControlConnection) {
					((CallControlConnection)connections[i]).redirect(newDestNumber);
				} else {
					logger.error("call is not CallControlConnection : " + deviceID);
				}
				break;
			}
		}
	}

	// 会谈。
	private void sendConsultCall(String callID, String deviceID, String consultNumber)
			throws InvalidStateException, MethodNotSupportedException, 
			PrivilegeViolationException, ResourceUnavailableException, 
			InvalidArgumentException, InvalidPartyException {
		// The current leg is held first. sendMakeCall then takes deviceID as the called side, so
		// deviceID's first terminal places a new call that dials consultNumber. The held and new
		// calls are not joined here.
		sendHoldConnection(callID, deviceID);
		sendMakeCall(consultNumber, deviceID);
	}
	
	private void sendPickupCall(String destNumber, String deviceID) 
			throws InvalidArgumentException, InvalidStateException,
			MethodNotSupportedException, PrivilegeViolationException,
			ResourceUnavailableException {
        logger.debug("call sendPickupCall");
		Address destAddress = provider.getAddress(destNumber); // 对方电话
		Address deviceAddress = provider.getAddress(deviceID); // 本方电话
		// Only the first connection at destNumber and its first terminal connection are used, so
		// destNumber must have a live connection with at least one terminal connection. The call
		// is picked up onto deviceID's first terminal at deviceID's address.
		Connection[] destConnections = destAddress.getConnections();
		TerminalConnection[] destTerminalConnections = destConnections[0].getTerminalConnections();
		Terminal deviceTerminal = deviceAddress.getTerminals()[0];
		if (deviceTerminal instanceof CallControlTerminal) {
            logger.debug("call pickup");
			((CallControlTerminal)deviceTerminal).pickup(destTerminalConnections[0], deviceAddress);
		} else {
			logger.error("terminal is not CallControlTerminal");
		}
	}
	
	/**
	 * <PRE> 
	 * 加载JTAPI Provider并注册监听。     
	 * </PRE>
	 */
	public void startService() throws InterruptedException {
		logger.debug("call SamsungJTAPIPBXClientRunner startService");
		try {
			// provider is assigned before the listener is added. If loadJtapiProvider throws
			// JtapiPeerUnavailableException, the field keeps its earlier value.
			provider = loadJtapiProvider();
			// Registering this runner as the ProviderListener is what lets providerInService start
			// monitoring every extension.
			provider.addProviderListener(this);
		} catch (JtapiPeerUnavailableException e) {
			logger.error("can not load provider");
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 断开与话机的连接。     
	 * </PRE>
	 */
	public void stopService() throws InterruptedException {
		logger.debug("call SamsungJTAPIPBXClientRunner stopService");
		// Requires a provider already set by startService.
		provider.shutdown();
	}

	/**
	 * <PRE> 
	 * 监控与相对应的分机。     
	 * </PRE>
	 * @param ipphoneNumber
	 */
	public void startMonitor(String ipphoneNumber) 
			throws InterruptedException {
		logger.debug("call start monitor : " + ipphoneNumber);
		try {
			// Monitoring starts only when the provider turns the number into an Address. The
			// listener table then binds that address to this runner under the plain number. The
			// phone info under "number@pbxName" is set to monitorStart and then initState, in that
			// order.
			Address address = provider.getAddress(ipphoneNumber);
			if (address != null) {
				SamsungPBXJTAPIListenerTable listenerTable = SamsungPBXJTAPIListenerTable.getInstance();
				listenerTable.addListener(ipphoneNumber, address, this);
				UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
				UserIPPhoneInfo userIPPhoneInfo =  userIPPhoneInfoTable.setUserIPPhoneInfoUsingSamsungJTAPIPBX( ipphoneNumber + "@" + pbxName);
				if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
					((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.monitorStart, null, address);
					((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.initState, null, address);
				} else {
					logger.error("has not ipphone info : " + ipphoneNumber);
				}
			} else {
				logger.error("address is null : " + ipphoneNumber);
			}
			
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 停止某一分机的监控。     
	 * </PRE>
	 * @param ipphoneNumber
	 */
	public void stopMonitor(String ipphoneNumber) 
			throws InterruptedException {
		SamsungPBXJTAPIListenerTable listenerTable = SamsungPBXJTAPIListenerTable.getInstance();
		SamsungPBXJTAPIListener listener = listenerTable.getListener(ipphoneNumber);
		// The address is read before the listener is removed, so the monitorStop update below can
		// still carry it.
		Address address = listener.getAddress();
		listenerTable.removeListener(ipphoneNumber);
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneNumber + "@" + pbxName);
		if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
			((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.monitorStop, null, address);
		} else {
			logger.debug("has not ipphone info : " + ipphoneNumber);
		}
	}

	/**
	 * <PRE> 
	 * 通话请求。    
	 * </PRE>
	 * @param deviceNumber
	 * @param destNumber
	 */
	public void makeCall(String deviceNumber, String destNumber) 
			throws InterruptedException {
		try {
			// destNumber fills the callingDevice slot because sendMakeCall dials that slot from
			// the terminal of its other argument. The result is that deviceNumber's phone calls
			// destNumber.
			sendMakeCall(destNumber, deviceNumber);
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidPartyException e) {
			logger.error(e);
		}
	}
	
	/**
	 * <PRE> 
	 * 应答电话。    
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 */
	public void answerCall(String callID, String ipphoneNumber) 
			throws InterruptedException {
		try {
			sendAnswerCall(callID, ipphoneNumber);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 取消通话。     
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 */
	public void clearCall(String callID, String ipphoneNumber) 
			throws InterruptedException {
		// Only the JTAPI checked exceptions are caught; a malformed callID still escapes as
		// NumberFormatException.
		try {
			sendClearConnection(callID, ipphoneNumber);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 保留通话。
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 */
	public void holdCall(String callID, String ipphoneNumber) throws InterruptedException {
		try {
			sendHoldConnection(callID, ipphoneNumber);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		}
	}

	/**
	 *<PRE>
	 * 截接。
	 *</PRE> 
	 * @param pickupNumber
	 * @param ipphoneNumber
	 */
	public void pickupCall(String pickupNumber,String ipphoneNumber) throws InterruptedException {
		try {
			sendPickupCall(pickupNumber, ipphoneNumber);
		} catch (InvalidArgumentException e) {
			logger.error(e);
			// Only for this exception is each stack frame logged as its own line.
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0;i<ste.length;i++) {
				logger.error(ste[i]);
			}
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 保持挂起的呼叫后重建连接。
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 */
	public void retrieveCall(String callID, String ipphoneNumber) throws InterruptedException {
		try {
			// A retrieve is an unhold of the device's leg in the call named by callID.
			sendUnholdConnection(callID, ipphoneNumber);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 转接。 
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 * @param transferredTo
	 */
	public void signleStepTransferCall(String callID, String ipphoneNumber,String transferredTo) throws InterruptedException {
		try {
			// A transfer is done as hold, then consult, then transfer in sendTransferCall; each
			// JTAPI failure along that chain is logged here.
			sendTransferCall(callID, ipphoneNumber, transferredTo);
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (InvalidPartyException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE>
	 *  转移呼叫到另一个地址。
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 * @param newDestNumber
	 */
	public void deflectCall(String callID,String ipphoneNumber, String newDestNumber) throws InterruptedException {
		try {
			// sendDelectCall also declares InterruptedException, which is not caught here and
			// passes to the caller.
			sendDelectCall(callID, ipphoneNumber, newDestNumber);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (InvalidPartyException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 会谈。
	 * </PRE>
	 * @param callID
	 * @param ipphoneNumber
	 * @param consultedDevice
	 */
	public void consultationCall(String callID,String ipphoneNumber, String consultedDevice) throws InterruptedException {
		try {
			// Consultation holds the current leg and opens a second call; both steps share this
			// one set of handlers.
			sendConsultCall(callID, ipphoneNumber, consultedDevice);
		} catch (InvalidStateException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (PrivilegeViolationException e) {
			logger.error(e);
		} catch (ResourceUnavailableException e) {
			logger.error(e);
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (InvalidPartyException e) {
			logger.error(e);
		}
	}

	/**
	 * 当前未实现。
	 */
	public void reconnectCall(String callID, String ipphoneNumber, String heldCallCallID) 
			throws InterruptedException {
	}

	/**
	 * <PRE> 
	 * 设置DND。
	 * </PRE>
	 * @param deviceNumber
	 * @param doNotDistrubOn
	 */
	public void setDND(String deviceNumber, boolean doNotDistrubOn) 
			throws InterruptedException {
		try {
			Address address = provider.getAddress(deviceNumber);
			// A number the provider cannot turn into a CallControlAddress is logged, and DND is
			// left unchanged.
			if (address != null && address instanceof CallControlAddress) {
				((CallControlAddress)address).setDoNotDisturb(doNotDistrubOn);
			} else {
				logger.error("address is null or not CallControlAddress : " + deviceNumber);
			}
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * 设置FWD。
	 * </PRE>
	 * @param deviceNumber
	 * @param activateForward
	 * @param forwardDN
	 */
	public void setFWD(String deviceNumber, boolean activateForward,
			String forwardDN) throws InterruptedException {
		try {
			Address address = provider.getAddress(deviceNumber);
			if (address != null && address instanceof CallControlAddress) {
				if (activateForward) {
					// Turning forwarding on replaces the address's forwarding with one entry built
					// from forwardDN and the value 1. Turning it off calls cancelForwarding, and
					// forwardDN is then ignored.
					CallControlForwarding callControlForwarding = new CallControlForwarding(forwardDN, 1);
					CallControlForwarding[] callControlForwardings = new CallControlForwarding[1];
					callControlForwardings[0] = callControlForwarding;
					((CallControlAddress)address).setForwarding(callControlForwardings);
				} else {
					((CallControlAddress)address).cancelForwarding();
				}
			} else {
				logger.error("address is null or not CallControlAddress : " + deviceNumber);
			}
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		} catch (InvalidStateException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE>
	 * 查看DND状态。
	 * 该命令和setDND直接没有太大的联系。
	 * 当机器人上线时可以通过该逻辑获取到DND是 开、还是关。
	 * </PRE>
	 * @param deviceNumber
	 */
	public void getDND(String deviceNumber) throws InterruptedException {
		logger.debug("call getDND : " + deviceNumber);
		// Returns at once if startService has not loaded a provider.
		if (provider == null) return;
		try {
			Address address = provider.getAddress(deviceNumber);
			UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
			// This lookup uses "number@pbxName", the same key as the event handlers.
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(deviceNumber + "@" + pbxName);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				// If the stored state is already addressDoNotDisturb, it is set again with a null
				// event before the live flag is read below.
				if (((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).getPhoneState().getPhoneState() == SamsungJTAPIUserIPPhoneInfo.PhoneState.addressDoNotDisturb) {
					((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.addressDoNotDisturb, null, address);
				}
			} else {
				logger.error("userIPPhoneInfo is null of SamsungJTAPIUserIPPhoneInfo : " + deviceNumber);
			}
		} catch (InvalidArgumentException e) {
			logger.error(e);
		}
		try {			
			Address address = provider.getAddress(deviceNumber);
			if (address != null && address instanceof CallControlAddress) {
				// The live DND flag from the PBX decides the update. true sets addressDoNotDisturb
				// on the phone info; false leaves the stored state as it was.
				boolean result = ((CallControlAddress)address).getDoNotDisturb();
				logger.debug("result : " + result);
				if (result) {
					UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
					UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(deviceNumber + "@" + pbxName);
					if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
						((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.addressDoNotDisturb, null, address);
					} else {
						logger.error("userIPPhoneInfo is null of SamsungJTAPIUserIPPhoneInfo : " + deviceNumber);
					}
				}
			} else {
				logger.error("address is null or not CallControlAddress : " + deviceNumber);
			}
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE>
	 * 查看FWD状态。
	 * 该命令和setFWD直接没有太大的联系。
	 * 当机器人上线时可以通过该逻辑获取到FWD是 开、还是关。
	 * (非 Javadoc)
	 * 
	 * @see belrolia.messager.client.pbx.PBXClientRunner#getFWD(java.lang.String)
	 * </PRE>
	 */
	public void getFWD(String deviceNumber) throws InterruptedException {
		logger.debug("call getFWD : " + deviceNumber);
		if (provider == null) return;
		try {
			Address address = provider.getAddress(deviceNumber);
			if (address != null && address instanceof CallControlAddress) {
				// Forwarding is only read and logged here. Unlike getDND, no phone state is
				// changed.
				CallControlForwarding[] callControlForwardings = 
					((CallControlAddress)address).getForwarding();
				if (callControlForwardings != null) {
					logger.debug("callControlForwardings length : " + callControlForwardings.length);
					for (int i = 0; i < callControlForwardings.length; i++) {
						logger.debug("callControlForwardings[" + i + "] : " + callControlForwardings[i].getDestinationAddress());
					}
				} else {
					logger.debug("callControlForwardings is null");
				}
			} else {
				logger.error("address is null or not CallControlAddress : " + deviceNumber);
			}
		} catch (InvalidArgumentException e) {
			logger.error(e);
		} catch (MethodNotSupportedException e) {
			logger.error(e);
		}
	}

	/**
	 * <PRE> 
	 * (当前这里不使用这里对象)。     
	 * </PRE>
	 * @return
	 */
	protected SendingThreadTable getSendThreadTable() {
		// Logs an error and returns null on every call.
		logger.error("SamsungJTAPIPBXClientRunner can not calling getSendThreadTable");
		return null;
	}

	/**
	 * <PRE> 
	 * 当前这里不使用这个方法。     
	 * </PRE>
	 */
	protected void onConnect() {
		// Only logs an error; no connection setup happens here.
		logger.error("SamsungJTAPIPBXClientRunner can not calling onConnect");
	}

	/**
	 * <PRE> 
	 * (当前这里不使用这个方法)。     
	 * </PRE>
	 * @param tcpClient
	 * @throws PeerDisconnectedException
	 * @throws ReadTimedOutException
	 * @throws NotConnectedException
	 * @throws IndyIOException
	 */
	protected void processMessage(TCPClient tcpClient)
			throws PeerDisconnectedException, ReadTimedOutException,
			NotConnectedException, IndyIOException {
		// Only logs. Events for this runner arrive through the JTAPI callbacks below, not through
		// a TCPClient.
		logger.error("SamsungJTAPIPBXClientRunner can not calling processMessage");
	}

	private static Provider loadJtapiProvider()
	        throws JtapiPeerUnavailableException {

	    Provider provider = null;
	    // The peer is chosen by class name through JtapiPeerFactory. A null peer is logged and
	    // null returned.
	    JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("com.samsung.scm.jtapi.SSJtapiPeer");
	    if (peer == null) {
	        logger.error("RESULT: JtapiPeerFactory.getJtapiPeer() returned null");
	        return null;
	    }
	    provider = peer.getProvider("");
	    if (provider == null) {
	    	logger.error("RESULT: Peer.getProvider() returned null");
	    }

	    int providerState = provider.getState();

	    // Only a provider already IN_SERVICE is returned. Any other state is logged next to the
	    // OUT_OF_SERVICE and SHUTDOWN constants for comparison, and null is returned.
	    if (providerState != Provider.IN_SERVICE) {
	    	logger.error("Samsung JTAPI Provider loaded, but OUT OF SERVICE : " 
	              + providerState);
	    	logger.error("out of service : " + Provider.OUT_OF_SERVICE);
	    	logger.error("shutdown : " + Provider.SHUTDOWN);
	        return null;
	    }
	    return provider;
	}
	
	/* (non-Javadoc)
	 * @see javax.telephony.ProviderListener#providerEventTransmissionEnded(javax.telephony.ProviderEvent)
	 */
	public void providerEventTransmissionEnded(ProviderEvent event) {
		logger.debug("ProviderListener providerEventTransmissionEnded");
	}

	/* (non-Javadoc)
	 * @see javax.telephony.ProviderListener#providerInService(javax.telephony.ProviderEvent)
	 */
	public void providerInService(ProviderEvent event) {
		logger.debug("ProviderListener providerInService");
		try {
			// An interrupt during the paced loop is logged, and the phones not yet reached stay
			// unmonitored.
			startMonitor4AllIPPhone();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/* (non-Javadoc)
	 * @see javax.telephony.ProviderListener#providerOutOfService(javax.telephony.ProviderEvent)
	 */
	public void providerOutOfService(ProviderEvent event) {
		logger.debug("ProviderListener providerOutOfService");
		// 当前没有什么要处理这里。
	}

	/* (non-Javadoc)
	 * @see javax.telephony.ProviderListener#providerShutdown(javax.telephony.ProviderEvent)
	 */
	public void providerShutdown(ProviderEvent event) {
		logger.debug("ProviderListener providerShutdown");
		// 当前没有什么要处理这里。
	}

	@Override
	protected void retryCountIs5() {
	}

	/**
	 * The call is stored under its hashCode so commands can find it from the callID string; a
	 * repeated alert for the same call writes the same key again. The phone info under the address
	 * name and pbxName then gets connectionAlerting with this event, and missing info is logged.
	 */
	public void connectionAlerting(Address address, CallControlConnectionEvent event) {
		Call call = event.getCall();
		logger.debug("connectionAlerting call hash : " + call.hashCode());
		callTable.put(call.hashCode(), call);
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionAlerting, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Dialing only updates phone state and does not store the call. Commands can reach the call
	 * only after an alerting, network-alerting or established event adds it to callTable.
	 */
	public void connectionDialing(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) { 
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionDialing, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Works like connectionAlerting for the network side: the call is stored by hashCode, then the
	 * phone state becomes connectionNetworkAlerting.
	 */
	public void connectionNetworkAlerting(Address address, CallControlConnectionEvent event) {
		Call call = event.getCall();
		logger.debug("connectionNetworkAlerting call hash : " + call.hashCode());		
		callTable.put(call.hashCode(), call);
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionNetworkAlerting, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void connectionDisconnected(Address address, CallControlConnectionEvent event) {
		Call call = event.getCall();
		// contains tests callTable's values, so the hash entry is removed only when an equal Call
		// is stored. Otherwise a notice goes to standard output instead of the logger.
		if (callTable.contains(call)) {
			callTable.remove(call.hashCode());
		} else {
			System.out.println("has not call : " + address.getName());
		}
		logger.debug("==================callTable size : " + callTable.size());
		// Logs the state of each remaining call for tracing; nothing in the table changes.
		Iterator<Call> callIterator = callTable.values().iterator();
		while (callIterator.hasNext()) {
			Call tempCall = callIterator.next();
			logger.debug("tempCall state : " + tempCall.getState());
		}
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionDisconnected, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	public void connectionEstablished(Address address, CallControlConnectionEvent event) {
		Call call = event.getCall();
		// The call is added only when it is not already among the values. A call first seen at
		// this stage still becomes reachable by callID.
		if (!callTable.contains(call)) {
			callTable.put(call.hashCode(), call);
		}
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {	
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionEstablished, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Failure only updates phone state. The call's callTable entry, if any, stays until a
	 * disconnected event removes it.
	 */
	public void connectionFailed(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionFailed, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Records connectionInitiated with the event. callTable is not touched, as for the other
	 * state-only handlers.
	 */
	public void connectionInitiated(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionInitiated, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Each handler rebuilds the "name@pbxName" key that startMonitor used when it created the
	 * phone info, so both must agree on pbxName.
	 */
	public void connectionNetworkReached(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionNetworkReached, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Records connectionOffered; an address without phone info is logged by name.
	 */
	public void connectionOffered(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {	
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionOffered, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Records connectionQueued; callTable is left as it is.
	 */
	public void connectionQueued(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionQueued, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Even an event of unknown kind is passed to the phone info as connectionUnknown, together
	 * with the raw event.
	 */
	public void connectionUnknown(Address address, CallControlConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.connectionUnknown, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Terminal-connection events are keyed by the address passed in, not by the terminal. The
	 * talking state therefore lands on that address's phone info.
	 */
	public void terminalConnectionTalking(Address address, CallControlTerminalConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.terminalConnectionTalking, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Records terminalConnectionHeld. The call stays in callTable, so retrieveCall can still find
	 * it by callID.
	 */
	public void terminalConnectionHeld(Address address, CallControlTerminalConnectionEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.terminalConnectionHeld, event, address);
			} else {
				logger.error("has not ipphone info : " + address.getName());
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * Unlike the connection handlers, missing phone info is skipped here without a log line.
	 */
	public void addressDoNotDisturb(Address address, CallControlAddressEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.addressDoNotDisturb, event, address);
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	/**
	 * This is the only place in this class that sets addressForwarded. getFWD only logs the
	 * forwarding list.
	 */
	public void addressForwarded(Address address, CallControlAddressEvent event) {
		UserIPPhoneInfoTable userIPPhoneInfoTable = UserIPPhoneInfoTable.getInstance();
		String ipphoneID = address.getName() + "@" + pbxName;
		try {
			UserIPPhoneInfo userIPPhoneInfo = userIPPhoneInfoTable.getUserIPPhoneInfo(ipphoneID);
			if (userIPPhoneInfo != null && userIPPhoneInfo instanceof SamsungJTAPIUserIPPhoneInfo) {
				((SamsungJTAPIUserIPPhoneInfo)userIPPhoneInfo).setPhoneState(SamsungJTAPIUserIPPhoneInfo.PhoneState.addressForwarded, event, address);
			}
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}
}
