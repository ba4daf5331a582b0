/*
 * HomeGymView is a frame that holds four child cards (plan, score, no plan, no measurement) and
 * shows exactly one of them according to today's gym result. After inflation it looks the cards up
 * by id, creates a GymModel, registers itself as the model's response listener and asks for
 * today's exercise. When the "/gym/today" response arrives, it picks the card from todayFeed's id
 * and is_finished and, when there is no feed, from whether any MEASURED_DATA rows exist locally.
 * While attached it also listens on the EventBus, and some posted Message codes trigger a refetch.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.BeeFramework.model.BusinessResponse;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.activity.MarkCardAcitivty;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.protocol.MEASURED_DATA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HomeGymView extends FrameLayout implements BusinessResponse {

    /**
     * Kept so onEvent can start an activity; that path also casts it to Activity, so it must be an
     * Activity there.
     */
    private Context mContext;

    private HomeGymPlanView homeGymPlanView;
    private HomeGymScoreView homeGymScoreView;
    private HomeGymNoPlanView homeGymNoPlanView;
    private HomeGymNoMesureView homeGymNoMesureView;

    /**
     * Owns the todayFeed that OnMessageResponse reads once the "/gym/today" request completes.
     */
    private GymModel gymModel;

    public HomeGymView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeGymView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public HomeGymView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child cards exist only after inflation, so init must run here and not in the
        // constructors.
        init();
    }

    private void init() {
        gymModel = new GymModel(mContext);
        // The listener is added before the first gymToday call so the reply reaches
        // OnMessageResponse.
        gymModel.addResponseListener(this);

        homeGymPlanView = (HomeGymPlanView) findViewById(R.id.home_gym_plan_layout);
        homeGymScoreView = (HomeGymScoreView) findViewById(R.id.home_gym_score_layout);
        homeGymNoPlanView = (HomeGymNoPlanView) findViewById(R.id.home_no_plan);
        homeGymNoMesureView = (HomeGymNoMesureView) findViewById(R.id.home_no_mearsure);

        gymModel.gymToday();
    }

    /** Asks for today's exercise again, so the card follows a weighing or a new plan. */
    public void bindData() {
        gymModel.gymToday();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window lifetime and paired with the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops events from reaching a view that has left the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Every event posted to the bus is cast to Message, so this assumes only Message objects are
     * posted.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Code 10 refreshes the card and also opens MarkCardAcitivty, passing msg.obj as the FEED
        // extra.
        if(msg.what == 10) {
            gymModel.gymToday();

            FEED feed = (FEED) msg.obj;

            Intent intent = new Intent(mContext, MarkCardAcitivty.class);
            intent.putExtra("feed", feed);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        } else if (msg.what == 5) {
            // Codes 5 and 0 only refetch today's exercise; any other code is ignored.
            gymModel.gymToday();
        } else if (msg.what == 0) {
            gymModel.gymToday();
        }
    }

    /**
     * http response
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses for any other URL are ignored.
        if (url.endsWith("/gym/today")) {
            // An id of 0 means there is no feed for today, so a local database query decides which
            // empty card to show.
            if (gymModel.todayFeed.id == 0) {
                Select select = new Select();
                // All MEASURED_DATA rows are loaded newest first, but only whether the list is
                // empty is used.
                List<MEASURED_DATA> list = select.from(MEASURED_DATA.class)
                        .orderBy("id DESC")
                        .execute();
                if(list.size() == 0) {//没有测量数据
                    homeGymPlanView.setVisibility(View.GONE);
                    homeGymScoreView.setVisibility(View.GONE);
                    homeGymNoMesureView.setVisibility(View.VISIBLE);
                    homeGymNoPlanView.setVisibility(View.GONE);
                } else {//没有今日计划
                    homeGymPlanView.setVisibility(View.GONE);
                    homeGymScoreView.setVisibility(View.GONE);
                    homeGymNoMesureView.setVisibility(View.GONE);
                    homeGymNoPlanView.setVisibility(View.VISIBLE);
                }
            } else if (gymModel.todayFeed.is_finished == 1){//有今日锻炼
                homeGymPlanView.setVisibility(View.GONE);
                homeGymScoreView.setVisibility(View.VISIBLE);
                homeGymScoreView.bindData(gymModel.todayFeed);
                homeGymNoMesureView.setVisibility(View.GONE);
                homeGymNoPlanView.setVisibility(View.GONE);
            } else if (gymModel.todayFeed.is_finished == 0){//有今日锻炼
                homeGymPlanView.setVisibility(View.VISIBLE);
                homeGymPlanView.bindData(gymModel.todayFeed);
                homeGymScoreView.setVisibility(View.GONE);
                homeGymNoMesureView.setVisibility(View.GONE);
                homeGymNoPlanView.setVisibility(View.GONE);
            }
        }
    }

}
