/*
 * Writes a connect-history entry labelled "Logout(Upgrade)". It keeps the device identifiers and
 * sets model, name, phone number and both versions to empty strings.
 */
package belrolia.messager.common.db.save.node;

/**
 *  클라 업그레이드 로그아웃을 로그인/로그아웃과 구분하기 위한 nodeQuery
 */
public class InsertUserConnectInfoQueryNodebyUpgradeLogout extends InsertConnectHistoryQueryNode
{
    public InsertUserConnectInfoQueryNodebyUpgradeLogout(String userID, int connectType, String connectIP, String connectMac, String mobileKey)
    {
        super("Logout(Upgrade)", userID, connectType, connectIP, connectMac, mobileKey, "", "", "", "", "");
    }
}
