/*
 * Syncs PBX extensions with the user table. It reads every row of tbl_users through a pooled
 * connection, then posts the admin credentials from the running service config to the
 * credentials-verify endpoint. It fetches the extension list and hands both lists to AccountImpl,
 * which creates or removes extensions. running drives the whole sequence in one try block, and any
 * exception along the way is logged and ends that pass. The access token parsed from the
 * credentials response authorizes the list request and is passed on to the sync step.
 */
package belrolia.messager.server.sync_portsip.core.account;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.server.sync_portsip.core.account.business.AccountImpl;
import belrolia.messager.server.sync_portsip.core.account.presistence.ConnectionPool;
import belrolia.messager.server.sync_portsip.core.account.utils.CommonConst;
import belrolia.messager.server.sync_portsip.core.account.vo.ExtensionsVO;
import belrolia.messager.server.sync_portsip.core.account.vo.VerfiyAdminVO;
import belrolia.messager.server.sync_portsip.core.account.vo.ucn.UsersVO;

public class Account {
	private Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Performs one full sync pass and never throws from its body. The statement and connection are
	 * closed in finally even when an earlier step failed, and errors while closing are only
	 * logged.
	 */
	public void running() throws IOException {
		Gson              gson          = new Gson();
		ResultSet         rsObj         = null;
		Connection        connObj       = null;
		PreparedStatement pstmtObj      = null;
		ConnectionPool    jdbcObj       = new ConnectionPool();
		List<UsersVO>  usersVOList = new ArrayList<UsersVO>();
		
        try {
            DataSource dataSource = jdbcObj.setUpPool();
            connObj = dataSource.getConnection();
            jdbcObj.printDbStatus();
            
            UsersVO usersVO = null;
            
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT user_id, user_name, user_pass, user_group_code, user_group_name,\n")
            			 .append("  org_group_code, user_org_group_code, user_empno, port_sip_id FROM tbl_users");
            
            pstmtObj = connObj.prepareStatement(stringBuilder.toString());

            rsObj    = pstmtObj.executeQuery();
            
            logger.debug(new StringBuilder().append("user id size : ").append(rsObj.getRow()) );
            
            // Each row becomes one UsersVO. Its port_sip_id is the key AccountImpl later matches
            // against extension numbers, so rows with the same or a null port_sip_id collapse
            // there.
            while (rsObj.next()) {
            	usersVO = new UsersVO();
            	
            	usersVO.setUser_id(rsObj.getString("user_id"));
            	usersVO.setUser_name(rsObj.getString("user_name"));
            	usersVO.setUser_pass(rsObj.getString("user_pass"));
            	usersVO.setUser_group_code(rsObj.getString("user_group_code"));
            	usersVO.setUser_group_name(rsObj.getString("user_group_name"));
            	usersVO.setOrg_group_code(rsObj.getString("org_group_code"));
            	usersVO.setUser_org_group_code(rsObj.getString("user_org_group_code"));
            	usersVO.setUser_empno(rsObj.getString("user_empno"));
            	usersVO.setPort_sip_id(rsObj.getString("port_sip_id"));
            	
            	usersVOList.add(usersVO);
			}
            
            logger.debug(new StringBuilder().append("job done !!"));
            
            // The endpoint is the configured server base followed directly by the
            // credentials-verify path; no separator is inserted between them.
            String pbxRestApiUrl = new StringBuilder().append(CommonConst.getApiServerUrl()).append(CommonConst.getApiCredentialsVerify()).toString();
    		JsonObject reqJsonObject = new JsonObject();
    		// The running service config is cast to SyncPortSIPService. If it is another type, the
    		// ClassCastException reaches the outer catch and the pass stops before any HTTP call.
    		reqJsonObject.addProperty("username", ((ConfigStruct.SyncPortSIPService) ConfigFactory.getConfig().runningConfig.getService()).getAdminUserID());
    		reqJsonObject.addProperty("password", ((ConfigStruct.SyncPortSIPService) ConfigFactory.getConfig().runningConfig.getService()).getAdminUserPassword());
    		
    		HttpRequestFactory         requestFactory  = new NetHttpTransport().createRequestFactory();
    		HttpRequest                request         = requestFactory.buildPostRequest(new GenericUrl(pbxRestApiUrl), ByteArrayContent.fromString("application/json", reqJsonObject.toString()));
    		HttpResponse               response        = null;
    		response = request.execute();
    		
    		VerfiyAdminVO verfiyAdminVO = new VerfiyAdminVO();
    		// The parsed access token is the only credential used by the list request and by every
    		// create and destroy call in AccountImpl.
    		verfiyAdminVO = gson.fromJson(response.parseAsString(), verfiyAdminVO.getClass());
    		
    		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
    		parameters.addAll(Arrays.asList(
    				new BasicNameValuePair("access_token", verfiyAdminVO.getAccess_token()),
    				new BasicNameValuePair("pagination"  , String.valueOf(1)),
    				new BasicNameValuePair("pagesize"    , String.valueOf(usersVOList.size() + 1000)),
    				new BasicNameValuePair("pagesize"    , String.valueOf(2)),
    				new BasicNameValuePair("sort_by"     , "DEFAULT")
            ));
    		
    		// A null response means the list call hit an IOException. The sync then continues with
    		// an empty ExtensionsVO.
    		response = extentionsList(request, parameters);
    		ExtensionsVO extensionsVO = new ExtensionsVO();
    		if (null != response) {
        		extensionsVO = gson.fromJson(response.parseAsString(), extensionsVO.getClass());
    			// When the server reports more than one page, the list is requested again as one
    			// page sized pagesize × page_count. For example, pagesize 2 and page_count 5 asks
    			// for one page of 10, so all extensions arrive in a single response.
    			if (extensionsVO.getPage_count() > 1 ) {
    				parameters = new ArrayList<BasicNameValuePair>();
    	    		parameters.addAll(Arrays.asList(
    	    				new BasicNameValuePair("access_token", verfiyAdminVO.getAccess_token()),
    	    				new BasicNameValuePair("pagination"  , String.valueOf(1)),
    	    				new BasicNameValuePair("pagesize"    , String.valueOf(extensionsVO.getPagesize() * extensionsVO.getPage_count())),
    	    				new BasicNameValuePair("sort_by"     , "DEFAULT")
    	            ));
    	    		
    	    		response = extentionsList(request, parameters);
    	    		extensionsVO = gson.fromJson(response.parseAsString(), extensionsVO.getClass());
    	    		logger.debug("retry list");
    			} else {
    				logger.debug("end list");
    			}
    		}
    		
    		// extensionsVO is either the first response, the enlarged re-request, or a fresh
    		// ExtensionsVO when the list call returned null.
    		AccountImpl account = new AccountImpl();
    		account.syncUserToExtension(usersVOList, extensionsVO.getExtensions(), verfiyAdminVO);
		} catch (Exception e) {
			logger.error("Account sync failed", e);
		} finally {
            try {
                if (pstmtObj != null) { pstmtObj.close(); }
                if (connObj  != null) { connObj.close();  }
            } catch (Exception e) {
            	logger.debug("Error closing");
            }
        }
	}

