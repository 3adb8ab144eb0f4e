/*
 * Marks client test messages as also being server test messages.
 */
package belrolia.test.client.message;

public interface TestMessage extends belrolia.test.server.message.TestMessage {

}
