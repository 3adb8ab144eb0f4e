package belrolia.messager.client.pbx.sapp.message.xml.soap_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.xml.SOAPXMLVisitor;

/**
 * Catch-all node for tags with no class of their own; accept still reaches the visitor.
 */
public class UnkownedElement extends XMLElement {

	public UnkownedElement(Attributes attri) {
		super(attri);
	}

	@Override
	public void accept(SOAPXMLVisitor visitor) {
		// The tag name is not kept, so visitors cannot tell unmatched tags apart.
		visitor.visit(this);
	}
}
