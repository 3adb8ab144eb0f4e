package belrolia.messager.client.pbx.samsung.message.xml.csta_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.samsung.message.xml.SamsungCSTAVisitor;

/**
 * Parsed node for an OldConnection tag; accept dispatches to the visitor's overload for this type.
 */
public class OldConnectionElement extends XMLElement {

	public OldConnectionElement(Attributes attri) {
		super(attri);
	}

	@Override
	public void accept(SamsungCSTAVisitor visitor) {
		// Keep the override here; a shared base implementation would lose the OldConnection
		// overload.
		visitor.visit(this);
	}
}
