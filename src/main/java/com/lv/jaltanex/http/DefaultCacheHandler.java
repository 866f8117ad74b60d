/*
 * Default cache handler that stores reply strings per cache key and per user. The user is the
 * current user's phone, or "0" when no user is logged in. Content counts as valid when its parsed
 * code equals "200".
 */
package com.lv.jaltanex.http;

import com.lv.jaltanex.dao.entity.Cache;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForCache;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.utils.GsonUtil;
import com.lv.jaltanex.utils.UserUtil;

class DefaultCacheHandler implements HttpUtil.CacheHandler {

    private static final int CACHE_LIFE_TIME = 432000000;
    private DataHelperForCache mHelperForCache;

    DefaultCacheHandler() {
        mHelperForCache = new DataHelperForCache();
    }

    @Override
    public String read(String cacheKey) {
        User user = UserUtil.getUser();
        Cache c = mHelperForCache.getByCacheKeyAndUserId(cacheKey, user== null ? "0" : user.getPhone());
        // A missing entry yields an empty string rather than null, because RxJava's fromCallable
        // in HttpUtil treats a null result as an error.
        return c == null ? "" : c.getContent();
    }

    @Override
    public void write(String cacheKey, String content) {
        User user = UserUtil.getUser();
        mHelperForCache.insertOrUpdate(cacheKey, content, CACHE_LIFE_TIME, user == null ? "0" : user.getPhone());
    }

    @Override
    public boolean isValid(String content) {
        JsonResponseEntity preEntity = GsonUtil.GsonToBean(content, JsonResponseEntity.class);
        return "200".equals(preEntity.code);
    }
}
