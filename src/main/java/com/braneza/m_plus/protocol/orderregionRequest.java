/*
 * Request for region data by level and parent_id, both plain ints that fromJson reads with optInt,
 * so a missing or non-numeric key gives 0; toJson writes them back under the same keys.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderregionRequest")
public class orderregionRequest extends DataBaseModel
{
	@Column(name = "level")
	public int level;
	@Column(name = "parent_id")
	public int parent_id;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        level = jsonObject.optInt("level");

        parent_id = jsonObject.optInt("parent_id");
	}
	
	public JSONObject toJson() throws JSONException
    {
        // Both ints are always written, so a 0 from a missing key goes out as 0 rather than being
        // left out.
        JSONObject itemJson = new JSONObject();
        itemJson.put("level", level);
        itemJson.put("parent_id", parent_id);
		return itemJson;
	}
}
