/*
 * Builds a CSTA SetForwarding request for one device as a finished XML string at construction,
 * together with a length value, and keeps the three inputs for the getters. Nothing in this class
 * rebuilds the inherited xml and length fields later, so they always reflect the constructor
 * arguments.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/*
전화기 착신전환 해제 및 설정 요청
<?xml version="1.0" encoding="UTF-8"?>
<SetForwarding xmlns=”http://www.ecma-international.org/standards/ecma-323/csta/ed4”>
 <device> 104
 </device>
 <activateForward> true
 </activateForward>
 <forwardDN> 105
 </forwardDN>
</SetForwarding>

※ forwardDN이 비어 있으면 forwardDN 요소를 생략
*/
public class SetForwarding extends SamsungPBXSendMessage {
	private static final long serialVersionUID = 8417788678805511362L;
	
	private String deviceID;
	private String activateForwarding;
	private String forwardDN;
	
	public SetForwarding(String deviceID, String activateForwarding, String forwardDN) {
		super((short) -1);
		
		this.deviceID = deviceID;
		this.activateForwarding = activateForwarding;
		this.forwardDN = forwardDN;
		
		xml  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        xml += "<SetForwarding xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" >\n";
        xml += "<device>" + deviceID + "</device>\n";
        xml += "<activateForward>" + activateForwarding + "</activateForward>\n";
        // A null or empty forwardDN drops the element entirely; for example ("104", "false", "")
        // yields only the device and activateForward elements.
        if(forwardDN != null && !forwardDN.isEmpty()) {
        	xml += "<forwardDN>" + forwardDN + "</forwardDN>\n";
        }
        xml += "</SetForwarding>";
        // Length is the byte count of the built text from String.getBytes() in the platform
        // default charset, plus 4, then narrowed to 16 bits by the short cast.
        length = (short)(xml.getBytes().length+4);
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getActivateForwarding() {
		return activateForwarding;
	}

	public String getForwardDN() {
		return forwardDN;
	}
}
