package belrolia.test.server.message;

/**
 *
 * Pingpong ÌÖåÏä§Ìä∏Ïóê ÏÇ¨Ïö©Îê† Î©îÏãúÏßÄÏù¥Îã§.
 *
 */
public interface TestMessage {

	/**
	 * Type codes are base plus an offset: keepConnection is 10001 and sendEcho is 10002.
	 */
	public static final int base = 10000;

	/**
	 * Ïó∞Í≤∞ Ïú†ÏßÄÎ•º ÏúÑÌïú Î©îÏãúÏßÄ ÌÉÄÏûÖÏù¥Îã§.
	 */
	public static final int keepConnection = base + 1;

	/**
	 * ÏóêÏΩî ÌÖåÏä§Ìä∏Î•º ÏúÑÌïú Î©îÏãúÏßÄ ÌÉÄÏûÖÏù¥Îã§.
	 */
	public static final int sendEcho = base + 2;

}
