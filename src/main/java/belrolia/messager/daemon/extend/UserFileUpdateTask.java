/*
 * Binds a file path to UserXMLHandler: the constructor passes the path to FileUpdateTask, and
 * every getXMLHandler call returns a new UserXMLHandler.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.UserXMLHandler;

public class UserFileUpdateTask extends FileUpdateTask {

	public UserFileUpdateTask(String filePath) {
		super(filePath);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new UserXMLHandler();
	}

}
