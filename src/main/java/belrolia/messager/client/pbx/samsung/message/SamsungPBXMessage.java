package belrolia.messager.client.pbx.samsung.message;

/**
 * Marker type with no members, implemented by SamsungPBXRecvMessage.
 */
public interface SamsungPBXMessage {
}
