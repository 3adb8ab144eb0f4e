/*
 * Marks client-side common messages by extending the shared common message interface, adding no
 * members of its own.
 */
package belrolia.messager.client.common.message;

public interface CommonMessage extends belrolia.messager.message.common.CommonMessage
{
}
