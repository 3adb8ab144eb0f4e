/*
 * Supplies an IP-phone service with its repositories through one eagerly created instance, backing
 * only the user and IP-phone-info kinds with PostgreSQL singletons. Each supported kind follows
 * the same cycle: init sets an inherited flag and calls the backing class's getInstance, reload
 * refreshes it only while that flag is set, and the getter hands it out only while the flag is
 * set. So init must run before reload or get. Every other repository kind is unsupported here: its
 * init and reload only log an error, and its getter logs and returns null, so callers must
 * null-check.
 */
package belrolia.messager.common.repository;

import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.ipphone.IPPhoneInfoRepositoryPostgresql;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.repository.user.ipphone.UserRepositoryPostgresql;

public class IPPhoneRepositoryFactory extends AbstractRepositoryFactory {

	/**
	 * Built during class initialisation, which the JVM runs once, so getInstance needs no locking
	 * and never returns null.
	 */
	private static IPPhoneRepositoryFactory instance = new IPPhoneRepositoryFactory();
	/**
	 * Private, so getInstance is the only way to reach the factory.
	 */
	private IPPhoneRepositoryFactory(){
		
	}
	public static IPPhoneRepositoryFactory getInstance(){
		return instance;
	}

	@Override
	public void initUserRepository() {
		// The flag is set before getInstance runs, so it is already true if that call throws.
		isInitUserRepository = true;
		// This UserRepositoryPostgresql is the one imported from the user.ipphone package, not the
		// same-named classes the other factories use. The call is made for its effect and the
		// returned reference is discarded; the getter fetches it again.
		UserRepositoryPostgresql.getInstance();
	}

	@Override
	public void initButtonRepository() {
		// Logs rather than throws, so a caller that inits every kind in turn carries on past the
		// unsupported ones.
		logger.error("ipphone service has not button repository");
	}

	@Override
	public void initClassInfoRepository() {
		logger.error("ipphone service has not class repository");
	}

	@Override
	public void initRuleRepository() {
		logger.error("ipphone service has not rule repository");
	}

	@Override
	public void initIPPhoneInfoRepository() {
		isInitIPPhoneInfoRepository = true;
		IPPhoneInfoRepositoryPostgresql.getInstance();
	}

	@Override
	public void reloadUserRepository() {
		if(isInitUserRepository){
			try {
				// An InterruptedException from the reload is logged and swallowed, so the method
				// returns normally whether or not the reload finished.
				UserRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			// Reload before initUserRepository is only reported; it does not run the init step.
			logger.error("user repository is not init");
		}
	}

	@Override
	public void reloadButtonRepository() {
		logger.error("ipphone service has not button repository");
	}

	@Override
	public void reloadClassInfoRepository() {
		logger.error("ipphone service has not class repository");
	}

	@Override
	public void reloadRuleRepository() {
		logger.error("ipphone service has not rule repository");
	}

	@Override
	public void reloadIPPhoneInfoRepository() {
		if(isInitIPPhoneInfoRepository){
			try {
				IPPhoneInfoRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			logger.error("ipphone info repository is not init");
		}
	}

	@Override
	public AbstractUserRepository getUserRepository() {
		// Example: calling this before initUserRepository logs an error and yields null; after
		// init, every call returns UserRepositoryPostgresql.getInstance().
		if(isInitUserRepository)
			return UserRepositoryPostgresql.getInstance();
		else{
			logger.error("user respository is not init");
			return null;
		}
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		logger.error("ipphone service has not button repository");
		return null;
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		logger.error("ipphone service has not class repository");
		return null;
	}

	@Override
	public AbstractRuleRepository getRuleRepository() {
		logger.error("ipphone service has not rule repository");
		return null;
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		// Same guard as the user getter, keyed on the IP-phone-info flag set only by
		// initIPPhoneInfoRepository.
		if(isInitIPPhoneInfoRepository)
			return IPPhoneInfoRepositoryPostgresql.getInstance();
		else{
			logger.error("ipphone info repository is not init");
			return null;
		}
	}

	@Override
	public void initDomainInfoRepository() {
		logger.error("ipphone service has not domain info repository");
	}

	@Override
	public void reloadDomainInfoRepository() {
		logger.error("ipphone service has not domain info repository");
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		logger.error("ipphone service has not domain info repository");
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
		logger.error("ipphone service has not push config info repository");
	}

	@Override
	public void reloadPushConfigInfoRepository() {
		logger.error("ipphone service has not push config info repository");
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		logger.error("ipphone service has not push config info repository");
		return null;
	}


	@Override
	public void initPushSoundInfoRepository() {
		logger.error("ipphone service has not push sound info repository");
	}
	@Override
	public void reloadPushSoundInfoRepository() {
		logger.error("ipphone service has not push sound info repository");
	}
	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		logger.error("ipphone service has not push sound info repository");
		return null;
	}

}
