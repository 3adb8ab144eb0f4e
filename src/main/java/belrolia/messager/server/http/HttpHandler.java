/*
 * Accepts HTTP requests in a Jetty server and routes each one, by exact request path or by a
 * case-insensitive CMD parameter, to a handler for alerts, messages, user and rule-code changes,
 * user lookups, system control, or, failing all of those, a static file under the configured web
 * content directory. Request parameters are read by a case-insensitive lookup that returns an
 * empty string when a parameter is absent. Most handlers set a UTF-8 text/html type and status
 * 200, then either forward the values to the GatewayClientRunner singleton or call the user
 * repository from AbstractRepositoryFactory, and some write a short plain or XML body. The single
 * instance shares a login counter that callers set and one route reports, plus a time-seeded
 * random source used to build alert keys.
 */
package belrolia.messager.server.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.xml.sax.SAXException;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;

/**
 * http message handler
 * 
 */
public class HttpHandler extends AbstractHandler
{
	/**
	 * Read once when the class loads. getResource prefixes every fallback path with it, and
	 * isInsideWebContentDir uses it as the boundary a served file must stay within.
	 */
	private final static String webContentDir = ConfigFactory.getConfig().getWebContentDirPath();
	/**
	 * Length in characters of the key that keyGen builds when an alert request gives no Key;
	 * shorter hashes are padded and longer ones are cut to this size.
	 */
	private final static int alertKeySize = 60;
	/**
	 * Seeded with the class-load time and shared by every keyGen call, so keys differ across calls
	 * within a run.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Each route has a path, matched exactly and case-sensitively against the target, and a
	 * command, matched against CMD after it is upper-cased, so the command values must stay upper
	 * case to be reachable.
	 */
	class TargetName
	{
		final static String test              = "/test";
		final static String testCmd           = "TEST";

		final static String alert             = "/alert";
		final static String alertCmd          = "ALERT";
		final static String alertTalk             = "/alert_talk";
		final static String alertTalkCmd          = "ALERT_TALK";
		
		final static String setUserDmlXmlData = "/set_user_dml_xml_data";
		final static String setUserDmlXmlDataCmd = "SET_USER_DML_XML_DATA";
		/**
		 * Matched against DML_GUBUN as given, with no case folding, so "insert" does not select
		 * dmlInsert.
		 */
		final static String dmlInsert = "INSERT";
		final static String dmlUpdate = "UPDATE";
		final static String dmlDelete = "DELETE";
		final static String dmlChangePassword = "CHANGE_PASSWORD";
		
		final static String insertUser = "/insert_user";
		final static String insertUserCmd = "INSERT_USER";

		final static String updateUser = "/update_user";
		final static String updateUserCmd = "UPDATE_USER";

		final static String deleteUser = "/delete_user";
		final static String deleteUserCmd = "DELETE_USER";
		
		final static String loadingUserInfo	   = "/loading_user_info";
		final static String loadingUserInfoCmd = "LOADING_USER_INFO";
		
		final static String loadingRuleCodes	   = "/loading_rule_codes";
		final static String loadingRuleCodesCmd = "LOADING_RULE_CODE";
		
		final static String deleteRuleCode	   = "/delete_rule_code";
		final static String deleteRuleCodeCmd = "DELETE_RULE_CODES";
		
		final static String deleteRuleCodebyUserIDs	   = "/delete_rule_code_by_userids";
		final static String deleteRuleCodebyUserIDsCmd = "DELETE_RULE_CODE_BY_USERIDS";

		
		final static String updateUserExcept	   = "/update_user_except";
		final static String updateUserExceptCmd = "UPDATE_USER_EXCEPT";

		final static String updateOrggroup	   = "/update_orggroup";
		final static String updateOrggroupCmd = "UPDATE_ORGGROUP";

		final static String system			   = "/system";
		final static String systemCmd 		   = "SYSTEM";
		
		final static String fetchUser			= "/fetch_user";
		final static String fetchUserCmd	      = "FETCH_USER";

		final static String sendMessage         = "/http_send_message";
		final static String sendMessageCmd      = "HTTP_SEND_MESSAGE";
		
		final static String chatMessage         = "/http_send_chat";
		final static String chatMessageCmd      = "HTTP_SEND_CHAT";
		
		final static String loginPass  			= "/login_pass";
		final static String loginPassCmd		= "LOGIN_PASS";
		
		final static String makeCall 			= "/http_make_call";
		final static String makeCallCmd 		= "HTTP_MAKE_CALL";

		final static String loginUserCount         = "/login_user_count";
		final static String loginUserCountCmd      = "LOGIN_USER_COUNT";

		final static String reloadUserInfo		= "/reload_user_info";
		final static String reloadUserInfoCmd	= "RELOAD_USER_INFO";
	}
	
	protected Logger logger = Logger.getLogger("belrolia_log");

	/**
	 * Returns the instance built when the class loads; the constructor is private, so this is the
	 * only way to obtain a handler.
	 */
	public static HttpHandler getInstance()
	{
		return instance;
	}
	
	private static HttpHandler instance = new HttpHandler();
     
	/**
	 * constructor
	 */
	private HttpHandler()
	{

	}
	
	/**
	 * handle request
	 */
	public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		// Marked handled before any routing so Jetty passes the request to no other handler,
		// including when getResource ends in a 404.
		baseRequest.setHandled(true);

