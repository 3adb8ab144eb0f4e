/*
 * Encrypts and decrypts strings with RC4 through one shared instance whose key comes from the
 * application config. The constructor builds the key once, and each call to encrypt or decrypt
 * makes its own Cipher from that key. Text is handled as UTF-8, and ciphertext travels as
 * lowercase hex made by the inherited binArray2Hex and read back by hex2BinArray.
 */
package belrolia.messager.common.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import belrolia.messager.common.config.ConfigFactory;

public class RC4Coder4Licence extends SecurityCoder {
    public static RC4Coder4Licence getInstance() {
    	return instance;
    }

    // singletone pattern
	private static RC4Coder4Licence	 instance = new RC4Coder4Licence();
    /**
     * Runs once, when the class is loaded, through the static instance initializer.
     */
    private RC4Coder4Licence() {
    	try{
            // The configured key text is turned into UTF-8 bytes, so multi-byte characters make
            // the key longer than its character count.
            final byte[] keyBytes = ConfigFactory.getConfig().getRC4Key4Licence().getBytes("UTF-8");
            System.out.println("keyBytes length : " + keyBytes.length);
            skeySpec = new SecretKeySpec(keyBytes, "RC4");
        }
        catch(final UnsupportedEncodingException e) {
        	// If the encoding fails, skeySpec stays null and later init calls will fail.
        	logger.error(e);
        }
    }

    private SecretKeySpec skeySpec = null;

    public String encrypt(final String plainText)
            throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] cipherText = null;
        final byte[] plainTextBytes = plainText.getBytes("UTF-8");

        // RC4 is a stream cipher, so the output has as many bytes as the input: "abc" gives 3
        // bytes and 6 hex characters.
        final Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        cipherText = cipher.doFinal(plainTextBytes);
        return binArray2Hex(cipherText);
    }

    public String decrypt(final String cipherText) throws NoSuchAlgorithmException,
			                                          NoSuchPaddingException, InvalidKeyException,
			                                          UnsupportedEncodingException, IllegalBlockSizeException,
			                                          BadPaddingException {
		// The input must be the even-length hex that encrypt produced; an odd last character is
		// dropped.
		final byte[] cipherTextBytes = hex2BinArray(cipherText);
		final Cipher cipher = Cipher.getInstance("RC4");
		
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		final String plainText = new String(cipher.doFinal(cipherTextBytes), "UTF-8");
		return plainText;
    }
}
