// Stands in for the Baidu location client: no location device here. Each start() answers once, on the main
// thread, with the city a test set (setCity) or the system property stub.location.city, otherwise with no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static String city = System.getProperty("stub.location.city");
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    // for tests: the city the device is in, or null for no fix
    public static void setCity(String city) {
        LocationClient.city = city;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        final BDLocation location = new BDLocation();
        location.setLocType(city == null ? BDLocation.TypeCriteriaException : BDLocation.TypeNetWorkLocation);
        if (city != null && option.isNeedAddress) location.setCity(city);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        });
    }

    public void stop() {
        started = false;
    }
}
