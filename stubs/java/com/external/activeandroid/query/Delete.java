// Stand-in for ActiveAndroid's Delete: starts a DELETE query.
package com.external.activeandroid.query;

import com.external.activeandroid.DataBaseModel;

public final class Delete {
    public From from(Class<? extends DataBaseModel> type) {
        return new From(type, "id", true);
    }
}
