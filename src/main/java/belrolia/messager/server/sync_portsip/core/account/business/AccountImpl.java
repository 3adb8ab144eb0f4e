/*
 * Reconciles database users with PBX extensions, keying users by port_sip_id and extensions by
 * extension_number. A user whose key has no extension gets a create POST, and an extension whose
 * number has no user gets a destroy POST. Both requests send the access token, the number and the
 * configured default passwords as a JSON body. A failed request is logged and the loop moves on,
 * so one bad call does not stop the rest.
 */
package belrolia.messager.server.sync_portsip.core.account.business;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.util.Charsets;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import belrolia.messager.server.sync_portsip.core.account.utils.CommonConst;
import belrolia.messager.server.sync_portsip.core.account.vo.ExtensionsItemVO;
import belrolia.messager.server.sync_portsip.core.account.vo.VerfiyAdminVO;
import belrolia.messager.server.sync_portsip.core.account.vo.ucn.UsersVO;

public class AccountImpl implements AccountService {
    private Logger    logger    = Logger.getLogger("belrolia_log");

	@Override
	public List<Object> getMessageServerUserList(Integer pageSize, Boolean isAll) {
		return null;
	}

	@Override
	public List<Object> syncUserToExtension(List<UsersVO> usersVOList, List<ExtensionsItemVO> extensionsVOList, VerfiyAdminVO verfiyAdminVO) {
		// On duplicate port_sip_id values the later user replaces the earlier one, so each id is
		// created at most once.
		HashMap<String, UsersVO> usersHaspMap            = new HashMap<String, UsersVO>();
		for (UsersVO usersVO : usersVOList) {
			usersHaspMap.put(usersVO.getPort_sip_id(), usersVO);
		}
		
		HashMap<String, ExtensionsItemVO> extensionsItemVOHashMap = new HashMap<String, ExtensionsItemVO>();
		for (ExtensionsItemVO extensionsItemVO : extensionsVOList) {
			extensionsItemVOHashMap.put(extensionsItemVO.getExtension_number(), extensionsItemVO);
		}
		
		/* 
		 * 내선이 없는 사용자 (생성 대상)
		 */
		Set<String> createUserMap = new HashSet<String>(usersHaspMap.keySet());
		// Set difference of the two key sets. For example, users {101, 102} and extensions {102,
		// 103} give create {101}; the destroy step below gets {103}.
		createUserMap.removeAll(extensionsItemVOHashMap.keySet());
		
		// One request factory serves every create and destroy request in this call.
		HttpRequestFactory         requestFactory  = new NetHttpTransport().createRequestFactory();
		for (String createUserId : createUserMap) {
			// Ids that contain "@", and the null id of users without one, are only logged, never
			// created.
			if (createUserId != null && !createUserId.contains("@")) {
	    		JsonObject parameters = new JsonObject();
	    		parameters.addProperty("access_token", verfiyAdminVO.getAccess_token());
	    		// The map is keyed by port_sip_id, so this value equals createUserId.
	    		parameters.addProperty("extension_number", usersHaspMap.get(createUserId).getPort_sip_id());
	    		parameters.addProperty("password", CommonConst.getConfigExtensionsDefaultPasswrod());
	    		parameters.addProperty("web_access_password", CommonConst.getConfigExtensionsDefaultWebPasswrod());
	    		
    			HttpContent httpContent = new ByteArrayContent("application/json", new Gson().toJson(parameters).getBytes(Charsets.UTF_8));
    			
    			GenericUrl genericUrl = new GenericUrl(new StringBuilder().append(CommonConst.getApiServerUrl()).append(CommonConst.getApiExtensionsCreate()).toString());
                try {
                	HttpRequest request = requestFactory.buildPostRequest(genericUrl, httpContent);
        			// The response body is not read. A non-success status makes the Google HTTP
        			// client throw HttpResponseException, an IOException, so it is logged by the
        			// catch below.
        			request.execute();
                    logger.debug(new StringBuilder().append("response createUserId >> ").append(createUserId));
                } catch (IOException e) {
                	e.printStackTrace();
                	logger.debug(new StringBuilder().append("response error createUserId >> ").append(e.getMessage()));
                }
            } else {
            	logger.debug(new StringBuilder().append("response exception createUserId >> ").append(createUserId));
            }
		}
		
		/* 
		 * 사용자가 없는 내선 (삭제 대상)
		 */
		Set<String> destroyUserMap = new HashSet<String>(extensionsItemVOHashMap.keySet());
		// Extension numbers that no user holds as port_sip_id.
		destroyUserMap.removeAll(usersHaspMap.keySet());
		for (String removeUserId : destroyUserMap) {
			// Numbers containing "@" are only logged and are never destroyed.
			if (!removeUserId.contains("@")) {
	    		JsonObject parameters = new JsonObject();
	    		parameters.addProperty("access_token", verfiyAdminVO.getAccess_token());
	    		parameters.addProperty("extension_number", extensionsItemVOHashMap.get(removeUserId).getExtension_number());
	    		parameters.addProperty("password", CommonConst.getConfigExtensionsDefaultPasswrod());
	    		// The destroy body carries the same fields as the create body, including both
	    		// default passwords.
	    		parameters.addProperty("web_access_password", CommonConst.getConfigExtensionsDefaultWebPasswrod());
	    		
    			HttpContent httpContent = new ByteArrayContent("application/json", new Gson().toJson(parameters).getBytes(Charsets.UTF_8));
    			
    			GenericUrl genericDestroyUrl = new GenericUrl(new StringBuilder().append(CommonConst.getApiServerUrl()).append(CommonConst.getApiExtensionsDestory()).toString());
                try {
                	HttpRequest request = requestFactory.buildPostRequest(genericDestroyUrl, httpContent);
        			request.execute();
                    logger.debug(new StringBuilder().append("response removeUserId >> ").append(removeUserId));
                } catch (IOException e) {
                	e.printStackTrace();
                	logger.debug(new StringBuilder().append("response error removeUserId >> ").append(e.getMessage()));
                }
            } else {
            	logger.debug(new StringBuilder().append("response exception removeUserId >> ").append(removeUserId));
            }
		}
		
		// Always null; Account.running ignores the returned list.
		return null;
	}
}
