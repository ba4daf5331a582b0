/*
 * Side menu of the sliding layout: it shows a summary of the stored user's profile and five menu
 * entries. onCreateView binds the views and makes this fragment the click listener for every
 * entry. onResume reads the user JSON from the "user_info" preferences each time the menu shows.
 * onClick asks the host SlidingActivity to swap the main content by a string id, then restyles all
 * entries so that only the chosen one is highlighted. lastSelectedMenu keeps the view id of the
 * last entry chosen, so tapping it again only closes the menu and leaves the content as it is.
 */
package com.braneza.m_plus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.RoundedWebImageView;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.MPLusApp;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.ProfileActivity;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.protocol.ENUM_USER_GENDER;
import com.braneza.m_plus.protocol.USER;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftFragment extends Fragment implements View.OnClickListener, BusinessResponse {

    /**
     * Opened in onCreateView and read in onResume, so onCreateView must run before onResume, as
     * the fragment lifecycle ensures.
     */
    private SharedPreferences shared;

    private SharedPreferences.Editor editor;

    //菜单
    private LinearLayout index_item;
    private TextView index_text;
    private ImageView index_icon;

    private LinearLayout visitor_item;
    private TextView visitor_text;
    private ImageView visitor_icon;

    private LinearLayout data_item;
    private TextView data_text;
    private ImageView data_icon;

    private LinearLayout setting_item;
    private TextView setting_text;
    private ImageView setting_icon;

    private LinearLayout code_item;
    private TextView code_text;
    private ImageView code_icon;

    /**
     * 上次选中
     */
    public int lastSelectedMenu = -1;

    //个人信息
    private LinearLayout left_profile;

    /**
     * Gets a gender-specific placeholder first, then the avatar thumbnail if the user has one.
     */
    private RoundedWebImageView left_head;

    private TextView left_name;

    private TextView left_gender;

    private TextView left_age;

    private TextView left_body_height;

    //FragmentManager
    private FragmentManager fragmentManager;

    /**
     * Each menu case assigns a new instance here; the content swap itself is asked for by a string
     * id through SlidingActivity.switchContent.
     */
    private HomeFragment homeFragment;

    private VisitorFragment visitorFragment;

    private HistoryFragment historyFragment;


    /**
     * MODE_PRIVATE is a static constant read through the activity instance, which is what this
     * suppression covers.
     */
    @SuppressWarnings("static-access")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.left, null);
        shared = getActivity().getSharedPreferences("user_info",
                getActivity().MODE_PRIVATE);
        editor = shared.edit();
        //用户界面
        left_head = (RoundedWebImageView) view.findViewById(R.id.left_head);
        left_name = (TextView) view.findViewById(R.id.left_name);
        left_gender = (TextView) view.findViewById(R.id.left_gender);
        left_age = (TextView) view.findViewById(R.id.left_age);
        left_body_height = (TextView) view.findViewById(R.id.left_body_height);

        //主页
        index_text = (TextView) view.findViewById(R.id.index_text);
        index_icon = (ImageView) view.findViewById(R.id.index_icon);
        index_item = (LinearLayout) view.findViewById(R.id.index_item);
        // Every entry shares this fragment as its listener, and onClick tells them apart by view
        // id.
        index_item.setOnClickListener(this);

        //数据
        data_icon = (ImageView) view.findViewById(R.id.data_icon);
        data_text = (TextView) view.findViewById(R.id.data_text);
        data_item = (LinearLayout) view.findViewById(R.id.data_item);
        data_item.setOnClickListener(this);

        //个人信息
        left_profile = (LinearLayout) view.findViewById(R.id.left_profile);
        // The profile header shares the same listener but opens a separate activity rather than
        // swapping the content.
        left_profile.setOnClickListener(this);

        //访客
        visitor_item = (LinearLayout) view.findViewById(R.id.visitor_item);
        visitor_text = (TextView) view.findViewById(R.id.visitor_text);
        visitor_icon = (ImageView) view.findViewById(R.id.visitor_icon);
        visitor_item.setOnClickListener(this);

        //设置
        setting_item = (LinearLayout) view.findViewById(R.id.setting_item);
        setting_text = (TextView) view.findViewById(R.id.setting_text);
        setting_icon = (ImageView) view.findViewById(R.id.setting_icon);
        setting_item.setOnClickListener(this);

        //牛奶码
        code_item = (LinearLayout) view.findViewById(R.id.code_item);
        code_text = (TextView) view.findViewById(R.id.code_text);
        code_icon = (ImageView) view.findViewById(R.id.code_icon);
        code_item.setOnClickListener(this);

        return view;
    }


    //每次页面显示的时候，更新用户界面
    @Override
    public void onResume() {
        super.onResume();
        // The user is stored as a JSON string under "user"; when nothing is stored, the views keep
        // their values from the layout.
        String joStr = shared.getString("user", null);
        try {
            if (joStr != null) {
                JSONObject jo = new JSONObject(joStr);
                USER user = new USER();
                user.fromJson(jo);

                //昵称
                left_name.setText(user.nickname);
                //性别图片
                if (user.gender == ENUM_USER_GENDER.MAN.value()) {
                    left_gender.setText("男");
                    // The placeholder is set first, so a user without an avatar still gets a
                    // gender-specific image; when there is an avatar, displayImage replaces it
                    // once loaded.
                    left_head.setImageResource(R.drawable.a3_head_man);
                    if (user.avatar != null) {
                        ImageLoader.getInstance().displayImage(user.avatar.thumb, left_head, MPLusApp.options_head_man);
                    }
                } else {
                    left_gender.setText("女");
                    left_head.setImageResource(R.drawable.a3_head_women);
                    if (user.avatar != null) {
                        ImageLoader.getInstance().displayImage(user.avatar.thumb, left_head, MPLusApp.options_head_woman);
                    }
                }
                //刷新身高
                left_body_height.setText(user.body_height + "cm");
                //计算年龄
                left_age.setText(TimeUtil.timeToage(user.birthday) + "岁");
            }

        } catch (JSONException e) {

            // Malformed JSON is only logged, so the views keep whatever they showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Taken once the host activity exists; content swaps go through SlidingActivity instead.
        fragmentManager = getFragmentManager();

    }


    /**
     * 点击事件的重写
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        //单击切换菜单时不刷新
        if (lastSelectedMenu == v.getId()) {
            // Tapping the entry that is already selected only closes the menu, so the current
            // content is not rebuilt. The profile header never sets lastSelectedMenu, so it always
            // opens its activity.
            if (getActivity() instanceof SlidingActivity) {
                SlidingActivity slidingActivity = (SlidingActivity) getActivity();
                slidingActivity.showContent();
            }
        } else {
            switch (v.getId()) {
                //个人信息
                case R.id.left_profile:
                    // Opens the profile as a new activity with a slide-in animation; the menu
                    // highlight stays as it was.
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;

                //主页
                case R.id.index_item:
                    // Every menu case follows the same pattern: swap the content, record the id,
                    // then set all five icons, backgrounds and text colors so that exactly one
                    // entry is highlighted. Adding an entry means updating every case.
                    homeFragment = new HomeFragment();
                    switchFragment("home", true);
                    lastSelectedMenu = v.getId();
                    index_icon.setImageResource(R.drawable.a2_ico_home);
                    visitor_icon.setImageResource(R.drawable.a2_ico_foot_ash);
                    data_icon.setImageResource(R.drawable.a2_ico_data_ash);
                    setting_icon.setImageResource(R.drawable.a2_ico_setup_ash);
                    code_icon.setImageResource(R.drawable.a2_ico_scanning_ash);
                    index_item.setBackgroundResource(R.drawable.a2_selected_bg);
                    // View.setBackground needs API 16, which is why the method carries the NewApi
                    // suppression.
                    visitor_item.setBackground(null);
                    data_item.setBackground(null);
                    setting_item.setBackground(null);
                    code_item.setBackground(null);
                    index_text.setTextColor(Color.parseColor("#FFFFFF"));
                    visitor_text.setTextColor(Color.parseColor("#787A7B"));
                    data_text.setTextColor(Color.parseColor("#787A7B"));
                    setting_text.setTextColor(Color.parseColor("#787A7B"));
                    code_text.setTextColor(Color.parseColor("#787A7B"));
                    break;

                //访客
                case R.id.visitor_item:
                    visitorFragment = new VisitorFragment();
                    switchFragment("visitor", true);
                    lastSelectedMenu = v.getId();
                    index_icon.setImageResource(R.drawable.a2_ico_home_ash);
                    visitor_icon.setImageResource(R.drawable.a2_ico_foot);
                    data_icon.setImageResource(R.drawable.a2_ico_data_ash);
                    setting_icon.setImageResource(R.drawable.a2_ico_setup_ash);
                    code_icon.setImageResource(R.drawable.a2_ico_scanning_ash);
                    index_item.setBackground(null);
                    visitor_item.setBackgroundResource(R.drawable.a2_selected_bg);
                    data_item.setBackground(null);
                    setting_item.setBackground(null);
                    code_item.setBackground(null);
                    index_text.setTextColor(Color.parseColor("#787A7B"));
                    visitor_text.setTextColor(Color.parseColor("#FFFFFF"));
                    data_text.setTextColor(Color.parseColor("#787A7B"));
                    setting_text.setTextColor(Color.parseColor("#787A7B"));
                    code_text.setTextColor(Color.parseColor("#787A7B"));
                    break;

                //数据
                case R.id.data_item:
                    historyFragment = new HistoryFragment();
                    switchFragment("history", true);
                    lastSelectedMenu = v.getId();
                    index_icon.setImageResource(R.drawable.a2_ico_home_ash);
                    visitor_icon.setImageResource(R.drawable.a2_ico_foot_ash);
                    data_icon.setImageResource(R.drawable.a2_ico_data);
                    setting_icon.setImageResource(R.drawable.a2_ico_setup_ash);
                    code_icon.setImageResource(R.drawable.a2_ico_scanning_ash);
                    index_item.setBackground(null);
                    visitor_item.setBackground(null);
                    data_item.setBackgroundResource(R.drawable.a2_selected_bg);
                    setting_item.setBackground(null);
                    code_item.setBackground(null);
                    index_text.setTextColor(Color.parseColor("#787A7B"));
                    visitor_text.setTextColor(Color.parseColor("#787A7B"));
                    data_text.setTextColor(Color.parseColor("#FFFFFF"));
                    setting_text.setTextColor(Color.parseColor("#787A7B"));
                    code_text.setTextColor(Color.parseColor("#787A7B"));
                    break;

                //设置
                case R.id.setting_item:
                    // Unlike the other entries, no fragment instance is created here; the content
                    // is chosen only by the "setting" id.
                    switchFragment("setting", true);
                    lastSelectedMenu = v.getId();
                    index_icon.setImageResource(R.drawable.a2_ico_home_ash);
                    visitor_icon.setImageResource(R.drawable.a2_ico_foot_ash);
                    data_icon.setImageResource(R.drawable.a2_ico_data_ash);
                    setting_icon.setImageResource(R.drawable.a2_ico_setup);
                    code_icon.setImageResource(R.drawable.a2_ico_scanning_ash);
                    index_item.setBackground(null);
                    visitor_item.setBackground(null);
                    data_item.setBackground(null);
                    code_item.setBackground(null);
                    setting_item.setBackgroundResource(R.drawable.a2_selected_bg);
                    index_text.setTextColor(Color.parseColor("#787A7B"));
                    visitor_text.setTextColor(Color.parseColor("#787A7B"));
                    data_text.setTextColor(Color.parseColor("#787A7B"));
                    setting_text.setTextColor(Color.parseColor("#FFFFFF"));
                    code_text.setTextColor(Color.parseColor("#787A7B"));
                    break;

                //二维码
                case R.id.code_item:
                    historyFragment = new HistoryFragment();
                    // Swaps to the "code" content id and highlights the code entry.
                    switchFragment("code", true);
                    lastSelectedMenu = v.getId();
                    index_icon.setImageResource(R.drawable.a2_ico_home_ash);
                    visitor_icon.setImageResource(R.drawable.a2_ico_foot_ash);
                    data_icon.setImageResource(R.drawable.a2_ico_data_ash);
                    setting_icon.setImageResource(R.drawable.a2_ico_setup_ash);
                    code_icon.setImageResource(R.drawable.a2_ico_scanning);
                    index_item.setBackground(null);
                    visitor_item.setBackground(null);
                    data_item.setBackground(null);
                    setting_item.setBackground(null);
                    code_item.setBackgroundResource(R.drawable.a2_selected_bg);
                    index_text.setTextColor(Color.parseColor("#787A7B"));
                    visitor_text.setTextColor(Color.parseColor("#787A7B"));
                    data_text.setTextColor(Color.parseColor("#787A7B"));
                    setting_text.setTextColor(Color.parseColor("#787A7B"));
                    code_text.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }
    }

    //fragment改变时调用
    public void switchFragment(String id, boolean showMenu) {
        // Returns early when the fragment is not attached, since there is then no activity to swap
        // content in.
        if (getActivity() == null) {
            return;
        }

        // The swap only happens when the host is a SlidingActivity; under any other host the call
        // does nothing.
        if (getActivity() instanceof SlidingActivity) {
            SlidingActivity slidingActivity = (SlidingActivity) getActivity();
            slidingActivity.switchContent(id);
            // Every caller here passes true, so choosing an entry always closes the menu and shows
            // the new content.
            if (showMenu) {
                slidingActivity.showContent();
            }
        }
    }

    /**
     * Part of BusinessResponse; no response is handled here.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }

}
