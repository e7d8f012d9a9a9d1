package com.fast.mixsdk.utils.crypto;

/**
 * Stand-in for the SDK's settings decoder. It holds no key and reads no ciphertext, so decrypt
 * always answers null and FastUtils reads the settings as plain text.
 */
public class AESUtil {

    public static String decrypt(String data) {
        return null;
    }
}
