// Stand-in for ActiveAndroid's From: the rest of a query, run on the database of Cache.
package com.external.activeandroid.query;

import android.database.Cursor;

import com.external.activeandroid.Cache;
import com.external.activeandroid.DataBaseModel;

import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<?> mType;
    private final String mTable;
    private final String mColumns;
    private final boolean mDelete;
    private String mWhere = "";
    private String mGroupBy = "";
    private String mOrderBy = "";
    private String mLimit = "";
    private String[] mArgs = {};

    From(Class<?> type, String columns, boolean delete) {
        mType = type;
        mTable = Cache.tableName(type);
        mColumns = columns;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = " WHERE " + clause;
        mArgs = Arrays.stream(args).map(String::valueOf).toArray(String[]::new);
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = " GROUP BY " + groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = " ORDER BY " + orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = " LIMIT " + limit;
        return this;
    }

    public String toSql() {
        return "SELECT " + mColumns + " FROM " + mTable + mWhere + mGroupBy + mOrderBy + mLimit;
    }

    /**
     * Always runs a SELECT, even for a query begun by Delete, so nothing is deleted;
     * ActiveAndroid's execute() on a Delete query removes every matching row and returns null.
     */
    public <T extends DataBaseModel> List<T> execute() {
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), mArgs);
        try {
            return Cache.rows(mType, cursor);
        } finally {
            cursor.close();
        }
    }

    public <T extends DataBaseModel> T executeSingle() {
        limit(1);
        if (mDelete) {
            Cache.openDatabase().execSQL("DELETE FROM " + mTable + " WHERE id IN (" + toSql() + ")", mArgs);
            return null;
        }
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
