/*
 * Builds document viewer links for files served by the running service. The constructor reads the
 * viewer and key URL templates from the service's FilerService config. getDocViewerURL first asks
 * the key endpoint for an access key with a blocking HTTP GET, then fills the file name and key
 * into the viewer template. One shared Jetty HttpClient is started on first use.
 */
package belrolia.messager.storage.file.http;

import org.apache.log4j.Logger;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

public class HttpClientForDocViewer
{
	// Instant Literals==============================================================================

	// Class Attributes==============================================================================
	private Logger logger = Logger.getLogger("belrolia_log");
	private ReadWriteLock lock = new ReadWriteLock();
	/**
	 * This must stay declared above instance, because static fields initialize in order and the
	 * constructor reads serviceName.
	 */
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
	private static HttpClientForDocViewer instance = new HttpClientForDocViewer();
	
	// Instant Attributes==============================================================================
	private HttpClient httpClient = new HttpClient();

	private String docViewerURL = null;	// 문서 뷰어 접속 URL
	private String keyURL = null;		// 문서 뷰어 Key get URL
	
	// Private Constructors==============================================================================
	private HttpClientForDocViewer()
	{
		AbstractConfig.Service service = ConfigFactory.getConfig().getService(serviceName);
		// For any other service type both templates stay null, and with keyURL null no key is
		// requested.
		if(service instanceof ConfigStruct.FilerService)
		{
			docViewerURL = ((ConfigStruct.FilerService)service).getFileViewerURL();
			keyURL  = ((ConfigStruct.FilerService)service).getFileViewerKeyURL();
		}
		else
		{
			logger.error("this service is not FilerService");
		}
	}
	
	// Public Class Methods==============================================================================
	public static HttpClientForDocViewer getInstance()
	{
		return instance;
	}
	
	public String getDocViewerURL(String fileName) throws Exception
	{
		String key = getDocViewerKey(fileName);
		if(key != null)
		{
			// String.replace swaps every literal occurrence. The template
			// view?f=(%FILE_NAME%)&k=(%KEY%) with a.pdf and key K1 gives view?f=a.pdf&k=K1, and
			// without a key it gives view?f=a.pdf&k=.
			return docViewerURL.replace("(%FILE_NAME%)", fileName).replace("(%KEY%)", key).trim();
		}
		else
		{
			return docViewerURL.replace("(%FILE_NAME%)", fileName).replace("(%KEY%)", "").trim();
		}
	}
	
	// Protected Instant Methods==============================================================================

	// Private Instant Methods==============================================================================
	private String getDocViewerKey(String fileName) throws Exception
	{
		if(keyURL != null)
		{
			String tempKeyURL = keyURL.replace("(%FILE_NAME%)", fileName);
			Request request = getRequestUsingGet(tempKeyURL);
			// send blocks until the response arrives and throws on failure. The lock is held only
			// while the request is built, not here.
			ContentResponse response = request.send();
			
			// Only a 2xx status yields a key, which is the trimmed body. Any other status is
			// logged and gives null.
			if( 200 <= response.getStatus() && response.getStatus() < 300 )
			{
				String content = response.getContentAsString();
				return content.trim();
			}
			else 
			{
				logger.error("response status : "+response.getStatus() );
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	private Request getRequestUsingGet(String url) throws Exception
	{
		lock.writeLock();
		try
		{
			// Checking and starting under the write lock keeps two threads from both starting the
			// client on first use.
			if(!httpClient.isStarted())
			{
				httpClient.start();
			}
			return httpClient.newRequest(url);
		}
		finally
		{
			lock.writeUnlock();
		}
	}
}
