package belrolia.test.server.message;

import belrolia.messager.message.SendMessage;

/**
 * TestMessage Î•º Î∂ÄÎ™®Î°ú ÌïòÎäî Î©îÏãúÏßÄÏù¥Îã§.
 * ÏÑúÎ≤ÑÍ∞Ä ÌÅ¥ÎùºÏù¥Ïñ∏Ìä∏Î°ú Ï†ÑÏÜ°Ìï† Î©îÏãúÏßÄÎì§Ïùò Í≥µÌÜµÏ†Å Ï∞®Î¶¨Î•º Ï†ïÏùòÌïúÎã§.
 */
public abstract class TestSendMessage extends SendMessage implements TestMessage {

	private static final long serialVersionUID = -7766097515077305799L;

	/**
	 * Base for messages sent from server to client. Type and size are handed to SendMessage.
	 */
	public TestSendMessage(int messageType, int messageSize) {
		super(messageType, messageSize);
	}

}
