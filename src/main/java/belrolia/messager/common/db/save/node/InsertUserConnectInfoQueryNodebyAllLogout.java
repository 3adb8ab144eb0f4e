/*
 * Writes a connect-history entry labelled "Login(Admin)" for the user, with connect type 0 and
 * every other field empty.
 */
package belrolia.messager.common.db.save.node;

public class InsertUserConnectInfoQueryNodebyAllLogout extends InsertConnectHistoryQueryNode
{
    public InsertUserConnectInfoQueryNodebyAllLogout(String userID)
    {
        super("Login(Admin)", userID, 0, "", "", "", "", "", "", "", "");
    }
}
