package belrolia.messager.common.licence;

import belrolia.messager.init.Initer;

/**
 * Test-side launcher of the dispatcher: the licence gets its fields through its own XML parsing
 * call from the text below, then the program starts as Initer does. Run only from a temporary
 * copy of deploy/, since the dispatcher writes the licence back into its scs.ini.
 */
public final class LicensedDispatcherLauncher {

	/**
	 * ReportURL points at the local host, so reporting from a test does not leave the machine. The
	 * licence holds a single product.
	 */
	static final String TEST_LICENCE = "<License ver='1.0'><LicenseID>test</LicenseID>"
			+ "<IssueDate>202601010000</IssueDate><AvailDate>209901010000</AvailDate>"
			+ "<ReportURL>http://127.0.0.1:9/licence</ReportURL><ReportDuration>30</ReportDuration>"
			+ "<ReportTime>03:00</ReportTime><Customer><CompID>test</CompID><CompName>test</CompName></Customer>"
			+ "<ProductList><Product ID='msg12' Name='messenger' RegCount='100' UseCount='100'/></ProductList></License>";

	/** A demo licence (no products) whose avail date has passed. */
	static final String DEMO_EXPIRED_LICENCE = "<License ver='1.0'><LicenseID>demo</LicenseID>"
			+ "<IssueDate>202001010000</IssueDate><AvailDate>202002010000</AvailDate>"
			+ "<ReportURL>http://127.0.0.1:9/licence</ReportURL><ReportDuration>30</ReportDuration>"
			+ "<ReportTime>03:00</ReportTime><Customer><CompID>test</CompID><CompName>test</CompName></Customer>"
			+ "<ProductList></ProductList></License>";

	/** A full licence whose avail date has passed. */
	static final String EXPIRED_LICENCE = TEST_LICENCE.replace("<AvailDate>209901010000", "<AvailDate>202002010000");

	/** -Dbelrolia.test.licence=demo_expired or expired picks one of the texts above. */
	public static void main(String[] args) throws Exception {
		// An unset or unknown value selects TEST_LICENCE.
		String choice = System.getProperty("belrolia.test.licence", "");
		// The licence is parsed before init, so the program starts with it already loaded.
		SCSLicence.getInstance().parsingXML(choice.equals("demo_expired") ? DEMO_EXPIRED_LICENCE
				: choice.equals("expired") ? EXPIRED_LICENCE : TEST_LICENCE);
		Initer.getInstance().init(args);
	}
}
