/*
 * Second step of password recovery: it takes the phone number and SMS code passed by
 * RemindPasswordActivity, checks that the new password is filled in, at least 6 characters and
 * typed identically twice, then sends all three through UserModel.resetPassword. When the reset
 * response arrives it shows a success toast, finishes, and posts a Message with what 2, which
 * RemindPasswordActivity listens for to close itself, so the user leaves both screens at once.
 */
package com.braneza.m_plus.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

    private ImageView topview_back;
    private TextView topview_title;
    private EditText new_password;
    private EditText re_new_password;
    private Button submmit;

    private String mobile;
    private String verify_code;
    /**
     * Extra keys used by RemindPasswordActivity when starting this screen.
     */
    public static final String MOBILE = "mobile";
    public static final String VERIFY_CODE = "verify_code";

    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);

        // These literals equal MOBILE and VERIFY_CODE; if either constant changes, these reads
        // must change too or they return null.
        mobile = getIntent().getStringExtra("mobile");
        verify_code = getIntent().getStringExtra("verify_code");

        topview_back = (ImageView) findViewById(R.id.topview_back);
        topview_back.setOnClickListener(this);
        topview_title = (TextView) findViewById(R.id.topview_title);
        topview_title.setText("重置密码");

        new_password = (EditText) findViewById(R.id.new_password);
        re_new_password = (EditText) findViewById(R.id.re_new_password);
        submmit = (Button) findViewById(R.id.submmit);
        submmit.setOnClickListener(this);

        userModel = new UserModel(this);
        userModel.addResponseListener(this);
    }

    @Override
    public void onClick(View view) {

        String password = new_password.getText().toString();
        String re_password = re_new_password.getText().toString();

        switch(view.getId()){
            case R.id.topview_back:

                finish();

                break;

            case R.id.submmit:

                // Checks run in order and stop at the first failure; the empty cases also shake
                // the field before focusing it.
                if(password.equals("")){
                    ToastView toast = new ToastView(this, "新密码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    new_password.startAnimation(shake);
                    new_password.requestFocus();
                }else if (new_password.getText().toString().length() < 6) {
                    ToastView toast = new ToastView(this, "请输入6-20位字母或数字~");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    new_password.requestFocus();
                } else if(re_password.equals("")){
                    ToastView toast = new ToastView(this, "请输入确认新密码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    re_new_password.startAnimation(shake);
                    re_new_password.requestFocus();
                } else if (!password.equals(re_password)) {
                    ToastView toast = new ToastView(this, "两次密码输入不一致");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    re_new_password.requestFocus();
                }else {

                    // The phone and code are the ones passed in the Intent, not re-entered here.
                    userModel.resetPassword(mobile, password, verify_code);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Only a response whose URL ends in this exact suffix triggers the success path; any other
        // URL is ignored.
        if(url.endsWith("/user/resetpasswod")){
            ToastView toast = new ToastView(this,"密码重置成功");
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            finish();

            /*发个消息关闭父窗口*/
            Message msg = new Message();
            // RemindPasswordActivity.onEvent finishes on what 2, closing the screen behind this
            // one.
            msg.what = 2;
            EventBus.getDefault().post(msg);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ResetPassword"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPassword");
        MobclickAgent.onPause(this);
    }
}
