package com.lv.jaltanex.dao.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作
 *
 */
public interface IDatabase<M, K> {
    /**
     * 新增单条,成功true,失败false
     */
    boolean insert(@NonNull M entity);

    /**
     * 新增多条,成功true,失败false
     * <p>
     * 在事务中逐条插入记录
     */
    boolean insert(@NonNull List<M> entities);

    /**
     * 插入或更新单条,成功true,失败false
     * <p>
     * 待插入对象含主键(主要)，数据库中已存在相同主键行，则更新，否则新增
     */
    boolean insertOrReplace(@NonNull M entity);

    /**
     * 插入或更新多条,成功true,失败false
     * <p>
     * 待插入对象含主键(主要)，数据库中已存在相同主键行，则更新，否则新增
     */
    boolean insertOrReplace(@NonNull List<M> entities);

    /**
     * 删除一条数据,成功true,失败false
     */
    boolean delete(@NonNull M entity);

    /**
     * 删除一条数据,根据主键删除，成功true,失败false
     */
    boolean deleteByKey(@NonNull K key);

    /**
     * 删除多条数据,成功true,失败false
     */
    boolean delete(@NonNull List<M> entities);

    /**
     * 删除多条数据,根据主键删除，成功true,失败false
     */
    boolean deleteByKeyInTx(K... keys);

    /**
     * 清空指定实体所在表的所有数据,成功true,失败false
     */
    boolean deleteAll();

    /**
     * 更新单条,成功true,失败false
     */
    boolean update(@NonNull M entity);

    /**
     * 更新多条,成功true,失败false
     */
    boolean updateInTx(M... entities);

    /**
     * 更新多条,成功true,失败false
     */
    boolean update(@NonNull List<M> entities);

    /**
     * 根据主键查找
     */
    @Nullable
    M select(@NonNull K key);

    /**
     * 查询所有记录
     */
    @Nullable
    List<M> selectAll();

    /**
     * 重新查询
     */
    boolean refresh(@NonNull M entity);

    /**
     * 清除session
     */
    void clearDaoSession();

    /**
     * 删除数据库
     */
    boolean dropDatabase();

    /**
     * 执行runnable代码块，若夹杂数据库操作，则表示一个事务执行
     *
     */
    void runInTx(@NonNull Runnable runnable);

    /**
     * 构建查询
     */
    QueryBuilder<M> queryBuilder();

    /**
     * 执行sql原生查询，注意有注射风险
     */
    List<M> queryRaw(String where, String... selectionArg);
}
