package belrolia.messager.daemon.extend.daily;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.xml.sax.helpers.DefaultHandler;

import belrolia.messager.common.db.save.node.NeedRecoveryException;
import belrolia.messager.common.xml.repository.OrgXMLHandler;

/**
 * 파일로 받은 XML(UTF-8)을 같은 XML 을 HTTP 로 받는 작업(UserHttpUpdateDailyTask,
 * OrgHttpUpdateDailyTask)과 똑같이 저장한다. 하위 클래스의 SAX 핸들러가 사용자와 부서 중 어느 것인지 정한다.
 */
public abstract class FileUpdateDailyTask extends DailyTask
{
	private String filePath;
	private String userMappingPath = "";
	private String orgCode = "";

	protected FileUpdateDailyTask(String filePath)
	{
		this.filePath = filePath;
	}

	protected FileUpdateDailyTask(String filePath, String userMappingPath, String orgCode)
	{
		this(filePath);
		// A null mapping path is stored as empty. orgCode is stored as given, even when it is
		// null.
		this.userMappingPath = userMappingPath == null ? "" : userMappingPath;
		this.orgCode = orgCode;
	}

	abstract protected DefaultHandler getXMLHandler();

	/** URL 대신 파일 경로로 내용을 읽는다. 빈 경로는 빈 내용이다. */
	static String read(String path) throws Exception
	{
		// A path that is empty or only spaces gives empty content without touching the disk. A
		// non-empty path is trimmed before it is opened, so spaces around it are ignored.
		return path.trim().isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(path.trim())), StandardCharsets.UTF_8);
	}

	@Override
	void running() throws InterruptedException, NeedRecoveryException
	{
		// The handler only decides which HTTP task runs. Each anonymous copy overrides getContent
		// so that its path is read as a UTF-8 file instead of being fetched.
		if (getXMLHandler() instanceof OrgXMLHandler) {
			new OrgHttpUpdateDailyTask(filePath, userMappingPath, orgCode) {
				@Override
				protected String getContent(String path) throws Exception { return read(path); }
			}.running();
		} else {
			new UserHttpUpdateDailyTask(filePath, orgCode) {
				@Override
				protected String getContent(String path) throws Exception { return read(path); }
			}.running();
		}
	}
}
