/*
 * Tracks login state through the stored user record and keeps the IM login in step with it. A user
 * counts as logged in while the data helper returns one. postUserLogin starts the IM session,
 * while clearUser and exitLogin end it before removing stored data.
 */
package com.lv.jaltanex.utils;

import androidx.annotation.Nullable;

import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.nimi.login.ImLoginHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户管理
 */

public final class UserUtil {

    @Nullable
    public static User getUser() {
        DataHelperForUser helperForUser = new DataHelperForUser();
        return helperForUser.getUser();
    }

    /**
     * Starts the IM session with the user's accid and token, then posts a LogOutEvent, the same
     * event clearUser posts.
     */
    public static void postUserLogin(User user) {
        //登录云信
        ImLoginHelper.getInstance().Login(user.getAccid(), user.getToken());

        EventBus.getDefault().post(new LogOutEvent());
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static void clearUser() {
        //退出云信登录
        ImLoginHelper.getInstance().LogOut();

        DataHelperForUser helperForUser = new DataHelperForUser();
        helperForUser.deleteAll();

        EventBus.getDefault().post(new LogOutEvent());
    }

    /**
     * Ends the IM session even when no user is stored and then returns false. Otherwise it returns
     * the helper's result of deleting the user keyed by phone. Unlike clearUser, it posts no event
     * and deletes only that one user.
     */
    public static boolean exitLogin() {
        //退出云信登录
        ImLoginHelper.getInstance().LogOut();

        DataHelperForUser helperForUser = new DataHelperForUser();
        User userData = helperForUser.getUser();
        if (userData == null) {
            return false;
        }

        String userName = userData.getPhone();
        return helperForUser.deleteUser(userName);
    }

}
