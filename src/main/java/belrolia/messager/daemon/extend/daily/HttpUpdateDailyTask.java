/*
 * Gives HTTP-based sync tasks one helper that fetches a URL body with a new Jetty client started
 * per call. It returns an empty string for a blank URL, a failed request or a non-2xx status.
 */
package belrolia.messager.daemon.extend.daily;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;

public abstract class HttpUpdateDailyTask extends DailyTask 
{
	protected HttpUpdateDailyTask(){}
	
	protected String getContent(String url) throws Exception {
		
		if(url.trim().isEmpty()){
			return "";
		}
		HttpClient httpClient = new HttpClient();
		httpClient.start();
		ContentResponse response = null;
		try {
			response = httpClient.newRequest(url.trim()).send();
		} catch (Exception e) {
			logger.error(e);
			StackTraceElement[] ste = e.getStackTrace();
			for(int i = 0; i < ste.length; i++){
				logger.error(ste[i]);
			}
		}
		// 요청이 실패하면 응답이 없으므로 빈 내용을 돌려준다.
		if(response == null){
			httpClient.stop();
			return "";
		}
		int status = response.getStatus();
		String content = "";
		// Only 2xx bodies are kept. A 404, for example, is logged and returns an empty string,
		// which callers can't tell apart from an empty body.
		if(200 <= status && status < 300){
			content = response.getContentAsString();
		} else {
			logger.error(new StringBuilder("http client status : ").append(status).toString());
		}
		httpClient.stop();
		return content;
	} 
}
