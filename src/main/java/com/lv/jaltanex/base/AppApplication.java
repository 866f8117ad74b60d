/*
 * Sets up the process-wide services when the application is created. onCreate stores the instance
 * and application context in static fields. It then reads the package version and initialises the
 * database helper and emoji manager. After that it starts the IM SDK with any stored credentials,
 * followed by Baidu location, Umeng and finally JPush. The IM client is started in every process,
 * but its UI kit and online-status observer are set up only in the main process. That observer
 * turns kick-out and login events into actions and posts every status to the default EventBus.
 */
package com.lv.jaltanex.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.AbstractDatabaseHelper;
import com.lv.jaltanex.nimi.DemoCache;
import com.lv.jaltanex.nimi.SessionHelper;
import com.lv.jaltanex.nimi.login.UserHelper;
import com.lv.jaltanex.nimi.mixpush.DemoMixPushMessageHandler;
import com.lv.jaltanex.nimi.mixpush.DemoPushContentProvider;
import com.lv.jaltanex.service.LocationService;
import com.lv.jaltanex.ui.KickOutActivity;
import com.lv.jaltanex.ui.SettingActivity;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.emoji.EmojiManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.jaltanex.common.util.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：Application
 */

public class AppApplication extends Application {
    /**
     * Assigned in onCreate, so it is null for any code that runs before that.
     */
    public static AppApplication instances;

    public LocationService locationService;

    public static Context mContext;

    /**
     * Stays true until the first LOGINED event. Because of this, a KICKOUT that arrives before any
     * login in this process does not open KickOutActivity.
     */
    private boolean isInit = true;

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        // This must run before initAppInfo, which reads mContext statically and would fail if it
        // were still null.
        mContext = getApplicationContext();
        initAppInfo();
        initGreenDao(mContext);
        initNimi();
        //百度地图
        initBaiduLoc();
        //友盟
        initUmeng();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private static void initGreenDao(Context context) {
        AbstractDatabaseHelper.init(context.getApplicationContext());

        EmojiManager.init(context.getApplicationContext());
    }
    private void initNimi() {
        //网易云信IM
        DemoCache.setContext(this);
        UserHelper.getInstance().setContext(mContext);
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, loginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // Other processes that run this Application skip the UI kit, session and push setup below.
        if (NIMUtil.isMainProcess(this)) {
            // UI相关初始化只在主进程中进行
            initUIit();
        }
    }
    private void initBaiduLoc() {
        //百度地图定位
        locationService = new LocationService(mContext);
        SDKInitializer.initialize(mContext);
    }
    /**
     * 初始化网易云信sdk
     */
    private void initUIit() {
        // 初始化UIKit模块
        NimUIKit.init(this);
        NimUIKitImpl.init(this);

        // IM 会话窗口的定制初始化。
        SessionHelper.init();
        //设置推送
        NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // The true argument registers the observer. It then receives every online-status change
        // for the life of the process.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                if (statusCode == StatusCode.KICKOUT && !isInit) {//被踢下线
                    Context context = AppApplication.getmContext();
                    SettingActivity.clearCookies(context);
                    // 跳转到下线提示界面
                    Intent intent = new Intent(context, KickOutActivity.class);
                    // The context here is the application context and not an Activity, and Android
                    // needs FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (statusCode == StatusCode.LOGINED) {//登陆成功
                    isInit = false;
                    UserHelper.getInstance().init();
                    User user = UserUtil.getUser();
                    // An account is set only when a stored user has a non-empty accid. Otherwise
                    // the account is set to "".
                    if (user != null && !TextUtils.isEmpty(user.getAccid())) {
                        UserHelper.getInstance().setAccount(user.getAccid());
                    } else {
                        UserHelper.getInstance().setAccount("");
                    }
                    DataCacheManager.buildDataCacheAsync();
                } else if (statusCode == StatusCode.NET_BROKEN) {//断网
                } else if (statusCode == StatusCode.UNLOGIN) {//未登陆

                } else if (statusCode == StatusCode.CONNECTING) {//连接中
                } else if (statusCode == StatusCode.LOGINING) {//登录中
                }
                // This runs for every status, including the cases handled above, so EventBus
                // subscribers receive every StatusCode.
                EventBus.getDefault().post(statusCode);
            }
        }, true);

        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }

    /**
     * Returns null if there is no stored user or the user's phone is empty. It also returns null
     * if accid or token is empty. In other cases DemoCache gets the lowercased account while
     * LoginInfo keeps the original case, so an accid of "AbC" is stored as "abc" but the login
     * uses "AbC".
     */
    private static LoginInfo loginInfo() {
        User user = UserUtil.getUser();
        if (user == null || StringUtils.isEmpty(user.getPhone())) {
            return null;
        }
        String account = user.getAccid();
        String token = user.getToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }

    }

    public static AppApplication getInstances() {
        return instances;
    }

    // 初始化应用程序信息
    public static String versionName;
    public static int versionCode;

    /**
     * If the package lookup throws NameNotFoundException, the stack trace is printed and
     * versionName and versionCode keep their defaults, null and 0.
     */
    private static void initAppInfo() {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"); //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");// QQ和Qzone appid appkey
    }
}
