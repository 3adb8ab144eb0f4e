/*
 * Fetches XML over HTTP and feeds it to a SAX parser whose content handler each subclass supplies
 * through getXMLHandler. jobRunning pulls the body with getContent and then parses it; any
 * exception in either step is caught and logged rather than propagated.
 */
package belrolia.messager.daemon.extend;

import java.io.StringReader;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.daemon.DaemonTask;

public abstract class HttpUpdateTask extends DaemonTask {

	private String url;

	protected HttpUpdateTask(String url) {
		this.url = url;
	}

	/**
	 * Called once per run, so each parse uses the handler returned for that run; the subclasses
	 * here build a new one each time.
	 */
	abstract protected DefaultHandler getXMLHandler();

	@Override
	protected void jobRunning() throws InterruptedException {
		try {
			String xml = getContent();
			InputSource inputSource = new InputSource(new StringReader(xml));

			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			// do not resolve external entities from remote content
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(getXMLHandler());
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * A new client is started and stopped on every call; a 2xx status such as 200 or 204 returns
	 * the body, while 404 or 500 is logged and returns empty text, whose parse then fails and is
	 * logged.
	 */
	private String getContent() throws Exception {
		HttpClient httpClient = new HttpClient();
		try {
			httpClient.start();
			ContentResponse response = httpClient.newRequest(url).send();
			int status = response.getStatus();
			String content = "";
			if (status >= 200 && status < 300) {
				content = response.getContentAsString();
			} else {
				logger.error("http client status : " + status);
			}
			return content;
		} finally {
			// Runs even if send throws, so this client never stays started.
			httpClient.stop();
		}
	}
}
