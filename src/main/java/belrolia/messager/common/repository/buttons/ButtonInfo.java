/*
 * Holds one group code's button version and data; the fields are set only by the package-private
 * constructor.
 */
package belrolia.messager.common.repository.buttons;

/**
 * 소속기관 그룹코드 하나의 단축버튼 정보 (버전과 버튼 데이터).
 */
public class ButtonInfo {
	private String groupCode;
	private int version;
	private byte[] data;

	ButtonInfo(String groupCode, int version, byte[] data) {
		this.groupCode = groupCode;
		this.version = version;
		this.data = data;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getData() {
		return data;
	}
}
