/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as standard padded Base64. Both directions build a fresh Cipher through cipher(), so
 * no cipher object is shared between calls. Every failure, such as a short key or bad ciphertext,
 * surfaces as an exception.
 */
package lib.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with Base64 text; the first 8 key bytes are both key and IV.
 */
public class DES {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // DESKeySpec takes the first 8 bytes and throws when the key has fewer than 8 UTF-8 bytes.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        byte[] iv = new byte[8];
        System.arraycopy(keyBytes, 0, iv, 0, Math.min(8, keyBytes.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(iv));
        return cipher;
    }

    public static String encryptDES(String data, String key) throws Exception {
        // PKCS5 always pads to the next 8-byte block: 5 bytes of text give 8 bytes and 12 Base64
        // characters, while 8 bytes give 16 bytes and 24 characters.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getEncoder().encodeToString(out);
    }

    public static String decryptDES(String data, String key) throws Exception {
        // Strict Base64 (line breaks allowed): text such as plain JSON is refused here.
        byte[] in = java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }
}
