/*
 * Wraps a Baidu LocationClient for one-shot location. start applies the options and begins, and
 * the registered listener stops the client on the first result. A fix from GPS, network or offline
 * data with a non-empty city is written to the local store and reported through success. Every
 * other outcome reports unSuccess with the location type. The callback is optional and can be set
 * or replaced before a result arrives.
 */
package com.lv.jaltanex.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lv.jaltanex.utils.AddressUtil;
import com.lv.jaltanex.utils.Constants;
import com.jaltanex.common.util.CommonDataKeeper;

/**
 * 百度定位：定位到城市后先存入 dk_Local（city，address 为省份），再回调
 */
public class LocationService {
    private final Context context;
    private final LocationClient client;
    private LocationCallback callback;

    public interface LocationCallback {
        void success(BDLocation location);

        void unSuccess(String message);
    }

    public LocationService(Context context) {
        // Keeping the application context lets the client and the data keeper outlive the caller's
        // activity without holding on to it.
        this.context = context.getApplicationContext();
        client = new LocationClient(this.context);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 每次 start 只定位一次
                client.stop();
                // A null location counts as type 0, which matches none of the three success types,
                // so it ends in unSuccess with "定位失败：0".
                int type = location == null ? 0 : location.getLocType();
                boolean located = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation;
                if (located && !TextUtils.isEmpty(location.getCity())) {
                    CommonDataKeeper keeper = new CommonDataKeeper(LocationService.this.context, Constants.DK_LOCAL);
                    keeper.put("city", location.getCity());
                    // The province is looked up from the city name; these are the same two keys
                    // that AddressActivity writes, so the last writer wins.
                    keeper.put("address", AddressUtil.getEntity(location.getCity()).getProvince());
                    if (callback != null) callback.success(location);
                } else if (callback != null) {
                    callback.unSuccess("定位失败：" + type);
                }
            }
        });
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    // needAddress: 需要城市时为 true
    public void start(boolean needAddress) {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(needAddress);
        client.setLocOption(option);
        client.start();
    }
}
