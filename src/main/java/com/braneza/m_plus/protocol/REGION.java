package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "REGION")
public class REGION extends DataBaseModel {

    @Column(name = "REGION_id")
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
}
