/*
 * Holds the verification flag as a string, so compare it with equals.
 */
package com.norlatro.layout.bean;

/**
 * 实名认证状态: isIdVerified "1" 或 "2" 为已认证
 */
public class RealNameVerifiedInfo {
    private String isIdVerified;

    public String getIsIdVerified() {
        return isIdVerified;
    }
}
