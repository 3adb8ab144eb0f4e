/*
 * Passes all ten login details unchanged to InsertConnectHistoryQueryNode under the label "Login".
 * It is the only history node shown that supplies model, name, phone number and versions.
 */
package belrolia.messager.common.db.save.node;

public class InsertUserConnectInfoQueryNodebyLogin extends InsertConnectHistoryQueryNode
{
    public InsertUserConnectInfoQueryNodebyLogin(String userID, int connectType, String connectIP, String connectMac, String mobileKey, String mobileModel, String mobileName, String mobilePhoneNumber, String clientVersion, String osVersion)
    {
        super("Login", userID, connectType, connectIP, connectMac, mobileKey, mobileModel, mobileName, mobilePhoneNumber, clientVersion, osVersion);
    }
}
