// Stand-in for ActiveAndroid's Select: starts a SELECT query.
package com.external.activeandroid.query;

import com.external.activeandroid.DataBaseModel;

public final class Select {
    private final String mColumns;

    public Select() {
        this("*");
    }

    public Select(String columns) {
        mColumns = columns;
    }

    public From from(Class<? extends DataBaseModel> type) {
        return new From(type, mColumns, false);
    }
}
