/*
 * Plain data object for one saved search entry. SearchHistoryDao reads and writes its five fields
 * and keys each row by searchName.
 */
package com.zalletro.xyl.valettoorder.dao;

/**
 * 本地缓存
 */
public class SearchHistoryTable {
    private String searchName;//搜索栏目名称
    private String userName;//登录用户名
    private String searchId;//服务器
    private boolean searchSelect;//是否选择
    private int searchIndex;//索引值

    /**
     * No-argument form, for building an entry through the setters.
     */
    public SearchHistoryTable() {
    }

    /**
     * Leaves userName and searchId null, searchSelect false and searchIndex 0. Both strings must
     * be set before storing, because their columns are NOT NULL.
     */
    public SearchHistoryTable( String searchName) {
        this.searchName = searchName;
    }

     /**
      * The argument order (name, user, id, select, index) matches the column order that readEntity
      * passes in.
      */
     public SearchHistoryTable( String searchName, String userName,
                               String searchId, boolean searchSelect, int searchIndex) {
        this.userName = userName;
         this.searchName = searchName;
         this.searchId = searchId;
         this.searchSelect = searchSelect;
         this.searchIndex = searchIndex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSearchSelect() {
        return searchSelect;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchSelect(boolean searchSelect) {
        this.searchSelect = searchSelect;
    }
}
