/*
 * Stores cache entries keyed by cache key and user id, each with a deadline after which reads
 * treat it as gone. Reads delete expired entries, and writes go through the same read first, so an
 * expired row is removed before a fresh one is inserted.
 */
package com.lv.jaltanex.dao.helper.impl;

import com.lv.jaltanex.dao.entity.Cache;
import com.lv.jaltanex.dao.gen.CacheDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class DataHelperForCache extends AbstractDatabaseHelper<Cache, Long> {
    /**
     * Built once per helper instance; the values in the built where clause are placeholders,
     * rebound on every call through setParameter indices 0 and 1.
     */
    private Query<Cache> sSelByCacheKeyAndUserId;

    @Override
    protected AbstractDao<Cache, Long> getAbstractDao() {
        return sDaoSession.getCacheDao();
    }

    public Cache getByCacheKeyAndUserId(String cacheKey, String userId) {
        if (sSelByCacheKeyAndUserId == null) {
            sSelByCacheKeyAndUserId = queryBuilder()
                    .where(CacheDao.Properties.CacheKey.eq(""), CacheDao.Properties.Userid.eq(0))
                    .build();
        }
        // unique() returns null for no match and throws if more than one row matches.
        Cache cache = sSelByCacheKeyAndUserId.forCurrentThread().setParameter(0, cacheKey).setParameter(1, userId).unique();
        if (cache == null) {
            return null;
        } else {
            long currTime = System.currentTimeMillis();
            // Example: created at 1000 ms with lifeTime 500 gives deadline 1500; a read at 1501
            // deletes the row and returns null, a read at 1500 still returns it.
            if (currTime > cache.getDeadline()) {
                //缓存过期啦
                delete(cache);
                return null;
            } else {
                return cache;
            }

        }
    }


    public void insertOrUpdate(String cacheKey, String content, long lifeTime, String userId) {
        Cache cache = getByCacheKeyAndUserId(cacheKey, userId);
        long currTime = System.currentTimeMillis();
        if (cache == null) {
            cache = new Cache();
            cache.setCacheKey(cacheKey);
            cache.setContent(content);
            cache.setCreatedtime(currTime);
            cache.setExpirytime(lifeTime);
            cache.setDeadline(currTime + lifeTime);
            cache.setUserid(userId);
            insert(cache);
        } else {
            cache.setContent(content);
            cache.setCreatedtime(currTime);
            cache.setExpirytime(lifeTime);
            cache.setDeadline(currTime + lifeTime);
            update(cache);
        }
    }
}
