/*
 * Answers a LoginReadyRequest with a loginReady reply that echoes the request's gubun and data.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

import belrolia.messager.message.filer.recv.LoginReadyRequest;

public class LoginReadyResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 2487805486286640361L;

	public LoginReadyResponse(LoginReadyRequest recvMessage) {
		// The appended '\0' is stored in the block. getData's trim() removes it again along with
		// the space padding, since both are at or below U+0020.
		super(loginReady, 0, recvMessage.getGubun(), recvMessage.getData()+'\0');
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
