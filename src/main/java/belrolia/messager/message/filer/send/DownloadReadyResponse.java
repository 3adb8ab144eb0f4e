/*
 * Filer reply of type downloadReady. It puts the file name in the padded text block and passes
 * fileSize on as the message size, and getData gives the name back trimmed.
 */
package belrolia.messager.message.filer.send;

import java.io.UnsupportedEncodingException;

public class DownloadReadyResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = 3738679225433807338L;
	
	public DownloadReadyResponse(String fileName, int fileSize, int gubun) {
		super(downloadReady, fileSize, gubun, fileName);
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
