/*
 * Holds a real name and ID number; newInstance returns a separate object with both values copied,
 * so reassigning a field on one leaves the other untouched.
 */
package com.norlatro.layout.bean;

public class RealNameInfo {
    private String realName;
    private String identityCard;

    public String getRealName() {
        return realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public RealNameInfo newInstance() {
        RealNameInfo copy = new RealNameInfo();
        copy.realName = realName;
        copy.identityCard = identityCard;
        return copy;
    }
}
