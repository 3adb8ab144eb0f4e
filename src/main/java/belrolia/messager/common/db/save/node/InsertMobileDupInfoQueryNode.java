/*
 * Writes a connect-history entry labelled "Mobile Dup" through InsertConnectHistoryQueryNode,
 * passing the device identifiers and blanking the five remaining fields.
 */
package belrolia.messager.common.db.save.node;

public class InsertMobileDupInfoQueryNode extends InsertConnectHistoryQueryNode
{
    public InsertMobileDupInfoQueryNode(String userID, int connectType, String connectIP, String connectMac, String mobileKey)
    {
        super("Mobile Dup", userID, connectType, connectIP, connectMac, mobileKey, "", "", "", "", "");
    }
}