		// Parameter lookup ignores the case of the name, and the value is upper-cased next, so
		// "cmd=test" and "CMD=TEST" both select the test route.
		String cmd = getParameter(request, "CMD");
		if(cmd == null)
			cmd = "";
		cmd = cmd.toUpperCase();
		
		Enumeration<String> headerNames = request.getHeaderNames();
		
		logger.debug("target : " + target);
		logger.debug("cmd : " + cmd);
		logger.debug("request encoding : " + request.getCharacterEncoding());
		logger.debug("remote ip address : " + request.getRemoteHost());
		// Every request header name and value is written to the debug log before dispatch.
		while(headerNames.hasMoreElements())
		{
			String headerName = headerNames.nextElement();
			logger.debug("name : " + headerName);
			logger.debug("value : " + request.getHeader(headerName));
		}
		
		// Branches are tried in order and the first match wins, so a command overrides the path: a
		// request for "/index.html" with CMD=TEST is answered by testRequestResponse rather than
		// serving the file.
		if(target.equals(TargetName.test) || cmd.equals(TargetName.testCmd))
			testRequestResponse(request, response);
		else if(target.equals(TargetName.alert) || cmd.equals(TargetName.alertCmd))
			sendLinkAlertResponse(request, response);
		else if(target.equals(TargetName.alertTalk) || cmd.equals(TargetName.alertTalkCmd))
			sendAlertTalkResponse(request, response);
		
		else if(target.equals(TargetName.setUserDmlXmlData) || cmd.equals(TargetName.setUserDmlXmlDataCmd))
			setUserDmlXmlData(request, response);
		
		else if(target.equals(TargetName.insertUser) || cmd.equals(TargetName.insertUserCmd))
			insertUserResponse(request, response);
		else if(target.equals(TargetName.updateUser) || cmd.equals(TargetName.updateUserCmd))
			updateUserResponse(request, response);
		else if(target.equals(TargetName.deleteUser) || cmd.equals(TargetName.deleteUserCmd))
			deleteUserResponse(request, response);
		else if(target.equals(TargetName.loadingUserInfo) || cmd.equals(TargetName.loadingUserInfoCmd))
			loadingUserInfoResponse(request, response);
		else if(target.equals(TargetName.loadingRuleCodes) || cmd.equals(TargetName.loadingRuleCodesCmd))
			loadingRuleCodesResponse(request, response);
		else if(target.equals(TargetName.deleteRuleCode) || cmd.equals(TargetName.deleteRuleCodeCmd))
			deleteRuleCodeResponse(request, response);
		else if(target.equals(TargetName.deleteRuleCodebyUserIDs) || cmd.equals(TargetName.deleteRuleCodebyUserIDsCmd))
			deleteRuleCodebyUserIDsResponse(request, response);
		else if(target.equals(TargetName.updateUserExcept) || cmd.equals(TargetName.updateUserExceptCmd))
			updateUserExceptResponse(request, response);
		else if(target.equals(TargetName.updateOrggroup) || cmd.equals(TargetName.updateOrggroupCmd))
			updateOrgGroup(request, response);
		else if(target.equals(TargetName.system) || cmd.equals(TargetName.systemCmd))
			systemResponse(request, response);
		else if(target.equals(TargetName.fetchUser) || cmd.equals(TargetName.fetchUserCmd))
			fetchUserResponse(request, response);
		else if(target.equals(TargetName.sendMessage) || cmd.equals(TargetName.sendMessageCmd))
			sendMessageResponse(request, response);
		else if(target.equals(TargetName.chatMessage) || cmd.equals(TargetName.chatMessageCmd))
			chatMessageResponse(request, response);
		else if(target.equals(TargetName.loginPass) || cmd.equals(TargetName.loginPassCmd))
			loginPass(request, response);
		else if(target.equals(TargetName.makeCall) || cmd.equals(TargetName.makeCallCmd))
			sendMakeCall(request, response);

