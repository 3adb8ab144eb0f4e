/*
 * Holds one key pair for the configured asymmetric algorithm, encrypting with the public key and
 * decrypting with the private key. The single instance tries to load the pair from the two
 * configured files when the class initializes. main, or keyGen followed by saveKeyPair, creates a
 * new pair and writes it to those same files. Every method reads the shared keyPair field; while
 * it is null, encoding and dicoding return their input unchanged and getPublicKey returns null.
 */
package belrolia.messager.common.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import belrolia.messager.common.config.ConfigFactory;

public class PublicKeyCoder extends SecurityCoder {
	private static final int keySize = ConfigFactory.getConfig().getSecurityKeySize();
    private static final String securityAlgorithm = ConfigFactory.getConfig().getSecurityAlgorithm();
    private static final String publicKeyFileName = ConfigFactory.getConfig().getPublicKeyFileName();
    private static final String privateKeyFileName = ConfigFactory.getConfig().getPrivateKeyFileName();
    
    public static PublicKeyCoder getInstance() {
        return instance;
    }
    
    /**
     * 키 쌍을 생성하여 파일로 저장한다.
     * 
     * @param args
     */
    public static void main(final String[] args) {
    	// getInstance has already tried to load the saved pair; keyGen replaces it and saveKeyPair
    	// then overwrites both key files.
    	final PublicKeyCoder rsaCoder = PublicKeyCoder.getInstance();
    	rsaCoder.keyGen();
    	
    	try {
			rsaCoder.saveKeyPair();
		} catch (final IOException e) {
			e.printStackTrace();
		}
    }
    
    private KeyPair keyPair = null;
    

    // singletone pattern
    private static PublicKeyCoder   instance = new PublicKeyCoder();
    /**
     * Runs during class initialization after the static config fields above, because static fields
     * initialize in textual order and instance is declared after them. A missing file or malformed
     * key only logs and leaves keyPair null, so the class still loads and callers get the
     * pass-through behaviour.
     */
    private PublicKeyCoder() {
        try {
			loadKeyPair();
			logger.info("key loaded");
		} catch (final InvalidKeySpecException e) {
			logger.info("key load failed");
		} catch (final IOException e) {
			logger.info("key load failed");
		}
    }
    
    public byte[] dicoding(final byte[] data) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    	// Null means no pair could be loaded or generated; the input array itself is returned, not
    	// a copy.
    	if(keyPair == null) {
    		return data;
    	}
    	
        final PrivateKey pvk = keyPair.getPrivate();
    	
        // The same configured name also goes to KeyFactory and KeyPairGenerator, so it must be a
        // bare algorithm name they accept; Cipher then applies the provider's default mode and
        // padding.
        try {
            // creating a cipher using the configured algorithm
            final Cipher c = Cipher.getInstance(securityAlgorithm);
            c.init(Cipher.DECRYPT_MODE, pvk);

            // decrypting the text
            final byte[] decoded = c.doFinal(data);
            return decoded;
        } catch (final NoSuchAlgorithmException e) {
        	logger.error(e);
		} catch (final NoSuchPaddingException e) {
			logger.error(e);
		}
        
