/*
 * Marker interface tying client-side logger messages to the shared logger message type.
 */
package belrolia.messager.client.logger.message;

public interface LoggerMessage extends belrolia.messager.message.logger.LoggerMessage{

    
}
