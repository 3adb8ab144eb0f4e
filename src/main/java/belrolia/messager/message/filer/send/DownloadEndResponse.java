/*
 * Filer reply of type downloadEnd holding a raw byte block. getData returns the stored array
 * itself, not a copy.
 */
package belrolia.messager.message.filer.send;

public class DownloadEndResponse extends AbstractFilerDataResponse{
	private static final long serialVersionUID = -955170307994261672L;

	public DownloadEndResponse(int messageSize, int gubun, byte[] data) {
		super(downloadEnd, messageSize, gubun, data);
	}

	public byte[] getData() {
		return data;
	}
}
