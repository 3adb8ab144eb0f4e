/*
 * Declares an empty public class with no fields or methods.
 */
package belrolia.messager.server.notificatior.push.gcm;

public class GCMSender {

}
