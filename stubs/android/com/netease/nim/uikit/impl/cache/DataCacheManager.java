// Stands in for the UIKit's cache of the SDK's user data: the stand-in's users are bare accounts, so there is nothing to cache.
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }

    public static void observeSDKDataChanged(boolean register) {
    }

    public static void clearDataCache() {
    }
}
