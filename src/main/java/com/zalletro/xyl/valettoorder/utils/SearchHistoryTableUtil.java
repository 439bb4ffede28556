/*
 * Keeps search terms in a local DAO table, tagged with the user name saved under "uname" and an
 * increasing index. insertOrUpdate writes a term, and getDatasFromTable returns that user's three
 * highest-index terms. getMaxIndexFromTable reads the top term's index, or 0 when there are none.
 */
package com.zalletro.xyl.valettoorder.utils;

import com.zalletro.xyl.valettoorder.dao.SearchHistoryDao;
import com.zalletro.xyl.valettoorder.dao.SearchHistoryTable;

import java.util.List;

public class SearchHistoryTableUtil {
    /**
     * 添加历史浏览数据到表中
     *
     * @param searchHistoryDao
     * @param searchValue
     * @param index
     */
    public static void insertOrUpdate(SearchHistoryDao searchHistoryDao, String searchValue, int index) {
        // The existing row is found by search text alone, without the user name.
        SearchHistoryTable searchHistoryTable = searchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.searchName.eq(searchValue)).unique();
        if (searchHistoryTable == null) {
            searchHistoryDao.insert(new SearchHistoryTable(searchValue, SpUtil.readString("uname"), String.valueOf(index), false, index));
        }else{
            searchHistoryDao.update(new SearchHistoryTable(searchValue, SpUtil.readString("uname"), String.valueOf(index), false, index));
        }
    }

    public static List<SearchHistoryTable> getDatasFromTable(SearchHistoryDao searchHistoryDao){
        // Newest first by index, capped at three rows.
        return searchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.userName.eq(SpUtil.readString("uname")))
                .orderDesc(SearchHistoryDao.Properties.searchIndex)
                .limit(3).build().list();
    }

    public static int getMaxIndexFromTable(SearchHistoryDao searchHistoryDao){
        List<SearchHistoryTable> searchHistoryTableList = getDatasFromTable(searchHistoryDao);
        // Element 0 holds the highest index because of the descending order.
        return (searchHistoryTableList != null &&searchHistoryTableList.size()>0)?searchHistoryTableList.get(0).getSearchIndex():0;
    }
}
