package belrolia.messager.common.repository.domain;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

public abstract class AbstractDomainInfoRepository {
    
    protected static Logger logger = Logger.getLogger("belrolia_log");
    protected static final String allDomainsSQL = "SELECT domain_name, domain_code, domain_auth_kind FROM tbl_domains ORDER BY domain_order";
    private List<DomainInfo> domainList = new ArrayList<DomainInfo>();
    protected ReadWriteLock lock = new ReadWriteLock();
    
    public AbstractDomainInfoRepository(){
        try {
            lock.writeLock();
            try {
                // Runs in the super constructor, so a subclass's own field initializers have not
                // yet run when loadDomainInfo executes.
                loadDomainInfo();
            } finally {
                lock.writeUnlock();
            }
        } catch (InterruptedException e) {
            logger.error(e);
        }        
    }

    /**
     * Returns one record per domain as name|code|authKind, each ended by the BEL character (char
     * 7); an empty list gives an empty string.
     */
    public String getDomainInfos() throws InterruptedException {
        lock.readLock();        
        try {
            StringBuffer xmlBuffer = new StringBuffer();
            for (int i = 0; i < domainList.size(); i++) {
                DomainInfo domainInfo = domainList.get(i);
                xmlBuffer.append(domainInfo.getDomainName() + "|"
                        + domainInfo.getDomainCode() + "|"
                        + domainInfo.getDomainAuthKind() + (char) 7);
            }
            return xmlBuffer.toString();
        } finally {
            lock.readUnlock();
        }
    }
    
    /**
     * Called with the write lock held; implementations empty the list through clearDomainInfo once
     * their query has answered, then append entries through putDomainInfo.
     */
    protected abstract void loadDomainInfo() throws InterruptedException;

    /**
     * Empties the list without locking, so it must only be called while the write lock is held.
     */
    protected void clearDomainInfo() {
        domainList.clear();
    }

    /**
     * Adds to the list without locking, so it must only be called while the write lock is held.
     */
    protected void putDomainInfo(String domainName, String domainCode,
            String domainAuthKind) {
        DomainInfo domainInfo = new DomainInfo(domainName, domainCode, domainAuthKind);
        domainList.add(domainInfo);
    }

    //    Repository를 사용하는 곳에서 Repository를 Refresh해야할 경우 사용한다
    public void reloadRepository() throws InterruptedException {
        lock.writeLock();
        try {
            // loadDomainInfo clears the list itself, after its query, so a reload that fails keeps
            // the domains already loaded.
            loadDomainInfo();
        } finally {
            lock.writeUnlock();
        }
    }
}
