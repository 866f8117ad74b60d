/*
 * Reads the search history table by search type, newest first by creation time: as a list of
 * search words capped at a given number, as full rows with or without the MAX_NUM cap, or as the
 * newest row for a word. Each method shapes an empty match differently, so callers must handle
 * each one on its own terms.
 */
package com.lv.jaltanex.dao.helper.impl;

import com.lv.jaltanex.dao.entity.SearchHistory;
import com.lv.jaltanex.dao.gen.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DataHelperForSearchHistory extends AbstractDatabaseHelper<SearchHistory, Long> {

    public static final int MAX_NUM = 20;

    @Override
    protected AbstractDao<SearchHistory, Long> getAbstractDao() {
        return sDaoSession.getSearchHistoryDao();
    }

    /**
     * Never returns null: with no matching rows the list is empty. Example: number 5 with 8
     * matches gives the 5 newest words.
     */
    public ArrayList<String> getHistoryListBySearchType(int type, int number) {
        QueryBuilder<SearchHistory> qb = queryBuilder().
                where(SearchHistoryDao.Properties.SearchType.eq(type))
                .orderDesc(SearchHistoryDao.Properties.CreateTime)
                .limit(number);
        List<SearchHistory> historyList = qb.list();
        ArrayList<String> list = new ArrayList<>();
        if (historyList != null && historyList.size() > 0) {
            for (SearchHistory history : historyList) {
                list.add(history.getSearchWord());
            }
        }

        return list;
    }

    public List<SearchHistory> getHistoryListBySearchType(int searchType) {
        QueryBuilder<SearchHistory> qb = queryBuilder().where(
                SearchHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchHistoryDao.Properties.CreateTime);
        List<SearchHistory> historyList = qb.list();
        // No match gives null here, not an empty list.
        if (historyList != null && historyList.size() > 0) {
            return historyList;
        }
        return null;
    }

    /**
     * 获取最近20条搜索记录
     */
    public List<SearchHistory> getHistoryListBySearchTypeLimit(int searchType) {
        QueryBuilder<SearchHistory> qb = queryBuilder().where(
                SearchHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchHistoryDao.Properties.CreateTime).limit(MAX_NUM).offset(0);
        List<SearchHistory> historyList = qb.list();
        // Capped at the MAX_NUM newest rows; an empty match comes back as an empty list.
        if (historyList != null) {
            return historyList;
        }
        return null;
    }

    public SearchHistory querySearchHistory(String searchText, int searchType) {
        QueryBuilder<SearchHistory> qb = queryBuilder().where(
                SearchHistoryDao.Properties.SearchWord.eq(searchText))
                .where(SearchHistoryDao.Properties.SearchType.eq(searchType))
                .orderDesc(SearchHistoryDao.Properties.CreateTime);
        List<SearchHistory> historyList = qb.list();
        if (historyList != null && historyList.size() > 0) {
            // get(0) is the newest row when the same word and type occur more than once.
            return historyList.get(0);
        }
        return null;
    }
}
