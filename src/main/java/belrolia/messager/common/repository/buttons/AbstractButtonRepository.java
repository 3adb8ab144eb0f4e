package belrolia.messager.common.repository.buttons;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * 단축버튼 정보 처리
 * <br> 단축버튼 정보 갱신 및 제거 담당
 * */
public abstract class AbstractButtonRepository {
	protected static Logger logger = Logger.getLogger("belrolia_log");
	/**
	 * Keyed by group code; at most one entry per code, holding the highest version seen since the
	 * last clear.
	 */
	private Hashtable<String, ButtonInfo> buttonInfoTable;

	protected ReadWriteLock lock;

	public AbstractButtonRepository()  {
		buttonInfoTable = new Hashtable<String, ButtonInfo>();
		lock = new ReadWriteLock();
		try {
			// The constructor calls the subclass loadButtonInfo before the subclass constructor
			// body runs; a failed load is only logged and leaves the table empty or partly filled.
			lock.writeLock();
			try{
				loadButtonInfo();
			}
			finally{
				lock.writeUnlock();
			}
		} catch (InterruptedException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
	}

	/**
	 * 단축버튼 정보 조회
	 * @param groupCode 소속기관 그룹코드
	 * @return 단축버튼 정보
	 * @throws InterruptedException
	 */
	public ButtonInfo getButtonInfo(String groupCode) throws InterruptedException{
		lock.readLock();
		try{
			return buttonInfoTable.get(groupCode);
		}
		finally{
			lock.readUnlock();
		}
	}

	/**
	 * Called only while the write lock is held; implementations fill the table through
	 * putButtonInfo.
	 */
	protected abstract void loadButtonInfo() throws InterruptedException, IOException;

	/**
	 * 단축버튼 정보 등록
	 * @param groupCode 소속기관 그룹코드
	 * @param version 단축버튼 번호
	 * @param buttonImage 단축버튼 이미지
	 */
	protected void putButtonInfo(String groupCode, int version, byte[] buttonImage) {
		// Not locked here; callers must hold the write lock. An equal or lower version never
		// replaces the stored entry.
		ButtonInfo buttonInfo = buttonInfoTable.get(groupCode);
		if (buttonInfo == null || buttonInfo.getVersion() < version) {
			buttonInfo = new ButtonInfo(groupCode, version, buttonImage);
			buttonInfoTable.put(groupCode, buttonInfo);
		}
	}

	/**
	 * 단축버튼 정보 저장소 재설정
	 * @throws InterruptedException
	 * @throws IOException
	 */
	public void reloadRepository() throws InterruptedException, IOException {
		lock.writeLock();
		try{
			// Clearing first lets a reload drop codes whose files are gone and lets a lower
			// version replace a higher one.
			if(!buttonInfoTable.isEmpty())
				buttonInfoTable.clear();
			loadButtonInfo();
		}
		finally{
			lock.writeUnlock();
		}
	}
}
