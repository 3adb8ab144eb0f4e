/*
 * Base class for outgoing controller messages; it only forwards the id and size to SendMessage and
 * gives subclasses the ControllerMessage id constants.
 */
package belrolia.messager.message.controller;

import belrolia.messager.message.SendMessage;

/**
 * <br> - 설명 : Controller Message Define 
 */
public abstract class ControllerSendMessage extends SendMessage implements ControllerMessage{

	private static final long serialVersionUID = -9123547343791690721L;

	public ControllerSendMessage(int messageId, int messageSize) {
		super(messageId, messageSize);
	}
}
