package com.sdk.plugable.ability.tool;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key derivation for AESKEY: PBKDF2 with HMAC-SHA256.
 */
public class DERIVEKEYGLY {

    /**
     * Derives keyLength bytes from the first initKeyLength bytes of initKey and the first
     * saltLength bytes of salt, over the given number of iterations.
     */
    public static byte[] execute(int keyLength, byte[] initKey, int initKeyLength, byte[] salt, int saltLength,
            int iterations) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Arrays.copyOf(initKey, initKeyLength), "HmacSHA256"));
        byte[] key = new byte[keyLength];
        for (int block = 1, done = 0; done < keyLength; block++) {
            mac.update(salt, 0, saltLength);
            byte[] u = mac.doFinal(new byte[] {(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8),
                    (byte) block});
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            int n = Math.min(t.length, keyLength - done);
            System.arraycopy(t, 0, key, done, n);
            done += n;
        }
        return key;
    }
}
