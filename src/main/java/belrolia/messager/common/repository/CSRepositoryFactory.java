/*
 * Repository factory for the customer service, where only the user repository is backed, by the
 * cs-package UserRepositoryPostgresql singleton. initUserRepository sets the user flag, and
 * reloadUserRepository and getUserRepository check it. Until init, they log "not init", and the
 * getter returns null. Every other repository kind logs an error for init, reload and get, and its
 * getter always returns null, which matches reloadAllRepository touching only users for
 * CustomerService.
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
import belrolia.messager.common.repository.user.cs.UserRepositoryPostgresql;

public class CSRepositoryFactory extends AbstractRepositoryFactory {
	/**
	 * Created eagerly when the class loads. The private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static CSRepositoryFactory instance = new CSRepositoryFactory();
	public static CSRepositoryFactory getInstance() { return instance; }
	private CSRepositoryFactory() { }
	
	@Override
	public void initUserRepository() {
		// The flag is set before the repository singleton is fetched. The returned instance is
		// discarded, because the call is made only so that the singleton exists from init time on.
		this.isInitUserRepository = true;
		UserRepositoryPostgresql.getInstance();
	}

	@Override
	public void initButtonRepository() {
		// Unsupported kind: this only logs, and no flag changes.
		logger.error("cs service has not button repository");
	}

	@Override
	public void initClassInfoRepository() {
		logger.error("cs service has not class info repository");
	}

	@Override
	public void initRuleRepository() {
		logger.error("cs service has not rule repository");
	}

	/**
	 * Runs the repository reload only after init. An InterruptedException from reloadRepository is
	 * logged and not rethrown, so callers such as reloadAllRepository carry on.
	 */
	@Override
	public void reloadUserRepository() {
		if (isInitUserRepository) {
			try {
				UserRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		} else {
			logger.error("user repository is not init");
		}
	}
	
	@Override
	public void reloadButtonRepository() {
		// The customer service has no button repository, so this only logs.
		logger.error("cs service has not button repository");
	}

	@Override
	public void reloadClassInfoRepository() {
		logger.error("cs service has not class info repository");
	}

	@Override
	public void reloadRuleRepository() {
		logger.error("cs service has not rule repository");
	}

	@Override
	public AbstractUserRepository getUserRepository() {
		// Before initUserRepository this returns null, so callers must call init first or handle
		// null.
		if (isInitUserRepository) {
			return UserRepositoryPostgresql.getInstance();
		} else {
			logger.error("user repository is not init");
			return null;
		}
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		// Always null for this service, after logging the error.
		logger.error("cs service has not button repository");
		return null;
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		logger.error("cs service has not class info repository");
		return null;
	}

	@Override
	public AbstractRuleRepository getRuleRepository() {
		logger.error("cs service has not rule repository");
		return null;
	}

	@Override
	public void initIPPhoneInfoRepository() {
		// IP phone, domain info, push config and push sound kinds follow the same pattern below:
		// each init and reload only logs, and each getter logs and returns null.
		logger.error("cs service has not ipphone info repository");
	}

	@Override
	public void reloadIPPhoneInfoRepository() {
		logger.error("cs service has not ipphone info repository");
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		logger.error("cs service has not ipphone info repository");
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		// Logs only; there is no domain info repository to prepare.
		logger.error("cs service has not domain info repository");
	}

	@Override
	public void reloadDomainInfoRepository() {
		logger.error("cs service has not domain info repository");
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		logger.error("cs service has not domain info repository");
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
		// Logs only; no flag is set.
		logger.error("cs service has not push config info repository");
	}

	@Override
	public void reloadPushConfigInfoRepository() {
		logger.error("cs service has not push config info repository");
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		// Always null for the customer service.
		logger.error("cs service has not push config info repository");
		return null;
	}

	@Override
	public void initPushSoundInfoRepository() {
		logger.error("cs service has not push sound info repository");
	}

	@Override
	public void reloadPushSoundInfoRepository() {
		// Logs only; there is nothing to reload.
		logger.error("cs service has not push sound info repository");
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		// Always null for the customer service.
		logger.error("cs service has not push sound info repository");
		return null;
	}
}
