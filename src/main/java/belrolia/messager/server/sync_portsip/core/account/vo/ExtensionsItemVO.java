package belrolia.messager.server.sync_portsip.core.account.vo;

/**
 * One item of the PBX extensions list; filled by Gson.
 */
public class ExtensionsItemVO {
	private String extension_number;

	/**
	 * @return the extension_number
	 */
	public String getExtension_number() {
		return extension_number;
	}

	/**
	 * @param extension_number
	 *            the extension_number to set
	 */
	public void setExtension_number(String extension_number) {
		this.extension_number = extension_number;
	}
}
