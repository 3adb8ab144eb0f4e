/*
 * Points HttpUpdateTask at a URL parsed with a new UserOrgMappingXMLHandler per call; the
 * package-private constructor keeps creation inside this package.
 */
package belrolia.messager.daemon.extend;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.UserOrgMappingXMLHandler;

public class UserOrgMappingHttpTask extends HttpUpdateTask{

	UserOrgMappingHttpTask(String url) {
		super(url);
	}

	@Override
	protected DefaultHandler getXMLHandler() {
		return new UserOrgMappingXMLHandler();
	}

}