	/**
	 * Executes the request it is given once, then form-encodes the parameters into a query string
	 * on the extensions-list URL and sends a GET. It returns the GET response, or null if any I/O
	 * step throws.
	 */
	private static HttpResponse extentionsList(HttpRequest request, List<BasicNameValuePair> parameters) {
		HttpResponse              response        = null;
		Gson gson                                 = new Gson();
		List<BasicNameValuePair> requestParameter = new ArrayList<BasicNameValuePair>();
		
		HttpRequestFactory         requestFactory                   = new NetHttpTransport().createRequestFactory();
		
		try {
			response = request.execute();
			
			VerfiyAdminVO verfiyAdminVO = new VerfiyAdminVO();
    		verfiyAdminVO = gson.fromJson(response.parseAsString(), verfiyAdminVO.getClass());
    		
			// UrlEncodedFormEntity joins the pairs as name=value with "&", for example
			// access_token=...&pagination=1&sort_by=DEFAULT. EntityUtils turns that into the query
			// string.
			String param = EntityUtils.toString(new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8.name()));
			String pbxRestApiUrl = new StringBuilder().append(CommonConst.getApiServerUrl()).append(CommonConst.getApiExtensionsList()).append("?").append(param).toString();
	        request      = requestFactory.buildGetRequest(new GenericUrl(pbxRestApiUrl));
			response     = request.execute();
			
			return response;
		} catch (IOException e) {
			return null;
		}
	}
}
