package belrolia.messager.daemon.extend;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.daemon.DaemonTask;

/**
 * Base for tasks that read an XML file and feed it to a subclass-supplied SAX handler.
 */
public abstract class FileUpdateTask extends DaemonTask {

	private String filePath;

	protected FileUpdateTask(String filePath) {
		this.filePath = filePath;
	}

	abstract protected DefaultHandler getXMLHandler();

	@Override
	protected void jobRunning() throws InterruptedException {
		// 파일 읽기, 파싱 오류는 로그만 남긴다.
		try (InputStream in = new FileInputStream(filePath)) {
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			// External entities are turned off so the parsed file cannot pull in other files or
			// URLs.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(getXMLHandler());
			xmlReader.parse(new InputSource(in));
		} catch (Exception e) {
			// Every failure, including a missing file or malformed XML, is only logged; the method
			// returns normally.
			logger.error(e);
		}
	}
}
