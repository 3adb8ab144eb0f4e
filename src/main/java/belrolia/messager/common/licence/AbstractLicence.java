/*
 * Defines the licence contract: how licence data is loaded and saved, and how its fields, status,
 * customers and products are read. Every abstract accessor can throw InterruptedException. The
 * static getInstance returns the SCSLicence singleton, so callers such as the reporter can work
 * only through this type.
 */
package belrolia.messager.common.licence;

import org.apache.log4j.Logger;

public abstract class AbstractLicence {
	
	/**
	 * The constants are used under these exact names. LicenceReporter treats demoVailedLicence as
	 * never exceeding any limit.
	 */
	public enum LicenceStatus{
		vailedLicence
		,demoVailedLicence
		,overTimeLicence
		,overTimeDemoLicence
		,unkownedLicence;
	}
	
	protected Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * A fixed value that getLicenceVersion returns for every subclass.
	 */
	protected static final String licenceVersion = "1.0";
	
	// 라이선스 최초 로딩.
	public abstract void loaddingLicence() throws InterruptedException;
	// 변화된 라이선스 저장
	public abstract void savingLicence() throws InterruptedException;
	
	public abstract String getLicenceID() throws InterruptedException;
	public abstract String getIssueDate() throws InterruptedException;
	public abstract String getAvailDate() throws InterruptedException;
	public abstract String getReportURL() throws InterruptedException;
	public abstract String getReportDuration() throws InterruptedException;
	public abstract String getReportTime() throws InterruptedException;
	public abstract XMLLicence.Customer[] getCustomers() throws InterruptedException;
	public abstract XMLLicence.Product[] getProducts() throws InterruptedException;
	public abstract XMLLicence.Product getProduct(String productID) throws InterruptedException;
	public abstract LicenceStatus getLicenceStatus() throws InterruptedException;
	
	public String getLicenceVersion(){
		return AbstractLicence.licenceVersion;
	}
	
	public static AbstractLicence getInstance(){
		return SCSLicence.getInstance();
	}

}
