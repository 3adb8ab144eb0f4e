/*
 * Plugs UserXMLHandler into FileUpdateDailyTask as the SAX handler that getXMLHandler returns;
 * filePath goes straight to the superclass.
 */
package belrolia.messager.daemon.extend.daily;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.UserXMLHandler;

public class UserFileUpdateDailyTask extends FileUpdateDailyTask{

	UserFileUpdateDailyTask(String filePath) {
		super(filePath);
	}
	
	@Override
	protected DefaultHandler getXMLHandler(){
		return new UserXMLHandler();
	}
	
}
