/*
 * Holds a numeric id and a name for a place, converting them between JSON and the annotated
 * columns of table LOCATION; ADDRESS nests three of these.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LOCATION")
public class LOCATION extends DataBaseModel {

    /**
     * The JSON key id maps to the column LOCATION_id.
     */
    @Column(name = "LOCATION_id")
	public int id;
    
    @Column(name = "name")
	public String name;
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {

            this.id = jsonObject.optInt("id");
            this.name = jsonObject.optString("name");
        }
    }

    /**
     * With the defaults left by fromJson(null), name is null and is omitted, giving {"id":0}.
     */
    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("id", this.id);
        localItemObject.put("name", this.name);
        
        return localItemObject;
    }    
}
