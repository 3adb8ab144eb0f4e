/*
 * A client-side gateway message type that extends the shared GatewayMessage and adds no members.
 */
package belrolia.messager.client.gateway.message;

public interface GatewayMessage extends belrolia.messager.message.gateway.GatewayMessage {
}
