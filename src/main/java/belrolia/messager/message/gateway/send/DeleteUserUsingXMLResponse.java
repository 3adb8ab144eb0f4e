/*
 * Sends an XML document as the whole body of the delete-user-by-XML message. It is written after
 * the header with a width equal to its byte count.
 */
package belrolia.messager.message.gateway.send;

import org.indy.TCPServerConnection;
import org.indy.io.IndyIOException;
import org.indy.io.NotConnectedException;

import belrolia.messager.message.gateway.GatewaySendMessage;

public class DeleteUserUsingXMLResponse extends GatewaySendMessage {
	/**
	 * <pre>
	 *  Major  	: 1030
	 * 	BODY	: 
	 * 	================================
	 * 	||1||	============================
	 * 			||MSG_HEADER||
	 * 			============================
	 * 			==========
	 * 	||1||	||XML DATA|| 
	 * 			==========
	 *  =================================
	 * </pre>
	 */
	private static final long serialVersionUID = 4646140761514935764L;
	
	private String xml;

	public DeleteUserUsingXMLResponse(String xml) {
		// The byte count, not the character count, goes into the length, so multi-byte characters
		// in the XML make the message longer. A null xml throws NullPointerException here.
		super(deleteUserUsingXML, headerSize + xml.getBytes().length);
		this.xml = xml;
	}

	public String getXML() {
		return xml;
	}

	@Override
	public void sendMessage(TCPServerConnection serverConnection) throws NotConnectedException, IndyIOException {
		this.sendHeader(serverConnection);
		// The width is the same byte count used for the length in the constructor, and the field
		// is never reassigned, so the two stay equal.
		this.writeString(serverConnection, xml, xml.getBytes().length);
	}

}
