package belrolia.messager.server.sync_portsip.core.account.business;

import java.io.IOException;
import java.util.List;

import belrolia.messager.server.sync_portsip.core.account.vo.ExtensionsItemVO;
import belrolia.messager.server.sync_portsip.core.account.vo.VerfiyAdminVO;
import belrolia.messager.server.sync_portsip.core.account.vo.ucn.UsersVO;

public interface AccountService {

	/**
	 * <pre>
	 * 목록
	 * </pre>
	 * 
	 * @param   pageSize  페이지 사이즈
	 * @param   replay    개수 유형
	 */
	public List<Object> getMessageServerUserList(Integer pageSize, Boolean replay);

	/**
	 * 사용자 목록과 내선 목록을 비교하여 내선을 생성/삭제
	 * @param usersVOList
	 * @param extensionsVOList
	 * @param verfiyAdminVO
	 */
	public List<Object> syncUserToExtension(
			List<UsersVO> usersVOList, 
			List<ExtensionsItemVO> extensionsVOList,
			VerfiyAdminVO verfiyAdminVO) throws IOException;
}
