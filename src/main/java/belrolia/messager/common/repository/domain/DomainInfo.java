/*
 * Holds one domain row's name, code and auth kind, fixed at construction.
 */
package belrolia.messager.common.repository.domain;

public class DomainInfo {
    private String domainName;
    private String domainCode;
    private String domainAuthKind;
    
    /**
     * Package-private, so only classes in this package create entries; values are stored exactly
     * as given, null included.
     */
    DomainInfo (String domainName, String domainCode, String domainAuthKind) {
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.domainAuthKind = domainAuthKind;
    }
    
    public String getDomainName() {
        return domainName;
    }
    
    public String getDomainCode() {
        return domainCode;
    }
    
    public String getDomainAuthKind() {
        return domainAuthKind;
    }
}
