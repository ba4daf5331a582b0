// Stand-in for ActiveAndroid's Model: a row of the table its @Table names, saved by save().
package com.external.activeandroid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataBaseModel implements Serializable {
    private Long mId;

    public void fromJson(JSONObject jsonObject) throws JSONException {
    }

    /**
     * Returns nothing in this stub, unlike ActiveAndroid's Model.save, which returns the row id.
     */
    public void save() {
        mId = Cache.save(this, mId);
    }

    void setId(long id) {
        mId = id;
    }
}
