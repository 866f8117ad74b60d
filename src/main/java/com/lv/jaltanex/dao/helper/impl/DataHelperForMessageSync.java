/*
 * Finds, lists and deletes message sync rows by id or by IM account, using queries built on first
 * use and rebound on each call.
 */
package com.lv.jaltanex.dao.helper.impl;

import androidx.annotation.Nullable;

import com.lv.jaltanex.dao.entity.MessageSync;
import com.lv.jaltanex.dao.gen.MessageSyncDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class DataHelperForMessageSync extends AbstractDatabaseHelper<MessageSync, Long>{

    /**
     * Per-instance queries; the value passed on the first call is only the build-time value and is
     * replaced through setParameter(0, ...) afterwards.
     */
    private Query<MessageSync> sSelById;
    private Query<MessageSync> sSelListByImAccount;

    @Override
    protected AbstractDao<MessageSync, Long> getAbstractDao() {
        return sDaoSession.getMessageSyncDao();
    }

    @Nullable
    public MessageSync getMessageSyncById(long id) {

        if (sSelById == null) {
            sSelById = queryBuilder()
                    .where(MessageSyncDao.Properties.Id.eq(id))
                    .build();
        }
        return sSelById.forCurrentThread().setParameter(0, id)
                .unique();
    }

    /**
     * 删除单个消息
     */
    public boolean DeletById(long id) {
        // Looks the row up first because the DAO deletes by entity; any exception thrown by the
        // delete is caught and reported as false.
        MessageSync messageSync = getMessageSyncById(id);
        try {
            getAbstractDao().delete(messageSync);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取列表，根据IM-Account进行查询
     */
    @Nullable
    public List<MessageSync> SelectListByAccount(String imAccount) {

        if (sSelListByImAccount == null) {
            sSelListByImAccount = queryBuilder()
                    .where(MessageSyncDao.Properties.ImAccount.eq(imAccount))
                    .build();
        }
        // Returns every row for the account, possibly an empty list.
        return sSelListByImAccount.forCurrentThread().setParameter(0, imAccount)
                .list();
    }
}
