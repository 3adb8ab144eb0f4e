/*
 * Base for IP phone XML messages; each subclass builds and sends its own document in sendXML.
 */
package belrolia.messager.server.ipphone.control_xml.send;

import belrolia.messager.client.gateway.GatewayClientRunner;

public abstract class SendIPPhoneControlXML {
	public abstract void sendXML(GatewayClientRunner gatewayClient) throws InterruptedException;	
}
