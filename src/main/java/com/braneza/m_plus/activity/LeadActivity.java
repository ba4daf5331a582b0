/*
 * First-run guide. It builds one centered text page for each entry in PAGES, shows them in a
 * ViewPager, and reveals the start button only on the last page. Pressing start writes
 * "isFirstRunLead" as false into "user_info", opens the login choice screen and closes the guide.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.braneza.m_plus.R;
import com.braneza.m_plus.adapter.Bee_PageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeadActivity extends BaseActivity {

	/**
	 * Each string is a title, a blank line and a description; both the page count and the
	 * last-page test come from this array's length.
	 */
	private static final String[] PAGES = {
			"M-PLUS 体脂秤\n\n站上秤，体重、体脂、水分、肌肉等身体数据一测便知",
			"健身计划\n\n跑步、俯卧撑、仰卧起坐，每天一张运动卡片",
			"M-PLUS 蛋白奶\n\n在线订奶、发货、收货，库存随时掌握" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead_activity);
		final View start = findViewById(R.id.lead_start);
		ViewPager pager = (ViewPager) findViewById(R.id.lead_pager);
		List<View> pages = new ArrayList<View>();
		for (String text : PAGES) {
			TextView page = new TextView(this);
			page.setText(text);
			page.setTextSize(20);
			page.setGravity(Gravity.CENTER);
			pages.add(page);
		}
		pager.setAdapter(new Bee_PageAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, position 2 shows the button; swiping back to 0 or 1 hides it
				// again.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before the next screen opens.
				getSharedPreferences("user_info", MODE_PRIVATE).edit().putBoolean("isFirstRunLead", false).commit();
				startActivity(new Intent(LeadActivity.this, ChooseLoginActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
}
