package belrolia.messager.client.pbx.samsung.message.xml.csta_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.samsung.message.xml.SamsungCSTAVisitor;

/**
 * Parsed node for a FailedEvent tag; accept dispatches to the visitor's overload for this type.
 */
public class FailedEventElement extends XMLElement {

	public FailedEventElement(Attributes attri) {
		super(attri);
	}

	/**
	 * Overridden per subclass because Java picks the visit overload from this's compile-time type.
	 */
	@Override
	public void accept(SamsungCSTAVisitor visitor) {
		visitor.visit(this);
	}
}
