/*
 * Holds a licence parsed from an XML string and answers queries about it under the read side of
 * lock. parsingXML runs a SAX reader with the inner LicenceHandler, whose callbacks write straight
 * into this object's fields, vectors and product table, and then fills in availDate where needed.
 * makeXML writes the same fields back using the names the handler reads. getLicenceStatus picks
 * demo or full licence by whether any Product element was parsed, and expired or valid by
 * comparing availDate with the current time.
 */
package belrolia.messager.common.licence;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.thread.ReadWriteLock;

abstract public class XMLLicence extends AbstractLicence {

	/**
	 * One customer entry, opened by a CompID element and completed by the CompName element that
	 * follows it.
	 */
	public class Customer {
	    String compID;
	    String compName;
	    
	    public String getCompID() {return compID;}
	    public String getCompName() {return compName;}
	}
	
	public class Product {
		String id;
	    String name;
	    /**
	     * These stay -1 only until the handler parses the RegCount and UseCount attributes of a
	     * Product element.
	     */
	    int regCount=-1;
	    int useCount=-1;
	    
	    public String getID() {return id;}   
	    public String getName() {return name;}
	    public int getRegCount() {return regCount;}
	    public int getUseCount() {return useCount;}
	}
	
	protected  ReadWriteLock lock = new ReadWriteLock();
	
	/**
	 * Shared layout for availDate: parsingXML formats the demo expiry with it and getLicenceStatus
	 * parses with it, so an AvailDate in the document must use the same layout or the status
	 * becomes unkownedLicence.
	 */
	private static final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddhhmm");

	private String licenseID="";
	private String issueDate="";
	private String availDate="";
	private String reportURL="";
	private String reportDuration="";
	private String reportTime="";
	/**
	 * productTable indexes the same Product objects by ID, so a duplicate ID leaves both in
	 * productVector but only the later one in productTable.
	 */
	private Vector<Customer> customerVector=new Vector<Customer>();
	private Vector<Product> productVector=new Vector<Product>();
	private Hashtable<String, Product> productTable=new Hashtable<String, Product>();
	
	protected void parsingXML(String xml) throws ParserConfigurationException, SAXException, IOException {
		InputSource inputSource = new InputSource(new StringReader(xml));
		XMLReader xmlReader = XMLReaderFactory.createXMLReader();
		// Turns off resolution of external general and parameter entities, so entity references in
		// the text are not loaded from outside the string.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		LicenceHandler xmlHandler = new LicenceHandler();
		xmlReader.setContentHandler(xmlHandler);
			
		// Handler callbacks run on this thread during the call, and a SAXException or a
		// NumberFormatException from a bad Product attribute propagates out of this method.
		xmlReader.parse(inputSource);
			
		// without an issue date the licence is a demo that runs three months from now
		if(issueDate.trim().isEmpty()) {
			Date currentDate = new Date();
			
			Calendar currentDateCal = Calendar.getInstance();
			currentDateCal.setTime(currentDate);
			currentDateCal.add(Calendar.MONTH, 3);
			Date currentDateAfter = currentDateCal.getTime();
			
			// Any AvailDate read from the document is replaced here.
			availDate = this.dateFormater.format(currentDateAfter);
		} else if(availDate.trim().isEmpty()) {
			// An issue date with no availability date gets a fixed far-future value in the
			// dateFormater layout, so getLicenceStatus parses it and reports not expired.
			availDate = "220001010000";
		}
		
			logger.debug("issueDate : "+issueDate);
			logger.debug("availDate : "+availDate);
	}
	
