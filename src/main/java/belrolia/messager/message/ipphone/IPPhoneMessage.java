/*
 * Shared base type code, 8000, for IP phone protocol messages.
 */
package belrolia.messager.message.ipphone;

public interface IPPhoneMessage {
	public static final int base = 8000;
}
