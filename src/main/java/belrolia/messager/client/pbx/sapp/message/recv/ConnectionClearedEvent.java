/*
 * Message built from SOAP body elements that keeps a cross-reference ID, the dropped connection,
 * the releasing device, local connection info and a cause. setValue is called once per parsed
 * element, and the getters expose the results afterwards. processMessage hands the message to an
 * acceptor, and getLogString renders every field after the inherited session and invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DroppedConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ReleasingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class ConnectionClearedEvent extends SAPPRecvMessageWithSOAP {

    private static final long serialVersionUID = 733875588338763716L;
    /**
     * Each field stays null until its element arrives, and getLogString prints null for any that
     * never did.
     */
    private String monitorCrossRefID = null;
    private ConnectionID droppedConnection = null;
    private SubjectDeviceID releasingDevice = null;
    private String localConnectionInfo = null;
    private String cause = null;

    public ConnectionClearedEvent(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }

    @Override
    public void setValue(XMLElement xmlElement)
    {
        // Dispatch is on the element's runtime class, and the first matching instanceof wins; a
        // repeated element overwrites the earlier value. Plain elements keep their PCDATA text,
        // while dropped-connection and releasing-device elements are wrapped whole in ConnectionID
        // and SubjectDeviceID. Call ID, device ID and device identifier elements are accepted but
        // not stored, so only element classes outside this list are logged as unexpected.
        if( xmlElement instanceof MonitorCrossRefIDElement ) monitorCrossRefID = xmlElement.getPCDATA();
        else if( xmlElement instanceof DroppedConnectionElement ) droppedConnection = new ConnectionID(xmlElement);
        else if( xmlElement instanceof CallIDElement ) {}
        else if( xmlElement instanceof DeviceIDElement ) {}
        else if( xmlElement instanceof ReleasingDeviceElement ) releasingDevice = new SubjectDeviceID(xmlElement);
        else if( xmlElement instanceof DeviceIdentifierElement ) {}
        else if( xmlElement instanceof LocalConnectionInfoElement ) localConnectionInfo = xmlElement.getPCDATA();
        else if( xmlElement instanceof CauseElement ) cause = xmlElement.getPCDATA();
        else logger.error("ConnectionClearedEvent has not " + xmlElement.getClass().getName());
    }
    
    public String getMonitorCrossRefID()
    {
        return monitorCrossRefID;
    }
    
    public ConnectionID getDroppedConnection()
    {
        return droppedConnection;
    }
    
    public SubjectDeviceID getReleasingDevice()
    {
        return releasingDevice;
    }
    
    public String getLocalConnectionInfo()
    {
        return localConnectionInfo;
    }
    
    public String getCause()
    {
        return cause;
    }
    
    @Override
    public void processMessage(SAPPMessageAcceptor messageAcceptor)
    {
        messageAcceptor.accept(this);
    }

    @Override
    public String getLogString()
    {
        StringBuffer logStringBuffer = new StringBuffer();
        logStringBuffer.append("sessionID : " + getSessionID() + ", invokeID : " + getInvokeID());
        logStringBuffer.append(", monitorCrossRefID : " + monitorCrossRefID + ", droppedConnection : ");
        // Composite fields append their own text into the same buffer, and a missing one prints as
        // ", droppedConnection : null".
        if( droppedConnection != null ) droppedConnection.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        logStringBuffer.append(", releasingDevice : ");
        if( releasingDevice != null ) releasingDevice.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        logStringBuffer.append(", localConnectionInfo : " + localConnectionInfo + ", cause : " + cause);
        return logStringBuffer.toString();
    }
}
