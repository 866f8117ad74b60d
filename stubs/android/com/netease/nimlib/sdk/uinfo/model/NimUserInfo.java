// Stands in for the NIM SDK's user info: just the account.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
