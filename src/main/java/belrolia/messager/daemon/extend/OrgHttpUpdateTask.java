/*
 * Points HttpUpdateTask at a URL whose XML is parsed with a new OrgXMLHandler each time
 * getXMLHandler is called.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.OrgXMLHandler;

public class OrgHttpUpdateTask extends HttpUpdateTask {

	public OrgHttpUpdateTask(String url) {
		super(url);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new OrgXMLHandler();
	}

}