		else if(target.equals(TargetName.loginUserCount) || cmd.equals(TargetName.loginUserCountCmd))
			loginUserCount(request, response);
		else if(target.equals(TargetName.reloadUserInfo) || cmd.equals(TargetName.reloadUserInfoCmd))
			reloadUserInfo(request, response);

		
		else
			getResource(target, request, response);
	}

	/**
	 * Stays -1 until setLoginUserCounter is first called, so a report of -1 means no count has
	 * been supplied yet.
	 */
	private int loginUserCounter = -1;

	public void setLoginUserCounter(int loginUserCounter)
	{
		this.loginUserCounter = loginUserCounter;
	}

	private void loginUserCount(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		PrintWriter printer = response.getWriter();
		// The int is turned into text by concatenation with an empty string and written as the
		// whole body, e.g. "42".
		printer.append(loginUserCounter+"");
		printer.flush();
		response.flushBuffer();
	}
	
	/**
	 * Asks the gateway to reload the user repository; no body is written, so the caller receives
	 * an empty 200 response.
	 */
	private void reloadUserInfo(HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendReloadUserRepository2Sync();				
	}

	private void updateOrgGroup(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		getParameter(request, "OrgGroupCode");
	}

	
	/**
	 * Dispatches on DML_GUBUN to one of four repository operations that each take the XML in the
	 * "contents" parameter. If DML_GUBUN is missing or matches none of them, no status, type or
	 * body is set here.
	 */
	private void setUserDmlXmlData(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String dmlGubun = getParameter(request, "DML_GUBUN");
		if(dmlGubun.equals(TargetName.dmlInsert))
		{
			dmlInsert(request, response);
		}
		else if(dmlGubun.equals(TargetName.dmlUpdate))
		{
			dmlUpdate(request, response);
		}
		else if(dmlGubun.equals(TargetName.dmlDelete))
		{
			dmlDelete(request, response);
		}
		else if(dmlGubun.equals(TargetName.dmlChangePassword))
		{
			dmlChangePassword(request, response);
		}
	}

	/**
	 * Hands the raw XML to the repository. Status 200 is set before the call, so an interrupted
	 * call or an XML parse error is only logged and the caller still sees 200 with an empty body.
	 */
	private void dmlInsert(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String contents = getParameter(request, "contents");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		
		try 
		{
			userRepository.addUserUsingXMLwithSending(contents);
		}
		catch (InterruptedException e) 
		{
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Same flow as dmlInsert, but the XML goes to the repository's update operation.
	 */
	private void dmlUpdate(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String contents = getParameter(request, "contents");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		
		try 
		{
			userRepository.updateUserUsingXMLwithSending(contents);
		}
		catch (InterruptedException e) 
		{
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Same flow as dmlInsert, but the XML goes to the repository's delete operation.
	 */
	private void dmlDelete(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String contents = getParameter(request, "contents");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		
		try 
		{
			userRepository.deleteUserUsingXMLwithSending(contents);
		}
		catch (InterruptedException e) 
		{
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		}
	}

	/**
	 * Same flow as dmlInsert, but the XML goes to the repository's password-change operation.
	 */
	private void dmlChangePassword(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String contents = getParameter(request, "contents");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		
		try 
		{
			userRepository.changePasswordUserUsingXMLwithSending(contents);
		}
		catch (InterruptedException e) 
		{
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		}
		
	}
	
	/**
	 * Answers with a FETCH_USER XML document whose resultlist holds one entry per user found.
	 * Users are looked up by the comma-separated UserIDS when that is given, and otherwise by the
	 * empnos parameter.
	 */
	private void fetchUserResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		PrintWriter out = response.getWriter();
		
		String userIDs = getParameter(request, "UserIDS");
		// A blank UserIDS, spaces only included, switches to lookup by employee number.
		if(userIDs == null || userIDs.trim().isEmpty())
		{
			String empnos = getParameter(request, "empnos");
			
			// The envelope is opened before the lookup and closed after it, so an interrupted
			// lookup still yields a well-formed document with an empty resultlist.
			out.println("<?xml version='1.0' encoding='utf-8' ?>");
			out.println("<cmd val='FETCH_USER' >");
			out.println("<resultlist>");
			
			try 
			{
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(empnos);
				
				// The repository may return null here; the check turns that into an empty
				// resultlist.
				if(userInfos != null)
				{
					for (int i = 0; i < userInfos.length; i++) 
					{
						out.println(userInfos[i].getXML());
					}
				}
				
			} catch (InterruptedException e) {
				logger.error(e);
			}
			
			out.println("</resultlist>");
			out.println("</cmd>");
			
			out.flush();
			response.flushBuffer();
		}
		else
		{
			// Splits on commas. "a,,b" gives a blank middle ID that is looked up like any other,
			// while trailing commas are dropped by split.
			String[] userID = userIDs.split("[,]");
			
			out.println("<?xml version='1.0' encoding='utf-8' ?>");
			out.println("<cmd val='FETCH_USER' >");
			out.println("<resultlist>");
			for (int i = 0; i < userID.length; i++) 
			{
				try 
				{
					AbstractUserInfo userInfo = userRepository.getUserInfo(userID[i]);
					
					if(userInfo != null)
					{
						out.println(userInfo.getXML());
					}
					else
					{
						// An unknown ID still gets a result element, with has_user='0' and empty
						// state fields, so the caller gets one entry per requested ID. The ID is
						// escaped because it comes straight from the request.
						out.println("<result userid='" + escapeMarkup(userID[i]) + "' has_user='0' >" + 
								"<userstate></userstate><extstate></extstate><phonestate></phonestate><connect_type></connect_type>" + 
								"</result>");
					}
				} 
				catch (InterruptedException e) 
				{
					logger.error(e);
				}
			}
			out.println("</resultlist>");
			out.println("</cmd>");
			
			out.flush();
			response.flushBuffer();
		}
	}

	/**
	 * Resolves the sender and the destination list, hands both to the gateway's send-message call,
	 * then replies "ok".
	 */
	private void sendMessageResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String userID = getParameter(request, "userid");
		// A blank userid is resolved through user_empno. Exactly one matching user is required;
		// with zero or several matches the method logs and returns before anything is sent and
		// without writing a body.
		if(userID.trim().isEmpty())
		{
			String userEmpno = getParameter(request, "user_empno");
			
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try {
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(userEmpno);
				
				if(userInfos.length == 1)
				{
					userID = userInfos[0].getUserID();	
				}
				else
				{
					logger.error("HTTP_SEND_MESSAGE user_empno is only one (user_empno : " + userEmpno + ")");
					return;
				}
			} 
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		
		// Destinations are pipe-separated. A comma list such as "a,b" becomes "a|b". When dest_ids
		// is blank, the users matching empno are appended each with a trailing pipe, so two
		// matches u1 and u2 give "u1|u2|".
		String destIDs = getParameter(request, "dest_ids");
		if(destIDs.trim().isEmpty())
		{
			String empNo = getParameter(request, "empno");
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try 
			{
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(empNo);
				for (int i = 0; i < userInfos.length; i++) 
				{
					destIDs += userInfos[i].getUserID() + "|";
				}
			}
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		else
		{
			destIDs = destIDs.replace(',', '|');
		}
		
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendMakeSendMessage(userID, destIDs);				

		PrintWriter out = response.getWriter();
		out.println("ok");
		
		out.flush();
		response.flushBuffer();
	}

	/**
	 * Same flow as sendMessageResponse, but sent through the gateway's chat call.
	 */
	private void chatMessageResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);

		String userID = getParameter(request, "userid");
		if(userID.trim().isEmpty())
		{
			String userEmpno = getParameter(request, "user_empno");
			
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try {
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(userEmpno);
				
				// Unlike sendMessageResponse, a count other than one is only logged. The method
				// continues with the blank userid and still sends and replies "ok".
				if(userInfos.length == 1)
				{
					userID = userInfos[0].getUserID();	
				}
				else
				{
					logger.error("HTTP_SEND_CHAT user_empno is only one (user_empno : " + userEmpno + ")");
				}
			} 
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		
		String destIDs = getParameter(request, "dest_ids");
		if(destIDs.trim().isEmpty())
		{
			String empNo = getParameter(request, "empno");
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try 
			{
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(empNo);
				for (int i = 0; i < userInfos.length; i++) 
				{
					destIDs += userInfos[i].getUserID() + "|";
				}
			}
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		else
		{
			destIDs = destIDs.replace(',', '|');
		}
		
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendMakeChatMessage(userID, destIDs);				

		PrintWriter out = response.getWriter();
		out.println("ok");
		
		out.flush();
		response.flushBuffer();
	}
	
	/**
	 * Handles sys_cmd values "clean_stop" and "reload_repository"; any other value, including a
	 * missing one, gets a 404.
	 */
	private void systemResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
			
		String systemCommond = getParameter(request, "sys_cmd");
		
		if(systemCommond.equals("clean_stop"))
		{
			HttpSingleServer singleServer = HttpSingleServer.getInstance();
			try 
			{
				// "ok" is flushed to the client before the server is stopped, because the process
				// exits right after and no later reply could be sent.
				PrintWriter out = response.getWriter();
				out.println("ok");
				
				out.flush();
				response.flushBuffer();
				
				singleServer.serverStopping();
			}
			catch (Exception e) 
			{
				logger.error(e);
			}
			// Runs whether or not stopping the server threw, ending the JVM with status 1.
			System.exit(1);
		}
		else if(systemCommond.equals("reload_repository"))
		{
			String reloadTypeValue = getParameter(request, "reload_type");
			// A missing or non-numeric reload_type makes parseInt throw NumberFormatException,
			// which is not caught here and leaves handle.
			int reloadType = Integer.parseInt(reloadTypeValue);
			
			if(reloadRepository(reloadType))
			{
				PrintWriter out = response.getWriter();
				out.println("ok");
				out.flush();
				response.flushBuffer();
			}
			else
			{
				PrintWriter out = response.getWriter();
				out.println("not ok");
				out.flush();
				response.flushBuffer();
			}
		}
		else
		{
			response.sendError(404);
		}
	}

	/**
	 * Finds a parameter by comparing lower-cased names, so "UserIDS" matches "userids" or
	 * "UserIds". It returns the first value of a repeated parameter, and "" when no name matches.
	 * If two names differ only in case, the map's iteration order decides which one is used.
	 */
	private String getParameter(HttpServletRequest request, String paramName) throws UnsupportedEncodingException
	{
		paramName = paramName.toLowerCase();
		String tempParamName;
		for(Map.Entry<String, String[]> entry : request.getParameterMap().entrySet())
		{
			tempParamName = entry.getKey();
			if(paramName.equals(tempParamName.toLowerCase()))
			{
				return entry.getValue()[0];
			}
		}
		
		return "";
	}
	
	/**
	 * Forwards the raw UserIDS string to the gateway unchanged. No body is written, and the same
	 * holds for the rule-code, user-except and user insert and update handlers below.
	 */
	private void loadingUserInfoResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userIDs = getParameter(request, "UserIDS");
		
		logger.debug("loading userinfo (userIDs : " + userIDs + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendLoadingUserInfo(userIDs);				
	
	}
	
	private void loadingRuleCodesResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userIDs = getParameter(request, "UserIDS");
		
		logger.debug("loading rule codes (userIDs : " + userIDs + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendLoadingRuleCodes(userIDs);				
	
	}
	
	private void deleteRuleCodeResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		// Both values are passed through as given; a missing parameter reaches the gateway as an
		// empty string.
		String userID = getParameter(request, "UserID");
		String ruleCode = getParameter(request, "RuleCode");
		
		logger.debug("delete rule codes (userID : " + userID + ", ruleCode : " + ruleCode + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendDeleteRuleCode(userID, ruleCode);				
	
	}
	
	private void deleteRuleCodebyUserIDsResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userIDs = getParameter(request, "UserIDs");
		
		logger.debug("delete rule codes by userIDs (userIDs : " + userIDs + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendDeleteRuleCodebyUserIDs(userIDs);				
	
	}
	
	private void updateUserExceptResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		// The query code, the target user IDs and the excluded fields are passed together in one
		// gateway call.
		String sqlKey = getParameter(request, "QueryCode");
		String userIDs = getParameter(request, "UserIDS");
		String exceptFields = getParameter(request, "ExceptField");
		
		logger.debug("update user except field (QueryCode : " + sqlKey  + ", UserIDS : " + userIDs + ", ExceptField : " + exceptFields + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendUpdateUserExcept(sqlKey, userIDs, exceptFields);				
	}
	
	private void insertUserResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String sqlKey = getParameter(request, "QueryCode");
		String userIDs = getParameter(request, "UserIDS");
		
		logger.debug("insert user (QueryCode : " + sqlKey  + ", UserIDS : " + userIDs + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendAddUser(sqlKey, userIDs);				
	}

	/**
	 * Removes the users from the local repository first and then tells the gateway. The gateway is
	 * told even when the local delete was interrupted.
	 */
	private void deleteUserResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userIDs = getParameter(request, "UserIDS");
		
		logger.debug("delete user (UserIDS : " + userIDs + ")");
		
		AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		try 
		{
			userRepository.deleteUser(userIDs);
		}
		catch (InterruptedException e)
		{
			logger.error(e);
		}
		
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendDeleteUser(userIDs);				
	}
	
	/**
	 * Reads the same QueryCode and UserIDS as insertUserResponse and forwards them through the
	 * same gateway call.
	 */
	private void updateUserResponse(HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String sqlKey = getParameter(request, "QueryCode");
		String userIDs = getParameter(request, "UserIDS");
		
		logger.debug("update user (QueryCode : " + sqlKey  + ", UserIDS : " + userIDs + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendAddUser(sqlKey, userIDs);				
	}	
	
	/**
	 * Gathers the alert fields from the request and forwards them to the gateway's link-alert
	 * call, then replies "send ok".
	 */
	private void sendLinkAlertResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String action = getParameter(request, "Action");
		String key = getParameter(request, "Key");
		// A blank Key is replaced by a generated key of alertKeySize characters.
		if(key.trim().isEmpty())
		{
			key = keyGen();
		}

		String systemName = getParameter(request, "SystemName");
		String systemNameEncode = getParameter(request, "SystemName_Encode");
		
		String sendID = getParameter(request, "SendID");
		String sendName = getParameter(request, "SendName");
		String sendNameEncode = getParameter(request, "SendName_Encode");
		
		String destDomain = getParameter(request, "Dest_domain");
		String destGubun = getParameter(request, "Dest_gubun");
		
		String recvID = getParameter(request, "RecvID");
		// Recipients follow the same rules as dest_ids in sendMessageResponse: commas become
		// pipes, or, when RecvID is blank, users matching EmpNo are appended each with a trailing
		// pipe.
		if(recvID.trim().isEmpty())
		{
			String empNo = getParameter(request, "EmpNo");
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try 
			{
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(empNo);
				for (int i = 0; i < userInfos.length; i++) 
				{
					recvID += userInfos[i].getUserID() + "|";
				}
			}
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		else
		{
			recvID = recvID.replace(',', '|');
		}
		
		String subject = getParameter(request, "Subject");
		String subjectEncode = getParameter(request, "Subject_Encode");
		String contents = getParameter(request, "Contents");
		String contentsEncode = getParameter(request, "Contents_Encode");
		String url = getParameter(request, "URL");
		String urlEncode = getParameter(request, "URL_Encode");
		String option = getParameter(request, "Option");

		// The receive time is always sent empty. The *_Encode values and SendName_Encode appear
		// only in the debug log below and are not passed to the gateway.
		String recvTime = "";
		
		logger.debug("send link alert(Action : " + action 
				+ ", Key : " + key
				+ ", SystemName : " + systemName
				+ ", SystemName_Encode : " + systemNameEncode
				+ ", SendID : " + sendID
				+ ", SendName : " + sendName
				+ ", SendName_Encode : " + sendNameEncode
				+ ", Dest_domain : " + destDomain
				+ ", Dest_gubun : " + destGubun
				+ ", RecvId : " + recvID
				+ ", Subject : " + subject 
				+ ", Subject_Encode : " + subjectEncode 
				+ ", Contents : " + contents
				+ ", Contents_Encode : " + contentsEncode
				+ ", URL : " + url
				+ ", URL_Encode : " + urlEncode
				+ ", Option : " + option + ")");
				
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendSendLinkAlert(action, key, recvTime, systemName, sendID, sendName, subject,
											option, destDomain, destGubun, url, contents, recvID);

		response.getWriter().println("send ok");
		response.getWriter().flush();
		response.flushBuffer();
	}
	
	/**
	 * Same field handling as sendLinkAlertResponse, but forwarded through the gateway's alert-talk
	 * call.
	 */
	private void sendAlertTalkResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String action = getParameter(request, "Action");
		String key = getParameter(request, "Key");
		if(key.trim().isEmpty())
		{
			key = keyGen();
		}

		String systemName = getParameter(request, "SystemName");
		String systemNameEncode = getParameter(request, "SystemName_Encode");
		
		String sendID = getParameter(request, "SendID");
		String sendName = getParameter(request, "SendName");
		String sendNameEncode = getParameter(request, "SendName_Encode");
		
		String destDomain = getParameter(request, "Dest_domain");
		String destGubun = getParameter(request, "Dest_gubun");
		
		String recvID = getParameter(request, "RecvID");
		if(recvID.trim().isEmpty())
		{
			String empNo = getParameter(request, "EmpNo");
			AbstractUserRepository userRepository = AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
			try 
			{
				AbstractUserInfo[] userInfos = userRepository.getUserInfobyEmpNo(empNo);
				for (int i = 0; i < userInfos.length; i++) 
				{
					recvID += userInfos[i].getUserID() + "|";
				}
			}
			catch (InterruptedException e) 
			{
				logger.error(e);
			}
		}
		else
		{
			recvID = recvID.replace(',', '|');
		}

		String subject = getParameter(request, "Subject");
		String subjectEncode = getParameter(request, "Subject_Encode");
		String contents = getParameter(request, "Contents");
		String contentsEncode = getParameter(request, "Contents_Encode");
		String url = getParameter(request, "URL");
		String urlEncode = getParameter(request, "URL_Encode");
		String option = getParameter(request, "Option");

		String recvTime = "";
		
		logger.debug("send link alert talk(Action : " + action 
				+ ", Key : " + key
				+ ", SystemName : " + systemName
				+ ", SystemName_Encode : " + systemNameEncode
				+ ", SendID : " + sendID
				+ ", SendName : " + sendName
				+ ", SendName_Encode : " + sendNameEncode
				+ ", Dest_domain : " + destDomain
				+ ", Dest_gubun : " + destGubun
				+ ", RecvId : " + recvID
				+ ", Subject : " + subject 
				+ ", Subject_Encode : " + subjectEncode 
				+ ", Contents : " + contents
				+ ", Contents_Encode : " + contentsEncode
				+ ", URL : " + url
				+ ", URL_Encode : " + urlEncode
				+ ", Option : " + option + ")");
				
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendSendLinkAlertTalk(action, key, recvTime, systemName, sendID, sendName, subject,
											option, destDomain, destGubun, url, contents, recvID);

		response.getWriter().println("send ok");
		response.getWriter().flush();
		response.flushBuffer();
	}
	
	/**
	 * Passes USERID and TEL_NO unchanged to the gateway's call request and replies "send ok";
	 * neither value is checked here.
	 */
	private void sendMakeCall(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userID = getParameter(request, "USERID");
		String telNo = getParameter(request, "TEL_NO");
		
		logger.debug("send make call (userID : " + userID  + ", telNo : " + telNo + ")");
		GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
		clientRunner.sendMakeCall(userID, telNo);

		response.getWriter().println("send ok");
		response.getWriter().flush();
		response.flushBuffer();
	}
	
	
	
	/**
	 * Echoes every request parameter as "name : value<br>". Both parts are escaped because they
	 * come from the client, and for a repeated parameter getParameter shows only its first value.
	 */
	private void testRequestResponse(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		PrintWriter printer = response.getWriter();
		
		Enumeration<String> params = request.getParameterNames();
		String paramName;
		while(params.hasMoreElements())
		{
			paramName = params.nextElement();
			printer.println(escapeMarkup(paramName) + " : " + escapeMarkup(request.getParameter(paramName)) + "<br>");
		}
		
		printer.flush();
		response.flushBuffer();
	}
	
	private boolean reloadRepository(int reloadType)
	{
		AbstractRepositoryFactory repositoryFactory = AbstractRepositoryFactory.getRepositoryFactory();
		
		// only type 5 triggers an actual reload; the other known types are accepted as-is
		switch(reloadType)
		{
		case 2 :
			return true;
		case 3 :
			return true;
		case 4 :
			return true;
		case 5 :
			repositoryFactory.reloadUserRepository();
			return true;
		case 6 :
			return true;
		// An unknown type returns false, which systemResponse reports to the caller as "not ok".
		default :
			logger.error("unkowned repository type");
			return false;
		}
	}
	/**
	 * Replies with a fixed login_check document whose result is TRUE whatever id is given. The id
	 * is only written to the debug log after the reply is flushed.
	 */
	private void loginPass(HttpServletRequest request, HttpServletResponse response)  throws IOException
	{
		response.setContentType("text/html;charset=utf-8");
		response.setStatus(HttpServletResponse.SC_OK);
		
		String userID = getParameter(request, "id");
		
		PrintWriter printer = response.getWriter();

		printer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		printer.println("<login_check>");
		printer.println("<result>TRUE</result>");
		printer.println("<cause></cause>");
		printer.println("</login_check>");
		
		printer.flush();
		response.flushBuffer();
		
		logger.debug("login pass (user id : " + userID + ")");
	}
	
	/**
	 * Serves the file at webContentDir plus target when it is a regular file whose canonical path
	 * lies inside that directory, and answers 404 otherwise. The content type is chosen from the
	 * extension after the last dot.
	 */
	private void getResource(String target, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		File connectFile = new File(webContentDir + target); 

		logger.debug("target : " + target);
		logger.debug("connect path : " + webContentDir + target);
		
		if(connectFile.isFile() && isInsideWebContentDir(connectFile))
		{
			// Takes the text after the last dot anywhere in the target. "/a.b/readme" gives
			// "b/readme", and a target with no dot gives lastIndexOf -1, so the whole target is
			// used; both fall through to the download branch.
			int fileExtPos = target.lastIndexOf(".");
			String fileExt = target.substring(fileExtPos + 1);
			
			if(fileExt.equals("dwg"))
			{
				response.setContentType("application/acad");
			}
			else if(fileExt.equals("ccad"))
			{
				response.setContentType("application/clariscad");
			}
			else if(fileExt.equals("dxf"))
			{
				response.setContentType("application/dxf");
			}
			else if(fileExt.equals("mdb"))
			{
				response.setContentType("application/msaccess");
			}
			else if(fileExt.equals("doc"))
			{
				response.setContentType("application/msword");
			}
			else if(fileExt.equals("bin"))
			{
				response.setContentType("application/octet-stream");
			}
			else if(fileExt.equals("pdf"))
			{
				response.setContentType("application/pdf");
			}
			else if(fileExt.equals("al") || fileExt.equals("ps") || fileExt.equals("eps"))
			{
				response.setContentType("application/postscript");
			}
			else if(fileExt.equals("rtf"))
			{
				response.setContentType("application/rtf");
			}
			else if(fileExt.equals("xls"))
			{
				response.setContentType("application/vnd.ms-excel");
			}
			else if(fileExt.equals("ppt"))
			{
				response.setContentType("application/vnd.ms-powerpoint");
			}
			else if(fileExt.equals("cdf"))
			{
				response.setContentType("application/x-cdf");
			}
			else if(fileExt.equals("csh"))
			{
				response.setContentType("application/x-csh");
			}
			else if(fileExt.equals("dvi"))
			{
				response.setContentType("application/x-dvi");
			}
			else if(fileExt.equals("js"))
			{
				response.setContentType("application/x-javascript");
			}
			else if(fileExt.equals("latex"))
			{
				response.setContentType("application/x-latex");
			}
			else if(fileExt.equals("mif"))
			{
				response.setContentType("application/x-mif");
			}
			else if(fileExt.equals("tcl"))
			{
				response.setContentType("application/x-tcl");
			}
			else if(fileExt.equals("tex"))
			{
				response.setContentType("application/x-tex");
			}
			else if(fileExt.equals("texinfo") || fileExt.equals("texi"))
			{
				response.setContentType("application/x-texinfo");
			}
			else if(fileExt.equals("t") || fileExt.equals("tr") || fileExt.equals("roff t") || fileExt.equals("roff"))
			{
				response.setContentType("application/x-troff");
			}
			else if(fileExt.equals("man"))
			{
				response.setContentType("application/x-troff-man");
			}
			else if(fileExt.equals("me"))
			{
				response.setContentType("application/x-troff-me");
			}
			else if(fileExt.equals("ms"))
			{
				response.setContentType("application/x-troff-ms");
			}
			else if(fileExt.equals("src"))
			{
				response.setContentType("application/x-wals-source");
			}
			else if(fileExt.equals("zip"))
			{
				response.setContentType("application/zip");
			}
			else if(fileExt.equals("au") || fileExt.equals("snd"))
			{
				response.setContentType("audio/basic");
			}
			else if(fileExt.equals("aif") || fileExt.equals("aiff") || fileExt.equals("aifc"))
			{
				response.setContentType("audio/x-aiff");
			}
			else if(fileExt.equals("wav"))
			{
				response.setContentType("audio/x-wav");
			}
			else if(fileExt.equals("gif"))
			{
				response.setContentType("image/gif");
			}
			else if(fileExt.equals("ief"))
			{
				response.setContentType("image/ief");
			}
			else if(fileExt.equals("jpeg") || fileExt.equals("jpg") || fileExt.equals("jpe"))
			{
				response.setContentType("image/jpeg");
			}
			else if(fileExt.equals("tiff") || fileExt.equals("tif"))
			{
				response.setContentType("image/tiff");
			}
			else if(fileExt.equals("ras"))
			{
				response.setContentType("image/x-cmu-raster");
			}
			else if(fileExt.equals("pnm"))
			{
				response.setContentType("image/x-portable-anymap");
			}
			else if(fileExt.equals("pbm"))
			{
				response.setContentType("image/x-portable-bitmap");
			}
			else if(fileExt.equals("pgm"))
			{
				response.setContentType("image/x-portable-graymap");
			}
			else if(fileExt.equals("ppm"))
			{
				response.setContentType("image/x-portable-pixmap");
			}
			else if(fileExt.equals("rgb"))
			{
				response.setContentType("image/x-rgb");
			}
			else if(fileExt.equals("xbm"))
			{
				response.setContentType("image/x-xbitmap");
			}
			else if(fileExt.equals("xpm"))
			{
				response.setContentType("image/x-xplxmap");
			}
			else if(fileExt.equals("xwd"))
			{
				response.setContentType("image/x-xwindowdump");
			}
			else if(fileExt.equals("gzip"))
			{
				response.setContentType("multipart/x-gzip");
			}
			else if(fileExt.equals("css"))
			{
				response.setContentType("text/css");
			}
			else if(fileExt.equals("html") || fileExt.equals("htm"))
			{
				response.setContentType("text/html");
			}
			else if(fileExt.equals("txt"))
			{
				response.setContentType("text/plain");
			}
			else if(fileExt.equals("rtx"))
			{
				response.setContentType("text/richtext");
			}
			else if(fileExt.equals("tsv"))
			{
				response.setContentType("text/tab-separated-values");
			}
			else if(fileExt.equals("xml"))
			{
				response.setContentType("text/xml");
			}
			else if(fileExt.equals("etx"))
			{
				response.setContentType("text/x-setext");
			}
			else if(fileExt.equals("xsl"))
			{
				response.setContentType("text/xsl");
			}
			else if(fileExt.equals("mpeg") || fileExt.equals("mpg") || fileExt.equals("mpe"))
			{
				response.setContentType("video/mpeg");
			}
			else if(fileExt.equals("qt") || fileExt.equals("mov"))
			{
				response.setContentType("video/quicktime");
			}
			else if(fileExt.equals("avi"))
			{
				response.setContentType("video/x-msvideo");
			}
			else if(fileExt.equals("movie"))
			{
				response.setContentType("video/x-sgi-movie");
			}
			else if(fileExt.equals("swf"))
			{
				response.setContentType("application/x-shockwave-flash");
			}
			else
			{
				// Any extension not listed above is sent as a download, with the file name taken
				// from the file on disk.
				response.setContentType("application/x-msdownload");
				response.setHeader("Content-Disposition", "attachment; filename=" + connectFile.getName());
			}
			
			// Copies the file in 1024-byte chunks; read returns -1 at end of file, which ends the
			// loop.
			FileInputStream fi = new FileInputStream(connectFile);
			ServletOutputStream outputStream = response.getOutputStream();
			
			byte[] byteBuffer = new byte[1024];
			int readSize = 0;
			
			while((readSize = fi.read(byteBuffer)) > 0)
			{
				outputStream.write(byteBuffer,0,readSize);
			}
			
			fi.close();
			outputStream.flush();
		}
		else
		{
			response.setContentType("text/html;charset=utf-8");
			response.setStatus(HttpServletResponse.SC_OK);
			
			// sendError replaces the status and content type set just above with a 404 error
			// response.
			response.sendError(404);
		}
	}
	
	/**
	 * Canonical paths resolve ".." segments and symbolic links before the comparison. The base
	 * gets a trailing separator, so with base "/web", "/web/a.html" is accepted but "/webx/a.html"
	 * is not.
	 */
	private static boolean isInsideWebContentDir(File file) throws IOException
	{
		String basePath = new File(webContentDir).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(basePrefix);
	}
	
	/**
	 * "&" is replaced first so the entities added by the later replacements are not escaped again:
	 * "<a&b>" becomes "&lt;a&amp;b&gt;". A null input is returned as null.
	 */
	private static String escapeMarkup(String s)
	{
		if(s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	private static String keyGen()
	{
		return keyGen("", alertKeySize);
	}
	
	private static String keyGen(String userID)
	{
		return keyGen(userID, alertKeySize);
	}
	
	/**
	 * Hashes userID plus a random hex value with String.hashCode, then hex-encodes the bytes of
	 * that hash's decimal text. For a hash of 123456789 the 9 characters become 18 hex digits. A
	 * decimal int has at most 11 characters, so the result is at most 22 digits and for the
	 * default size of 60 is always padded with random characters, here 42.
	 */
	private static String keyGen(String userID, int size)
	{
		long randLong = random.nextLong();
		String src = userID + Long.toHexString(randLong);

		String hash = getHexString(String.valueOf(src.hashCode()).getBytes());
		
		if(hash.getBytes().length < size)
		{
			return hash + getRandString(size - hash.getBytes().length);
		}
		else if(hash.getBytes().length > size)
		{
			return hash.substring(0, size);
		}
		
		return hash;
	}
	
	/**
	 * Adding 0x100 before formatting forces three hex digits, and dropping the first keeps two
	 * with any leading zero: byte 0x0A gives "10a", then "0a", upper-cased at the end to "0A".
	 */
	private static String getHexString(byte[] data)
	{
		String result = "";
		
		for(int i = 0 ; i < data.length ; i++)
		{
			result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
		}
		
		return result.toUpperCase();	
	}
	
	/**
	 * Builds size upper-case hex characters from a random long, whose hex form is up to 16
	 * characters, and always drops the first character. For size 38 with 16-character values: 14
	 * is less than 38, so 15 characters are kept and 23 requested; 15 again leaves 8, and 14 is
	 * greater than 8, so the last call returns 8 characters, giving 15 + 15 + 8 = 38.
	 */
	private static String getRandString(int size)
	{
		Random random = new Random(System.currentTimeMillis());
		
		long rand = random.nextLong();
		String src = Long.toHexString(rand).toUpperCase();
		
		if(src.getBytes().length-2 > size)
		{
			return src.substring(1,size+1);	
		}
		else if(src.getBytes().length-2 < size)
		{
			src = src.substring(1, src.getBytes().length);
			src += getRandString(size-src.getBytes().length);
			return src;
		}
		
		// Reached only when the hex text is exactly size + 2 characters long; dropping the first
		// and last characters leaves exactly size.
		return src.substring(1, src.getBytes().length-1);
	}
}
