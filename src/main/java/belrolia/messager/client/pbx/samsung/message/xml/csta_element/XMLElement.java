/*
 * Base node of a parsed XML tree: each element copies its SAX attributes, gathers character data
 * and keeps its children in insertion order, while subclasses implement accept to reach the
 * visitor overload for their own type.
 */
package belrolia.messager.client.pbx.samsung.message.xml.csta_element;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import belrolia.messager.client.pbx.samsung.message.xml.SamsungCSTAVisitor;

public abstract class XMLElement {

	private AttributesImpl attri;	
	private StringBuffer pcdata = new StringBuffer();

	protected Vector<XMLElement> childVector = new Vector<XMLElement>();
	
	public XMLElement(Attributes attri) {
		// Copies the attributes because a SAX parser may reuse the Attributes object once
		// startElement returns.
		this.attri = new AttributesImpl(attri);
	}
	
	public Attributes getAttributes() {
		return attri;
	}
	
	public void appendPCDATA(String pcdata) {
		this.pcdata.append(pcdata);
	}
	
	public String getPCDATA() {
		return pcdata.toString().trim();
	}
	

	public void addChild(XMLElement node) {
		childVector.addElement(node);
	}
		

	public int getChildSize() {
		return childVector.size();
	}

	public XMLElement getChild(int i) {
		return childVector.elementAt(i);
	}

	abstract public void accept(SamsungCSTAVisitor visitor);
}