	/**
	 * All CompID/CompName pairs go inside one Customer element, which the handler accepts because
	 * it opens a customer per CompID, and each Product is an empty element carrying its four
	 * values as attributes.
	 */
	protected String makeXML() {
		StringBuffer xmlBuffer = new StringBuffer();
		
		xmlBuffer.append("<License ver=\"1.0\">");
		
		xmlBuffer.append("<LicenseID>"+licenseID+"</LicenseID>") ;
		
		xmlBuffer.append("<IssueDate>"+issueDate+"</IssueDate>") ;
		xmlBuffer.append("<AvailDate>"+availDate+"</AvailDate>") ;
		
		xmlBuffer.append("<ReportURL>"+reportURL+"</ReportURL>") ;
		
		xmlBuffer.append("<ReportDuration>"+reportDuration+"</ReportDuration>") ;
		
		xmlBuffer.append("<ReportTime>"+reportTime+"</ReportTime>") ;
		
		xmlBuffer.append("<Customer>") ;
		for(int i=0; i<customerVector.size(); i++) {
			Customer customer=customerVector.elementAt(i);
			xmlBuffer.append("<CompID>"+customer.compID+"</CompID>") ;
			xmlBuffer.append("<CompName>"+customer.compName+"</CompName>") ;
		}
		xmlBuffer.append("</Customer>") ;
		
		xmlBuffer.append("<ProductList>") ;
		for(int i=0; i<productVector.size(); i++) {
			Product product=productVector.elementAt(i);
			xmlBuffer.append("<Product ID=\""+product.id+"\" "+
					               "Name=\""+product.name+"\" "+
					               "RegCount=\""+product.regCount+"\" "+
					               "UseCount=\""+product.useCount+"\">"+
					               "</Product>") ;
		}
		xmlBuffer.append("</ProductList>") ;
		
		xmlBuffer.append("</License>") ;	
		
		return xmlBuffer.toString();
	}
	
	public String getLicenceID() throws InterruptedException {
		// Acquired before the try so an interrupted acquire throws without calling readUnlock; the
		// finally releases the lock on every return path, as in the other getters.
		lock.readLock();
		try {
			return licenseID;
		} finally {
			lock.readUnlock();
		}
	}
	
	public String getIssueDate() throws InterruptedException {
		lock.readLock();
		try {
			return issueDate;
		} finally {
			lock.readUnlock();
		}
	}
	
	public String getAvailDate() throws InterruptedException {
		lock.readLock();
		try {
			return availDate;
		} finally {
			lock.readUnlock();
		}
	}
	
	public String getReportURL() throws InterruptedException {
		lock.readLock();
		try {
			return reportURL;
		} finally {
			lock.readUnlock();
		}
	}
	
	
	public String getReportDuration() throws InterruptedException {
		lock.readLock();
		try {
			return reportDuration;
		} finally {
			lock.readUnlock();
		}
	}
	
	public String getReportTime() throws InterruptedException {
		lock.readLock();
		try {
			return reportTime;
		} finally {
			lock.readUnlock();
		}
	}
	
	public Customer[] getCustomers() throws InterruptedException {
		lock.readLock();
		try {
			// A new array each call, holding the same Customer objects as customerVector.
			return customerVector.toArray(new Customer[customerVector.size()]);
		} finally {
			lock.readUnlock();
		}
	}
	
	public Product[] getProducts() throws InterruptedException {
		lock.readLock();
		try {
			return productVector.toArray(new Product[productVector.size()]);
		} finally {
			lock.readUnlock();
		}
	}
	
	public Product getProduct(String productID) throws InterruptedException {
		lock.readLock();
		try {
			// Returns null for an ID no Product element carried.
			return productTable.get(productID);
		} finally {
			lock.readUnlock();
		}
	}
	
	
	/**
	 * For example, with two products and availDate an hour in the past, currentDate.after is true
	 * and the result is overTimeLicence; with no products and availDate a day ahead it is
	 * demoVailedLicence.
	 */
	public LicenceStatus getLicenceStatus() throws InterruptedException {
		lock.readLock();
		try {
			
			Date currentDate = new Date();
			
			if(productVector.isEmpty()) {
				logger.debug("availDate : "+this.availDate);
				Date availDate = dateFormater.parse(this.availDate);
				
				if(currentDate.after(availDate)) {
					return LicenceStatus.overTimeDemoLicence;
				} else {
					return LicenceStatus.demoVailedLicence;
				}
			} else {
				Date availDate = dateFormater.parse(this.availDate);
				
				if(currentDate.after(availDate)) {
					return LicenceStatus.overTimeLicence;
				} else {
					return LicenceStatus.vailedLicence;
				}			
			}
		} catch (ParseException e) {
			// Reached when availDate does not fit the dateFormater layout; the exception and each
			// stack frame are logged before reporting the status as unknown.
			logger.error(e);
            StackTraceElement [] t = e.getStackTrace();
            for(int i=0; i <t.length; i++){
                logger.error(t[i]);
            }
            
            return LicenceStatus.unkownedLicence;
		} finally {
			lock.readUnlock();
		}
	}
	
