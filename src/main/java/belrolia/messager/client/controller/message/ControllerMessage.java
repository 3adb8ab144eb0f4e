/*
 * Marks client-side controller messages; it adds no members of its own.
 */
package belrolia.messager.client.controller.message;

public interface ControllerMessage extends belrolia.messager.message.controller.ControllerMessage {

}
