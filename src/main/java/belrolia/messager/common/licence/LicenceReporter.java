/*
 * Tracks registered and active user counts against the licence and reports the peak values to the
 * licence server over HTTP. The singleton's constructor reads the report time and day interval
 * from the licence and passes them to setScheduleNRunning2DurationDay, which is inherited from
 * DaemonTask. Each jobRunning call then builds the form fields, posts them with retries and, on
 * success, resets the peaks so a new reporting period starts. Counter updates and limit checks
 * share one read-write lock, and the limits come from the product entry for the fixed product ID.
 */
package belrolia.messager.common.licence;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.util.Fields;

import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.thread.ReadWriteLock;
import belrolia.messager.daemon.DaemonTask;

public class LicenceReporter extends DaemonTask{
	/**
	 * Created eagerly, so the constructor, including its licence reads, runs when the class first
	 * loads.
	 */
	private static LicenceReporter instance = new LicenceReporter();
	
	private static final String productID = "msg12";
	/**
	 * Its only use is inside getReportFields while the write lock is held. SimpleDateFormat is not
	 * thread-safe, so any new use needs the same guard.
	 */
	private static final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	/**
	 * 1000 ms × 60 × 15 = 900,000 ms, which is 15 minutes between failed attempts.
	 */
	private static final long retryReportDelay = 1000*60*15;
	/**
	 * Sleeping after every failure means a report can keep retrying for up to 100 × 15 = 1,500
	 * minutes (25 hours).
	 */
	private static final int retryMaxCounter = 100;
	
	protected ReadWriteLock lock = new ReadWriteLock();
	protected long currentRegUserCounter = 0;
	/**
	 * The max counters are peaks since the last successful report, and they are the values that
	 * get sent. The current counters follow the live numbers.
	 */
	protected long maxRegUserCounter = 0;
	protected long currentUseUserCounter = 0;
	protected long maxUseUserCounter = 0;
	/**
	 * Start of the current reporting period; initCounter resets it after a successful report.
	 */
	protected Date reportStartDate;
	protected Date reportEndDate;
	protected HttpClient httpClient;
	
	private LicenceReporter(){
		this.httpClient = new HttpClient();
		
		AbstractLicence licence = AbstractLicence.getInstance();
		
		try{
			this.reportStartDate = new Date();
			
			String reportTime = licence.getReportTime();
			// Expects "hour:minute". A string without a colon or with non-numeric parts throws
			// here, and only interruption is caught below.
			String[] timeToken = reportTime.split("[:]");
			int hour 		= Integer.parseInt(timeToken[0]);
			int minute		= Integer.parseInt(timeToken[1]);
			int durationDay = Integer.parseInt(licence.getReportDuration());
			
			Random random = new Random(System.currentTimeMillis());
			// Gives each installation a random report minute. For example, minute 30 gives
			// nextInt(29), an offset of 0–28, so the final minute is 30–58. The configured minute
			// must be below 59 because nextInt needs a positive bound.
			int randomMinute = random.nextInt(59-minute);	//60은 포함 안됨으로 59가 되야 함.
			
			minute = minute + randomMinute;
			
			
			this.setScheduleNRunning2DurationDay(hour, minute, durationDay);
		}
		catch(InterruptedException e){
			this.logger.error(e);
		}
	}
	
	public static LicenceReporter getInstance(){
		return instance;
	}
	
