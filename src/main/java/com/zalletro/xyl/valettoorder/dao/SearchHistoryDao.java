/*
 * Maps SearchHistoryTable objects to a five-column SQLite table keyed by the search-name text, on
 * top of greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields in column order, and the two readEntity methods rebuild one from a cursor row
 * that starts at an offset. Column positions 0 to 4 in Properties, the CREATE statement,
 * bindValues and readEntity must all agree, so reordering one means reordering all of them.
 */
package com.zalletro.xyl.valettoorder.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_HISTORY_TABLE.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistoryTable, String> {

    public static final String TABLENAME = "SEARCH_HISTORY_TABLE";

    /**
     * Properties of entity SearchHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor position; only searchName has the primary-key
         * flag (fourth argument true).
         */
        public final static Property searchName = new Property(0, String.class, "searchName", true, "SEARCH_NAME");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property searchId = new Property(2, String.class, "searchId", false, "SEARCH_ID");
        public final static Property searchSelect = new Property(3, boolean.class, "searchSelect", false, "SEARCH_SElECT");
        public final static Property searchIndex = new Property(4, int.class, "searchIndex", false, "SEARCH_INDEX");
    }


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both statements gain IF NOT EXISTS, so running this on an
        // existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_TABLE\" (" +
                "\"SEARCH_NAME\" TEXT PRIMARY KEY NOT NULL," + // 0: searchName
                "\"USER_NAME\" TEXT NOT NULL ," + // 1: userName
                "\"SEARCH_ID\" TEXT NOT NULL ," + // 2: searchId
                "\"SEARCH_SElECT\" INTEGER NOT NULL ," + // 3: searchSelect
                "\"SEARCH_INDEX\" INTEGER NOT NULL)"); // 4: searchIndex
        // Adds an index on the primary-key column, using the same IF NOT EXISTS guard.
        db.execSQL("CREATE INDEX " + constraint +
                "IDX_SEARCH_HISTORY_TABLE_SEARCH_NAME " +
                "ON SEARCH_HISTORY_TABLE (" +
                "\"SEARCH_NAME\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistoryTable entity) {
        // The statement is reused across rows, so stale bindings are cleared first. Bind positions
        // are 1-based, so position 1 fills column 0.
        stmt.clearBindings();

        // The three text columns are NOT NULL, so these getters must return non-null values for
        // the insert to succeed.
        stmt.bindString(1, entity.getSearchName());
        stmt.bindString(2,entity.getUserName());
        stmt.bindString(3,entity.getSearchId());
        // The boolean is stored as an INTEGER, true as 1 and false as 0; readEntity maps any
        // non-zero value back to true.
        stmt.bindLong(4,entity.isSearchSelect()  ? 1l: 0l);
        stmt.bindLong(5,entity.getSearchIndex());

    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the row's first column, SEARCH_NAME.
        return cursor.getString(offset + 0);
    }
    /**
     * @inheritdoc
     */
    @Override
    public SearchHistoryTable readEntity(Cursor cursor, int offset) {
        SearchHistoryTable entity = new SearchHistoryTable( //
                cursor.getString(offset + 0), // searchName
                cursor.getString(offset + 1), // userName
                cursor.getString(offset + 2), // searchId
                (cursor.getShort(offset + 3)) != 0,  // searchSelect
                (cursor.getInt(offset + 4)) // searchIndex
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryTable entity, int offset) {
        // Fills an existing object in place instead of allocating a new one, using the same column
        // order as the constructor path above.
        entity.setSearchName(cursor.getString(offset + 0));
        entity.setUserName(cursor.getString(offset + 1));
        entity.setSearchId(cursor.getString(offset + 2));
        entity.setSearchSelect((cursor.getShort(offset + 3)) != 0);
        entity.setSearchIndex((cursor.getInt(offset + 4)));
    }

     @Override
    protected String updateKeyAfterInsert(SearchHistoryTable entity, long rowId) {
        // The key is the search name, not the SQLite row id, so rowId is ignored and the entity
        // keeps its own key.
        return entity.getSearchName();
    }

     @Override
     public String getKey(SearchHistoryTable entity) {
         // Returns null for a null entity instead of throwing.
         return entity != null ? entity.getSearchName() : null;
     }

     @Override
     protected boolean isEntityUpdateable() {
         // Returning true lets update() overwrite a stored row that matches the entity's key.
         return true;
     }

    /**
     * Ignores its argument and removes every row in the table through deleteAll.
     */
    public void delete(Class<SearchHistoryTable> searchHistoryTableClass) {
        deleteAll();
    }

}