	/**
	 * Text is collected into pcdata and consumed when an element ends, which suits the leaf
	 * elements because each startElement clears it first.
	 */
	class LicenceHandler extends DefaultHandler {
		/**
		 * Holds the customer opened by CompID until its CompName ends; a CompName with no
		 * preceding CompID makes peek throw EmptyStackException.
		 */
		private Stack<Customer> customerStack=new Stack<Customer>();
		private String pcdata="";
		
		public void startDocument() {
		}

		public void endDocument() {
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			pcdata="";
			
			if (qName.equals(ElementName.license))
			{
				String licenseVersion = attributes.getValue("ver");
	               
				// A version mismatch is only logged; parsing continues.
				if (!getLicenceVersion().equals(licenseVersion)) {
					logger.error("licensee version error");
				}
					
			} else if (qName.equals(ElementName.licenseID)){
			} else if (qName.equals(ElementName.issueDate)){
			} else if (qName.equals(ElementName.availDate)){
			} else if (qName.equals(ElementName.reportURL)){
			} else if (qName.equals(ElementName.reportDuration)){
			} else if (qName.equals(ElementName.reportTime)){
			} else if (qName.equals(ElementName.customer)){
			}  else if (qName.equals(ElementName.compID)){
				customerStack.addElement(new Customer());
			} else if (qName.equals(ElementName.compName)){
			} else if (qName.equals(ElementName.productList)){
			} else if (qName.equals(ElementName.product))
			{
				// A missing or non-numeric RegCount or UseCount makes Integer.parseInt throw
				// NumberFormatException, and a missing ID makes Hashtable.put throw
				// NullPointerException.
				Product product=new Product();
				
				product.id = attributes.getValue("ID");
				product.name = attributes.getValue("Name");
				String regCount = attributes.getValue("RegCount");
				product.regCount = Integer.parseInt(regCount);
				String useCount = attributes.getValue("UseCount");
				product.useCount = Integer.parseInt(useCount);
				
				productVector.addElement(product);
				productTable.put(product.id, product);
			} else
			{
				logger.error("unkowned element name : "+qName);
			}
		}

		public void endElement(String uri, String localName, String qName)
		{
			if (qName.equals(ElementName.license))
			{
			} else if (qName.equals(ElementName.licenseID)){
				licenseID=pcdata.trim();
			} else if (qName.equals(ElementName.issueDate)){
				issueDate=pcdata.trim();
			} else if (qName.equals(ElementName.availDate)){
				availDate=pcdata.trim();
			} else if (qName.equals(ElementName.reportURL)){
				reportURL=pcdata.trim();
			} else if (qName.equals(ElementName.reportDuration)){
				reportDuration=pcdata.trim();
			} else if (qName.equals(ElementName.reportTime)){
				reportTime=pcdata.trim();
			} else if (qName.equals(ElementName.customer)){
			}  else if (qName.equals(ElementName.compID)){
				customerStack.peek().compID=pcdata.trim();
			} else if (qName.equals(ElementName.compName)){
				customerStack.peek().compName=pcdata.trim();
				// A customer is added only once its CompName closes, so a CompID without a later
				// CompName never reaches customerVector.
				customerVector.addElement(customerStack.pop());
			} else if (qName.equals(ElementName.productList)){
			} else if (qName.equals(ElementName.product))
			{
			} else
			{
				logger.error("unkowned element name : "+qName);
			}
		}

		
		public void characters(char ch[], int start, int length) {
			// Appends because a parser may deliver one text node in several chunks.
			pcdata += new String(ch, start, length);
		}

		/**
		 * Qualified names matched case-sensitively by both callbacks; makeXML writes the same
		 * literals.
		 */
		class ElementName {
			final static String license = "License";
			final static String licenseID = "LicenseID";
			final static String issueDate = "IssueDate";
			final static String availDate = "AvailDate";
			final static String reportURL = "ReportURL";
			final static String reportDuration = "ReportDuration";
			final static String reportTime = "ReportTime";
			final static String customer = "Customer";
			final static String compID = "CompID";
			final static String compName = "CompName";
			final static String productList = "ProductList";
			final static String product = "Product";
		}
	}
}
