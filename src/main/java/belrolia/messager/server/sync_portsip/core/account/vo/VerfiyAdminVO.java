package belrolia.messager.server.sync_portsip.core.account.vo;

/**
 * Login (credentials verify) response of the PBX REST API; filled by Gson.
 */
public class VerfiyAdminVO {
	private String access_token;

	/**
	 * @return the access_token
	 */
	public String getAccess_token() {
		return access_token;
	}

	/**
	 * @param access_token
	 *            the access_token to set
	 */
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
