/*
 * Pushes a do-not-disturb state to every user linked to one IP phone ID. The user repository maps
 * the phone ID to its users, and one init-type PresenceUpdate document is built and sent through
 * the gateway client for each user found. A null lookup sends nothing.
 */
package belrolia.messager.server.ipphone.control_xml.send;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;

public class PresenceUpdateDND extends SendIPPhoneControlXML {
	private String userPhoneID = null;
	private String dndState = null;

	public PresenceUpdateDND(String userPhoneID, String dndState) {
		this.userPhoneID 	= userPhoneID;
		this.dndState		= dndState;
	}
	
	public void sendXML(GatewayClientRunner gatewayClient) throws InterruptedException{
		AbstractUserRepository	userRepository	= AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		AbstractUserInfo[]		userInfos		= userRepository.getUserInfo2IpphoneID(userPhoneID);
			
		if(userInfos != null){
			for(int i=0; i<userInfos.length; i++){
				
				String userID = userInfos[i].getUserID();

				StringBuilder sbXML = new StringBuilder();
				sbXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?> ");
				sbXML.append("<PresenceUpdate> ");
				sbXML.append("<user uid=\"").append(userID).append("\" /> ");
				sbXML.append("<update type=\"init\" /> ");
				sbXML.append("<svc> ");
				sbXML.append("<dnd>").append(dndState).append("</dnd> ");
				// The forward element holds fixed values, NOT REG with an empty number and term.
				// Every DND update therefore also reports forwarding as not registered.
				sbXML.append("<fwd type=\"NOT REG\" fwdnum=\"\" fwdterm=\"\" /> ");
				sbXML.append("</svc> ");
				sbXML.append("</PresenceUpdate>");
				
				gatewayClient.sendIPPhoneData2ClientRequest(userID, sbXML.toString());
			}
		}

	}

}
