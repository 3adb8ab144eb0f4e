/*
 * Filer reply of type uploadReady with message size 0 carrying the file name. Unlike
 * DownloadReadyResponse, it takes gubun before the name, and getData returns the name trimmed.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class UploadReadyResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 6113133008882344167L;
	
	public UploadReadyResponse(int gubun, String fileName) {
		super(uploadReady, 0, gubun, fileName);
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
