/*
 * Repository factory returned for FilerService, where every method does nothing. Init and reload
 * neither log nor set any flag, and every getter returns null. Because nothing is logged, a caller
 * gets no message when it asks this factory for a repository, only a null result.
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

public class FSRepositoryFactory extends AbstractRepositoryFactory {
	/**
	 * Eager singleton, reached only through getInstance.
	 */
	private static FSRepositoryFactory instance = new FSRepositoryFactory();
	private FSRepositoryFactory(){}
	public static FSRepositoryFactory getInstance(){return instance;}
	
	/**
	 * No-op: unlike the other factories, it neither sets a flag nor logs.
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
	public void initIPPhoneInfoRepository(){
	}

	/**
	 * No-op, so calling reload before init here is silent.
	 */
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
	public void reloadIPPhoneInfoRepository(){
	}
	
	/**
	 * Always null, whether or not init was called.
	 */
	@Override
	public AbstractUserRepository getUserRepository() {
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

	/**
	 * No-op, like every other init in this class.
	 */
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

	/**
	 * No-op; no push config repository exists for this service.
	 */
	@Override
	public void initPushConfigInfoRepository() {
	}

	@Override
	public void reloadPushConfigInfoRepository() {
	}

	/**
	 * Always null.
	 */
	@Override
	public AbstractPushConfigRepository getPushConfigRepository() {
		return null;
	}

	/**
	 * No-op.
	 */
	@Override
	public void initPushSoundInfoRepository() {
	}

	@Override
	public void reloadPushSoundInfoRepository() {
	}

	/**
	 * Always null; callers must handle it.
	 */
	@Override
	public AbstractPushSoundRepository getPushSoundRepository() {
		return null;
	}
}
