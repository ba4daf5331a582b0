/*
 * Runs a push-up session: each tap on the touch area adds one to a counter shown next to the
 * target count taken from the FEED passed in the Intent. Stop either asks for confirmation in a
 * dialog (when under target) or ends the session at once, and both paths go through stop(), which
 * writes the results into the feed and sends them through GymModel.gymFinished. The session only
 * closes when the model's response reaches OnMessageResponse, which saves the finished feed,
 * finishes the activity and posts the feed on the EventBus.
 */
package com.braneza.m_plus.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.GymModel;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PushupActivity extends BaseActivity implements BusinessResponse{

    /**
     * Intent extra key under which the caller must pass a FEED; onCreate reads it and uses
     * feed.target_cout with no null check, so a missing extra fails there.
     */
    public final static String FEED = "feed";

    private FEED feed;
    private GymModel gymModel;
    /**
     * Tap count for this session; starts at 0 for each new instance and is only raised by the
     * touch area, never reset.
     */
    private int current;
    private TextView target;
    private TextView current_count;
    private LinearLayout tounch;
    private Button stop;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Keeps the display on for the whole session so the screen does not sleep between taps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        setContentView(R.layout.push_up);
        feed = (FEED) getIntent().getSerializableExtra(FEED);

        gymModel = new GymModel(this);
        gymModel.addResponseListener(this);

        target = (TextView) findViewById(R.id.target_count);
        current_count = (TextView) findViewById(R.id.current_count);
        tounch = (LinearLayout) findViewById(R.id.tounch);
        stop = (Button) findViewById(R.id.stop);

        target.setText(""+feed.target_cout);

        tounch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One click on the touch area counts as one push-up; there is no cap, so the count
                // can go past the target.
                current ++;
                current_count.setText(""+current);
            }
        });



        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below the target, a dialog lets the user stop early or resume; at or above it,
                // stop() runs without asking.
                if(current < feed.target_cout){

                    View dialogView = LayoutInflater.from(PushupActivity.this).inflate(R.layout.stop_gym_layout,null);

                    Button stopbutton = (Button) dialogView.findViewById(R.id.stop);
                    Button resume = (Button) dialogView.findViewById(R.id.resume);


                    mDialog = new Dialog(PushupActivity.this,R.style.dialog);
                    mDialog.setContentView(dialogView);
                    // Without this, a tap outside the dialog would dismiss it; only its stop and
                    // resume buttons close it.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();

                    stopbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();

                            stop();
                        }
                    });

                    resume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                        }
                    });



                }
                else{
                    stop();
                }


            }
        });




    }

    private void stop(){

        feed.is_finished = 1;
        feed.real_count = current;
        // Worked example: 20 taps give real_count 20 and real_cal 120; 120/7.7 is about 15.58,
        // which rounds half-up to real_fat 16.
        feed.real_cal = feed.real_count* 6;
        feed.real_fat = new BigDecimal(""+feed.real_cal/7.7).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();

        feed.gym_type = ENUM_GYM_TYPE.PUSHUP.value();


        // Only sends the result; the activity stays open until the matching response arrives in
        // OnMessageResponse.
        gymModel.gymFinished(feed.id,feed.real_count,0,feed.real_fat,0.0,feed.real_cal,"");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Returning true for these keys without calling super consumes them, so back and the
        // volume keys do nothing here and Stop is the way out of the session.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the finished-gym response is handled; the model's finishedFeed is saved, the screen
        // closes, and the updated feed is posted as message what 10 for bus subscribers.
        if(url.endsWith("/gym/finished")){
            gymModel.finishedFeed.save();
            finish();
            Message message = new Message();
            message.what = 10;
            message.obj = feed;
            EventBus.getDefault().post(message);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("PushUp"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PushUp");
        MobclickAgent.onPause(this);
    }
}
