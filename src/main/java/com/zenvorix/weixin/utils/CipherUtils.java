package com.zenvorix.weixin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the backend protocol: AES/ECB/PKCS5Padding with a key of the first 16 bytes of
 * SHA-256(key text), carried as standard Base64. Both ends build the cipher from the same key text.
 */
public final class CipherUtils {
    /** Key of the share-info exchange. */
    public static final String CIPHER_KEY = "zxsx-share-key";
    /** Key of the phone-login password. */
    public static final String CIPHER_TYPE = "zxsx-login-key";

    private CipherUtils() {
    }

    public static Cipher getCipher(String key) {
        return new Cipher(key);
    }

    public static final class Cipher {
        private final SecretKeySpec keySpec;

        private Cipher(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
                keySpec = new SecretKeySpec(digest, 0, 16, "AES");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** Encodes the text; null stays null. */
        public String encode(String text) {
            if (text == null) {
                return null;
            }
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec);
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** Decodes what encode made with the same key; null when the text is not such a value. */
        public String decode(String text) {
            if (text == null) {
                return null;
            }
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec);
                return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
