/*
 * Immutable pair of one phone number and the group name it was read with; the repository stores it
 * in that same group's list.
 */
package belrolia.messager.common.repository.ipphone;

public class IPPhoneInfo {
    private String ipphoneDbgroup;
    private String telIpphone;
    public IPPhoneInfo(String ipphoneDbgroup, String telIpphone) {
        this.ipphoneDbgroup = ipphoneDbgroup;
        this.telIpphone = telIpphone;
    }
    public String getIpphoneDbgroup() {
        return ipphoneDbgroup;
    }
    public String getTelIpphone() {
        return telIpphone;
    }
}
