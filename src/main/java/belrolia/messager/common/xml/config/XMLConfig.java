/*
 * Loads server settings from an XML file into one shared instance, and can also create a default
 * version of that file. The file is parsed with SAX, and an XMLConfigHandler writes each value
 * straight into the object it is given. getInstance parses lazily on its first successful call,
 * while reloadConfig builds and parses a replacement object. Both methods hold the class-wide
 * write lock while they parse. intiConfig writes the default file only when nothing exists at the
 * path, and getConfigXML returns the file's text.
 */
package belrolia.messager.common.xml.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.thread.ReadWriteLock;

public class XMLConfig extends ConfigStruct {
	/**
	 * One lock is shared by every caller of getInstance and reloadConfig, so a first load and a
	 * reload run one at a time.
	 */
	private static ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * Created when the class loads, but with no file values in it. Values appear only after
	 * getInstance's parse, and reloadConfig replaces this reference.
	 */
	private static XMLConfig instance = new XMLConfig();
	/**
	 * Set to true once a first parse has been attempted. An IOException clears it again.
	 */
	private static boolean initConfig = false;
	
	/**
	 * Read from ConfigFactory once, when the class loads. A later change there is not seen by
	 * getInstance, reloadConfig, intiConfig or getConfigXML.
	 */
	private static final String filePath = ConfigFactory.getXMLFilePath(); 
	
	public static XMLConfig getInstance(){
		
			// A write lock is taken even though this call may only read. This makes the initConfig
			// check and the parse one step, so two first callers cannot both parse into the same
			// instance.
			try {
				lock.writeLock();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		
		try{
			// The flag is set before parsing, so a parse that fails on bad content is not retried.
			// Later calls return whatever the handler filled in before the failure. An unreadable
			// file clears the flag, so the next call tries again.
			if(!initConfig){
				initConfig = true;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// With both features off, the parser does not read files or URLs named by
					// external entity declarations in the config document.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = factory.newSAXParser();
					File xmlFile = new File(filePath);
					// The handler fills the shared instance in place. If parsing stops partway,
					// the fields set before the stop stay set.
					XMLConfigHandler handler = new XMLConfigHandler(instance);
					parser.parse(xmlFile, handler);
				} catch (ParserConfigurationException e) {
					logger.error(e);
				} catch (SAXException e) {
					logger.error(e);
				} catch (IOException e) {
					logger.error(e);
					initConfig = false;
				}
			}
			// The reference is read while the lock is still held, so it is the current object. A
			// reloadConfig that runs later swaps the static field but not the reference already
			// returned.
			return instance;
		} finally{
			lock.writeUnlock();
		}
	}
	
	/**
	 * Returns the path without parsing anything, so callers can find the file before or instead of
	 * loading it.
	 */
	public static String getXMLFilePath(){
		return XMLConfig.filePath;
	}
	
	/**
	 * Private, so objects are created only by the static field and by reloadConfig. The fields
	 * start at whatever ConfigStruct sets.
	 */
	private XMLConfig(){
		
	}

