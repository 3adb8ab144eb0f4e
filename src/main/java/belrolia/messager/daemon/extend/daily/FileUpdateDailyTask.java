package belrolia.messager.daemon.extend.daily;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 파일로 받은 XML 을 하위 클래스의 SAX 핸들러로 파싱한다.
 */
public abstract class FileUpdateDailyTask extends DailyTask
{
	private String filePath;

	protected FileUpdateDailyTask(String filePath)
	{
		this.filePath = filePath;
	}

	abstract protected DefaultHandler getXMLHandler();

	@Override
	void running() throws InterruptedException
	{
		// 파일 읽기, 파싱 오류는 로그만 남긴다.
		try (InputStream in = new FileInputStream(filePath)) {
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(getXMLHandler());
			xmlReader.parse(new InputSource(in));
		} catch (Exception e) {
			logger.error(e);
		}
	}
}
