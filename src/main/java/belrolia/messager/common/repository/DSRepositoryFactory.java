/*
 * Repository factory for the dispatcher service, with three backed kinds. Users come from the
 * ds-package UserRepositoryPostgresql, rules from DSRuleRepositoryPostgresql, and domain info from
 * DSDomainInfoRepositoryPostgresql. These are the same three that reloadAllRepository reloads for
 * DispatcherService. Each init sets its flag and fetches its singleton, and each reload runs only
 * if that flag is set. getUserRepository also checks its flag, but the rule and domain getters
 * return their singletons without checking. The other five kinds log an error, and their getters
 * return null.
 */
package belrolia.messager.common.repository;

import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.domain.DSDomainInfoRepositoryPostgresql;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.rule.DSRuleRepositoryPostgresql;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.repository.user.ds.UserRepositoryPostgresql;

public class DSRepositoryFactory extends AbstractRepositoryFactory {
	/**
	 * Eager singleton, built when the class loads and reached only through getInstance.
	 */
	private static DSRepositoryFactory instance = new DSRepositoryFactory();
	private DSRepositoryFactory(){}
	public static DSRepositoryFactory getInstance(){return instance;}
	
	@Override
	public void initUserRepository() {
		// Marks users initialised, then fetches the singleton only for its side effect of
		// existing; the result is discarded.
		this.isInitUserRepository = true;
		UserRepositoryPostgresql.getInstance();
	}

	@Override
	public void initButtonRepository() {
		// The dispatcher has no button repository, so this only logs.
		logger.error("ds service has not button repository");
	}

	@Override
	public void initClassInfoRepository() {
		logger.error("ds service has not class info repository");
	}

	@Override
	public void initRuleRepository() {
		// Marks rules initialised before fetching the rule singleton.
		this.isInitRuleRepository = true;
		DSRuleRepositoryPostgresql.getInstance();
	}
	
	@Override
	public void initIPPhoneInfoRepository(){
		logger.error("ds service has not ipphone info repository");
	}

	@Override
	public void reloadUserRepository() {
		// Reloads only after init. An InterruptedException is logged and swallowed, so a
		// reload-all keeps going to the rule and domain reloads.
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
		logger.error("ds service has not button repository");
	}

	@Override
	public void reloadClassInfoRepository() {
		logger.error("ds service has not class info repository");
	}

	@Override
	public void reloadRuleRepository() {
		// Same guard as the user reload. If initRuleRepository was never called, this logs "rule
		// repository is not init" and does nothing.
		if (isInitRuleRepository) {
			try {
				DSRuleRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		} else {
			logger.error("rule repository is not init");
		}
	}
	
	@Override
	public void reloadIPPhoneInfoRepository(){
		logger.error("ds service has not ipphone info repository");
	}
	
	@Override
	public AbstractUserRepository getUserRepository() {
		// Returns null before initUserRepository.
		if (isInitUserRepository) {
			return UserRepositoryPostgresql.getInstance();
		} else {
			logger.error("user repository is not init");
			return null;
		}
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		// Always null here, after logging.
		logger.error("ds service has not button repository");
		return null;
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		logger.error("ds service has not class info repository");
		return null;
	}

	@Override
	public AbstractRuleRepository getRuleRepository() {
		// Does not read isInitRuleRepository, so it returns the singleton even if
		// initRuleRepository was never called.
		return DSRuleRepositoryPostgresql.getInstance();
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		// Always null for the dispatcher, after logging.
		logger.error("ds service has not ipphone info repository");
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		// Marks domain info initialised, then fetches its singleton.
		this.isInitDomainInfoRepository = true;
		DSDomainInfoRepositoryPostgresql.getInstance();
	}

	@Override
	public void reloadDomainInfoRepository() {
		// Reloads only after initDomainInfoRepository. Interruption is logged and not rethrown.
		if (isInitDomainInfoRepository) {
			try {
				DSDomainInfoRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		} else {
			logger.error("domain info repository is not init");
		}
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		// Like getRuleRepository, this skips the init flag and always returns the singleton.
		return DSDomainInfoRepositoryPostgresql.getInstance();
	}

	@Override
	public void initPushConfigInfoRepository() {
		// Push config and push sound are not dispatcher kinds: init and reload only log, and the
		// getters return null.
		logger.error("ds service has not push config info repository");
	}

	@Override
	public void reloadPushConfigInfoRepository() {
		logger.error("ds service has not push config info repository");
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		logger.error("ds service has not push config info repository");
		// Always null, after logging.
		return null;
	}

	@Override
	public void initPushSoundInfoRepository() {
		logger.error("ds service has not push sound info repository");
	}

	@Override
	public void reloadPushSoundInfoRepository() {
		logger.error("ds service has not push sound info repository");
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		// Always null, after logging.
		logger.error("ds service has not push sound info repository");
		return null;
	}
}
