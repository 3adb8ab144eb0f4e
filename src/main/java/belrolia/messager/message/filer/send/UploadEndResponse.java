/*
 * Filer reply of type uploadEnd that passes fileSize as the message size and stores the file name
 * plus a trailing '\0'. getData's trim() drops both the '\0' and the padding.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class UploadEndResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 6501223874219634012L;
	
	public UploadEndResponse(String fileName, int fileSize, int gubun) {
		super(uploadEnd, fileSize, gubun, fileName+'\0');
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
