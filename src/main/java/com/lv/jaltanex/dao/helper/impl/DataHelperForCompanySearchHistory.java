/*
 * Reads the company search history table, filtered by search type and ordered newest first by
 * creation time. One query returns every match, one caps the result at MAX_NUM rows, and one
 * returns the newest row for a given search word.
 */
package com.lv.jaltanex.dao.helper.impl;

import com.lv.jaltanex.dao.entity.SearchCompanyHistory;
import com.lv.jaltanex.dao.gen.SearchCompanyHistoryDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DataHelperForCompanySearchHistory extends AbstractDatabaseHelper<SearchCompanyHistory, Long> {

    /**
     * Row cap used by getHistoryListBySearchTypeLimit.
     */
    public static final int MAX_NUM = 20;

    @Override
    protected AbstractDao<SearchCompanyHistory, Long> getAbstractDao() {
        return sDaoSession.getSearchCompanyHistoryDao();
    }

    public List<SearchCompanyHistory> getHistoryListBySearchType(int searchType) {
        QueryBuilder<SearchCompanyHistory> qb = queryBuilder().where(
                SearchCompanyHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchCompanyHistoryDao.Properties.CreateTime);
        List<SearchCompanyHistory> historyList = qb.list();
        // An empty result is turned into null, so callers must check for null rather than for an
        // empty list.
        if (historyList != null && historyList.size() > 0) {
            return historyList;
        }
        return null;
    }

    /**
     * 获取最近20条搜索记录
     */
    public List<SearchCompanyHistory> getHistoryListBySearchTypeLimit(int searchType) {
        // Returns at most MAX_NUM (20) newest rows. Unlike getHistoryListBySearchType, an empty result
        // comes back as is, not as null.
        QueryBuilder<SearchCompanyHistory> qb = queryBuilder().where(
                SearchCompanyHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchCompanyHistoryDao.Properties.CreateTime).limit(MAX_NUM).offset(0);
        List<SearchCompanyHistory> historyList = qb.list();
        if (historyList != null) {
            return historyList;
        }
        return null;
    }

    public SearchCompanyHistory querySearchHistory(String searchText, int searchType) {
        QueryBuilder<SearchCompanyHistory> qb = queryBuilder().where(
                SearchCompanyHistoryDao.Properties.SearchWord.eq(searchText))
                .where(SearchCompanyHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchCompanyHistoryDao.Properties.CreateTime);
        List<SearchCompanyHistory> historyList = qb.list();
        // If the same word and type appear more than once, the descending order makes get(0) the
        // newest of them.
        if (historyList != null && historyList.size() > 0) {
            return historyList.get(0);
        }
        return null;
    }
}
