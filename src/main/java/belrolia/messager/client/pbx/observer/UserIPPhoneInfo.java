/*
 * Models one user's IP phone as seen over a PBX connection, keeping a client-side
 * ClientPhoneState. It also declares attach, detach and notifyObservers for
 * UserIPPhoneStateObserver listeners, but leaves their bookkeeping to subclasses. Subclasses also
 * supply the PBX name, the monitor cross-reference ID with its setter, and messager login and
 * logout. Every abstract method may throw InterruptedException. An observer's update receives the
 * PBX name, the cross-reference ID, a PBX-specific phone state and this ClientPhoneState.
 */
package belrolia.messager.client.pbx.observer;

public abstract class UserIPPhoneInfo {

	public abstract String getPBXName() throws InterruptedException;
	public abstract String getMonitorCrossRefID() throws InterruptedException;
	public abstract void setMonitorCrossRefID(String monitorCrossRefID) throws InterruptedException;
	
	/**
	 * Created in the constructor, so it is never null for a subclass. It starts idle, with DND and
	 * forwarding off and no forward number.
	 */
	protected ClientPhoneState clientPhoneState;

	public abstract void messagerLogin() throws InterruptedException;
	public abstract void messagerLogout() throws InterruptedException;
	
	public UserIPPhoneInfo() {
		this.clientPhoneState = new ClientPhoneState();
	}
	
	/**
	 * 
	 * @param userIPPhoneStateObserver a listener who observe previously
	 * @throws InterruptedException
	 */
	public abstract void attach(UserIPPhoneStateObserver userIPPhoneStateObserver) throws InterruptedException;
	
	/**
	 * 
	 * @param userIPPhoneStateObserver a listener who observe previously
	 * @throws InterruptedException 
	 */
	public abstract void detach(UserIPPhoneStateObserver userIPPhoneStateObserver) throws InterruptedException;
	
	/**
	 * observer's method update is invoked, if UserIPPhoneState are changed<br>
	 * Exception must be catched.
	 * 
	 * @throws InterruptedException 
	 */
	public abstract void notifyObservers() throws InterruptedException;
	
	/**
	 * implements phoneState on Client<br>
	 */
	public class ClientPhoneState {
		/**
		 * Meant to hold one of the ClientPhoneStateName constants, but setStateName stores any
		 * string as given and does not check it against those three.
		 */
		String stateName = ClientPhoneStateName.idle;
		
		boolean isSetDND = false;
		
		boolean isSetForward = false;
		String forwardNumber = null;
		
		public void setStateName(String stateName) {
			this.stateName = stateName;
		}
		
		public String getStateName() {
			return stateName;
		}

		public void setIsSetDND(boolean isSetDND) {
			this.isSetDND = isSetDND;
		}

		public boolean getIsSetDND() {
			return isSetDND;
		}

		/**
		 * The flag and the number are set together, and the number is stored as given even when
		 * the flag is false.
		 */
		public void setIsSetForward(boolean isSetForward, String forwardNumber) {
			this.isSetForward = isSetForward;
			this.forwardNumber	= forwardNumber;
		}
		
		public boolean getIsSetForward() {
			return isSetForward;
		}
		
		public String getForwardNumber() {
			return forwardNumber;
		}
		
		public ClientPhoneState() {}
	}
	
	/**
	 * Holds constants only. The constants are compile-time strings, so they are read through the
	 * class name, for example ClientPhoneStateName.idle.
	 */
	public class ClientPhoneStateName {
		public final static String idle = "IDLE";
		public final static String calling = "CALLING";
		public final static String called = "CALLED";
	}
}
