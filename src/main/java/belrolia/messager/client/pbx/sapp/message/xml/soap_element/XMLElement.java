package belrolia.messager.client.pbx.sapp.message.xml.soap_element;

import java.util.Vector;

import org.xml.sax.Attributes;

import belrolia.messager.client.pbx.sapp.message.xml.Element;
import belrolia.messager.client.pbx.sapp.message.xml.SOAPXMLVisitor;

/**
 * Base of the parsed SOAP tree: accumulated text and ordered children. The attributes are taken by
 * the constructor but not kept, since nothing reads them.
 */
public abstract class XMLElement implements Element {

	/**
	 * An element that received no text reads back as an empty string, never null.
	 */
	private StringBuffer pcdata = new StringBuffer();

	protected Vector<XMLElement> childVector = new Vector<XMLElement>();

	public XMLElement(Attributes attri) {
	}

	/**
	 * SAX may deliver one text run in several chunks, so they are appended, not replaced.
	 */
	public void appendPCDATA(String pcdata) {
		this.pcdata.append(pcdata);
	}

	public String getPCDATA() {
		// Trimmed on every read; surrounding whitespace in the text is never returned.
		return pcdata.toString().trim();
	}

	public void addChild(XMLElement node) {
		// No null or duplicate check; children keep the order they were added in.
		childVector.addElement(node);
	}

	public int getChildSize() {
		return childVector.size();
	}

	public XMLElement getChild(int i) {
		// The index must be within 0..getChildSize()-1, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		return childVector.elementAt(i);
	}

	abstract public void accept(SOAPXMLVisitor visitor);
}
