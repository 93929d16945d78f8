/*
 * Turns a string into bytes and back with the one key held by the instance, so setSecretKey or
 * generateKey must run before crypt or decryptInString. Each crypt call draws a fresh 12-byte IV
 * from the instance's SecureRandom, so the same text gives different bytes each time.
 * decryptInString reads the IV back from the first 12 bytes. Checked security exceptions are
 * rethrown as IllegalStateException.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the passwords: AES in GCM mode with a 128-bit key. The key is given as
 * its raw bytes (setSecretKey) or generated (generateKey). An encrypted text is the 12-byte
 * initialisation vector followed by the cipher text of the UTF-8 bytes.
 */
public class Crypto {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int KEY_SIZE = 128;
	private static final int IV_SIZE = 12;
	/**
	 * The tag length is in bits, and GCM appends a 16-byte tag. An output is 12 + text bytes + 16
	 * long; for example, "abc" gives 31 bytes.
	 */
	private static final int TAG_SIZE = 128;

	private SecretKey secretKey = null;
	private SecureRandom random = new SecureRandom();

	public Crypto(){
		//empty
	}

	/**
	 * AES takes 16, 24 or 32 bytes. Any other length fails only later, in Cipher.init, and then
	 * surfaces as IllegalStateException.
	 */
	public void setSecretKey(byte[] key){
		secretKey = new SecretKeySpec(key, ALGORITHM);
	}

	public void generateKey(){
		try {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(KEY_SIZE, random);
			secretKey = generator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * These raw bytes can be passed back to setSecretKey to rebuild the same key.
	 */
	public byte[] getSecretKeyInBytes(){
		return secretKey.getEncoded();
	}

	public byte[] crypt(String s){
		try {
			byte[] iv = new byte[IV_SIZE];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_SIZE, iv));
			byte[] crypted = cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));
			byte[] res = new byte[IV_SIZE + crypted.length];
			System.arraycopy(iv, 0, res, 0, IV_SIZE);
			System.arraycopy(crypted, 0, res, IV_SIZE, crypted.length);
			return res;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decryptInString(byte[] b){
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_SIZE, b, 0, IV_SIZE));
			// doFinal checks the tag, so changed bytes or a different key throw
			// AEADBadTagException, which is wrapped like the other checked security exceptions.
			byte[] decrypted = cipher.doFinal(b, IV_SIZE, b.length - IV_SIZE);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
