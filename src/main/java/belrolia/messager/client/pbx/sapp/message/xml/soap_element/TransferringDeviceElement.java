/*
 * Parsed TransferringDevice tag keeping its text and child nodes; accept passes this node to the
 * visitor's matching visit overload.
 */
package belrolia.messager.client.pbx.sapp.message.xml.soap_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.xml.SOAPXMLVisitor;

public class TransferringDeviceElement extends XMLElement {

	public TransferringDeviceElement(Attributes attri) {
		super(attri);
	}

	@Override
	public void accept(SOAPXMLVisitor visitor) {
		visitor.visit(this);
	}
}
