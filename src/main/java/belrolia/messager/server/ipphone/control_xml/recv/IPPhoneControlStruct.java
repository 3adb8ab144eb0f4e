package belrolia.messager.server.ipphone.control_xml.recv;

/**
 *  전화기제어 메시지의 공통 구조 (header 포함)
 *
 */
public abstract class IPPhoneControlStruct {
	
	/**
	 * 전화기제어의 헤더
	 * 
	 */
	public static class Header {
		
		/**
		 * 트랜젝션 아이디 
		 */
		String trsID;
		
		/**
		 * 사용자 UID
		 */
		String userUid;
		
		/**
		 * 사용자 타입 
		 */
		String userType;
	}
	
	/**
	 * The reference is kept rather than copied, so header fields filled in after construction are
	 * still visible through the getters.
	 */
	Header header;
	
	IPPhoneControlStruct(Header header)
	{
		this.header = header;
	}
	
	public String getTrsID() { return header.trsID; }
	public String getUserUid() { return header.userUid; }
	public String getUserType() { return header.userType; }
	
	/**
	 * Each subclass passes itself to the matching accept overload.
	 */
	public abstract void processMessage(IPPhoneControlMessageAcceptor acceptor);
}
