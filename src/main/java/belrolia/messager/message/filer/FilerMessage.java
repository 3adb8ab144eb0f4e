package belrolia.messager.message.filer;

/**
 * Message type codes shared by the filer server and its clients; each value must match on both
 * sides, so changing one breaks the wire protocol.
 */
public interface FilerMessage
{
	int base = 7000; // 서버와 클라이언트 메시지 타입의 기준을 정해두기 위하여 사용한다

	int loginReady = base + 1;					// 7001 -> 로그인 완료된 클라이언트가 뷰어에서 모든 설정이 완료되어 저장할 준비가 되있을때 보내는 메시지
	int uploadFile = base + 2;					// 7002 -> 업로드 시작시 서버로 보내는 정보
	int uploadReady = base + 3;					// 7003 -> 업로드시 서버가 클라이언트에게 업로드 가능한 상태를 보내줄때 사용
	int uploadSend = base + 4;					// 7004 -> 업로드시 데이터를 보낼때
	int uploadEnd = base + 5;					// 7005 -> 업로드 완료시
	int downloadFile = base + 6;				// 7006 -> 다운로드 시작시 클라이언트가 서버로 보내는 정보
	int downloadReady = base + 7;				// 7007 -> 다운로드 시작시 클라이언트가 보내는 정보에 대해서 서버가 보내는 답변 메시지
	int downloadSend = base + 9;				// 7009 -> 서버가 클라이언트에 다운로드 할 데이터 전송시
	int downloadEnd = base + 11;				// 7011 -> 서버가 클라이언트에 다운로드 끝남을 알릴때 
	int logout = base + 12;					// 7012 -> 클라이언트가 로그아웃을 요청할때 사용
	int getUpgradeData = base + 13;			// 7013 -> 클라이언트가 업그레이드 정보를 요청할때 사용
	int putUpgradeData = base + 14;			// 7014 -> 서버가 업그레이드 정보를 보낼때 사용
	
	/**
	 * 7050 sits outside the 7001–7014 block, so range checks over the login/upload/download codes
	 * will not include it.
	 */
	int downLoadURLFile = base + 50;		// 7050 -> URL 파일 다운로드 요청

	// 공통부분
	int noKeyHeader = base + 20;				// 7020 -> 정상적이지 않은 클라이언트가 접근시 서버가 보내는 메시지
	int error = base + 21;					// 7021 -> 서버에서 수행중 오류가 발생했을때 클아이언트에게 보내주는 메시지
	
	/**
	 * 7999 is only sent by the server; messageParse has no case for it.
	 */
	int serverBusy = base + 999;				// 7999 -> 서버에서 최대접속자 넘어섰을때 보낸다
}
