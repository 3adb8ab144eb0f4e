/*
 * Hashes text with SHA-256 through one shared instance: the string goes in as UTF-8 bytes, and the
 * inherited helper turns the digest to hex.
 */
package belrolia.messager.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 비밀번호 저장용 SHA-256 해시. 결과는 대문자 헥사 스트링(64자)이다.
 */
public class SHA256 extends SecurityCoder {

    public static SHA256 getInstance() {
        return instance;
    }

    // singletone pattern
    private static SHA256 instance = new SHA256();
    private SHA256() {
    }

    public String encoding(final String plainText) {
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            return getHexString(md.digest(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path and its null return should
            // not occur.
            logger.error(e);
            return null;
        }
    }
}
