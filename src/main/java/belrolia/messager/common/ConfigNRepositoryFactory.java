/*
 * Defines six distinct int codes, 0x01 to 0x06, in RepositoryType, which is implicitly public and
 * static as an interface member.
 */
package belrolia.messager.common;

public interface ConfigNRepositoryFactory {
   	static class RepositoryType {
		public static final int all = 0x01;
		public static final int buttonInfoRepository = 0x02;
		public static final int classInfoRepository = 0x03;
		public static final int ruleRepository = 0x04;
		public static final int userRepository = 0x05;
		public static final int config = 0x06;
	}
}
