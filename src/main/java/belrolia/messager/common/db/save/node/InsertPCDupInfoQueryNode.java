/*
 * Writes a connect-history entry labelled "PC Dup" with the given device identifiers and the five
 * remaining fields left empty.
 */
package belrolia.messager.common.db.save.node;

public class InsertPCDupInfoQueryNode extends InsertConnectHistoryQueryNode
{
    public InsertPCDupInfoQueryNode(String userID, int connectType, String connectIP, String connectMac, String mobileKey)
    {
        super("PC Dup", userID, connectType, connectIP, connectMac, mobileKey, "", "", "", "", "");
    }
}
