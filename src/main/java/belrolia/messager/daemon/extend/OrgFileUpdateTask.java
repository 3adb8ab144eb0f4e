/*
 * Binds a file path to OrgXMLHandler: the constructor passes the path to FileUpdateTask, and every
 * getXMLHandler call returns a new OrgXMLHandler.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.OrgXMLHandler;

public class OrgFileUpdateTask extends FileUpdateTask {
	
	public OrgFileUpdateTask(String filePath) {
		super(filePath);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new OrgXMLHandler();
	}

}
