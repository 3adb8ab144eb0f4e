package belrolia.messager.client.pbx.sapp.message.xml;

/**
 * A node of the parsed SOAP tree as seen by a visitor walk; accept dispatches to the visitor's
 * overload for the node's own class.
 */
public interface Element {

	/**
	 * Each implementation must call visitor.visit(this) itself so the overload for its concrete
	 * class is selected.
	 */
	public void accept(SOAPXMLVisitor visitor);
}
