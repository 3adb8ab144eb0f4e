/*
 * Decides logins through one shared instance. A default checker chosen from config (an HTTP
 * checker, or a class loaded from a jar) is tried first, then a named checker from a table that
 * addHttpExtendCertify and addDBExtendCertify fill. The adders take the write lock and checkLogin
 * holds the read lock for its whole call, so an add waits for running checks to finish.
 * reloadConfig rebuilds the default checker from the current config.
 */
package belrolia.messager.server.customer.extend;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

import org.apache.log4j.Logger;

import belrolia.messager.common.config.AbstractConfig;
import belrolia.messager.common.config.AbstractConfig.CertifyMode;
import belrolia.messager.common.config.ConfigFactory;
import belrolia.messager.common.db.DBConnectionPool;
import belrolia.messager.common.repository.AbstractRepositoryFactory;
import belrolia.messager.common.repository.user.AbstractUserInfo;
import belrolia.messager.common.thread.ReadWriteLock;

public class ExtendCertifyManager {
	private Logger logger = Logger.getLogger("belrolia_log");
	private Hashtable<String, ExtendCertify> certifyTable = new Hashtable<String, ExtendCertify>();
	private ReadWriteLock lock = new ReadWriteLock();
	/**
	 * Built eagerly when the class loads, so the config is read at that moment.
	 */
	private static ExtendCertifyManager instance = new ExtendCertifyManager();
	/**
	 * Only httpServer and jar set a default checker; local makes checkLogin return useServer
	 * without calling any checker.
	 */
	private CertifyMode certifyMethod;
	/**
	 * Stays null unless the mode is httpServer, or jar with a successful load; checkLogin then
	 * goes straight to the table.
	 */
	private ExtendCertify defaultCertify = null;
	private ClassLoader classLoader;

	private ExtendCertifyManager() {
		AbstractConfig config = ConfigFactory.getConfig();
		certifyMethod = config.getCertifyMethod();
		String url = config.getServerCertifyUrl();
		String option = config.getServerCertifyUrlOpt();

		if (certifyMethod == CertifyMode.httpServer) {
			logger.debug("http server");
			defaultCertify = new HttpExtendCertify(url, option);
		} else if (certifyMethod == CertifyMode.jar) {
			logger.debug("jar");
			File jarFile = new File(url);

			try {
				// Points at the jar's root so classes inside it resolve; for example url
				// "lib/auth.jar" gives "jar:file:/<absolute path>/lib/auth.jar!/", and option must
				// be the fully qualified class name.
				URL classURL = new URL("jar:" + jarFile.toURI().toURL() + "!/");
				classLoader = new URLClassLoader(new URL[] { classURL });
				@SuppressWarnings("unchecked")
				Class<ExtendCertify> clazz = (Class<ExtendCertify>) classLoader
						.loadClass(option);
				// Needs an accessible no-argument constructor; a class that is not an
				// ExtendCertify fails here with a ClassCastException, caught by the last handler.
				defaultCertify = clazz.newInstance();
			} catch (MalformedURLException e) {
				logger.error(e);
			} catch (ClassNotFoundException e) {
				logger.error(e);
			} catch (InstantiationException e) {
				logger.error(e);
			} catch (IllegalAccessException e) {
				logger.error(e);
			} catch (Exception e) {
				// Failures are only logged, so the default checker stays null.
				logger.error(e);
			}
		}
	}

	public static ExtendCertifyManager getInstance() {
		return instance;
	}

	/**
	 * Repeats the constructor's setup; in jar mode each call creates a new class loader.
	 */
	public void reloadConfig() {
		AbstractConfig config = ConfigFactory.getConfig();
		certifyMethod = config.getCertifyMethod();
		String url = config.getServerCertifyUrl();
		String option = config.getServerCertifyUrlOpt();

		if (certifyMethod == CertifyMode.httpServer) {
			logger.debug("http server");
			defaultCertify = new HttpExtendCertify(url, option);
		} else if (certifyMethod == CertifyMode.jar) {
			logger.debug("jar");
			File jarFile = new File(url);

			try {
				URL classURL = new URL("jar:" + jarFile.toURI().toURL() + "!/");
				classLoader = new URLClassLoader(new URL[] { classURL });
				@SuppressWarnings("unchecked")
				Class<ExtendCertify> clazz = (Class<ExtendCertify>) classLoader
						.loadClass(option);
				defaultCertify = clazz.newInstance();
			} catch (MalformedURLException e) {
				logger.error(e);
			} catch (ClassNotFoundException e) {
				logger.error(e);
			} catch (InstantiationException e) {
				logger.error(e);
			} catch (IllegalAccessException e) {
				logger.error(e);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	public void addHttpExtendCertify(String extendCertifyName, String url,
			String option) throws InterruptedException {
		lock.writeLock();

		try {
			HttpExtendCertify certify = new HttpExtendCertify(url, option);
			// A name already present is replaced by the new checker.
			this.certifyTable.put(extendCertifyName, certify);
		} finally {
			lock.writeUnlock();
		}
	}

	public void addDBExtendCertify(String extendCertifyName,
			DBConnectionPool dbConnectionPool, String sql) throws InterruptedException {
		lock.writeLock();

		try {
			DBExtendCertify certify = new DBExtendCertify(dbConnectionPool, sql);
			this.certifyTable.put(extendCertifyName, certify);
		} finally {
			lock.writeUnlock();
		}
	}

	public LoginType checkLogin(String extendCertifyName, String userID,
			String password) throws InterruptedException {
		lock.readLock();

		try {
			// The user lookup runs before the mode test, so it happens even in local mode.
			AbstractUserInfo userInfo = AbstractRepositoryFactory.getRepositoryFactory()
					.getUserRepository().getUserInfo(userID);

			if (certifyMethod == CertifyMode.local) {
				return LoginType.useServer;
			} else {
				// Starts as error so that with no default checker and no named one, error is
				// returned.
				LoginType loginType = LoginType.error;

				if (defaultCertify != null) {
					if (userInfo != null) {
						loginType = defaultCertify.loginCheck(userID, password, userInfo
								.getUserField1(), userInfo.getUserField2(), userInfo
								.getUserField3(), userInfo.getUserField4(), userInfo
								.getUserField5());
					} else {
						loginType = defaultCertify.loginCheck(userID, password, null,
								null, null, null, null);
					}

					// Only success ends the check here; any other result falls through to the
					// named checker.
					if (loginType == LoginType.success) {
						return loginType;
					}
				}

				ExtendCertify certify = this.certifyTable.get(extendCertifyName);
				if(certify == null) {
					// With no named checker the default's result is returned, e.g. loginFailed
					// from the default gives loginFailed.
					return loginType;
				}

				// Only exceptions from the named checker become error; one thrown by the default
				// checker reaches the caller.
				try {
					if (userInfo != null) {
						return certify.loginCheck(userID, password, userInfo
								.getUserField1(), userInfo.getUserField2(), userInfo
								.getUserField3(), userInfo.getUserField4(), userInfo
								.getUserField5());
					} else {
						return certify.loginCheck(userID, password, null, null, null,
								null, null);
					}
				} catch (Exception e) {
					logger.error(e);
					return LoginType.error;
				}
			}
		} finally {
			// Releases the read lock on every return and exception.
			lock.readUnlock();
		}
	}
}
