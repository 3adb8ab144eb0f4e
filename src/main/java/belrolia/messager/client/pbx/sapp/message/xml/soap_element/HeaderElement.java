package belrolia.messager.client.pbx.sapp.message.xml.soap_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.xml.SOAPXMLVisitor;

/**
 * Parsed node for a Header tag; accept dispatches to the visitor's overload for this type.
 */
public class HeaderElement extends XMLElement {

	public HeaderElement(Attributes attri) {
		super(attri);
	}

	@Override
	public void accept(SOAPXMLVisitor visitor) {
		// This is typed HeaderElement here, which is what picks the matching visit overload.
		visitor.visit(this);
	}
}
