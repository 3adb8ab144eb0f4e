/*
 * Builds a CSTA SingleStepTransferCall request as an XML string when constructed and stores its
 * length alongside. The call ID and device go inside activeCall and the target goes in
 * transferredTo. The arguments are kept only for the getters.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/*
호 Transfer 요청
<?xml version="1.0" encoding="UTF-8"?>
<SingleStepTransferCall xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 <activeCall>
  <callID> 12
  </callID> <deviceID> 104
  </deviceID>
 </activeCall>
 <transferredTo> 105
 </transferredTo>
</SingleStepTransferCall>
*/
public class SingleStepTransferCall extends SamsungPBXSendMessage {
	private static final long serialVersionUID = 1006209104881990831L;

	private String callID;
	private String deviceID;
	private String transferredDevice;
	
	public SingleStepTransferCall(String callID, String deviceID, String transferredDevice) {
		super((short) -1);
		
		this.callID = callID;
		this.deviceID = deviceID;
		this.transferredDevice = transferredDevice;
		
		xml  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        xml += "<SingleStepTransferCall xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n";
        xml += "<activeCall>\n";
        // Values are concatenated as given with no null check, so a null argument appears in the
        // XML as the text null.
        xml += "<callID>" + callID + "</callID>\n";
        xml += "<deviceID>" + deviceID + "</deviceID>\n";
        xml += "</activeCall>\n";
        xml += "<transferredTo>" + transferredDevice + "</transferredTo>";
        xml += "</SingleStepTransferCall>";
        // Same length rule as SetForwarding: the getBytes() byte count plus 4, cast to short. It
        // counts exactly the text built above, which has no newline after transferredTo.
        length = (short)(xml.getBytes().length+4);
	}

	public String getCallID() {
		return callID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getTransferredDevice() {
		return transferredDevice;
	}
}
