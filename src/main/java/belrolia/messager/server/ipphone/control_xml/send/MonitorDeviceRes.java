/*
 * Builds a MonitorDeviceRes XML document for one user and result code, then hands it to the
 * gateway client addressed to that same user ID. Both values are appended verbatim, so a null one
 * is written as the text null.
 */
package belrolia.messager.server.ipphone.control_xml.send;

import belrolia.messager.client.gateway.GatewayClientRunner;

public class MonitorDeviceRes extends SendIPPhoneControlXML {
	private String userID;
	private String resultCode;
	
	public MonitorDeviceRes(String userID, String resultCode){
		this.userID = userID;
		this.resultCode = resultCode;
	}
	
	public void sendXML(GatewayClientRunner gatewayClient) throws InterruptedException {
		StringBuilder sbXML = new StringBuilder();
		sbXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?> ");
		sbXML.append("<MonitorDeviceRes> ");
		sbXML.append("<user uid=\"").append(userID).append("\"/> ");
		sbXML.append("<result code=\"").append(resultCode).append("\" /> ");
		sbXML.append("</MonitorDeviceRes>");
		
		gatewayClient.sendIPPhoneData2ClientRequest(userID, sbXML.toString());
	}

}
