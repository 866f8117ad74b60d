// Stands in for the NIM SDK's UserService: the users are the accounts that have signed in.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        AuthService auth = NIMClient.getService(AuthService.class);
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (auth.hasAccount(account)) {
                list.add(new NimUserInfo(account));
            }
        }
        return list;
    }
}