		// Reached only when the cipher lookup fails; the failure is logged and reported as
		// InvalidKeyException so callers handle only the declared exceptions.
		throw new InvalidKeyException("no cipher for " + securityAlgorithm);
    }

    /**
     * The result is built with the platform default charset, the same one getBytes uses in
     * encoding(String); the input goes through the inherited getByteArray, while encoding's output
     * comes from getHexString.
     */
    public String dicoding(final String str) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return new String(dicoding(getByteArray(str)));
    }

    public byte[] encoding(final byte[] data) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    	if(keyPair == null) {
    		return data;
    	}
    	
        final PublicKey pbk = keyPair.getPublic();
    	
        try {
            // creating a cipher using the configured algorithm
            final Cipher c = Cipher.getInstance(securityAlgorithm);
            c.init(Cipher.ENCRYPT_MODE, pbk);

            // doFinal takes the whole input in one call, so input larger than the cipher accepts
            // for this key raises IllegalBlockSizeException to the caller.
            final byte[] encoded = c.doFinal(data);
            return encoded;
        } catch (final NoSuchAlgorithmException e) {
        	logger.error(e);
		} catch (final NoSuchPaddingException e) {
			logger.error(e);
		}
        
		throw new InvalidKeyException("no cipher for " + securityAlgorithm);
    }

    public String encoding(final String str) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return getHexString(encoding(str.getBytes()));
    }
    
    /**
     * Returns the hex form of the same encoded bytes saveKeyPair writes to the public key file, or
     * null when no pair is held.
     */
    public String getPublicKey() {
    	if(keyPair == null) {
    		return null;
    	}
    	
    	final PublicKey key = keyPair.getPublic();
    	
    	logger.debug("key size : " + getHexString(key.getEncoded()).length());
    	return getHexString(key.getEncoded());
    }
    
    /**
     * On an unknown algorithm the error is only logged and any pair already held is kept; a new
     * pair stays in memory until saveKeyPair writes it.
     */
    public void keyGen() {
    	KeyPairGenerator keyGen;
		try {
			keyGen = KeyPairGenerator.getInstance(securityAlgorithm);
			keyGen.initialize(keySize);
			keyPair = keyGen.generateKeyPair();
		} catch (final NoSuchAlgorithmException e) {
			logger.error(e);
		}
    }
    
    /**
     * Each buffer is sized from File.length; the public file is parsed as X.509 and the private
     * one as PKCS#8, the formats saveKeyPair writes. A missing file throws before keyPair is
     * touched, and keyPair is replaced only after both keys parse.
     */
    public void loadKeyPair() throws IOException, InvalidKeySpecException {
        // Variable to store the Key
        byte[] pubkeybytes, pvtkeybytes;

        final File fpubkey = new File(publicKeyFileName);

        final FileInputStream keyfis = new FileInputStream(publicKeyFileName);
        pubkeybytes = new byte[(int) fpubkey.length()];
        keyfis.read(pubkeybytes);
        keyfis.close();

        final File fpvtkey = new File(privateKeyFileName);

        final FileInputStream fis = new FileInputStream(privateKeyFileName);
        pvtkeybytes = new byte[(int) fpvtkey.length()];
        fis.read(pvtkeybytes);
        fis.close();

        PrivateKey pvt = null;
        PublicKey pbk = null;
        
        try {
            final KeyFactory kf = KeyFactory.getInstance(securityAlgorithm);

            final X509EncodedKeySpec pubkeyspec = new X509EncodedKeySpec(pubkeybytes);

            pbk = kf.generatePublic(pubkeyspec);

            final PKCS8EncodedKeySpec pvtkeyspec = new PKCS8EncodedKeySpec(pvtkeybytes);

            pvt = kf.generatePrivate(pvtkeyspec);
            
            keyPair = new KeyPair(pbk, pvt); 
        } catch (final NoSuchAlgorithmException e) {
        	logger.error(e);
		}
    }
    
    public void printKeyPair() {
    	if(keyPair == null) {
    		logger.error("has not keypair");
    		return;
    	}
    	
    	final PublicKey pbk = keyPair.getPublic();
        final PrivateKey pvt = keyPair.getPrivate();
        
        logger.debug("public key : " + getHexString(pbk.getEncoded()));
    	logger.debug("private key : " + getHexString(pvt.getEncoded()));
    }
    
    /**
     * Returns false without writing when no pair is held; otherwise overwrites both configured
     * files and returns true.
     */
    public boolean saveKeyPair() throws IOException {
    	if( keyPair == null ) {
    		return false;
    	}
    	
        final PublicKey pbk = keyPair.getPublic();
        final PrivateKey pvt = keyPair.getPrivate();
        
        final X509EncodedKeySpec pubkeyspec = new X509EncodedKeySpec(pbk.getEncoded());
        final FileOutputStream fos  = new FileOutputStream(publicKeyFileName);
        fos.write(pubkeyspec.getEncoded());
        fos.close();

        final PKCS8EncodedKeySpec pvtkeyspec = new PKCS8EncodedKeySpec(pvt.getEncoded());
        final FileOutputStream fos2 = new FileOutputStream(privateKeyFileName);
        fos2.write(pvtkeyspec.getEncoded());
        fos2.close();
        
        return true;
    }
}
