/*
 * Encrypts and decrypts strings with AES, using a key derived from a seed string, and carries the
 * ciphertext as uppercase hex. encryptText turns the seed into a key through deriveKey, encrypts
 * the text bytes and hex-encodes the result. decryptText parses the hex back to bytes and decrypts
 * them with a key derived the same way, so both calls need the same seed. Both directions convert
 * strings with the platform default charset.
 */
package me.belratro;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Index n holds the hex digit for nibble value n, so index 10 gives 'A'.
     */
    private static final String HEX = "0123456789ABCDEF";

    public static String encryptText(String seed, String text) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return bytesToHex(encryptBytes(deriveKey(seed.getBytes()), text.getBytes()));
    }

    public static String decryptText(String seed, String hex) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(decryptBytes(deriveKey(seed.getBytes()), hexToBytes(hex)));
    }

    // Derives a 128-bit AES key from a seeded SHA1PRNG generator.
    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        // The seed is set before keyGenerator.init draws random bytes, and decryptText only works
        // when this gives the same key it gave during encryption.
        random.setSeed(seed);
        keyGenerator.init(128, random);
        return keyGenerator.generateKey().getEncoded();
    }

    private static byte[] encryptBytes(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        // Both directions request the same plain "AES" transformation, which decryptBytes needs in
        // order to undo encryptBytes; a wrong key usually shows up as an exception from doFinal.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    private static byte[] decryptBytes(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(data);
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character: "ABC" gives length 1, so only "AB" is
        // parsed.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each pair parses to 0..255 and byteValue wraps values above 127, so "FF" becomes 255
            // and then -1; non-hex characters throw NumberFormatException.
            bytes[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        // A null array returns an empty string rather than throwing.
        if (bytes != null) {
            StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(stringBuffer, bytes[i]);
            }
            return stringBuffer.toString();
        }
        return "";
    }

    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // The right shift keeps the sign, so the mask with 15 is required: byte -1 shifted gives
        // -1, masked gives 15, which prints 'F'.
        stringBuffer.append(HEX.charAt((b >> 4) & 15)).append(HEX.charAt(b & 15));
    }
}
