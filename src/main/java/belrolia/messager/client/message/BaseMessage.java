/*
 * Client-side abstract message base that hands the message type and size to the shared message
 * base.
 */
package belrolia.messager.client.message;

public abstract class BaseMessage extends belrolia.messager.message.BaseMessage {
  private static final long serialVersionUID = -6926771453737200203L;
  
  public BaseMessage(int messageType, int messageSize) {
    super(messageType, messageSize);
  } 
}
