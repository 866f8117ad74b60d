/*
 * Keeps a single user as the only row of the User table: saving replaces all rows, and getUser
 * reads back the first one. Users can also be fetched or deleted by phone.
 */
package com.lv.jaltanex.dao.helper.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.gen.UserDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class DataHelperForUser extends AbstractDatabaseHelper<User, Long> {

    /**
     * Built on the first call and rebound by phone afterwards, per instance.
     */
    private Query<User> sSelByUserId;

    @Override
    protected AbstractDao<User, Long> getAbstractDao() {
        return sDaoSession.getUserDao();
    }

    @Nullable
    public User getUser() {
        List<User> userList = selectAll();
        User user = null;
        if (userList != null && userList.size() > 0) {
            user = userList.get(0);
        }
        return user;
    }

    @Override
    public boolean insertOrReplace(@NonNull User user) {
        if (user == null) {
            return false;
        }

        // Clearing the table first keeps at most one user row, so getUser's first row is this
        // user; the method returns true for any non-null user whatever deleteAll and insert
        // report.
        deleteAll();
        insert(user);

        getUser();

        return true;
    }

    @Nullable
    public User getUserById(String phone) {
        if (sSelByUserId == null) {
            sSelByUserId = queryBuilder().where(UserDao.Properties.Phone.eq(phone)).build();
        }
        return sSelByUserId.forCurrentThread().setParameter(0, phone).unique();
    }

    public boolean deleteUser(String phone) {
        User user = getUserById(phone);
        try {
            getAbstractDao().delete(user);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
