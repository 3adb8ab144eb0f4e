package belrolia.messager.common.security;

import java.nio.charset.StandardCharsets;

/**
 * "OTS|key" 로 암호화된 대화/쪽지 본문을 푼다.
 * key 와 본문은 헥사 스트링이며, 본문의 각 바이트를 key 바이트(반복)와 XOR 한 결과를 UTF-8 로 읽는다.
 */
public class OTSCoder extends SecurityCoder {

    public static OTSCoder getInstance() {
        return instance;
    }

    // singletone pattern
    private static OTSCoder instance = new OTSCoder();
    private OTSCoder() {
    }

    public String dicoding(final String key, final String data) {
        final byte[] keyBuffer = hex2BinArray(key.trim());
        final byte[] dataBuffer = hex2BinArray(data.trim());

        for (int i = 0; i < dataBuffer.length; i++) {
            // Key bytes repeat when the data is longer; for example, a 4-byte key reuses byte 0 at
            // i=4. An empty key throws ArithmeticException.
            dataBuffer[i] ^= keyBuffer[i % keyBuffer.length];
        }
        return new String(dataBuffer, StandardCharsets.UTF_8);
    }
}
