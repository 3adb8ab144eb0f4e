/*
 * Checks a user's login against an external HTTP service and maps its XML reply to a LoginType.
 * The constructor reads a comma-separated option string that picks one of four send modes, what a
 * rejection returns and the AES key. loginCheck fills the URL template's placeholders with
 * URL-encoded credentials, or with AES-encrypted, Base64, URL-encoded ones from encryptAESNaon. It
 * sends the request through a shared Jetty client or a plain HttpURLConnection, then parses the
 * reply with LoginResultHandler. The static client is started lazily by whichever request builder
 * runs first, under a static write lock.
 */
package belrolia.messager.server.customer.extend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import belrolia.messager.common.thread.ReadWriteLock;

public class HttpExtendCertify extends ExtendCertify {
	private static Logger logger = Logger.getLogger("belrolia_log");
	private static ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Shared by every instance and not started here; getRequestUsingGet or getRequestUsingPost
	 * starts it on first use.
	 */
	private static HttpClient httpClient = new HttpClient(new SslContextFactory());

	/**
	 * get and post go through the Jetty client; con_get and con_post open an HttpURLConnection and
	 * read the body themselves.
	 */
	private static enum URLMethodType {
		get, post, con_get, con_post
	}

	private String url;
	private URLMethodType methodType = URLMethodType.get;
	/**
	 * Chooses what a rejected login returns: useServer when true, wrongPassword when false.
	 */
	private boolean useServer = true;
	/**
	 * Used when no AES_KEY option is given; its UTF-8 bytes become the AES key, so a length other
	 * than 16, 24 or 32 bytes makes encryptAESNaon log InvalidKeyException and return "".
	 */
	private String aesKey = "AES_KEY_16_BYTES";

	/**
	 * Options look like "UM=POST,USE_SERVER_PASSWORD=FALSE"; unknown keys or values are logged and
	 * the defaults stay. An entry without '=' throws ArrayIndexOutOfBoundsException. Because
	 * values are split on every '=', "AES_KEY=ab=cd" stores only "ab".
	 */
	HttpExtendCertify(String url, String option) {
		this.url = url;
		String[] options = option.split("[,]");

		for (int i = 0; i < options.length; i++) {
			String[] elements = options[i].split("[=]");

			// define UM type = POST | GET | CON_POST | CON_GET
			if (elements[0].equals("UM")) {
				if (elements[1].equals("POST")) {
					methodType = URLMethodType.post;
				} else if (elements[1].equals("GET")) {
					methodType = URLMethodType.get;
				} else if (elements[1].equals("CON_POST")) {
					methodType = URLMethodType.con_post;
				} else if (elements[1].equals("CON_GET")) {
					methodType = URLMethodType.con_get;
				} else {
					logger.error("unkowned value of UM");
				}
				// define USE_SERVER_PASSWORD = TRUE | FALSE
			} else if (elements[0].equals("USE_SERVER_PASSWORD")) {
				if (elements[1].equals("TRUE")) {
					useServer = true;
				} else if (elements[1].equals("FALSE")) {
					useServer = false;
				} else {
					logger.error("unkowned value of USE_SERVER_PASSWORD");
				}
				// define AES_KEY = key of the (%..._AES_NAON%) values, that of the login server
			} else if (elements[0].equals("AES_KEY")) {
				aesKey = elements[1];
			} else {
				logger.error("unkowned authentication option");
			}
		}
	}

	/**
	 * The write lock makes checking and starting the client one step, so two threads cannot both
	 * call start.
	 */
	private Request getRequestUsingGet(String url) throws Exception {
		lock.writeLock();

		try {
			if (!httpClient.isStarted()) {
				httpClient.start();
			}

			return httpClient.newRequest(url);
		} finally {
			lock.writeUnlock();
		}
	}

