package com.elrotec.plugable.api;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the plug-in framework's crypt service (host program, not served by a registry).
 * initAES derives a root key from the factor (first 16 bytes of its SHA-256) and with it decrypts
 * the work key. Data is AES/CBC/PKCS5Padding under the work key, as the 16-byte IV followed by the
 * cipher text; text forms are that in Base64. Until initAES succeeds every call answers null.
 */
public class CryptService {
    private volatile SecretKeySpec workKey;

    public void initAES(String factor, String encryptedWorkKey) {
        try {
            byte[] root = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(factor.getBytes(StandardCharsets.UTF_8)), 16);
            byte[] key = crypt(Cipher.DECRYPT_MODE, new SecretKeySpec(root, "AES"),
                    Base64.getDecoder().decode(encryptedWorkKey));
            workKey = new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException | RuntimeException e) {
            workKey = null;
        }
    }

    public String encryptAES(String plain) {
        try {
            return workKey == null ? null : Base64.getEncoder().encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, workKey, plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public String decryptAES(String encrypted) {
        try {
            return decryptAES(Base64.getDecoder().decode(encrypted));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String decryptAES(byte[] encrypted) {
        try {
            return workKey == null ? null
                    : new String(crypt(Cipher.DECRYPT_MODE, workKey, encrypted), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] crypt(int mode, SecretKeySpec key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        }
        if (data.length < 32) {
            throw new GeneralSecurityException("too short");
        }
        cipher.init(mode, key, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
