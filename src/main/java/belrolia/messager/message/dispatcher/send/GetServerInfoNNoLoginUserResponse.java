/*
 * Builds, at construction, the server-information XML sent to a client on success: client
 * versions, the configured service endpoints, the name server chosen for the given user, optional
 * video, remote and fetch entries, file-box and authentication settings, and any licence warning.
 * The configuration is read through static fields resolved once when the class loads. The
 * constructor fixes messageSize from the finished XML, and sendMessage writes the header, the XML
 * byte length and the XML.
 */
package belrolia.messager.message.dispatcher.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.licence.AbstractLicence;
import belrolia.messager.common.licence.LicenceReporter;
import belrolia.messager.message.dispatcher.DispatcherSendMessage;
import belrolia.messager.server.gateway.struct.NSConnectTable;
import belrolia.messager.server.gateway.struct.ServiceConnectTable;

public class GetServerInfoNNoLoginUserResponse extends DispatcherSendMessage {
	private static final long serialVersionUID = -6002981787187779726L;
	
	private static String serverName = ConfigFactory.getConfig().runningConfig.getServerName();
	private static String serviceName = ConfigFactory.getConfig().runningConfig.getServiceName();

	/**
	 * Resolved once at class load from the running server and service names; this class never
	 * reassigns it.
	 */
	private static ConfigStruct.DispatcherService dsServerConfig = (ConfigStruct.DispatcherService) ConfigFactory.getConfig()
			.getServer(serverName).getService(serviceName);

	private StringBuffer xmlBuffer;

	public GetServerInfoNNoLoginUserResponse(String targetUserID) throws InterruptedException {
		super(success, -1);
		xmlBuffer = new StringBuffer();
		
		ServiceConnectTable serviceConnectTable = ServiceConnectTable.getInstance();
		
		// Picks a name-server service through getMinConnectNS for this user; the returned name is
		// looked up three times below for public IP, IP and port.
		String nsServiceName = setNSService(targetUserID);
		
		xmlBuffer.append("<server_info>");

		xmlBuffer.append("<current ver='" + dsServerConfig.getCurrentClientVersion()
				+ "' hash='" + dsServerConfig.getUpgradeFileHashValue() + "'/>");
		xmlBuffer.append("<current_etc ver='" + dsServerConfig.getCurrentEtcClientVersion() + "'/>");
		xmlBuffer.append("<current_mobile ver='" + dsServerConfig.getCurrentMobileVersion() + "'/>");
		xmlBuffer.append("<chat_ns use='" + dsServerConfig.getChatNS() + "'/>");
		xmlBuffer.append("<contact_hash value='" + dsServerConfig.getContactHash() + "'/>");
		
		xmlBuffer.append(serviceConnectTable.getCSConfig());
		
		xmlBuffer
		.append("<NS pubip='" + ConfigFactory.getConfig().getService(nsServiceName).getPublicIP()
				+ "' ip='" + ConfigFactory.getConfig().getService(nsServiceName).getIP()
				+ "' port='" + ConfigFactory.getConfig().getService(nsServiceName).getPort() + "'/>"); //NS config

		xmlBuffer.append(serviceConnectTable.getPSConfig());
		
		xmlBuffer.append(serviceConnectTable.getFSConfig());

		if(dsServerConfig.hasVedioService()) {
			xmlBuffer
			.append("<VS pubip='" + dsServerConfig.getVSPublicIP()
					+ "' ip='" + dsServerConfig.getVSIP()
					+ "' port='" + dsServerConfig.getVSPublicPort() + "'/>");
		}
		
		if(dsServerConfig.hasRemoteService()) {
			xmlBuffer
			.append("<RS pubip='" + dsServerConfig.getRSPublicIP()
					+ "' ip='" + dsServerConfig.getRSIP()
					+ "' port='" + dsServerConfig.getRSPublicPort() + "'/>");
		}
		
		xmlBuffer.append(serviceConnectTable.getHTTPConfig());
		
		if(dsServerConfig.hasFetcher()) {
			xmlBuffer.append(serviceConnectTable.getFetchConfig()); //Fetch
		}
		
		xmlBuffer.append("<FBOX pubip='" + dsServerConfig.getFBOXPublicIP()
				+ "' ip='"  + dsServerConfig.getFBOXIP()
				+ "' port='" + dsServerConfig.getFBOXPublicPort() + "'/>");
		xmlBuffer.append("<file_box_name value='"
				+ dsServerConfig.getFileBoxName() + "'/>");
		xmlBuffer
		.append("<SVR_BOX box_info='" + dsServerConfig.getSVRBOXInfo() + "'/>");
		xmlBuffer
		.append("<UserAuth method='" + dsServerConfig.getUserAuthMethod() + "'/>");

		// A null target user leaves out the get_user element.
		if(targetUserID != null)
			xmlBuffer
			.append("<get_user user_id='" + targetUserID + "'/>");

		LicenceReporter licReporter = LicenceReporter.getInstance();
		AbstractLicence licence = AbstractLicence.getInstance();
		AbstractLicence.LicenceStatus status = licence.getLicenceStatus();
		// At most one licence warning is added: an expired licence, then an expired demo, are
		// checked before overuse, so overuse is reported only while the licence status is neither
		// of those.
		if(status == AbstractLicence.LicenceStatus.overTimeLicence){
			xmlBuffer.append("<licence warn='license_expired'/>");
		}else if(status == AbstractLicence.LicenceStatus.overTimeDemoLicence){
			xmlBuffer.append("<licence warn='demo_expired'/>");
			
			logger.debug("demo licence expired");
			
		}else if(licReporter.isOverUseLicence()){
			xmlBuffer.append("<license warn='license_overuse'/>");
			
			logger.debug("use licence over");
			
		}
		
		// This fixed chat_ns element is appended after the configured one added earlier, so the
		// XML carries two chat_ns elements.
		xmlBuffer.append("<chat_ns use='TRUE' />");
		
		
		xmlBuffer.append("</server_info>");
		// No NUL is appended to this XML; the size is the byte count in the platform default
		// charset.
		int xmlSize = xmlBuffer.toString().getBytes().length;
		
		// sendMessage recomputes the same byte count from the unchanged buffer, so the header size
		// and the written length agree.
		messageSize = headerSize + clientIntSize + xmlSize;
	}

	public String getXML() {
		return xmlBuffer.toString();
	}
		
	@Override
	public void sendMessage(TCPServerConnection tsc) throws NotConnectedException, IndyIOException {
		sendHeader(tsc);

		int xmlSize = xmlBuffer.toString().getBytes().length;
		writeInt(tsc, xmlSize);
		writeString(tsc, xmlBuffer.toString(), xmlSize);
	}


	/**
	 * Returns the name-server service name chosen for the user; nothing is stored on the instance.
	 */
	private String setNSService(String userID) throws InterruptedException {
		NSConnectTable nsConnectionTable = NSConnectTable.getInstance();
		return nsConnectionTable.getMinConnectNS(userID);
	}

}
