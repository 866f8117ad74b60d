/*
 * Singleton holding the logged-in IM account and one-time setup flags, plus wrappers for NIM
 * user-info lookups and a parser for a user extension JSON. The account lives both in memory and
 * in the DK_IM_ACCOUNT keeper, so getAccount still answers after a restart. setContext must run
 * before initTools, getAccount or setAccount, because they all use the stored context. CleanUser
 * empties the account and the cache and re-arms init, while initTools stays done for the life of
 * this instance.
 */
package com.lv.jaltanex.nimi.login;

import android.content.Context;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHelper {
    private static volatile UserHelper instance = null;

    private Context mContext;


    private String myAccount = "";
    private boolean isInit = false;
    private boolean isInitTools = false;

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        ArrayList<String> list = new ArrayList<>();
        list.add(account);
        List<NimUserInfo> accounts = NIMClient.getService(UserService.class).getUserInfoList(list);
        // Returns the first entry only when it is for the account asked about; a null or empty
        // list, or an entry for a different account, gives null.
        if (accounts != null && accounts.size() > 0 && accounts.get(0).getAccount().equals(account))
            return accounts.get(0);
        else return null;
    }

    public List<NimUserInfo> getUserInfos(ArrayList<String> accounts) {
        return NIMClient.getService(UserService.class).getUserInfoList(accounts);
    }

    /**
     * Only the first call after start or after CleanUser has an effect; later calls return at once.
     */
    public void init() {
        if (isInit) return;
        isInit = true;
        DataCacheManager.observeSDKDataChanged(true);
    }

    public void initTools() {
        if (isInitTools) return;
        isInitTools = true;
        // The storage root is the app's internal files directory with "/nim/" appended.
        StorageUtil.init(mContext, mContext.getFilesDir() + "/nim/");
        ScreenUtil.init(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        // Stores the application context, so an Activity passed in is not held by this singleton.
        mContext = context.getApplicationContext();
    }

    public void CleanUser() {
        // Writing "" also overwrites the stored account, so a later getAccount gets "" from the
        // keeper too.
        setAccount("");
        DataCacheManager.clearDataCache();
        DataCacheManager.observeSDKDataChanged(false);
        isInit = false;
    }

    public String getAccount() {
        if (!StringUtils.isEmpty(myAccount)) {
            return myAccount;
        }
        // Falls back to the keeper when the in-memory value is empty, e.g. after a restart; it
        // returns "" when nothing was saved.
        return new CommonDataKeeper(mContext, DataKeepConstans.DK_IM_ACCOUNT).get(DataKeepConstans.KEY_IM_ACCOUNT, "");
    }
    /**
     * Adds UserId, UserType and SourceType in that order, with SourceType 0 when absent, e.g.
     * {"UserId":7,"UserType":2} gives [7, 2, 0]. Any exception stops at that field and returns
     * what was added so far, which may be an empty list.
     */
    public static List<Integer> parseUserId(String userExtension){
        List<Integer> user = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(userExtension);
            user.add(jsonObject.getInt("UserId"));
            user.add(jsonObject.getInt("UserType"));
            user.add(jsonObject.optInt("SourceType", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
    public void setAccount(String account) {
        this.myAccount = account;
        new CommonDataKeeper(mContext, DataKeepConstans.DK_IM_ACCOUNT).put(DataKeepConstans.KEY_IM_ACCOUNT, account);
    }
}