	/**
	 * The peak only rises, so a later decrease of the live count never lowers it.
	 */
	public void addRegUserCounter() throws InterruptedException{
		this.lock.writeLock();
		try{
			++currentRegUserCounter;
			if(this.maxRegUserCounter < this.currentRegUserCounter){
				maxRegUserCounter = currentRegUserCounter;
			}
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	public void addUseUserCounter() throws InterruptedException{
		this.lock.writeLock();
		try{
			++currentUseUserCounter;
			if(this.maxUseUserCounter < this.currentUseUserCounter){
				maxUseUserCounter = currentUseUserCounter;
			}
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	/**
	 * Lowers only the live count; the peak still holds the highest value reached this period.
	 */
	public void subUseUserCounter() throws InterruptedException{
		this.lock.writeLock();
		try{
			--currentUseUserCounter;
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	/**
	 * Overwrites the live count, but the peak can only rise. For example, with a peak of 50,
	 * setting 30 leaves the peak at 50.
	 */
	public void setRegUserCounter(long regUserCounter) throws InterruptedException{
		this.lock.writeLock();
		try{
			this.currentRegUserCounter = regUserCounter;
			
			if(this.maxRegUserCounter < regUserCounter)
			{
				this.maxRegUserCounter = regUserCounter;
			}
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	public void setUseUserCounter(long useUserCounter) throws InterruptedException{
		this.lock.writeLock();
		this.currentUseUserCounter = useUserCounter;
		
		try{
			if(this.maxUseUserCounter < useUserCounter)
			{
				this.maxUseUserCounter = useUserCounter;
			}
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	/**
	 * Demo licences are never over. Otherwise the live count is compared with the product's
	 * registration limit: limit 100 and 101 registered gives true, exactly 100 gives false. The
	 * check is skipped when the product's use count is 0.
	 */
	public boolean isOverRegLicence() throws InterruptedException{
		this.lock.readLock();
		try{
			boolean isOver = true;
			
			AbstractLicence licence = AbstractLicence.getInstance();
			if(licence.getLicenceStatus() == AbstractLicence.LicenceStatus.demoVailedLicence){
				isOver = false;
			}
			else{
				XMLLicence.Product product = licence.getProduct(productID);
				
				// user의 value 필드에 '-1'대신 '0'이 들어가게 될 경우 무한 사용권을 가지게 됨. 0일 때는 과금이 되지 않도록한다.
				if(product.getUseCount() != 0 && product.getRegCount() < this.currentRegUserCounter){
					isOver = true;
				}
				else{
					isOver = false;
				}
			}
			
			return isOver;
		}
		finally{
			this.lock.readUnlock();
		}
	}
	
	public boolean isOverUseLicence() throws InterruptedException{
		this.lock.readLock();
		try{
			boolean isOver = true;
			
			AbstractLicence licence = AbstractLicence.getInstance();
			// 현재 라이선스의 값이 데모권이면 무조건 false를 반환
			if(licence.getLicenceStatus() == AbstractLicence.LicenceStatus.demoVailedLicence){
				isOver = false;
			}
			else{
				XMLLicence.Product product = licence.getProduct(productID);
				
				// user의 value 필드에 '-1'대신 '0'이 들어가게 될 경우 무한 사용권을 가지게 됨. 0일 때는 과금이 되지 않도록한다.
				if(product.getUseCount() != 0 && product.getUseCount() < this.currentUseUserCounter){
					isOver = true;
				}
				else{
					isOver = false;
				}
			}
			
			return isOver;
		}
		finally{
			this.lock.readUnlock();
		}
	}
	
	// 라이선스 서버에 보고 성공했을 시 카운터 초기화 하는 함수.
	private void initCounter() throws InterruptedException{
		// Only the peaks are reset. The live counts carry over into the new period, which starts
		// now.
		this.maxRegUserCounter = 0;
		this.maxUseUserCounter = 0;
		
		this.reportStartDate = new Date();
	}
	
	private Fields getReportFields() throws InterruptedException{
		// Takes the write lock because it stamps reportEndDate and reads the peaks while the
		// snapshot is built.
		this.lock.writeLock();
		try{
			AbstractLicence licence = AbstractLicence.getInstance();
			String licenseID 			= licence.getLicenceID();
			this.reportEndDate = new Date();
			// The same string fills both ReportTime and EndPeriodTime.
			String reportEndDateString = dateFormater.format(reportEndDate);
			String reportStartDateString = dateFormater.format(reportStartDate);
			// These placeholders stay in the report whenever a lookup below fails or finds
			// nothing.
			String serverMac 			= "unkowned";
			String serverIP 			= "unkowned";
			String serverNatIP 			= "unkowned"; // TODO 값을 넣을 방법이 없음.
			String serverDomain			= "unkowned";
			String serverName			= "unkowned";
			String clientVersion		= ConfigFactory.getConfig().getCurrentClientVersion();
			String msgName = AbstractRepositoryFactory.getRepositoryFactory().getRuleRepository().getMsgName();
			
			try {
				serverName = InetAddress.getLocalHost().getHostName();
				InetAddress ipAddress = this.getIPAddress();
				
				if (ipAddress != null) {
					serverIP = ipAddress.getHostAddress();
					serverDomain = ipAddress.getCanonicalHostName();
					
					NetworkInterface netif = NetworkInterface.getByInetAddress(ipAddress);
					if (netif != null) {
						byte[] mac = netif.getHardwareAddress();
						serverMac = "";
						// Builds uppercase hex joined by hyphens with none after the last byte;
						// for example, bytes 0x00, 0x1A, 0xFF give "00-1A-FF".
						for(int i=0;i<mac.length;i++) {
							if (i<mac.length-1) {
								serverMac = serverMac + String.format("%02X-", mac[i]);
							} else {
								serverMac = serverMac + String.format("%02X", mac[i]);
							}
						}
					}
				}
			}
			catch (SocketException se) {
				this.logger.error(se);
			}
			catch (UnknownHostException uhe) {
				this.logger.error(uhe);
			}
			
			this.logger.info("licence report (license id:" + licenseID + ",report time:" + reportEndDateString + ","
				+ "server mac:"+serverMac + ",product id:" + productID + ",server local ip:" + serverIP + ",server nat ip:" + serverNatIP+","
				+ "server domain:" + serverDomain + ",server name:" + serverName + ",reg count:" + this.maxRegUserCounter + ",use count:" + this.maxUseUserCounter + "," 
				+ "start reriod time:" + reportStartDateString + ",end reriod time:" + reportEndDateString + "," +
				"client version:"+clientVersion +",msg name:"+msgName+")");
			
			// These keys are the form parameter names the licence server receives.
			Fields fields = new Fields();
			fields.put(new Fields.Field("LicenseID", licenseID));
			fields.put(new Fields.Field("ReportTime", reportEndDateString));
			fields.put(new Fields.Field("ServerMAC", serverMac));
			fields.put(new Fields.Field("ProductID", productID));
			fields.put(new Fields.Field("ServerLocalIP", serverIP));
			fields.put(new Fields.Field("ServerNATIP", serverNatIP));
			fields.put(new Fields.Field("ServerDomain", serverDomain));
			fields.put(new Fields.Field("ServerName", serverName));
			fields.put(new Fields.Field("RegCount", Long.toString(this.maxRegUserCounter)));
			fields.put(new Fields.Field("UseCount", Long.toString(this.maxUseUserCounter)));
			fields.put(new Fields.Field("StartPeriodTime", reportStartDateString));
			fields.put(new Fields.Field("EndPeriodTime", reportEndDateString));
			fields.put(new Fields.Field("ClientVersion", clientVersion));
			fields.put(new Fields.Field("MsgName", msgName));	
			
			return fields;
		}
		finally{
			this.lock.writeUnlock();
		}
	}
	
	public void reportLicence() throws InterruptedException{
		// Fields are built once, so every retry sends the same snapshot, including the same
		// ReportTime.
		Fields fields = this.getReportFields();
		AbstractLicence licence = AbstractLicence.getInstance();
		String reportURL = licence.getReportURL();
		
		try{
			this.httpClient.start();
		}
		catch (Exception e) {
			this.logger.error(e);
			// If the client fails to start, the report is dropped without resetting, so the peaks
			// and start date carry into the next period.
			return;
		}
		
		try {
			// After 100 failures the loop ends without calling initCounter, so the unsent peaks
			// roll into the next report.
			for(int i=0;i<LicenceReporter.retryMaxCounter;++i){
				try{
					ContentResponse res = this.httpClient.FORM(reportURL, fields);
					
					int status = res.getStatus(); 
					// Any 2xx or 3xx status, for example 302, counts as success; only then are the
					// peaks reset.
					if(200 <= status && status < 400) {
						this.initCounter();
						return;
					}
					else{
						Thread.sleep(LicenceReporter.retryReportDelay);
					}
				}
				catch(ExecutionException ee){
					this.logger.error(ee);
					Thread.sleep(LicenceReporter.retryReportDelay);
				}
				catch(TimeoutException te){
					this.logger.error(te);
					Thread.sleep(LicenceReporter.retryReportDelay);
				}
			}
		} finally {
			try {
				this.httpClient.stop();
			} catch (Exception e) {
				this.logger.error(e);
			}
		}
	}
	
	/**
	 * 루프백이 아닌 IP 주소 찾아보여주는 메소드
	 * 2개 이상의 IP 중에서는 가장 처음에 검색된 IP 주소를 리턴
	 * @return IP 주소 객체
	 */
	private InetAddress getIPAddress() {
		// Returns the first address in enumeration order that is neither loopback nor link-local,
		// which may be IPv4 or IPv6. Returns null if no such address exists or if listing the
		// interfaces fails.
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface intf = networkInterfaces.nextElement();
				Enumeration<InetAddress> ipAddress = intf.getInetAddresses();
				
				while (ipAddress.hasMoreElements()) {
					InetAddress inetAddress = ipAddress.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						return inetAddress;						
					}
				}
			}
		}
		catch (SocketException se) {
			this.logger.error(se);
		}
		
		return null;
	}
	
	@Override
	protected void jobRunning() throws InterruptedException
	{
		// Each scheduled run makes one full report attempt, including all its retries, and blocks
		// while it waits.
		this.reportLicence();
	}

}
