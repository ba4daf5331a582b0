/*
 * Request for a paged order list: uid, sid and ver identify the caller and the version, and paging
 * is a nested PAGING object that fromJson builds and toJson serialises through its own methods.
 */
package com.braneza.m_plus.protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderlistRequest")
public class orderlistRequest extends DataBaseModel
{
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "paging")
	public PAGING paging;
	@Column(name = "ver")
	public int ver;
	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return;
        }
        
        uid = jsonObject.optInt("uid");

        sid = jsonObject.optString("sid");
        
        ver = jsonObject.optInt("ver");
        
        // paging is replaced by a new PAGING on each call, whether or not the key is present, so
        // any previous paging object is dropped.
        PAGING paging_ = new PAGING();
        paging_.fromJson(jsonObject.optJSONObject("paging"));
        paging = paging_;
	}
	
	public JSONObject toJson() throws JSONException
    {
        JSONObject itemJson = new JSONObject();
        itemJson.put("uid", uid);
        itemJson.put("sid", sid);
        itemJson.put("ver", ver);
        if(null != paging) itemJson.put("paging", paging.toJson());
		return itemJson;
	}
}
