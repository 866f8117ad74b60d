/*
 * Started service that uploads the industry the user picked. It reads the "select" value from the
 * key_select_industry_info keeper, sends it as "cname" through CircleApi.saveCategory, and stops
 * itself after a reply or an error.
 */
package com.lv.jaltanex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.CommonDataKeeper;

import java.util.HashMap;

public class SubmitIndustryService extends Service {
    // Service的启动方法
    public static void startService(Context context) {
        Intent service = new Intent(context,SubmitIndustryService.class);
        context.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        saveCategory();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void saveCategory(){//保存用户行业信息
        // Gives an empty string when nothing was selected, and that string is sent as is.
        final String cnName = new CommonDataKeeper(this,"key_select_industry_info").get("select","");
        HashMap<String, Object> params = new HashMap<>();
        params.put("cname", cnName);
        CircleApi.saveCategory(new RequestListener(){
            @Override
            public void onNext(String s) {
                // Any reply counts as saved, with no status check. The cached user, if there is
                // one, gets the same name as its circle categories.
                if (UserUtil.getUser()!=null)
                    UserUtil.getUser().setCircleCategorys(cnName);
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                stopSelf();
            }
        },params);
    }
}
