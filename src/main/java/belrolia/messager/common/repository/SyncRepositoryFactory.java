/*
 * Supplies the sync service with a single user repository through one eagerly created instance.
 * initUserRepository sets an inherited flag and calls getInstance on the sync user repository;
 * reload and get act on it only while that flag is set, otherwise logging an error, with the
 * getter returning null. Unlike the NS and PS factories, init does not call makeContacts. Button,
 * class info, rule, IP-phone info, domain info, push config and push sound are unsupported here:
 * init and reload log an error and getters log and return null.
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
import belrolia.messager.common.repository.user.sync.UserRepositoryPostgresql;

public class SyncRepositoryFactory extends AbstractRepositoryFactory {
	
	/**
	 * Eagerly created during class initialisation, so concurrent first calls to getInstance see
	 * the same object.
	 */
	private static SyncRepositoryFactory instance = new SyncRepositoryFactory();
	private SyncRepositoryFactory(){
		
	}
	public static SyncRepositoryFactory getInstance(){
		return instance;
	}
	
	@Override
	public void initUserRepository() {
		// The flag is set before getInstance runs, so it is already true if that call throws.
		isInitUserRepository = true;
		// Uses the user.sync package's UserRepositoryPostgresql; the returned reference is
		// discarded and later fetched again by the getter and reload.
		UserRepositoryPostgresql.getInstance();
	}

	@Override
	public void initButtonRepository() {
		// Logs instead of throwing, so a start-up routine that inits every kind keeps going.
		logger.error("sync service has not button repository");
	}

	@Override
	public void initClassInfoRepository() {
		logger.error("sync service has not class info repository");
	}

	@Override
	public void initRuleRepository() {
		logger.error("sync service has not rule repository");
	}

	@Override
	public void reloadUserRepository() {
		if(isInitUserRepository){
			try {
				// An InterruptedException here is logged and swallowed; the method returns
				// normally.
				UserRepositoryPostgresql.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}else{
			// Only reported; calling reload does not perform the missing init.
			logger.error("user repository is not init");
		}
	}

	@Override
	public void reloadButtonRepository() {
		logger.error("sync service has not button repository");
	}

	@Override
	public void reloadClassInfoRepository() {
		logger.error("sync service has not class info repository");
	}

	@Override
	public void reloadRuleRepository() {
		logger.error("sync service has not rule repository");
	}

	@Override
	public AbstractUserRepository getUserRepository() {
		// Example: before initUserRepository this logs and returns null; after it, each call
		// returns UserRepositoryPostgresql.getInstance().
		if(isInitUserRepository)
			return UserRepositoryPostgresql.getInstance();
		else{
			logger.error("user repository is not init");
			return null;
		}
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		logger.error("sync service has not button repository");
		return null;
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		logger.error("sync service has not class info repository");
		return null;
	}

	@Override
	public AbstractRuleRepository getRuleRepository() {
		logger.error("sync service has not rule repository");
		return null;
	}

	@Override
	public void initIPPhoneInfoRepository() {
		logger.error("sync service has not ipphone info repository");
	}

	@Override
	public void reloadIPPhoneInfoRepository() {
		logger.error("sync service has not ipphone info repository");
		
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		logger.error("sync service has not ipphone info repository");
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		logger.error("sync service has not domain info repository");
	}

	@Override
	public void reloadDomainInfoRepository() {
		logger.error("sync service has not domain info repository");
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		logger.error("sync service has not domain info repository");
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
		logger.error("sync service has not push config info repository");
	}

	@Override
	public void reloadPushConfigInfoRepository() {
		logger.error("sync service has not push config info repository");
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		logger.error("sync service has not push config info repository");
		return null;
	}


	@Override
	public void initPushSoundInfoRepository() {
		logger.error("sync service has not push sound info repository");
	}
	@Override
	public void reloadPushSoundInfoRepository() {
		logger.error("sync service has not push sound info repository");
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		logger.error("sync service has not push sound info repository");
		return null;
	}

}
