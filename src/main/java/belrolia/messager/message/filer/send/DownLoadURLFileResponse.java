/*
 * Filer reply of type downLoadURLFile with message size 0, carrying text in the padded block.
 * getData decodes the block as UTF-8 and trims the padding away.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class DownLoadURLFileResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 8756776057357470079L;

	public DownLoadURLFileResponse(int gubun, String data) {
		super(downLoadURLFile, 0, gubun, data);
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
