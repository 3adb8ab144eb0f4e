/*
 * Repository factory for the HTTP service, backing only the user repository, with the http-package
 * UserRepositoryPostgresql. The cs and ds factories import classes with this same simple name from
 * their own packages, so the import alone decides which one each factory uses. initUserRepository
 * must run first. Until then, reload logs "not init" and the getter returns null. The other seven
 * kinds log an error for init, reload and get, and their getters return null, matching
 * reloadAllRepository's HTTPService branch, which reloads users only.
 */
package belrolia.messager.common.repository;

import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.repository.user.http.UserRepositoryPostgresql;

public class HttpRepositoryFactory extends AbstractRepositoryFactory
{
	/**
	 * Created once when the class loads; the private constructor keeps getInstance as the only
	 * entry point.
	 */
	private static HttpRepositoryFactory instance = new HttpRepositoryFactory();
	private HttpRepositoryFactory() {}
	public static HttpRepositoryFactory getInstance() { return instance; }
	
	@Override
	public void initUserRepository()
	{
		// The flag is set first, and the singleton is then fetched only so it exists from init on.
		this.isInitUserRepository = true;
		UserRepositoryPostgresql.getInstance();
	}
	@Override
	public void initButtonRepository()
	{
		// The HTTP service has no button repository, so this only logs.
		logger.error("http service has not button repository");
	}
	@Override
	public void initClassInfoRepository()
	{
		logger.error("http service has not class repository");
	}
	@Override
	public void initRuleRepository()
	{
		logger.error("http service has not rule repository");
	}
	@Override
	public void initIPPhoneInfoRepository()
	{
		logger.error("http service has not ipphone info repository");
	}
	@Override
	public void reloadUserRepository()
	{
		// Reloads only once the flag is set. An InterruptedException from reloadRepository is
		// logged and not passed to the caller.
		if (isInitUserRepository)
		{
			try
			{
				UserRepositoryPostgresql.getInstance().reloadRepository();
			}
			catch (InterruptedException e)
			{
				logger.error(e);
			}
		}
		else
		{
			logger.error("user repository is not init");
		}
	}
	@Override
	public void reloadButtonRepository()
	{
		// Logs only; nothing is reloaded.
		logger.error("http service has not button repository");
	}
	@Override
	public void reloadClassInfoRepository()
	{
		logger.error("http service has not class repository");
	}
	@Override
	public void reloadRuleRepository()
	{
		logger.error("http service has not rule repository");
	}
	@Override
	public void reloadIPPhoneInfoRepository()
	{
		logger.error("http service has not ipphone info repository");
	}
	@Override
	public AbstractUserRepository getUserRepository()
	{
		// Returns null until initUserRepository has been called.
		if (isInitUserRepository)
		{
			return UserRepositoryPostgresql.getInstance();
		}
		else
		{
			logger.error("user repository is not init");
			return null;
		}
	}
	@Override
	public AbstractButtonRepository getButtonRepository()
	{
		// Always null for the HTTP service, after logging.
		logger.error("http service has not button repository");
		return null;
	}
	@Override
	public AbstractClassInfoRepository getClassInfoRepository()
	{
		logger.error("http service has not class repository");
		return null;
	}
	@Override
	public AbstractRuleRepository getRuleRepository()
	{
		logger.error("http service has not rule repository");
		return null;
	}
	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository()
	{
		// Always null, after logging.
		logger.error("http service has not ipphone info repository");
		return null;
	}
	@Override
	public void initDomainInfoRepository()
	{
		// The domain info, push config and push sound kinds below follow the same log-only
		// pattern.
		logger.error("http service has not domain info repository");
	}
	@Override
	public void reloadDomainInfoRepository()
	{
		logger.error("http service has not domain info repository");
	}
	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository()
	{
		// Always null, after logging.
		logger.error("http service has not domain info repository");
		return null;
	}
	@Override
	public void initPushConfigInfoRepository()
	{
		logger.error("http service has not push config info repository");
	}
	@Override
	public void reloadPushConfigInfoRepository()
	{
		logger.error("http service has not push config info repository");
	}
	@Override
	public AbstractPushConfigRepository getPushConfigRepository()
	{
		// Always null, after logging.
		logger.error("http service has not push config info repository");
		return null;
	}
	@Override
	public void initPushSoundInfoRepository()
	{
		logger.error("http service has not push sound info repository");
	}
	@Override
	public void reloadPushSoundInfoRepository()
	{
		// Logs only; nothing is reloaded.
		logger.error("http service has not push sound info repository");
	}
	@Override
	public AbstractPushSoundRepository getPushSoundRepository()
	{
		// Always null for the HTTP service, after logging.
		logger.error("http service has not push sound info repository");
		return null;
	}
}
