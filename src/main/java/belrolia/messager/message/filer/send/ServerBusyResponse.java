/*
 * Filer reply of type serverBusy with message size 0 and text in the space-padded block. getData
 * decodes it as UTF-8 and trims the padding.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class ServerBusyResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = -3534965557280398267L;

	public ServerBusyResponse(int gubun, String data) {
		super(serverBusy, 0, gubun, data);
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
