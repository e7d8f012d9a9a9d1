/*
 * A checked exception pairing a message with an integer code, such as the 0 that PayApi uses.
 */
package com.norlatro.layout.base;

public class SdkException extends Exception {
    private final int code;

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
