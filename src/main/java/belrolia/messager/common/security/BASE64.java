/*
 * Converts strings to and from Base64 text through the PostgreSQL driver's Base64 class, using the
 * platform default charset for bytes.
 */
package belrolia.messager.common.security;

import org.postgresql.util.Base64;

public class BASE64 extends SecurityCoder {
    public static String encodeBase64(final String src) {
        return Base64.encodeBytes(src.getBytes());
    }

    public static String decodeBase64(final String src) {
        return new String(Base64.decode(src));
    }
}