	/**
	 * Same lazy start as the GET builder, but the request is created as a POST.
	 */
	private Request getRequestUsingPost(String url) throws Exception {
		lock.writeLock();

		try {
			if (!httpClient.isStarted()) {
				httpClient.start();
			}

			return httpClient.POST(url);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public LoginType loginCheck(String userID, String password, String userField1,
			String userField2, String userField3, String userField4, String userField5)
			throws InterruptedException {
		try {
			String resultString = null;
			ContentResponse response = null;

			// (%USER_ID%), (%USER_PASS%) : urlencode 값으로 치환
			// (%USER_ID_AES_NAON%), (%USER_PASS_AES_NAON%) : AES 암호화 후 urlencode 값으로 치환

			String userID4OnlyURLEndcode = URLEncoder.encode(userID, "UTF-8");
			String password4OnlyURLEndcode = URLEncoder.encode(password, "UTF-8");
			// Base64 output can contain '+', '/' and '=', so it is URL-encoded before it goes into
			// the URL.
			String userID4AESNaon = URLEncoder.encode(encryptAESNaon(userID), "UTF-8");
			String password4AESNaon = URLEncoder.encode(encryptAESNaon(password), "UTF-8");

			String urlString = this.url.replace("(%USER_ID%)", userID4OnlyURLEndcode)
					.replace("(%USER_PASS%)", password4OnlyURLEndcode).replace(
							"(%USER_ID_AES_NAON%)", userID4AESNaon).replace(
							"(%USER_PASS_AES_NAON%)", password4AESNaon);

			// Logs the template, so the substituted credentials never reach the debug log.
			logger.debug("url : " + this.url);

			if (methodType == URLMethodType.get) {
				Request request = this.getRequestUsingGet(urlString);
				response = request.send();
			} else if (methodType == URLMethodType.post) {
				String[] urls = urlString.split("[?]");
				urlString = urls[0];
				String[] params = urls[1].split("[&]");
				Request request = this.getRequestUsingPost(urlString);

				for (int i = 0; i < params.length; i++) {
					String[] param = params[i].split("[=]");
					// Values are decoded so the raw credential, not its URL-encoded form, is
					// handed to the request.
					request.param(param[0], URLDecoder.decode(param[1], "UTF-8"));
				}

				response = request.send();
			} else if (methodType == URLMethodType.con_get) {
				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				// The output stream is opened and closed without writing, so the query stays in
				// the URL and the body is empty.
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				OutputStream out = urlConnection.getOutputStream();
				out.flush();
				out.close();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream(), "UTF-8"),
						1024);
				String bufferString;

				// Lines are joined with a trailing '\n' each, so a one-line reply "x" becomes
				// "x\n".
				resultString = "";

				while ((bufferString = bufferedReader.readLine()) != null) {
					resultString += bufferString + "\n";
				}

				urlConnection.disconnect();
			} else if (methodType == URLMethodType.con_post) {
				// Everything after the first '?' becomes the form body, written with the platform
				// default charset. A URL without '?' sends an empty body.
				String[] urls = urlString.split("[?]");
				urlString = urls[0];
				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				OutputStream out = urlConnection.getOutputStream();
				if (urls.length > 1) {
					out.write(urls[1].getBytes());
				}

				out.flush();
				out.close();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream(), "UTF-8"),
						1024);
				String bufferString;

				resultString = "";

				while ((bufferString = bufferedReader.readLine()) != null) {
					resultString += bufferString + "\n";
				}

				urlConnection.disconnect();
			} else {
				logger.error("unkowned http login type");
				return LoginType.error;
			}

