/*
 * Encrypts and decrypts strings with the RC4 stream cipher, keyed from the configured RC4 key. The
 * constructor runs the key schedule once into the permutation s. Each call to the private encrypt
 * works on a fresh copy of s, so calls never change the shared state. Decryption is the same XOR
 * with the same keystream.
 */
package belrolia.messager.common.security;

import belrolia.messager.common.config.ConfigFactory;

public class RC4Coder extends SecurityCoder {
    private static final String key = ConfigFactory.getConfig().getRC4Key();
    
    public static RC4Coder getInstance() {
        return instance;
    }

    // singletone pattern
    private static RC4Coder   instance = new RC4Coder();
    /**
     * If the key's byte length is outside 1 to 256, the schedule is skipped and s stays all zeros.
     * The keystream is then all zero, so output equals input.
     */
    private RC4Coder() {
        final byte[] byteKey = key.getBytes();
        if ((byteKey.length < 1) || (byteKey.length > 256)) {
            logger.error("rc4 key must be between 1 and 256 bytes");
            return;
        }

        keyLen = byteKey.length;

        for (int i = 0; i < 256; i++) {
            s[i] = i;
            // The mask keeps each key byte in 0 to 255, so a byte of -1 counts as 255 and j stays
            // a valid index. With a 3-byte key, t[4] is byteKey[1].
            t[i] = byteKey[(i % keyLen)] & 0xFF;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + t[i]) % 256;

            s[i] ^= s[j];
            s[j] ^= s[i];
            s[i] ^= s[j];
        }
    }
    
    public String decrypt(final String cipherText) {
        final int[] intBuffer = getIntArray(cipherText);
        final int[] destBuffer = this.decrypt(intBuffer);
        final byte[] destByteBuffer = new byte[destBuffer.length];
        for(int i=0; i<destByteBuffer.length; i++) {
            destByteBuffer[i] = (byte)destBuffer[i];
        }
        return new String(destByteBuffer);
    }
    
    public String encrypt(final String plainText) {
        // The plaintext bytes pass through binArray2Hex and then getIntArray, while decrypt
        // applies only getIntArray to its input; encrypt2 feeds the bytes in directly.
        final int[] intBuffer = getIntArray(binArray2Hex(plainText.getBytes()));
        final int[] destBuffer = this.encrypt(intBuffer);
        final byte[] destByteBuffer = new byte[destBuffer.length];
        for(int i=0; i<destByteBuffer.length; i++) {
            destByteBuffer[i] = (byte)destBuffer[i];
        }
        return binArray2Hex(destByteBuffer);
    }

    public String encrypt2(final String plainText) {
        final byte[] byteBuffer = plainText.getBytes();
        final int[] intBuffer = new int[byteBuffer.length];
        for(int i=0; i<byteBuffer.length; i++) {
            intBuffer[i] = byteBuffer[i];
        }
        final int[] destBuffer = this.encrypt(intBuffer);
        final byte[] destByteBuffer = new byte[destBuffer.length];
        for(int i=0; i<destByteBuffer.length; i++) {
            destByteBuffer[i] = (byte)destBuffer[i];
        }
        return binArray2Hex(destByteBuffer);
    }

    private int[]           s = new int[256];
    private int[]           t = new int[256];
    private int keyLen;

    private int[] decrypt(final int[] cipherText) {
        return encrypt(cipherText);
    }
    
    private int[] encrypt(final int[] plainText) {
        final int[] s = new int[this.s.length];

        System.arraycopy(this.s, 0, s, 0, this.s.length);

        final int[] cipherText = new int[plainText.length];
        int i = 0; int j = 0; int k; int t;
        for (int counter = 0; counter < plainText.length; counter++) {
            // On the first byte i is 1 and j becomes s[1]; after the swap, the keystream byte is
            // s[(s[1] + s[j]) % 256].
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;

            s[i] ^= s[j];
            s[j] ^= s[i];
            s[i] ^= s[j];
            
            t = (s[i] + s[j]) % 256;
            k = s[t];
            cipherText[counter] = plainText[counter] ^ k;
        }
        return cipherText;
    }

    public final static void main(final String[] args) {
    	final RC4Coder coder = RC4Coder.getInstance();
        System.out.println(" : " + coder.encrypt2("bicpie"));
    }

}
