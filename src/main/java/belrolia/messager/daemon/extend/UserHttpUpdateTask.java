/*
 * Points HttpUpdateTask at a URL whose XML is parsed with a new UserXMLHandler each time
 * getXMLHandler is called.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.UserXMLHandler;

public class UserHttpUpdateTask extends HttpUpdateTask {

	public UserHttpUpdateTask(String url) {
		super(url);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new UserXMLHandler();
	}

}
