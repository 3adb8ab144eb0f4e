/*
 * Filer reply of type downloadSend carrying a chunk of raw bytes. getData exposes the stored array
 * directly.
 */
package belrolia.messager.message.filer.send;

public class DownloadSendResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = -4188378063060498085L;

	public DownloadSendResponse(int messageSize, int gubun, byte[] data) {
		super(downloadSend, messageSize, gubun, data);
	}

	public byte[] getData() {
		return data;
	}
}
