/*
 * Filer reply of type error with message size 0, whose text goes into the space-padded block.
 * getData decodes it as UTF-8 and trims the padding.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class ErrorResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 2212919078886940718L;

	public ErrorResponse(int gubun, String data) {
		super(error, 0, gubun, data);
	}

	public String getData() {
		String temp;
		try {
			temp = new String(data, 0, data.length, "utf-8").trim();
			return temp;
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
			return "";
		}
	}
}
