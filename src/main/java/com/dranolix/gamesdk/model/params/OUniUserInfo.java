/*
 * Immutable login result whose user name, account and token are fixed at construction;
 * OUniLoginCallBack.onLoginSuccess receives it.
 */
package com.dranolix.gamesdk.model.params;

public class OUniUserInfo {
    private final String userName;
    private final String account;
    private final String token;

    public OUniUserInfo(String userName, String account, String token) {
        this.userName = userName;
        this.account = account;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "OUniUserInfo{userName='" + userName + "', account='" + account + "', token='" + token + "'}";
    }
}
