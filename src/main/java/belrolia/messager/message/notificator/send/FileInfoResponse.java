/*
 * Replies to a FileInfoRequest by passing it, with the fileInfo code, to
 * AbstractSendMessageResponse; this class adds no fields or writing.
 */
package belrolia.messager.message.notificator.send;

import belrolia.messager.message.notificator.recv.FileInfoRequest;

/**
 * 전송할 파일정보 응답
 */
public class FileInfoResponse extends AbstractSendMessageResponse {
	private static final long	serialVersionUID = 4890234492648870852L;

	public FileInfoResponse(FileInfoRequest recvMessage) {
		// 4045
		super(fileInfo, recvMessage);
	}
}
