package belrolia.messager.client.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;

import belrolia.messager.controller.ServiceControllerFactory;

public class HttpCommonClientRunner implements CommonClientInterface {
	
	private static Logger logger = Logger.getLogger("belrolia_log");
	private String url;
	
	HttpCommonClientRunner(String host, int port) {
		
		// Host and port are joined as given; each command appends its path to this base.
		url = "http://"+host+":"+port+"/";		
	}

	public void sendServiceCleanNStopRequest() {
		
		HttpClient httpClient = new HttpClient();
		String cmdUrl = this.url+"system";
		
		try {
			ServiceControllerFactory.OS os = ServiceControllerFactory.getSystemOS();
			// On these systems the HttpURLConnection path is taken and returns early; the finally
			// block still runs and stops the Jetty client, which was never started.
			if (os == ServiceControllerFactory.OS.hp || os == ServiceControllerFactory.OS.solars) {
				URL url = new URL(cmdUrl);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				OutputStream out = urlConnection.getOutputStream();				
				
				// String.getBytes() here uses the platform default charset; the body is a fixed
				// form field.
				out.write("sys_cmd=clean_stop".getBytes());
				out.flush();
				out.close();
				
				// Reading the response waits for the server to answer; an error status makes
				// getInputStream throw IOException, which is caught and logged below.
				BufferedReader  bufferedReader    = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(),"UTF-8"), 1024);
				String          bufferString        = "";
				String          resultString = "";

				while ((bufferString = bufferedReader.readLine()) != null) {
					resultString += bufferString + "\n";
				}
				urlConnection.disconnect();

				return;
			}
			
			// The Jetty client is started per call, so each command pays its start-up cost, and it
			// is stopped in finally.
			httpClient.start();
			
			Request request = httpClient.newRequest(cmdUrl);
			request.param("sys_cmd","clean_stop");
			
			ContentResponse response = request.send();
			
			int status = response.getStatus();
			
			logger.debug("httpCommonClientRunner Send serviceCleanNStop (status : "+status+")");
			
			// Any 2xx counts as success: for example, 204 returns quietly, while 302 or 500 is
			// logged as an error.
			if (200 <= status && status < 300) {
				return;						
			}
			
			logger.error("http client status : "+status);
			
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				// Runs on every path, including the early return and after exceptions; a failure
				// to stop is only logged.
				httpClient.stop();
			}
			catch (Exception e) {
				logger.error(e);
			}	
		}

	}

	public void sendReloadRepositoryRequest(int repositoryType) {
		
		HttpClient httpClient = new HttpClient();
		String cmdUrl = this.url+"system";
		
		try {
			ServiceControllerFactory.OS os = ServiceControllerFactory.getSystemOS();
			if (os == ServiceControllerFactory.OS.hp || os == ServiceControllerFactory.OS.solars) {
				URL url = new URL(cmdUrl);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
				OutputStream out = urlConnection.getOutputStream();
				// For example, repositoryType 3 gives sys_cmd=reload_repository&reload_type=3; an
				// int needs no URL encoding.
				String params = "sys_cmd=reload_repository&reload_type=" + String.valueOf(repositoryType);
				out.write(params.getBytes());
				out.flush();
				out.close();
				
				BufferedReader  bufferedReader    = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(),"UTF-8"), 1024);
				String          bufferString        = "";
				String          resultString = "";

				while ((bufferString = bufferedReader.readLine()) != null) {
					resultString += bufferString + "\n";
				}
				urlConnection.disconnect();

				return;
			}
			
			httpClient.start();
			
			Request request = httpClient.newRequest(cmdUrl);
			request.param("sys_cmd","reload_repository");
			// Carries the same two fields as the form body above, sent as Jetty request
			// parameters.
			request.param("reload_type", String.valueOf(repositoryType));
			
			ContentResponse response = request.send();		
			
			int status = response.getStatus();
			
			logger.debug("httpCommonClientRunner Send reloadRepository (repositoryType : "+repositoryType+", status : "+status+")");
			
			if (200 <= status && status < 300) {
				return;
			}
			
			logger.error("http client status : "+status);
			
		} catch (Exception e) {
			logger.error(e);
		} finally {
			try {
				httpClient.stop();
			}
			catch (Exception e) {
				logger.error(e);
			}	
		}
	}

	/**
	 * These commands have no HTTP form and do nothing, so calling them through
	 * CommonClientInterface is silently ignored.
	 */
	public void sendClientUpgradeVersion(String version) { }
	public void sendSyncDB(int syncDataType,String sqlKey) { }
	public void sendAllServiceCleanNStopRequest(){ }
	public void sendReloadServerConfig(){}
	public void sendUserLogoutByInit(String userID){}
	public void sendAnalysisLog(String statsDate){}
	public void sendAnalysisLogByToday(String index){};

}
