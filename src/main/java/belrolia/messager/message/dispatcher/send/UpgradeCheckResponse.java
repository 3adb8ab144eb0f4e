/*
 * Builds the upgrade-check XML at construction: client versions, the dispatcher endpoint, service
 * endpoints from the connection table, timeouts, member and domain settings and upgrade options,
 * ending with a NUL. Configuration comes from static fields, and reloadServerConfig swaps in a
 * fresh dispatcher config for instances built afterwards. sendMessage computes the size from the
 * finished XML and writes the header, the byte length and the XML.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;
import belrolia.messager.server.gateway.struct.ServiceConnectTable;

public class UpgradeCheckResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = -2618053959417380169L;
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	/**
	 * The server and service names are read once at class load; reloadServerConfig reuses them, so
	 * a changed name is not picked up.
	 */
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();

	private static ConfigStruct.DispatcherService dsServerConfig = (ConfigStruct.DispatcherService) ConfigFactory.getConfig()
			.getServer(serverName).getService(serviceName);
	
	/**
	 * The connection table instance is captured once at class load and shared by all instances.
	 */
	private static ServiceConnectTable serviceConnectTable = ServiceConnectTable.getInstance();
	
	private StringBuffer xmlBuffer;

	public UpgradeCheckResponse() throws InterruptedException {
		super(upgradeChange,-1);
		xmlBuffer = new StringBuffer();
		
		xmlBuffer.append("<server_upgrade_info>");

		xmlBuffer.append("<current ver='" + dsServerConfig.getCurrentClientVersion() + "' hash='"
				+ dsServerConfig.getUpgradeFileHashValue() + "'/>");
		xmlBuffer.append("<current_etc ver='" + dsServerConfig.getCurrentEtcClientVersion() + "'/>");
		xmlBuffer.append("<current_mobile ver='" + dsServerConfig.getCurrentMobileVersion() + "'/>");

		xmlBuffer
				.append("<DS pubip='" + dsServerConfig.getDSPublicIP()
						+ "' ip='"  + dsServerConfig.getDSIP()
						+ "' port='" + dsServerConfig.getDSPublicPort() + "'/>"); //Dispatcher config

		xmlBuffer.append(serviceConnectTable.getPSConfig());
		
		xmlBuffer.append(serviceConnectTable.getFSConfig());
		
		xmlBuffer.append(serviceConnectTable.getHTTPConfig());
		
		// Whatever getTempServices returns is appended as is, without wrapping in an element here.
		xmlBuffer.append(dsServerConfig.getTempServices());
		
		xmlBuffer
				.append("<ns_timeout value='" + dsServerConfig.getNSTimeout()
						+ "'/>");
		xmlBuffer
				.append("<ns_stat_log value='" + dsServerConfig.getStatLog() + "'/>");
		xmlBuffer
				.append("<member url='" + dsServerConfig.getMemeberUrl() + "' opt='"
						+ dsServerConfig.getMemeberOpt() + "'/>");
		xmlBuffer
				.append("<domain_setup value='" + dsServerConfig.getDomainSetup() + "' />");
		
		// If the domain lookup is interrupted the error is logged, the domain element is left out
		// and the rest of the XML is still built.
		try {
			String domain = AbstractRepositoryFactory.getRepositoryFactory().getDomainInfoRepository()
					.getDomainInfos();
			
			// A null or empty domain string also omits the element.
			if(domain != null && !domain.isEmpty())
				xmlBuffer
					.append("<domain value='" + domain + "' />");
		}
		catch (InterruptedException e) {
			logger.error(e);
		}
		
		xmlBuffer
			.append("<id_hangul value='" + dsServerConfig.getIdHangul() + "'/>");
		xmlBuffer
		.append("<cert_use_username value='" + dsServerConfig.getCertUseUserName() + "'/>");
		
		xmlBuffer
			.append("<upgrade_option value='" + dsServerConfig.getUpgradeOption() + "'/>");
		xmlBuffer
			.append("<upgrade_count value='" + dsServerConfig.getUpgradeCount() + "'/>");
		
		xmlBuffer.append("<chat_ns use='TRUE' />");
		// The trailing NUL is counted in the byte length that sendMessage writes.
		xmlBuffer.append("</server_upgrade_info>" + "\0");
	}

	public String getXML() {
		return xmlBuffer.toString();
	}
	
	/**
	 * Only affects instances constructed after the call; existing instances keep the XML they
	 * already built.
	 */
	public static void reloadServerConfig(){
		dsServerConfig = (ConfigStruct.DispatcherService) ConfigFactory.getConfig()
				.getServer(serverName).getService(serviceName);
	}

	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		int xmlLength = xmlBuffer.toString().getBytes().length;
		messageSize = headerSize + clientIntSize + xmlLength;

		sendHeader(tsc);
		writeInt(tsc, xmlLength);
		writeString(tsc, xmlBuffer.toString(), xmlLength);
	}
}
