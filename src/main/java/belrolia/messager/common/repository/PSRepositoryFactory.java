/*
 * Supplies the PS service with a user repository and a PostgreSQL-backed class-info repository
 * through one eagerly created instance. Both supported kinds follow the same cycle: init sets an
 * inherited flag and prepares the backing singleton, reload refreshes it only while the flag is
 * set, and the getter returns it only then, otherwise logging and returning null. So init must
 * come first, and user init also builds contacts. Button, rule, IP-phone info, domain info, push
 * config and push sound are unsupported: each method logs an error and each getter returns null.
 */
package belrolia.messager.common.repository;

import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.classInfo.PSClassInfoRepositoryPostgresql;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.repository.user.ps.UserRepositoryPostgresql;

public class PSRepositoryFactory extends AbstractRepositoryFactory {

	/**
	 * Initialised once with the class; getInstance hands out this same object every time.
	 */
	private static PSRepositoryFactory instance = new PSRepositoryFactory();
	private PSRepositoryFactory(){
		
	}
	public static PSRepositoryFactory getInstance(){
		return instance;
	}
	
	@Override
	public void initUserRepository() {
		// Set before makeContacts, so the flag is true even if that step is interrupted.
		isInitUserRepository = true;
		// This is the user.ps package's UserRepositoryPostgresql, distinct from the same-named
		// classes the other factories import.
		AbstractUserRepository userRepository = UserRepositoryPostgresql.getInstance();
		try {
			// Builds contacts as part of init; an InterruptedException is logged and init still
			// returns normally.
			userRepository.makeContacts();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	@Override
	public void reloadUserRepository() {
		if(isInitUserRepository){
			try {
				// Interruption during reload is logged and swallowed, leaving the caller unaware
				// the reload may be incomplete.
				UserRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			logger.error("user repository is not init");
		}
	}

	@Override
	public AbstractUserRepository getUserRepository() {
		if(isInitUserRepository)
			return UserRepositoryPostgresql.getInstance();
		else{
			logger.error("user repository is not init");
			return null;
		}
	}

	@Override
	public void initButtonRepository() {
		logger.error("ps service has not button repository");
	}

	@Override
	public void reloadButtonRepository() {
		logger.error("ps service has not button repository");
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		logger.error("ps service has not button repository");
		return null;
	}

	@Override
	public void initClassInfoRepository() {
		isInitClassInfoRepository = true;
		// getInstance is called for its effect and the result discarded; the getter looks the
		// singleton up again.
		PSClassInfoRepositoryPostgresql.getInstance();
	}

	@Override
	public void reloadClassInfoRepository() {
		if(isInitClassInfoRepository){
			try {
				// Same swallow-and-log handling as the user reload.
				PSClassInfoRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			// Reload without prior init only logs; it does not call initClassInfoRepository.
			logger.error("classinfo is not init");
		}
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		// Example: before initClassInfoRepository this logs "classinfo is not init" and returns
		// null; afterwards it returns PSClassInfoRepositoryPostgresql.getInstance().
		if(isInitClassInfoRepository)
			return PSClassInfoRepositoryPostgresql.getInstance();
		else{
			logger.error("classinfo is not init");
			return null;
		}
	}
	
	@Override
	public void initRuleRepository() {
		logger.error("ps service has not rule repository");
	}
	@Override
	public void reloadRuleRepository() {
		logger.error("ps service has not rule repository");
	}
	@Override
	public AbstractRuleRepository getRuleRepository() {
		logger.error("ps service has not rule repository");
		return null;
	}
	
	@Override
	public void initIPPhoneInfoRepository() {
		logger.error("ps service has not ipphone info repository");
	}
	@Override
	public void reloadIPPhoneInfoRepository() {
		logger.error("ps service has not ipphone info repository");
	}
	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		logger.error("ps service has not ipphone info repository");
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		logger.error("ps service has not domain info repository");
	}

	@Override
	public void reloadDomainInfoRepository() {
		logger.error("ps service has not domain info repository");
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		logger.error("ps service has not domain info repository");
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
		logger.error("ps service has not push config info repository");
	}
	@Override
	public void reloadPushConfigInfoRepository() {
		logger.error("ps service has not push config info repository");
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		logger.error("ps service has not push config info repository");
		return null;
	}


	@Override
	public void initPushSoundInfoRepository() {
		logger.error("ps service has not push sound info repository");
	}
	@Override
	public void reloadPushSoundInfoRepository() {
		logger.error("ps service has not push sound info repository");
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		logger.error("ps service has not push sound info repository");
		return null;
	}
}
