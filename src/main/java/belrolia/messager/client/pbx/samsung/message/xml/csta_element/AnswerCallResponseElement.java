package belrolia.messager.client.pbx.samsung.message.xml.csta_element;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.samsung.message.xml.SamsungCSTAVisitor;

/**
 * Parsed node for an AnswerCallResponse tag; accept dispatches to the visitor's overload for this
 * type.
 */
public class AnswerCallResponseElement extends XMLElement {

	public AnswerCallResponseElement(Attributes attri) {
		super(attri);
	}

	/**
	 * Overridden in every subclass because Java picks the visit overload from this's compile-time
	 * type.
	 */
	@Override
	public void accept(SamsungCSTAVisitor visitor) {
		visitor.visit(this);
	}
}
