/*
 * Holds nine string columns of one user row; each is set through its own setter and stays null
 * until then.
 */
package belrolia.messager.server.sync_portsip.core.account.vo.ucn;

/**
 * One row of tbl_users as Account reads it; only port_sip_id is read back (by AccountImpl).
 */
public class UsersVO {
	private String user_id;
	private String user_name;
	private String user_pass;
	private String user_group_code;
	private String user_group_name;
	private String org_group_code;
	private String user_org_group_code;
	private String user_empno;
	/**
	 * Has the only getter in the class, which returns null when setPort_sip_id has not been
	 * called.
	 */
	private String port_sip_id;

	/**
	 * Setters assign without checks, so null or empty values are stored as given.
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}

	public void setUser_group_code(String user_group_code) {
		this.user_group_code = user_group_code;
	}

	public void setUser_group_name(String user_group_name) {
		this.user_group_name = user_group_name;
	}

	public void setOrg_group_code(String org_group_code) {
		this.org_group_code = org_group_code;
	}

	public void setUser_org_group_code(String user_org_group_code) {
		this.user_org_group_code = user_org_group_code;
	}

	public void setUser_empno(String user_empno) {
		this.user_empno = user_empno;
	}

	public String getPort_sip_id() {
		return port_sip_id;
	}

	public void setPort_sip_id(String port_sip_id) {
		this.port_sip_id = port_sip_id;
	}
}