			logger.debug("resultString : " + resultString);
			// Only the con_ modes set resultString; the get and post modes leave it null and fall
			// through to the Jetty response below.
			if (resultString != null && !resultString.isEmpty()) {
				InputSource is = new InputSource(new StringReader(resultString));
				XMLReader xmlReader = XMLReaderFactory.createXMLReader();
				// Disabling external entities keeps the parser from fetching entity content named
				// in the reply.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				LoginResultHandler handler = new LoginResultHandler();
				xmlReader.setContentHandler(handler);
				xmlReader.parse(is);
				String result = handler.getResult();

				// getResult upper-cases the value, so "ok", "Yes" or "true" also count as success.
				if (result.equals("TRUE") || result.equals("YES")
						|| result.equals("OK") || result.equals("1")) {
					return LoginType.success;
				} else {
					logger.debug("login result : " + result);
					logger.debug("login failed : " + handler.getCause());
					if (useServer) {
						return LoginType.useServer;
					} else {
						return LoginType.wrongPassword;
					}
				}
			} else {
				// Only a 2xx status is parsed; any other status is reported as error without
				// reading the body.
				if (200 <= response.getStatus() && response.getStatus() < 300) {
					String content = response.getContentAsString();
					InputSource is = new InputSource(new StringReader(content));
					XMLReader xmlReader = XMLReaderFactory.createXMLReader();
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					LoginResultHandler handler = new LoginResultHandler();
					xmlReader.setContentHandler(handler);
					xmlReader.parse(is);
					String result = handler.getResult();

					if (result.equals("TRUE") || result.equals("YES")
							|| result.equals("OK") || result.equals("1")) {
						return LoginType.success;
					} else {
						logger.debug("login result : " + result);
						logger.debug("login failed : " + handler.getCause());
						if (useServer) {
							return LoginType.useServer;
						} else {
							return LoginType.wrongPassword;
						}
					}
				} else {
					return LoginType.error;
				}
			}
		} catch (Exception e) {
			logger.error(e);
			StackTraceElement[] st = e.getStackTrace();

			for (int i = 0; i < st.length; i++) {
				logger.error(st[i]);
			}

			return LoginType.error;
		}
	}

	/**
	 * xml parsor
	 * 
	 */
	private class LoginResultHandler extends DefaultHandler {
		/**
		 * Set from the text of the last RESULT element that had text; null until then.
		 */
		private String result;
		private String cause;

		/**
		 * Text collected since the latest start tag; a null value means none has been seen yet.
		 */
		private String pcdata = null;

		public String getResult() {
			return this.result.toUpperCase();
		}

		public String getCause() {
			return this.cause;
		}

		public void startDocument() {
		}

		public void endDocument() {
		}

		public void startElement(String url, String name, String qName, Attributes attris) {
			// Resetting here keeps text from an earlier element out of the next RESULT or CAUSE.
			this.pcdata = null;
		}

		public void endElement(String url, String name, String qName) {
			// Tag names are compared upper-cased, so <result> and <Result> are both read.
			qName = qName.toUpperCase();

			if (qName.equals("RESULT") && this.pcdata != null) {
				this.result = this.pcdata.trim();
				this.pcdata = null;
			} else if (qName.equals("CAUSE") && this.pcdata != null) {
				this.cause = this.pcdata.trim();
				this.pcdata = null;
			}
		}

		/**
		 * SAX may deliver one text node in several chunks. Each chunk is trimmed before it is
		 * appended, so spaces at chunk edges are lost: "a " then "b" gives "ab".
		 */
		public void characters(char[] ch, int start, int length) {
			if (this.pcdata == null) {
				this.pcdata = new String(ch, start, length).trim();
			} else {
				this.pcdata += new String(ch, start, length).trim();
			}
		}
	}

	/**
	 * 메시지를 16바이트 배수로 '\0' 패딩한 뒤 AES 암호화하여 Base64 문자열로 반환
	 * 
	 * @param message
	 * @return
	 */
	private String encryptAESNaon(String message) {
		// Returns "" when any listed cryptography or encoding exception occurs, so that
		// placeholder is then replaced by an empty value.
		StringBuffer source = null;
		String key = aesKey;
		String encStr = "";

		try {
			// AES 암호화 설정
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			source = new StringBuffer();

			source.append(message);

			// Padding is counted in UTF-8 bytes, and '\0' is one byte, so every appended character
			// adds exactly one byte.
			byte[] input = source.toString().getBytes("UTF-8");

			// NoPadding 이므로 길이가 16의 배수가 되도록 '\0' 추가
			if (input.length < 16) {
				for (int i = 0; i < 16 - input.length; i++) {
					source.append('\0');
				}
			} else {
				// For 20 bytes, share is 1 and mod is 4, so share becomes 2 and 12 '\0' are added
				// to reach 32. Exactly 32 bytes gets no padding.
				int share = input.length / 16;
				int mod = input.length % 16;

				if (mod > 0) {
					share++;
				}

				for (int i = 0; i < (share * 16) - input.length; i++) {
					source.append('\0');
				}
			}

			// NoPadding needs the input to be a whole number of 16-byte blocks, which the loops
			// above ensure.
			byte[] encrypted = cipher.doFinal(source.toString().getBytes("UTF-8"));

			encStr = new String(Base64.encodeBase64(encrypted));
			return encStr;
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (NoSuchAlgorithmException e) {
			logger.error(e);
		} catch (NoSuchPaddingException e) {
			logger.error(e);
		} catch (IllegalBlockSizeException e) {
			logger.error(e);
		} catch (BadPaddingException e) {
			logger.error(e);
		} catch (InvalidKeyException e) {
			logger.error(e);
		}

		return "";
	}
}
