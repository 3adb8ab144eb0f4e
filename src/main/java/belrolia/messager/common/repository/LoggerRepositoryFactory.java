/*
 * Implements the repository factory contract for a logger service that uses none of the
 * repositories. Every init and reload method has an empty body and every getter returns null, none
 * of them logging. Access goes through one eagerly created instance with a private constructor.
 * Callers working through the base type must handle null for every kind, and calling init first
 * changes nothing.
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

public class LoggerRepositoryFactory extends AbstractRepositoryFactory {
	/**
	 * Created when the class is initialised; none of the methods below touch inherited state.
	 */
	private static LoggerRepositoryFactory instance = new LoggerRepositoryFactory();
	private LoggerRepositoryFactory(){
		
	}
	public static LoggerRepositoryFactory getInstance(){
		return instance;
	}
	

	/**
	 * Empty rather than logging an error as the other factories in this package do for unsupported
	 * kinds, so start-up code that inits every kind stays silent here.
	 */
	@Override
	public void initUserRepository() {
	}

	@Override
	public void initButtonRepository() {
	}

	@Override
	public void initClassInfoRepository() {

	}

	@Override
	public void initRuleRepository() {

	}

	@Override
	public void initIPPhoneInfoRepository() {
	}

	@Override
	public void reloadUserRepository() {
	}

	@Override
	public void reloadButtonRepository() {
	}

	@Override
	public void reloadClassInfoRepository() {
	}

	@Override
	public void reloadRuleRepository() {
	}

	@Override
	public void reloadIPPhoneInfoRepository() {
	}


	@Override
	public AbstractUserRepository getUserRepository() {
		// Null even after initUserRepository, since no flag is set and no backing singleton exists
		// in this class.
		return null;
	}

	@Override
	public AbstractButtonRepository getButtonRepository() {
		return null;
	}

	@Override
	public AbstractClassInfoRepository getClassInfoRepository() {
		return null;
	}

	@Override
	public AbstractRuleRepository getRuleRepository() {
		return null;
	}

	@Override
	public AbstractIPPhoneInfoRepository getIPPhoneInfoRepository() {
		return null;
	}

	@Override
	public void initDomainInfoRepository() {
		
	}

	@Override
	public void reloadDomainInfoRepository() {
		
	}

	@Override
	public AbstractDomainInfoRepository getDomainInfoRepository() {
		return null;
	}

	@Override
	public void initPushConfigInfoRepository() {
	}
	@Override
	public void reloadPushConfigInfoRepository() {
	}
	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		return null;
	}


	@Override
	public void initPushSoundInfoRepository() {
	}
	@Override
	public void reloadPushSoundInfoRepository() {
	}

	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		return null;
	}
}
