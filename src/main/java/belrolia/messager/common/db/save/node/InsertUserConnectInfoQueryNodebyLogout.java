/*
 * Writes a connect-history entry labelled "Logout" with the given device identifiers; model, name,
 * phone number and both versions are empty strings.
 */
package belrolia.messager.common.db.save.node;

public class InsertUserConnectInfoQueryNodebyLogout extends InsertConnectHistoryQueryNode
{
    public InsertUserConnectInfoQueryNodebyLogout(String userID, int connectType, String connectIP, String connectMac, String mobileKey)
    {
        super("Logout", userID, connectType, connectIP, connectMac, mobileKey, "", "", "", "", "");
    }
}
