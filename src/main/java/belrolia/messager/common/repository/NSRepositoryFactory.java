/*
 * Supplies the NS service with a user repository, a button repository and PostgreSQL-backed push
 * config and push sound repositories, through one eagerly created instance. User and button follow
 * a guarded cycle: init sets an inherited flag and prepares the singleton, reload refreshes only
 * while the flag is set, and the getter logs and returns null until init has run. Push config and
 * push sound also set a flag on init, but their getters return the singleton directly and their
 * reload methods only test the flag. Class info, rule, IP-phone info and domain info are
 * unsupported: their methods log an error and their getters return null.
 */
package belrolia.messager.common.repository;

import java.io.IOException;

import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.buttons.NSButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.push_config.NSPushConfigRepositoryPostgresql;
import belrolia.messager.common.repository.push_config.NSPushSoundConfigRepositoryPostgresql;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;
import belrolia.messager.common.repository.user.ns.UserRepositoryPostgresql;

public class NSRepositoryFactory extends AbstractRepositoryFactory {

	/**
	 * Created once during class initialisation; the private constructor keeps getInstance the only
	 * access path.
	 */
	private static NSRepositoryFactory instance = new NSRepositoryFactory();
	private NSRepositoryFactory(){
		
	}
	public static NSRepositoryFactory getInstance(){
		return instance;
	}
	
	@Override
	public void initUserRepository() {
		// The flag is raised before the work below, so an interrupted makeContacts still leaves
		// the user repository marked as initialised.
		isInitUserRepository = true;
		// Resolves to the user.ns package's UserRepositoryPostgresql, held through the abstract
		// type because only makeContacts is needed.
		AbstractUserRepository userRepository = UserRepositoryPostgresql.getInstance();
		try {
			// Unlike the IP-phone and sync factories, init here also runs makeContacts; an
			// interruption is logged and init returns normally.
			userRepository.makeContacts();
		} catch (InterruptedException e) {
			logger.error(e);
		}
	}

	@Override
	public void reloadUserRepository() {
		if(isInitUserRepository){
			try {
				// An interruption is logged and swallowed; the caller sees a normal return.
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
		isInitButtonInfoRepository = true;
		// Called for its effect with the result discarded; the getter fetches the same singleton
		// again.
		NSButtonRepository.getInstance();
	}

	@Override
	public void reloadButtonRepository() {
		if(isInitButtonInfoRepository){
			try {
				// This reload declares IOException as well as InterruptedException; both are
				// logged and swallowed, so a failed reload looks like success to the caller.
				NSButtonRepository.getInstance().reloadRepository();
			} catch (InterruptedException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			}
		}else{
			logger.error("button repository is not init");
		}
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		// Example: before initButtonRepository this logs and returns null; afterwards it returns
		// NSButtonRepository.getInstance() on every call.
		if(isInitButtonInfoRepository)
			return NSButtonRepository.getInstance();
		else{
			logger.error("button repository is not init");
			return null;
		}
	}

	@Override
	public void initClassInfoRepository() {
		// Unsupported kinds log and return without setting any flag.
		logger.error("ns service has not class info repository");
	}

	@Override
	public void reloadClassInfoRepository() {
		logger.error("ns service has not class info repository");
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		logger.error("ns service has not class info repository");
		return null;
	}
	
	@Override
	public void initRuleRepository() {
		logger.error("ns service has not rule repository");
	}
	@Override
	public void reloadRuleRepository() {
		logger.error("ns service has not rule repository");
	}
	
	@Override
	public AbstractRuleRepository getRuleRepository() {
		logger.error("ns service has not rule repository");
		return null;
	}
	
	@Override
	public void initIPPhoneInfoRepository() {
		logger.error("ns service has not ipphone info repository");
	}
	@Override
	public void reloadIPPhoneInfoRepository() {
		logger.error("ns service has not ipphone info repository");
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		logger.error("ns service has not ipphone info repository");
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		logger.error("ns service has not domain info repository");
	}

	@Override
	public void reloadDomainInfoRepository() {
		logger.error("ns service has not domain info repository");
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		logger.error("ns service has not domain info repository");
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
		isInitPushConfigInfoRepository = true;
		NSPushConfigRepositoryPostgresql.getInstance();
	}
	@Override
	public void reloadPushConfigInfoRepository() {
		// With the flag set nothing further happens; the singleton is not reloaded here.
		if(!isInitPushConfigInfoRepository)
			logger.error("push config info repository is not init");			
	}

	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		// Returns the singleton without testing the push config flag, so the not-init error that
		// the user and button getters give never appears here.
		return NSPushConfigRepositoryPostgresql.getInstance();
	}


	@Override
	public void initPushSoundInfoRepository() {
		isInitPushSoundInfoRepository = true;
		NSPushSoundConfigRepositoryPostgresql.getInstance();
	}
	@Override
	public void reloadPushSoundInfoRepository() {
		// Mirrors the push config reload: an error is logged only when init never ran, and nothing
		// is reloaded otherwise.
		if(!isInitPushSoundInfoRepository)
			logger.error("push sound info repository is not init");
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		// Like the push config getter, this skips the init flag.
		return NSPushSoundConfigRepositoryPostgresql.getInstance();
	}
}
