/*
 * Marker type shared by SAPP messages; it declares no members.
 */
package belrolia.messager.client.pbx.sapp.message;

public interface SAPPMessage {
}
