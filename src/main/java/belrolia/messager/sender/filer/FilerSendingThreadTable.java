/*
 * Keeps the one shared filer sending-thread table and builds FilerSendingThread objects for it.
 * After each thread creation or connection removal it may send the table's current size to the
 * gateway client. Whether it sends is read once from the running configuration when the class
 * loads, and that setting is not read again.
 */
package belrolia.messager.sender.filer;

import org.indy.TCPServerConnection;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.sender.SendingThread;
import belrolia.messager.sender.SendingThreadTable;

public class FilerSendingThreadTable extends SendingThreadTable {

    // singleton
    private static FilerSendingThreadTable instance = new FilerSendingThreadTable();
    public static FilerSendingThreadTable getInstance() {
        return instance;
    }

    // upgrade client count
    private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();
    private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
    /**
     * Looks up this server's service entry and casts it to FilerService. If that entry is of
     * another type, the cast throws and class initialization fails.
     */
    private static boolean hasCounter = ((ConfigStruct.FilerService)ConfigFactory.getConfig().getServer(serverName).getService(serviceName)).hasCounter();
    /**
     * Static fields initialize in source order, so this runs before serviceName, serverName and
     * hasCounter are set, and it must not read them.
     */
    private FilerSendingThreadTable() {
        super();
    }

    @Override
    public boolean createThread(TCPServerConnection serverConnection) throws InterruptedException {
        // The base call runs first, so the size sent afterward already includes its effect. For
        // example, if that call grows the table from 3 to 4, the message carries 4.
        boolean result = super.createThread(serverConnection);
        if (hasCounter) {
            GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
            clientRunner.sendUpgradeCountMessage(serviceName, getSendingThreadTableSize());
        }
        return result;
    }

    @Override
    public void removeConnection(TCPServerConnection serverConnection) throws InterruptedException {
        // If the base call throws InterruptedException, no count message is sent.
        super.removeConnection(serverConnection);
        if (hasCounter) {
            GatewayClientRunner clientRunner = GatewayClientRunner.getInstance();
            clientRunner.sendUpgradeCountMessage(serviceName, getSendingThreadTableSize());
        }
    }

    @Override
    protected SendingThread makeThread(TCPServerConnection serverConnection, int hashCode) {
        return new FilerSendingThread(serverConnection, hashCode);
    }

}
