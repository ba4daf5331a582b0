/*
 * Holds the paging figures total, more and count, converting them between JSON and the annotated
 * columns of table PAGED. A missing key reads as 0, and a null argument changes nothing.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGED")
public class PAGED extends DataBaseModel {

    @Column(name = "total")
    public int total;
    
    @Column(name = "more")
    public int more;    
    
    @Column(name = "count")
    public int count;
    
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	
        if (jsonObject != null) {

        	this.total = jsonObject.optInt("total");
        	this.more = jsonObject.optInt("more");
        	this.count = jsonObject.optInt("count");
        }
    }

    /**
     * Always writes all three keys, so a default instance gives total, more and count of 0.
     */
    public JSONObject toJson() throws JSONException {
    	
        final JSONObject localItemObject = new JSONObject();
        
        localItemObject.put("total", this.total);
        localItemObject.put("more", this.more);
        localItemObject.put("count", this.count);
        
        return localItemObject;
    }    
}
