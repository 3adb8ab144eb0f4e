/*
 * Holds the settings used to reach the API server: the server URL and the default extension
 * passwords, read once from the running service config when the class initializes, plus fixed API
 * path strings, all exposed through static getters.
 */
package belrolia.messager.server.sync_portsip.core.account.utils;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;

public class CommonConst {
	/**
	 * The running service config is cast to ConfigStruct.SyncPortSIPService; if it is another
	 * type, the cast throws during class initialization and the class cannot be used.
	 */
	private static final String CONFIG_EXTENSIONS_DEFAULT_PASSWROD = ((ConfigStruct.SyncPortSIPService) ConfigFactory
			.getConfig().runningConfig.getService()).getDefaultPassword();
	private static final String CONFIG_EXTENSIONS_DEFAULT_WEB_PASSWROD = ((ConfigStruct.SyncPortSIPService) ConfigFactory
			.getConfig().runningConfig.getService()).getDefaultWebPassword();
	private static final String API_SERVER_URL = ((ConfigStruct.SyncPortSIPService) ConfigFactory.getConfig().runningConfig
			.getService()).getAPIServerURL();
	/**
	 * These path strings are fixed here, unlike the three values above, which come from config.
	 */
	private static final String API_CREDENTIALS_VERIFY = "/account/credentials/verify";
	private static final String API_EXTENSIONS_LIST = "/extensions/list";
	private static final String API_EXTENSIONS_CREATE = "/extensions/create";
	private static final String API_EXTENSIONS_DESTROY = "/extensions/destroy";


	public static String getApiServerUrl() {
		return API_SERVER_URL;
	}

	public static String getApiCredentialsVerify() {
		return API_CREDENTIALS_VERIFY;
	}

	public static String getApiExtensionsList() {
		return API_EXTENSIONS_LIST;
	}

	public static String getConfigExtensionsDefaultPasswrod() {
		return CONFIG_EXTENSIONS_DEFAULT_PASSWROD;
	}

	public static String getConfigExtensionsDefaultWebPasswrod() {
		return CONFIG_EXTENSIONS_DEFAULT_WEB_PASSWROD;
	}

	public static String getApiExtensionsCreate() {
		return API_EXTENSIONS_CREATE;
	}

	public static String getApiExtensionsDestory() {
		return API_EXTENSIONS_DESTROY;
	}
}
