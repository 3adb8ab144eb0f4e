/*
 * Captures a SOAP fault reply. setValue stores the faultcode and faultstring text and turns the
 * CSTA error code element into a UniversalFailure. It skips the detail wrapper and the operation
 * element and logs any other element class as an error. Fields are null until their element
 * arrives. They are read through the getters, passed on by processMessage, or written out by
 * getLogString.
 */
package belrolia.messager.client.pbx.sapp.message.recv;

import belrolia.messager.client.pbx.sapp.SAPPMessageAcceptor;
import belrolia.messager.client.pbx.sapp.message.SAPPRecvMessageWithSOAP;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.CSTAErrorCodeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.DetailElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FaultcodeElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.FaultstringElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.OperationElement;
import belrolia.messager.client.pbx.sapp.message.xml.soap_element.XMLElement;

/**
 * SOAP Fault 요소를 담은 오류 메시지
 */
public class Fault extends SAPPRecvMessageWithSOAP {
    private static final long serialVersionUID = 8511630646226612777L;

    /**
     * Both SOAP fault texts are kept exactly as received; setValue does not parse or check them.
     */
    private String faultcode = null;
    private String faultstring = null;
    private UniversalFailure cstaErrorCode = null;

    public Fault(SOAPHeader soapHeader) {
        super(soapHeader);
    }

    public void setValue(XMLElement xmlElement) {
        if(xmlElement instanceof FaultcodeElement) {
            faultcode = xmlElement.getPCDATA();
        } else if(xmlElement instanceof FaultstringElement) {
            faultstring = xmlElement.getPCDATA();
        } else if(xmlElement instanceof DetailElement) {
            // 하위 요소를 담는 요소이므로 무시
        } else if(xmlElement instanceof CSTAErrorCodeElement) {
            // The error code becomes a UniversalFailure object, which later writes its own part of
            // the log line through appendLogString.
            cstaErrorCode = new UniversalFailure(xmlElement);
        } else if(xmlElement instanceof OperationElement) {
            // 사용하지 않는 요소이므로 무시
        } else {
            logger.error(new StringBuilder("Fault has not ")
                    .append(xmlElement.getClass().getName()).toString());
        }
    }

    /**
     * SOAP 스펙 상의 Fault Code 값  */
    public String getFaultCode() {
        return faultcode;
    }
    /**
     * SOAP 스펙 상의 Fault String 값   */
    public String getFaultstring() {
        return faultstring;
    }
    /**
     * CSTA 오류 코드   */
    public UniversalFailure getCSTAErrorCode() {
        return cstaErrorCode;
    }

    /**
     * Dispatches to the acceptor's accept overload that matches Fault.
     */
    public void processMessage(SAPPMessageAcceptor messageAcceptor) {
        messageAcceptor.accept(this);
    }

    /**
     * With no elements set, the result is "sessionID : ..., invokeID : ..., faultcode : null,
     * faultstring : null, cstaErrorCode : null"; the null check keeps an unset error code from
     * being dereferenced.
     */
    public String getLogString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder("sessionID : ").append(getSessionID())
                .append(", invokeID : ").append(getInvokeID()).toString());

        sb.append(new StringBuilder(", faultcode : ").append(faultcode)
                .append(", faultstring : ").append(faultstring)
                .append(", cstaErrorCode : ").toString());
        if(cstaErrorCode != null) cstaErrorCode.appendLogString(sb);
        else sb.append("null");

        return sb.toString();
    }
}
