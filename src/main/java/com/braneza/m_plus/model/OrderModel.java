/*
 * Wraps the order endpoints: loading and paging the order list, changing stock, changing an
 * order's address, placing and confirming receipt of an order, and looking up regions. Every
 * method follows one path: build a request (most carry the session's sid and uid plus ver 1),
 * serialize it to JSON for the json parameter, hash the same string with MD5 for the sign header,
 * and send it. The anonymous callback parses the reply. On success it updates the shared public
 * fields before calling OnMessageResponse; otherwise it hands error_code and error_desc to the
 * base callback. getOrderListMore relies on getOrderList having filled order_list first, because
 * the next page is derived from the list size.
 */
package com.braneza.m_plus.model;

import android.content.Context;

import com.BeeFramework.Utils.MD5Tools;
import com.BeeFramework.model.BaseModel;
import com.BeeFramework.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.protocol.ADDRESS;
import com.braneza.m_plus.protocol.ENUM_ERROR_CODE;
import com.braneza.m_plus.protocol.ORDER_INFO;
import com.braneza.m_plus.protocol.PAGING;
import com.braneza.m_plus.protocol.REGION;
import com.braneza.m_plus.protocol.orderModifyOrderAddressRequest;
import com.braneza.m_plus.protocol.orderModifyOrderAddressResponse;
import com.braneza.m_plus.protocol.orderchangestockRequest;
import com.braneza.m_plus.protocol.orderchangestockResponse;
import com.braneza.m_plus.protocol.orderconfirmreceivedRequest;
import com.braneza.m_plus.protocol.orderconfirmreceivedResponse;
import com.braneza.m_plus.protocol.orderlistRequest;
import com.braneza.m_plus.protocol.orderlistResponse;
import com.braneza.m_plus.protocol.orderplaceRequest;
import com.braneza.m_plus.protocol.orderplaceResponse;
import com.braneza.m_plus.protocol.orderregionRequest;
import com.braneza.m_plus.protocol.orderregionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the latest results of its requests in public fields that callers read after a success
 * notification; each request overwrites or extends only the field tied to its endpoint.
 */
public class OrderModel extends BaseModel {

    /**
     * Page size sent with every list request; it is also the divisor that turns the current list
     * length into the next page number.
     */
    public static final int LIMIT = 10;

    /**
     * Accumulated orders: getOrderList replaces the contents and getOrderListMore appends, so the
     * list grows page by page until the next full reload.
     */
    public ArrayList<ORDER_INFO> order_list = new ArrayList<ORDER_INFO>();
    /**
     * Set only by a successful orderChangeStock, from the order the server returns.
     */
    public ORDER_INFO order;
    /**
     * Copied from the paged block of each successful list response and left unchanged on failure,
     * so callers can decide whether another getOrderListMore is worth sending.
     */
    public int more;
    /**
     * Replaced wholesale by each successful getAddress, so it only ever holds one level of regions
     * at a time.
     */
    public ArrayList<REGION> region_list = new ArrayList<REGION>();
    
    public OrderModel(Context context) {
        super(context);
    }

