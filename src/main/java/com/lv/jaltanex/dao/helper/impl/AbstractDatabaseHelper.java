/*
 * Provides a shared greenDAO base for per-entity data helpers: a static DaoSession opened once
 * through init, and wrappers that forward each IDatabase call to the AbstractDao a subclass
 * returns from getAbstractDao. Every data call goes through sDaoSession, so init must run before
 * any helper is used. The write and load wrappers turn an android SQLException into a false, -1 or
 * null result and pass it to logError; other exceptions reach the caller. The query builder and
 * raw query methods catch nothing and return the DAO's results unchanged.
 */
package com.lv.jaltanex.dao.helper.impl;

import android.content.Context;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lv.jaltanex.BuildConfig;
import com.lv.jaltanex.dao.gen.DaoMaster;
import com.lv.jaltanex.dao.gen.DaoSession;
import com.lv.jaltanex.dao.helper.IDatabase;
import com.lv.jaltanex.dao.helper.ReleaseOpenHelper;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class AbstractDatabaseHelper<M, K> implements IDatabase<M, K> {

    /**
     * One session shared by every subclass and instance; volatile so the double-checked creation
     * in initDaoSession hands a fully built session to other threads.
     */
    protected static volatile DaoSession sDaoSession = null;

    /**
     * Opens the database file jaltanex.db; calls after the first keep the existing session.
     */
    public static void init(final Context context) {
        initDaoSession(context, "jaltanex.db");
    }

    /**
     * 数据库初始化
     */
    private static void initDaoSession(final Context context, String dbFiler) {
        // Double-checked locking: the outer check skips the lock once a session exists, and the
        // inner check stops two racing threads from both opening the database.
        if (sDaoSession == null) {
            synchronized (AbstractDatabaseHelper.class) {
                if (sDaoSession == null) {
                    // Opening the database writable here makes the open helper create or upgrade
                    // the schema during init.
                    Database database = getOpenHelper(context, dbFiler).getWritableDb();
                    DaoMaster daoMaster = new DaoMaster(database);
                    sDaoSession = daoMaster.newSession();
                }
            }
        }
    }

    protected static DaoMaster.OpenHelper getOpenHelper(final Context context, String dbFiler) {
        // Debug builds use greenDAO's DevOpenHelper, which drops and recreates all tables on a
        // schema upgrade; release builds use ReleaseOpenHelper.
        if (BuildConfig.DEBUG) {
            return new DaoMaster.DevOpenHelper(context, dbFiler);
        } else {
            return new ReleaseOpenHelper(context, dbFiler);
        }
    }

    /**
     * 获取xxxDao
     */
    protected abstract AbstractDao<M, K> getAbstractDao();

    /**
     * 错误输出的手段
     */
    private void logError(SQLException e) {
    }

    @Override
    public boolean insert(@NonNull M entity) {
        try {
            getAbstractDao().insert(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    /**
     * Returns the row id that greenDAO assigns to the inserted row, or -1 when an SQLException is
     * caught.
     */
    public long insertReturnKey(@NonNull M entity) {
        try {
            return getAbstractDao().insert(entity);
        } catch (SQLException e) {
            logError(e);
        }
        return -1;
    }

    @Override
    public boolean insert(@NonNull List<M> entities) {
        try {
            // insertInTx writes the whole list in one transaction.
            getAbstractDao().insertInTx(entities);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean insertOrReplace(@NonNull M entity) {
        try {
            getAbstractDao().insertOrReplace(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean insertOrReplace(@NonNull List<M> entities) {
        try {
            getAbstractDao().insertOrReplaceInTx(entities);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean delete(@NonNull M entity) {
        try {
            getAbstractDao().delete(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean deleteByKey(@NonNull K key) {
        try {
            getAbstractDao().deleteByKey(key);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean delete(@NonNull List<M> entities) {
        try {
            getAbstractDao().deleteInTx(entities);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @SafeVarargs
    @Override
    public final boolean deleteByKeyInTx(K... key) {
        try {
            getAbstractDao().deleteByKeyInTx(key);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean deleteAll() {
        try {
            getAbstractDao().deleteAll();
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean update(@NonNull M entity) {
        try {
            getAbstractDao().update(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @SafeVarargs
    @Override
    public final boolean updateInTx(M... entity) {
        try {
            getAbstractDao().updateInTx(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public boolean update(@NonNull List<M> entities) {
        try {
            getAbstractDao().updateInTx(entities);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public M select(@NonNull K key) {
        try {
            // load returns null when no row has the key, so a null result means either not found
            // or a caught SQLException.
            return getAbstractDao().load(key);
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }

    @Nullable
    @Override
    public List<M> selectAll() {
        try {
            return getAbstractDao().loadAll();
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }


    @Override
    public boolean refresh(@NonNull M entity) {
        try {
            getAbstractDao().refresh(entity);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    @Override
    public void clearDaoSession() {

        // Clearing drops the session's cached entities so later loads read from the database; the
        // null check makes this a no-op before init.
        if (sDaoSession != null) {
            sDaoSession.clear();
        }
    }

    @Override
    public boolean dropDatabase() {
        return true;
    }

    @Override
    public void runInTx(@NonNull Runnable runnable) {
        // Runs the runnable in one transaction on the shared session; exceptions are not caught
        // here.
        sDaoSession.runInTx(runnable);
    }

    @Override
    public QueryBuilder<M> queryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    @Override
    public List<M> queryRaw(String where, String... selectionArg) {
        // The where text follows the DAO's own SELECT, and selectionArg values bind to its ?
        // placeholders.
        return getAbstractDao().queryRaw(where, selectionArg);
    }

    public Query<M> queryRawCreate(String sql, Object... selectionArg) {
        // Unlike queryRaw, these return a reusable Query rather than a list.
        return getAbstractDao().queryRawCreate(sql, selectionArg);
    }

    public Query<M> queryRawCreateListArgs(String sql, Collection<Object> selectionArg) {
        return getAbstractDao().queryRawCreateListArgs(sql, selectionArg);
    }

}