	/**
	 * Builds a fresh object and swaps it in as the shared instance, so values from the previous
	 * load never carry over, but for the running server and service names. Callers that still
	 * hold the old reference keep the old values. Use getInstance again to see the reload.
	 */
	@Override
	public void reloadConfig() throws InterruptedException {
		lock.writeLock();
		try{
			// The swap happens before parsing, under the same write lock. A parse that fails on bad
			// content leaves an empty or partly filled instance in place; an unreadable file puts
			// the previous instance back.
			XMLConfig previous = instance;
			// Read before the swap, because after it instance points at the new object.
			RunningConfig running = instance.runningConfig;
			instance = new XMLConfig();
			// The names are copied before parsing, so the new object carries them even if the
			// parse fails partway.
			instance.runningConfig.setName(running.getServerName(), running.getServiceName());
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				File xmlFile = new File(filePath);
				// The handler gets the new object, not previous. A failed parse therefore never
				// alters the instance that was active before the reload.
				XMLConfigHandler handler = new XMLConfigHandler(instance);
				parser.parse(xmlFile, handler);
			} catch (ParserConfigurationException e) {
				logger.error(e);
			} catch (SAXException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
				instance = previous;
			}
		}finally{
			lock.writeUnlock();
		}
	}

	/**
	 * Reads the file directly, without taking the lock. The text returned can therefore come from
	 * a newer file than the one the current instance was parsed from.
	 */
	public String getConfigXML() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		StringBuffer buffer = new StringBuffer();
		String line = null;
		// readLine strips line endings, so the lines are joined with nothing between them. For
		// example, "<a>\n<b/>" comes back as "<a><b/>", and an empty file gives "".
		while((line=reader.readLine()) != null){
			buffer.append(line);
		}
		reader.close();
        
		return buffer.toString();
	}

	@Override
	public void intiConfig() throws IOException {
		
		// if file exists, return;
		File file = new File(filePath);
		// The file is written only when the path is neither a file nor a directory. An existing
		// file is left untouched and only logged.
		if(file.isFile()){
			logger.error("init config xml file failed (system has config xml file, file path : "+filePath+")");
			return;
		}else if(file.isDirectory()){
			logger.error("init config xml file failed (file name is directory, file path : "+filePath+")");
			return;
		}
		// If the parent directory does not exist, this throws IOException to the caller, and
		// nothing is written.
		file.createNewFile();
		FileWriter fWriter = new FileWriter(file);
		PrintWriter out = new PrintWriter(fWriter);
		
		// There is no XML declaration. Each element goes on its own line, and all of them nest
		// under one root element.
		out.println("<belrolia_server_config>");

		out.println("<server_config>");
		out.println("<client_init_size value=\"4\" />");
		out.println("<security_algorithm value=\"RSA\" />");
		out.println("<user_auth_method value=\"BASE64\" />");
		out.println("<daemon_run_time hour=\"2\" minute=\"0\" />");
		out.println("<multi_login value=\"false\" />");
		out.println("</server_config>");                   

		out.println("<db_config>");
		// Connects to a database on the local host, port 5432. The user_password attribute is
		// written exactly as it appears here and has to be edited in the file afterwards.
		out.println("<connect_server name=\"system default\" db_type=\"postgresql\" db_name=\"belrolia\" ip=\"127.0.0.1\" db_port=\"5432\" user_name=\"belrolia\" user_password=\"DB_PASSWORD\" max_connection=\"10\" />");
		out.println("</db_config>");
		
		out.println("<db_sync>");
		out.println("<without_field>");
		out.println("<column name=\"user_pass\" is_without=\"false\" />");
		out.println("<column name=\"user_group_code\" is_without=\"false\" />");
		out.println("<column name=\"user_group_name\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_code1\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_name1\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_code2\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_name2\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_code3\" is_without=\"false\" />");
		out.println("<column name=\"user_add_group_name3\" is_without=\"false\" />");
		out.println("<column name=\"user_zipno\" is_without=\"false\" />");
		out.println("<column name=\"user_address\" is_without=\"false\" />");
		out.println("<column name=\"user_birthday\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_home\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_mobile\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_office\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_company\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_fax\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_ipphone\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_ipphone_trk\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_ipphone_ip\" is_without=\"false\" />");
		out.println("<column name=\"user_tel_ipphone_kind\" is_without=\"false\" />");
		out.println("<column name=\"user_ipphone_hostname\" is_without=\"false\" />");
		out.println("<column name=\"user_email\" is_without=\"false\" />");
		out.println("<column name=\"user_homepage\" is_without=\"false\" />");
		out.println("<column name=\"user_picture_pos\" is_without=\"false\" />");
		out.println("<column name=\"user_gubun\" is_without=\"false\" />");
		out.println("<column name=\"user_caption1\" is_without=\"false\" />");
		out.println("<column name=\"user_field1\" is_without=\"false\" />");			
		out.println("<column name=\"user_caption2\" is_without=\"false\" />");
		out.println("<column name=\"user_field2\" is_without=\"false\" />");		
		out.println("<column name=\"user_caption3\" is_without=\"false\" />");
		out.println("<column name=\"user_field3\" is_without=\"false\" />");		
		out.println("<column name=\"user_caption4\" is_without=\"false\" />");
		out.println("<column name=\"user_field4\" is_without=\"false\" />");		
		out.println("<column name=\"user_caption5\" is_without=\"false\" />");
		out.println("<column name=\"user_field5\" is_without=\"false\" />");		
		out.println("</without_field>");
		out.println("</db_sync>");
		                                                                           
		out.println("<authentication_config>");
		// The empty attributes in this section and the ones below are written as "". It is the
		// handler that decides how an empty value is read.
		out.println("<auth_domain setup=\"false\" sep=\"\" position=\"0\" />");
		out.println("<auth_cert method=\"LOCAL\" nocase=\"false\" id_hangul=\"false\" use_username=\"false\" />");
		out.println("<auth_kind_local method=\"LOCAL\" opt=\"\" />");
		out.println("<auth_kind_local_dll method=\"LOCAL_DLL\" opt=\"\" />");
		out.println("<auth_kind_url_client method=\"URL(CLIENT)\" url=\"\" url_opt=\"UM=GET,USE_SERVER_PASSWORD=TRUE\" />");
		out.println("<auth_kind_url_server method=\"URL(SERVER)\" url=\"\" url_opt=\"UM=GET,USE_SERVER_PASSWORD=TRUE\" />");
		out.println("<auth_kind_db method=\"DB\" pool_count=\"\" />");
		out.println("<auth_kind_db_encrypt_local method=\"DB_ENCRYPT_LOCAL\" pool_count=\"\" />");
		out.println("<auth_kind_local_seul method=\"LOCAL_SEUL\" ip=\"\" port=\"\" appid=\"\" svc_url=\"\" sso_url=\"\" />");
		out.println("<auth_kind_ldap method=\"LDAP\" ldap_text=\"\" />");
		out.println("<auth_kind_ldap2 method=\"LDAP2\" ldap_text=\"\" />");
		out.println("<auth_kind_softforum method=\"SOFTFORUM_SSO\" ip=\"\" port=\"\" sso_url=\"\" />");
		out.println("<auth_kind_local_etc method=\"LOCAL_ETC\" etc1=\"\" etc2=\"\" />");
        out.println("</authentication_config>");

		out.println("<message_config>");
		out.println("<message save_msg_period=\"\" save_alert_period=\"\" msg_alert_work_time=\"\" backup_left_msg_period=\"\" msg_group_code=\"false\" msg_org_code=\"false\" />");
		out.println("</message_config>");
        
		// The server element takes the local host name. If the lookup fails, the fixed fallback
		// from getHostName is used instead.
		out.println("<server name=\""+getHostName()+"\">");
		out.println("<file_save_dir value=\"../file_storage/\" day=\"\" work_time=\"\" />");
		out.println("<file_box_save_dir value=\"\" />");
		out.println("<logs>");
		out.println("<log_dir value=\"../log\" />");
		out.println("<rolling_log level=\"all\" file_size=\"10MB\" file_count=\"5\" />");
		out.println("<daily_rolling_log level=\"info\" />");
		out.println("</logs>");
		out.println("<services>");
		// getPublicIP runs once for each service line, so seven separate local host lookups
		// happen. Each service gets its own port, from 12551 to 12556, plus 12572. public_port
		// repeats that port, and every service points gs_port at 12550.
		out.println("<ds_service name=\"ds\" ip=\"127.0.0.1\" port=\"12551\" public_ip=\""+getPublicIP()+"\" public_port=\"12551\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");
		out.println("<cs_service name=\"cs1\" ip=\"127.0.0.1\" port=\"12552\" public_ip=\""+getPublicIP()+"\" public_port=\"12552\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");
		out.println("<ps_service name=\"ps1\" ip=\"127.0.0.1\" port=\"12553\" public_ip=\""+getPublicIP()+"\" public_port=\"12553\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");
		out.println("<ns_service name=\"ns1\" ip=\"127.0.0.1\" port=\"12572\" public_ip=\""+getPublicIP()+"\" public_port=\"12572\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");
		out.println("<fs_service name=\"fs1\" ip=\"127.0.0.1\" port=\"12554\" public_ip=\""+getPublicIP()+"\" public_port=\"12554\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");
		// Unlike the other services, this line writes read_timeout as an empty value rather than
		// 30000.
		out.println("<http_service name=\"http\" ip=\"127.0.0.1\" port=\"12555\" public_ip=\""+getPublicIP()+"\" public_port=\"12555\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"\" />");
		out.println("<sync_service name=\"sync\" ip=\"127.0.0.1\" port=\"12556\" public_ip=\""+getPublicIP()+"\" public_port=\"12556\" gs_ip=\"127.0.0.1\" gs_port=\"12550\" gs_timeout=\"30000\" params=\"\" read_timeout=\"30000\" />");

		out.println("</services>");
		out.println("</server>");
		
		out.println("<organization_config>");
		out.println("<org_run org_run_per=\"\" org_run_time=\"\" org_apply_rule=\"\" del_user_gubun=\"0\" include_empcode=\"false\" org_encrypt_method=\"false\" />");
		out.println("</organization_config>");
		
		out.println("<client_config>");
		// Only current_mobile holds several entries, each written as platform:version and
		// separated by commas.
		out.println("<current ver=\"300\" />");
		out.println("<current_etc ver=\"\" />");
		out.println("<current_mobile ver=\"android:4.37,apple:3.22\" />");
		out.println("<upgrade_file_hash value=\"\" />");
		out.println("<upgrade_presence kind=\"\" user_count=\"\" />");
		out.println("<member_ctrl url=\"\" url_opt=\"\" />");
		out.println("</client_config>");
		
		out.println("</belrolia_server_config>");
        
		// The PrintWriter is flushed and closed first, which also closes the FileWriter underneath
		// it.
		out.flush();
		out.close();
		fWriter.flush();
		fWriter.close();
	}
	
	/**
	 * Returns the name that InetAddress reports for the local machine. If the lookup throws, it
	 * logs the error and returns the literal "unkowned".
	 */
	private String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.error(e);
		}
		return "unkowned";
	}
	
	private String getPublicIP() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			logger.error(e);
		}
		return "127.0.0.1";
	}
}
