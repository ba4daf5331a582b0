/*
 * Database-backed photo model that holds only a thumb string and converts it to and from JSON
 * under the key "thumb".
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PHOTO")
public class PHOTO extends DataBaseModel {

    @Column(name = "thumb")
	public String thumb;
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        // A null object leaves thumb unchanged; a missing key sets it to an empty string through
        // optString.
        if (jsonObject != null) {

            this.thumb = jsonObject.optString("thumb");
        }
    }

    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        // A null thumb makes put drop the key, so the value comes back as an empty string after a
        // round trip.
        localItemObject.put("thumb", this.thumb);
        
        return localItemObject;
    }    
}
