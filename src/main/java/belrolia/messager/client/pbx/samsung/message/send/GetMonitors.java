/*
 * Builds a fixed query with no parameters; its XML root element is GetMonitor, written
 * self-closing with no children.
 */
package belrolia.messager.client.pbx.samsung.message.send;

import belrolia.messager.client.pbx.samsung.message.SamsungPBXSendMessage;

/***************************************************************
GetMonitors
**************************************************************/
public class GetMonitors extends SamsungPBXSendMessage {
	private static final long serialVersionUID = 729252355656857796L;
	
	/************************************************
	constructor
	************************************************/
	public GetMonitors() {
		super((short) -1);
		
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<GetMonitor xmlns=\"http://www.ecma-international.org/standards/ecma-323/csta/ed4\" />";
		
		// Worked through: the declaration line is 39 bytes and the GetMonitor element is 84, so
		// length is 123 + 4 = 127.
		length = (short)(xml.getBytes().length + 4);
	}
}
