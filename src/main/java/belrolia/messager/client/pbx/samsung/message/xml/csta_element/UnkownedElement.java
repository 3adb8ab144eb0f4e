/*
 * Stands for an element with no dedicated type, keeping its attributes, text and children and
 * dispatching to its own visitor overload.
 */
package belrolia.messager.client.pbx.samsung.message.xml.csta_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.samsung.message.xml.SamsungCSTAVisitor;

public class UnkownedElement extends XMLElement{

	public UnkownedElement(Attributes attri) {
		super(attri);
	}

	@Override
	public void accept(SamsungCSTAVisitor visitor) {
		visitor.visit(this);
	}
}
