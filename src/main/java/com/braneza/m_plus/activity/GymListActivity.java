/*
 * Shows a training plan as up to four week tabs of seven records each, with a grid for the
 * selected week and an overall completion bar. onCreate hides the tabs and asks GymModel for the
 * list. When the /gym/list response arrives with records, setData shows one tab per started block
 * of seven, selects the tab containing today, fills the grid and draws the completion percentage.
 * Tab clicks rebuild the grid from a fixed offset, while a finished replanning (request code 1) or
 * an EventBus Message with what 10 reloads the list.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BeeFramework.Utils.TimeUtil;
import com.BeeFramework.Utils.Utils;
import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.adapter.GymListAdapter;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GymListActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView back;
    private ImageView reset;

    private LinearLayout weekOne;
    private LinearLayout weekTwo;
    private LinearLayout weekThree;
    private LinearLayout weekFour;

    private TextView weekOneText;
    private TextView weekTwoText;
    private TextView weekThreeText;
    private TextView weekFourText;

    private Dialog mDialog;

    private GridView gridView;

    private GymListAdapter gymListAdapter;

    private GymModel gymModel;

    private ArrayList<FEED> gymList = new ArrayList<FEED>();

    /**
     * One-based tab holding today's record. It is kept across reloads, so if a later list has no
     * record for today, the previously chosen tab stays selected.
     */
    private int todayInTab = 1;

    private ProgressBar progressBar;
    private TextView progress;

    /**
     * Usable bar width in dip: the display width minus 40 dip, converted back from pixels.
     * drawProgressAnim scales the label offset by it.
     */
    private int width;

    /**
     * Pixel width of the percentage label, filled in by a global layout listener. It stays 0 until
     * the label has been laid out once.
     */
    private int progress_layout_width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gym_list);

        width = Utils.px2dip(this, getWindowManager().getDefaultDisplay().getWidth() - Utils.dip2px(this, 40));

        back = (ImageView) findViewById(R.id.gym_list_back);
        reset = (ImageView) findViewById(R.id.gym_list_reset);

        weekOne = (LinearLayout) findViewById(R.id.gym_list_week_one);
        weekTwo = (LinearLayout) findViewById(R.id.gym_list_week_two);
        weekThree = (LinearLayout) findViewById(R.id.gym_list_week_three);
        weekFour = (LinearLayout) findViewById(R.id.gym_list_week_four);

        weekOneText = (TextView) findViewById(R.id.gym_list_week_one_text);
        weekTwoText = (TextView) findViewById(R.id.gym_list_week_two_text);
        weekThreeText = (TextView) findViewById(R.id.gym_list_week_three_text);
        weekFourText = (TextView) findViewById(R.id.gym_list_week_four_text);

        gridView = (GridView) findViewById(R.id.gym_list_gridview);

        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

        progress = (TextView) this.findViewById(R.id.progress);

        progressBar.setMax(100);

        // Tabs stay hidden until setData knows how many weeks the loaded list spans.
        weekOne.setVisibility(View.GONE);
        weekTwo.setVisibility(View.GONE);
        weekThree.setVisibility(View.GONE);
        weekFour.setVisibility(View.GONE);

        back.setOnClickListener(this);
        reset.setOnClickListener(this);

        weekOne.setOnClickListener(this);
        weekTwo.setOnClickListener(this);
        weekThree.setOnClickListener(this);
        weekFour.setOnClickListener(this);

        gymModel = new GymModel(this);
        gymModel.addResponseListener(this);
        // The result comes back through OnMessageResponse, so the listener is added before the
        // request is made.
        gymModel.gymList();

        EventBus.getDefault().register(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gym_list_back:
                finish();
                break;
            // Touches outside the dialog do not close it; only its two buttons dismiss it.
            case R.id.gym_list_reset: {
                View view = LayoutInflater.from(this).inflate(R.layout.reset_planning_dialog, null);
                Button dialogNew = (Button) view.findViewById(R.id.reset_planning_new);
                Button dialogCancel = (Button) view.findViewById(R.id.reset_planning_cancel);
                mDialog = new Dialog(this, R.style.dialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                dialogNew.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialog.dismiss();
                        Intent intent = new Intent(GymListActivity.this, PlanningActivity.class);
                        // Request code 1 is matched in onActivityResult to reload the plan after
                        // replanning.
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
            break;
            case R.id.gym_list_week_one:
                weekOneText.setTextColor(Color.parseColor("#FFFFFF"));
                weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
                weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
                weekFourText.setTextColor(Color.parseColor("#6D7C80"));
                // Offsets 0, 7, 14 and 21 are the first records of weeks one to four. The selected
                // tab text turns white and the others grey.
                resetAdapter(0);
                break;
            case R.id.gym_list_week_two:
                weekOneText.setTextColor(Color.parseColor("#6D7C80"));
                weekTwoText.setTextColor(Color.parseColor("#FFFFFF"));
                weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
                weekFourText.setTextColor(Color.parseColor("#6D7C80"));
                resetAdapter(7);
                break;
            case R.id.gym_list_week_three:
                weekOneText.setTextColor(Color.parseColor("#6D7C80"));
                weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
                weekThreeText.setTextColor(Color.parseColor("#FFFFFF"));
                weekFourText.setTextColor(Color.parseColor("#6D7C80"));
                resetAdapter(14);
                break;
            case R.id.gym_list_week_four:
                weekOneText.setTextColor(Color.parseColor("#6D7C80"));
                weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
                weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
                weekFourText.setTextColor(Color.parseColor("#FFFFFF"));
                resetAdapter(21);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the list request is handled. An empty list leaves the tabs and grid as they were.
        if (url.endsWith("/gym/list")) {
            if (gymModel.feedList.size() > 0) {
                setData();
            }
        }
    }

    private void setData() {
        // Rounds up to whole weeks: 10 records give 10 / 7 = 1, plus 1 for the remainder 3, so two
        // tabs. Only four tabs exist, so a larger count still shows four.
        int tabCount = gymModel.feedList.size() / 7;
        if ((gymModel.feedList.size() % 7) > 0)
            tabCount++;

        if (tabCount > 0)
            weekOne.setVisibility(View.VISIBLE);

        if (tabCount > 1)
            weekTwo.setVisibility(View.VISIBLE);

        if (tabCount > 2)
            weekThree.setVisibility(View.VISIBLE);

        if (tabCount > 3)
            weekFour.setVisibility(View.VISIBLE);

        // find the week tab that contains today
        for (int i = 0; i < gymModel.feedList.size(); i++) {
            // Picks the first feed whose start_at is today. If none is today, todayInTab keeps its
            // previous value, which is 1, the first week, at first.
            if (TimeUtil.getTimeAgo(gymModel.feedList.get(i).start_at) == 0) {
                // Applies the same ceiling to a zero-based index: i = 8 gives 9 / 7 = 1 with
                // remainder 2, so tab 2; i = 6 gives 7 / 7 = 1 with remainder 0, so tab 1.
                todayInTab = (i + 1) / 7;
                if (((i + 1) % 7) > 0)
                    todayInTab++;
                break;
            }
        }

        if (todayInTab == 1) {
            weekOneText.setTextColor(Color.parseColor("#FFFFFF"));
            weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
            weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
            weekFourText.setTextColor(Color.parseColor("#6D7C80"));
        } else if (todayInTab == 2) {
            weekOneText.setTextColor(Color.parseColor("#6D7C80"));
            weekTwoText.setTextColor(Color.parseColor("#FFFFFF"));
            weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
            weekFourText.setTextColor(Color.parseColor("#6D7C80"));
        } else if (todayInTab == 3) {
            weekOneText.setTextColor(Color.parseColor("#6D7C80"));
            weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
            weekThreeText.setTextColor(Color.parseColor("#FFFFFF"));
            weekFourText.setTextColor(Color.parseColor("#6D7C80"));
        } else {
            weekOneText.setTextColor(Color.parseColor("#6D7C80"));
            weekTwoText.setTextColor(Color.parseColor("#6D7C80"));
            weekThreeText.setTextColor(Color.parseColor("#6D7C80"));
            weekFourText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        gymList.clear();

        // Copies at most seven records, starting at the first record of today's week (for example,
        // indexes 7 to 13 for tab 2). The last week may hold fewer.
        for (int i = (todayInTab - 1) * 7; i < gymModel.feedList.size(); i++) {
            gymList.add(gymModel.feedList.get(i));
            if (gymList.size() >= 7)
                break;
        }

        // Completion is measured over the whole list, not just the shown week.
        drawProgressAnim(getFinished(gymModel.feedList));

        gymListAdapter = new GymListAdapter(this, gymList);
        gridView.setAdapter(gymListAdapter);
    }

    private void drawProgressAnim(int finished) {
        progressBar.setProgress(finished);
        progress.setText(finished + "%");

        // The listener removes itself after its first layout pass and only records the label
        // width. The margin check below runs immediately, using whatever width was recorded
        // before.
        final ViewTreeObserver vto = progress.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                progress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                progress_layout_width = progress.getWidth();
            }
        });

        // The label moves right by the completed share of the bar, in dip: width 320 at 43 percent
        // gives 320 * 43 / 100 = 137 dip. The move is skipped when 137 plus the label width would
        // exceed 320, leaving the label where it was.
        if (((width * finished) / 100 + Utils.px2dip(this, progress_layout_width)) <= width) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Utils.dip2px(this, (width * finished) / 100), 0, 0, 0);
            progress.setLayoutParams(lp);
        }
    }

    /**
     * index is the first record of the chosen week. Unlike setData, this leaves the tab highlight
     * to the caller and does not redraw the progress bar.
     */
    private void resetAdapter(int index) {
        gymList.clear();

        for (int i = index; i < gymModel.feedList.size(); i++) {
            gymList.add(gymModel.feedList.get(i));
            if (gymList.size() >= 7)
                break;
        }

        gymListAdapter = new GymListAdapter(this, gymList);
        gridView.setAdapter(gymListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Clears the tabs and grid before reloading so that setData can show the tab count of
            // the new plan.
            weekOne.setVisibility(View.GONE);
            weekTwo.setVisibility(View.GONE);
            weekThree.setVisibility(View.GONE);
            weekFour.setVisibility(View.GONE);
            gridView.setAdapter(null);
            gymModel.gymList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A Message with what == 10 triggers a fresh request; the screen is redrawn when the response
     * reaches OnMessageResponse.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 10) {
            gymModel.gymList();
        }
    }

    /**
     * Counts records whose real value reaches the target, using distance for walk and running and
     * count for every other type. It returns that count as a percentage of the list size, rounded
     * half up: 3 of 7 gives 300 / 7 = 42.857, rounded to 43. With none finished it returns 0
     * directly, which also covers an empty list.
     */
    private int getFinished(ArrayList<FEED> feedList) {
        int finished = 0;
        for (int i = 0; i < feedList.size(); i++) {
            FEED feed = gymModel.feedList.get(i);
            if (feed.gym_type == ENUM_GYM_TYPE.WALK.value() || feed.gym_type == ENUM_GYM_TYPE.RUNNING.value()) {
                if (feed.real_distance >= feed.target_distance) {
                    finished++;
                }
            } else {
                if (feed.real_count >= feed.target_cout)
                    finished++;
            }
        }
        return (finished != 0) ? (new BigDecimal((double) (finished * 100) / (double) feedList.size()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()) : 0;
    }
}
