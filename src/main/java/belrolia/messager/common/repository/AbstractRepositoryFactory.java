/*
 * Chooses and drives the repository factory for the service this process runs as. Both static
 * getRepositoryFactory and reloadAllRepository read the service object from the running config and
 * test it against the ConfigStruct service types with instanceof, in a fixed order. Subclasses are
 * eager singletons that implement init, reload and get for eight repository kinds. They record
 * which kinds have been initialised in the protected flags below, which their reload and get
 * methods can then check. Callers are expected to call a kind's init before its reload or get.
 */
package belrolia.messager.common.repository;

import org.apache.log4j.Logger;

import belrolia.messager.common.ConfigNRepositoryFactory;
import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.config.ConfigStruct;
import belrolia.messager.common.repository.buttons.AbstractButtonRepository;
import belrolia.messager.common.repository.classInfo.AbstractClassInfoRepository;
import belrolia.messager.common.repository.domain.AbstractDomainInfoRepository;
import belrolia.messager.common.repository.ipphone.AbstractIPPhoneInfoRepository;
import belrolia.messager.common.repository.push_config.AbstractPushConfigRepository;
import belrolia.messager.common.repository.push_config.AbstractPushSoundRepository;
import belrolia.messager.common.repository.rule.AbstractRuleRepository;
import belrolia.messager.common.repository.user.AbstractUserRepository;

abstract public class AbstractRepositoryFactory implements ConfigNRepositoryFactory {
	/**
	 * One static logger shared by this class and every subclass, so all "has not repository" and
	 * "is not init" errors go to the same "belrolia_log" category.
	 */
	protected static Logger logger = Logger.getLogger("belrolia_log");

	protected AbstractRepositoryFactory() {
	}

	/**
	 * Each flag starts false, and no method here resets it. A subclass init method sets the
	 * matching flag to true, and that subclass's reload and get methods may read it to refuse work
	 * before init.
	 */
	protected boolean isInitRuleRepository = false;
	protected boolean isInitUserRepository = false;
	protected boolean isInitClassInfoRepository = false;
	protected boolean isInitButtonInfoRepository=false;
	protected boolean isInitIPPhoneInfoRepository=false;
	protected boolean isInitDomainInfoRepository=false;
	protected boolean isInitPushConfigInfoRepository=false;
	protected boolean isInitPushSoundInfoRepository=false;
	
	/**
	 * Each init prepares one repository kind. A service that has no repository of that kind only
	 * logs an error or does nothing.
	 */
	abstract public void initUserRepository();
	abstract public void initButtonRepository();
	abstract public void initClassInfoRepository();
	abstract public void initRuleRepository();
	abstract public void initIPPhoneInfoRepository();
	abstract public void initDomainInfoRepository();
	abstract public void initPushConfigInfoRepository();
	abstract public void initPushSoundInfoRepository();
	
	/**
	 * Each reload asks an already initialised repository to refresh its data. The checks and the
	 * error handling are left to the subclass.
	 */
	abstract public void reloadUserRepository();
	abstract public void reloadButtonRepository();
	abstract public void reloadClassInfoRepository();
	abstract public void reloadRuleRepository();
	abstract public void reloadIPPhoneInfoRepository();
	abstract public void reloadDomainInfoRepository();
	abstract public void reloadPushConfigInfoRepository();
	abstract public void reloadPushSoundInfoRepository();
	
	/**
	 * A getter may return null, either for a kind the service does not have or before init, so
	 * callers have to check the result.
	 */
	abstract public AbstractUserRepository getUserRepository();
	abstract public AbstractButtonRepository getButtonRepository();
	abstract public AbstractClassInfoRepository getClassInfoRepository();
	abstract public AbstractRuleRepository getRuleRepository();
	abstract public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository();
	abstract public AbstractDomainInfoRepository getDomainInfoRepository();
	abstract public AbstractPushConfigRepository getPushConfigRepository();
	abstract public AbstractPushSoundRepository getPushSoundRepository();
	
	/**
	 * Reloads only the repositories the current service uses, always starting with users. For
	 * example, a DispatcherService reloads users, rules and domain info, in that order.
	 */
	public void reloadAllRepository() {
		// The service is read again on every call, so the branch follows the config as it stands
		// at call time.
		AbstractConfig.Service config = ConfigFactory.getConfig().runningConfig.getService();
		if (config instanceof ConfigStruct.CustomerService) {
			reloadUserRepository();
		}
		else if (config instanceof ConfigStruct.DispatcherService) {
			reloadUserRepository();
			reloadRuleRepository();
			reloadDomainInfoRepository();
		}
		else if (config instanceof ConfigStruct.NotificatorService) {
			reloadUserRepository();
			reloadButtonRepository();
		}
		else if (config instanceof ConfigStruct.PresenceService) {
			reloadUserRepository();
			reloadClassInfoRepository();
		}
		else if (config instanceof ConfigStruct.HTTPService) {
			reloadUserRepository();
		}
		else if (config instanceof ConfigStruct.DBSyncService) {
			reloadUserRepository();
		}
		else if (config instanceof ConfigStruct.IPPhoneService) {
			reloadUserRepository();
			reloadIPPhoneInfoRepository();
		}
		else {
			logger.error("this service can not reload all repository");
		}
	}
	
	/**
	 * Maps the running service to its factory singleton. For example, an HTTPService config
	 * returns HttpRepositoryFactory.getInstance(). A service that matches none of the nine
	 * branches logs an error and gets null.
	 */
	public static AbstractRepositoryFactory getRepositoryFactory() {
		AbstractConfig.Service config = ConfigFactory.getConfig().runningConfig.getService();
		
		if (config instanceof ConfigStruct.CustomerService) {
			return CSRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.DispatcherService) {
			return DSRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.NotificatorService) {
			return NSRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.PresenceService) {
			return PSRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.HTTPService) {
			return HttpRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.DBSyncService) {
			return SyncRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.IPPhoneService) {
			return IPPhoneRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.FilerService) {
			return FSRepositoryFactory.getInstance();
		}
		else if (config instanceof ConfigStruct.LoggerService) {
			return LoggerRepositoryFactory.getInstance();
		}
		
		logger.error(config.getServiceName() + " has not repository");
		return null;
	}
}
