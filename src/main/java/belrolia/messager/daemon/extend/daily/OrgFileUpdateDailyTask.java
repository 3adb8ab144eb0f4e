package belrolia.messager.daemon.extend.daily;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.xml.repository.OrgXMLHandler;

/** 파일로 위치정보를 받는 경우 해당 파일에 대해서 업데이트를 관리*/
public class OrgFileUpdateDailyTask extends FileUpdateDailyTask
{

	OrgFileUpdateDailyTask(String filePath, String userMappingPath, String orgCode) 
	{
		super(filePath, userMappingPath, orgCode);
	}
	
	/** 파일로 위치정보를 받을때 xml 파서(SAX)의 핸들러 정보를 넘겨준다 */
	@Override
	protected DefaultHandler getXMLHandler() 
	{
		// A new handler is returned on each call, so no handler state is shared between parses.
		return new OrgXMLHandler();
	}
}
