/*
 * Walks the user through a three-step region pick (province, city, county) in one list and returns
 * the chosen ids and names to the caller as an activity result. Each step asks OrderModel for the
 * regions under the previous pick. The response callback rebuilds the list from OrderModel's
 * shared region_list and retitles it for the current level.
 */
package com.braneza.m_plus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.adapter.SelectAddressAdapter;
import com.braneza.m_plus.model.OrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends Activity implements BusinessResponse {

	/**
	 * Extra keys under which the result intent carries the three ids and three names; the caller
	 * reads them back with these same constants.
	 */
	public static final String PROVINCE_ID = "province_id";
	public static final String CITY_ID = "city_id";
	public static final String COUNTY_ID = "county_id";
	public static final String PROVINCE_NAME = "province_name";
	public static final String CITY_NAME = "city_name";
	public static final String COUNTY_NAME = "county_name";

	private ListView listView;
	private SelectAddressAdapter selectAddressAdapter;

	private OrderModel orderModel;
	/**
	 * Current step: 1 is province, 2 is city, 3 is county. It only grows, so one run cannot return
	 * to an earlier level.
	 */
	private int level = 1;

	private int province_id;
	private int city_id;
	private int county_id;

	private String province_name = "";
	private String city_name = "";
	private String county_name = "";

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_select_dialog);
		setFinishOnTouchOutside(false);
		
		title = (TextView) findViewById(R.id.address_select_title);
		listView = (ListView) findViewById(R.id.address_select_list);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		// Root request: parent id 0 at level 1 fetches the province list.
		orderModel.getAddress(0, level);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads the tapped row from region_list, which must still hold the list last
				// shown, since the adapter was built on that same list.
				if (level == 1) {
					province_id = orderModel.region_list.get(position).id;
					province_name = orderModel.region_list.get(position).name;
				} else if (level == 2) {
					city_id = orderModel.region_list.get(position).id;
					city_name = orderModel.region_list.get(position).name;
				} else if (level == 3) {
					county_id = orderModel.region_list.get(position).id;
					county_name = orderModel.region_list.get(position).name;

					Intent intent = new Intent();
					intent.putExtra(PROVINCE_ID, province_id);
					intent.putExtra(CITY_ID, city_id);
					intent.putExtra(COUNTY_ID, county_id);

					intent.putExtra(PROVINCE_NAME, province_name);
					intent.putExtra(CITY_NAME, city_name);
					intent.putExtra(COUNTY_NAME, county_name);

					setResult(Activity.RESULT_OK, intent);
					finish();
					return;
				}

				// Level is raised before the request so that the response is titled for the new
				// level. Example: tapping a province at level 1 stores it, sets level to 2 and
				// requests that province's cities by its id.
				level++;
				orderModel.getAddress(orderModel.region_list.get(position).id, level);
			}
		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if (url.endsWith("/order/region")) {
			// A fresh adapter replaces the old one at each step.
			selectAddressAdapter = new SelectAddressAdapter(this, orderModel.region_list);
			listView.setAdapter(selectAddressAdapter);
			
			if (level == 1) {
				title.setText("选择省");
			} else if (level == 2) {
				title.setText("选择市");
			} else if (level == 3) {
				title.setText("选择区/县");
			}

		}

	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so every exit, including the result return, closes with these
		// animations.
		this.overridePendingTransition(R.anim.my_alpha_action, R.anim.my_scale_finish);
	}
}
