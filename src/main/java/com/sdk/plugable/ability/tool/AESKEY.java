/*
 * Builds AES key specs. Each of the three getKey methods allocates a 512-byte buffer and passes
 * it, with the class salt and fixed numbers, to DERIVEKEYGLY.execute. It then wraps the returned
 * bytes as a SecretKeySpec for the "AES" algorithm. All three make the same call with the same
 * arguments.
 */
package com.sdk.plugable.ability.tool;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: AESKEY
 */
public class AESKEY {
    /**
     * 密钥生成因子salt
     */
    private static byte[] salt = { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', 'S', 'A', 'L',
            'T', '!' };

    /**
     * 获取AES密钥
     * 
     * @return SecretKeySpec
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public static SecretKeySpec getKey1() throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] lBtInitKey = new byte[512];

        // The length argument 4 * 128 equals the 512-byte buffer length.
        byte[] key = DERIVEKEYGLY.execute(16, lBtInitKey, 4 * 128, salt, 16, 3);
        // SecretKeySpec throws IllegalArgumentException if execute returns null or an empty array.
        return new SecretKeySpec(key, "AES");
    }

    /**
     * 获取AES密钥
     * 
     * @return SecretKeySpec
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public static SecretKeySpec getKey2() throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] lBtInitKey = new byte[512];

        byte[] key = DERIVEKEYGLY.execute(16, lBtInitKey, 4 * 128, salt, 16, 3);
        return new SecretKeySpec(key, "AES");
    }
    /**
     * 获取AES密钥
     * 
     * @return SecretKeySpec
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public static SecretKeySpec getKey3() throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] l_btInitKey = new byte[512];

        byte[] key = DERIVEKEYGLY.execute(16, l_btInitKey, 4 * 128, salt, 16, 3);
        return new SecretKeySpec(key, "AES");
    }
}
