/*
 * Fans a call-state presence event out to every user linked to one IP phone ID. sendXML asks the
 * shared user repository which users belong to the phone ID. It then builds one PresenceUpdate
 * document per user and sends each through the gateway client, addressed to that user. The
 * documents differ only in the uid attribute.
 */
package belrolia.messager.server.ipphone.control_xml.send;

import belrolia.messager.client.gateway.GatewayClientRunner;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.repository.user.AbstractUserRepository;

public class PresenceUpdateCall extends SendIPPhoneControlXML {
	private String userPhoneID = null;
	private String callID = null;
	private String callParty = null;
	private String joinPhoneNumber = null;
	private String callState = null;
	private String confDisConnect = null;
	private String position = null;

	public PresenceUpdateCall(String userPhoneID, String callID,
							String callParty, String joinPhoneNumber, String callState, 
							String confDisConnect, String position) {
		this.userPhoneID 		= userPhoneID;
		this.callID 			= callID;
		this.callParty 			= callParty;
		this.joinPhoneNumber	= joinPhoneNumber;	
		this.callState			= callState;
		this.confDisConnect 	= confDisConnect;
		this.position			= position;
	}
	
	public void sendXML(GatewayClientRunner gatewayClient) throws InterruptedException{
	
		AbstractUserRepository	userRepository	= AbstractRepositoryFactory.getRepositoryFactory().getUserRepository();
		AbstractUserInfo[]		userInfos		= userRepository.getUserInfo2IpphoneID(userPhoneID);
			
		// A null lookup result sends nothing, and so does an empty array, because the loop body
		// never runs.
		if(userInfos != null){
			for(int i=0; i<userInfos.length; i++){
				
				String userID = userInfos[i].getUserID();					
							
				StringBuilder sbXML = new StringBuilder();
				sbXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?> ");
				sbXML.append("<PresenceUpdate> ");
				sbXML.append("<user uid=\"").append(userID).append("\" /> ");
				// Type event marks this as a change notice, unlike the init updates that the DND
				// and forward classes send. The call attributes come straight from the constructor
				// arguments, so any null field is written as the text null.
				sbXML.append("<update type=\"event\" /> ");
				sbXML.append("<call callid=\"").append(callID).append("\" ");
				sbXML.append("callparty=\"").append(callParty).append("\" ");
				sbXML.append("num=\"").append(joinPhoneNumber).append("\" ");
				sbXML.append("state=\"").append(callState).append("\" ");
				sbXML.append("sysdisconnect=\"").append(confDisConnect).append("\" ");
				sbXML.append("position=\"").append(position).append("\" /> ");
				sbXML.append("</PresenceUpdate>");
				
				gatewayClient.sendIPPhoneData2ClientRequest(userID, sbXML.toString());
			}
		}

	}

}