    /**
     * Loads the first page and, on success, replaces order_list entirely, which is what resets
     * paging for getOrderListMore.
     */
    public void getOrderList() {
        orderlistRequest request = new orderlistRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        PAGING paging = new PAGING();
        // The paging offset acts as a 1-based page number here: the first page is 1, and
        // getOrderListMore computes 2, 3 and so on from the list length.
        paging.offset = 1;
        paging.limit = LIMIT;
        request.paging = paging;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base model sees the raw result first, before any parsing; when jo is
                    // null nothing else runs, so no fields change and no success message is sent.
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderlistResponse response = new orderlistResponse();
                        response.fromJson(jo);
                        // If fromJson throws JSONException, the catch below ends the handler with
                        // no field updated and no notification of either kind.
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            // Clearing before adding makes a reload discard earlier pages instead
                            // of duplicating them.
                            order_list.clear();
                            order_list.addAll(response.orders);
                            more = response.paged.more;
                            // Fields are assigned before this call so listeners reading order_list
                            // and more see the new values.
                            OnMessageResponse(url, jo, status);
                        } else {
                            // A reply that parsed but did not report OK goes to the three-argument
                            // base callback with the server's code and text, and the fields keep
                            // their old values.
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            // The sign header is the MD5 of exactly the string sent as json, so both are produced
            // from the same request; if serialization throws, sign stays empty and the json
            // parameter is absent.
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/list").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }

    /**
     * Appends the next page to order_list; call it only after getOrderList has succeeded at least
     * once, or it starts from whatever the list holds.
     */
    public void getOrderListMore() {
        orderlistRequest request = new orderlistRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        PAGING paging = new PAGING();
        // Page is one past the number of pages already held, rounded up: 10 orders give ceil(1.0)
        // + 1 = 2, 20 give 3, and 15 give ceil(1.5) + 1 = 3; an empty list gives 1.
        paging.offset = (int) Math.ceil(order_list.size() * 1.0 / LIMIT) + 1;
        paging.limit = LIMIT;
        request.paging = paging;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderlistResponse response = new orderlistResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            // Unlike the first-page load, nothing is cleared here, so the new page
                            // is appended after the existing orders.
                            order_list.addAll(response.orders);
                            more = response.paged.more;
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/list").type(JSONObject.class).params(params).header("sign", sign);
        // Sent through ajax, not ajaxProgress as the first-page load and most other requests are.
        ajax(cb);
    }

    /**
     * Sends the order serial and the amount to subtract; on success the server's updated order is
     * stored in order.
     */
    public void orderChangeStock(String order_sn, int stock_minus) {
        orderchangestockRequest request = new orderchangestockRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        request.order_sn = order_sn;
        request.stock_minus = stock_minus;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderchangestockResponse response = new orderchangestockResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            order = response.order;
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/changestock").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    /**
     * Sends the new recipient details and the province, city and county as ints; a success only
     * triggers OnMessageResponse, and no field here is updated.
     */
    public void modifyOrderAddress(String order_sn, String name, String mobile, String zipcode, String street, int province, int city, int county) {
        orderModifyOrderAddressRequest request = new orderModifyOrderAddressRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        request.order_sn = order_sn;
        request.name = name;
        request.mobile = mobile;
        request.zipcode = zipcode;
        request.street = street;
        request.province = province;
        request.city = city;
        request.county = county;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderModifyOrderAddressResponse response = new orderModifyOrderAddressResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/ModifyOrderAddress").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    /**
     * Fetches the regions under parent_id at the given level and replaces region_list with them.
     */
    public void getAddress(int parent_id, int level) {
        // This request carries only parent_id and level; unlike the others, no sid, uid or ver is
        // set on it.
        orderregionRequest request = new orderregionRequest();
        
        request.parent_id = parent_id;
        request.level = level;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderregionResponse response = new orderregionResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            region_list.clear();
                            region_list.addAll(response.regions);
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/region").type(JSONObject.class).params(params).header("sign", sign);
        // Sent through ajax, not ajaxProgress, like getOrderListMore.
        ajax(cb);
    }
    
    /**
     * Places the order identified by order_sn with the given address object as part of the request
     * JSON; success only notifies listeners.
     */
    public void orderPlace(ADDRESS address, String order_sn) {
        orderplaceRequest request = new orderplaceRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        request.order_sn = order_sn;
        request.address = address;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderplaceResponse response = new orderplaceResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }

        };

        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/place").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
    /**
     * Confirms receipt of one order by serial; no local field changes, so callers reload the list
     * themselves if they need the new state.
     */
    public void confirmreceived(String order_sn) {
        orderconfirmreceivedRequest request = new orderconfirmreceivedRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;
        
        request.order_sn = order_sn;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    OrderModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        orderconfirmreceivedResponse response = new orderconfirmreceivedResponse();
                        response.fromJson(jo);
                        if (response.succeed == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            OrderModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            
        };
        
        String sign = "";
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            sign = MD5Tools.MD5(request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/order/confirmreceived").type(JSONObject.class).params(params).header("sign", sign);
        ajaxProgress(cb);
    }
    
}
