/*
 * Binds a file path to UserOrgMappingXMLHandler, returning a new handler per getXMLHandler call;
 * the protected constructor limits creation to this package and subclasses.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.UserOrgMappingXMLHandler;

public class UserOrgMappingFileTask extends FileUpdateTask {

	protected UserOrgMappingFileTask(String filePath) {
		super(filePath);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new UserOrgMappingXMLHandler();
	}

}
