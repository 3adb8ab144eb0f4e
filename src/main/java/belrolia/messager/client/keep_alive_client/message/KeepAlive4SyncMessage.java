/*
 * Marker type for keep-alive send and receive messages; it declares nothing.
 */
package belrolia.messager.client.keep_alive_client.message;

public interface KeepAlive4SyncMessage
{
	
}
