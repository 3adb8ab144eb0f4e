package belrolia.messager.common.licence;

import belrolia.messager.init.Initer;

/**
 * Test-side launcher of the dispatcher: the licence gets its fields through its own XML parsing
 * call from the text below, then the program starts as Initer does. Run only from a temporary
 * copy of deploy/, since the dispatcher writes the licence back into its scs.ini.
 */
public final class LicensedDispatcherLauncher {

	static final String TEST_LICENCE = "<License ver='1.0'><LicenseID>test</LicenseID>"
			+ "<IssueDate>202601010000</IssueDate><AvailDate>209901010000</AvailDate>"
			+ "<ReportURL>http://127.0.0.1:9/licence</ReportURL><ReportDuration>30</ReportDuration>"
			+ "<ReportTime>03:00</ReportTime><Customer><CompID>test</CompID><CompName>test</CompName></Customer>"
			+ "<ProductList><Product ID='msg12' Name='messenger' RegCount='100' UseCount='100'/></ProductList></License>";

	public static void main(String[] args) throws Exception {
		SCSLicence.getInstance().parsingXML(TEST_LICENCE);
		Initer.getInstance().init(args);
	}
}
