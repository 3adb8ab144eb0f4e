/*
 * Message assembled from SOAP body elements that stores a cross-reference ID, a connection, four
 * device IDs (alerting, calling, called and last redirection), local connection info and a cause.
 * setValue is called once per parsed element, and the getters expose the results afterwards.
 * processMessage passes the message to an acceptor, and getLogString lists every field after the
 * inherited session and invoke IDs.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.AlertingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CalledDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CallingDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CauseElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.ConnectionElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DeviceIdentifierElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LastRedirectionDeviceElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.LocalConnectionInfoElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.MonitorCrossRefIDElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.NotRequiredElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

public class DeliveredEvent extends SAPPRecvMessageWithSOAP {
    
    private static final long serialVersionUID = 7840843278689396440L;
    /**
     * All fields start as null and stay null for any element the message lacks.
     */
    private String monitorCrossRefID = null;
    private ConnectionID connection = null;
    private SubjectDeviceID alertingDevice = null;
    private CallingDeviceID callingDevice = null;
    private CalledDeviceID calledDevice = null;
    private RedirectionDeviceID lastRedirectionDevice = null;
    private String localConnectionInfo = null;
    private String cause = null;

    public DeliveredEvent(SOAPHeader soapHeader)
    {
        super(soapHeader);
    }

    @Override
    public void setValue(XMLElement xmlElement)
    {
        // The first instanceof that matches the element's runtime class wins, and a repeated
        // element overwrites the earlier value. Text elements keep their PCDATA, while connection
        // and device elements are wrapped whole in ConnectionID or the matching device-ID class.
        // Call ID, device ID, device identifier and not-required elements are accepted and
        // dropped, so they are not logged as unexpected. Any other class is logged and ignored.
        if( xmlElement instanceof MonitorCrossRefIDElement ) monitorCrossRefID = xmlElement.getPCDATA();
        else if( xmlElement instanceof ConnectionElement ) connection = new ConnectionID(xmlElement);
        else if( xmlElement instanceof CallIDElement ) {}
        else if( xmlElement instanceof DeviceIDElement ) {}
        else if( xmlElement instanceof AlertingDeviceElement ) alertingDevice = new SubjectDeviceID(xmlElement);
        else if( xmlElement instanceof DeviceIdentifierElement ) {}
        else if( xmlElement instanceof CallingDeviceElement ) callingDevice = new CallingDeviceID(xmlElement);
        else if( xmlElement instanceof CalledDeviceElement ) calledDevice = new CalledDeviceID(xmlElement);
        else if( xmlElement instanceof LastRedirectionDeviceElement ) lastRedirectionDevice = new RedirectionDeviceID(xmlElement);
        else if( xmlElement instanceof NotRequiredElement ) {}
        else if( xmlElement instanceof LocalConnectionInfoElement ) localConnectionInfo = xmlElement.getPCDATA();
        else if( xmlElement instanceof CauseElement ) cause = xmlElement.getPCDATA();
        else logger.error("DeliveredEvent has not " + xmlElement.getClass().getName());
    }
    
    public String getMonitorCrossRefID()
    {
        return monitorCrossRefID;
    }
    
    public ConnectionID getConnection()
    {
        return connection;
    }
    
    public SubjectDeviceID getAlertingDevice()
    {
        return alertingDevice;
    }
    
    public CallingDeviceID getCallingDevice()
    {
        return callingDevice;
    }
    
    public CalledDeviceID getCalledDevice()
    {
        return calledDevice;
    }
    
    public RedirectionDeviceID getLastRedirectionDevice()
    {
        return lastRedirectionDevice;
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
        
        logStringBuffer.append(", monitorCrossRefID : " + monitorCrossRefID + ", connection : ");
        // Each composite connection or device writes its own text into this same buffer, and a
        // missing one prints null. For example, with only a connection parsed the output reads
        // "..., connection : <its text>, alertingDevice : null, callingDevice : null, calledDevice
        // : null, ...".
        if( connection != null ) connection.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        
        logStringBuffer.append(", alertingDevice : ");
        if( alertingDevice != null ) alertingDevice.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        
        logStringBuffer.append(", callingDevice : ");
        if( callingDevice != null ) callingDevice.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        
        logStringBuffer.append(", calledDevice : ");
        if( calledDevice != null ) calledDevice.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        
        logStringBuffer.append(", lastRedirectionDevice : ");
        if( lastRedirectionDevice != null ) lastRedirectionDevice.appendLogString(logStringBuffer);
        else logStringBuffer.append("null");
        
        // Plain string fields are concatenated directly, so unset ones also appear as null.
        logStringBuffer.append(", localConnectionInfo : " + localConnectionInfo + ", cause : " + cause);
        
        return logStringBuffer.toString();
    }
}
