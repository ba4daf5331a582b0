/*
 * Changes the account password. Save runs a chain of checks on the three fields and stops at the
 * first failure with a toast; for an empty field it also shakes that field and moves the focus to
 * it. Only when all checks pass does ProfileModel send the old and new password. The screen closes
 * when OnMessageResponse sees the change-password reply.
 */
package com.braneza.m_plus.activity;

import android.os.Bundle;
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
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.ProfileModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private ImageView back;
    private TextView title;

    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button save;

    private ProfileModel profileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        back = (ImageView) findViewById(R.id.topview_back);
        title = (TextView) findViewById(R.id.topview_title);

        title.setText("修改密码");

        // The back and save buttons share this activity's onClick, which tells them apart by view
        // id.
        back.setOnClickListener(this);

        oldPassword = (EditText) findViewById(R.id.change_password_old);
        newPassword = (EditText) findViewById(R.id.change_password_new);
        confirmPassword = (EditText) findViewById(R.id.change_password_confirm);
        save = (Button) findViewById(R.id.change_password_save);

        save.setOnClickListener(this);

        profileModel = new ProfileModel(this);
        // Registering this activity is what routes the server reply to OnMessageResponse.
        profileModel.addResponseListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_save:
                // Emptiness is checked before length, so an empty new password gets its own
                // message rather than the length one.
                if (oldPassword.getText().toString().equals("")) {
                    ToastView toast = new ToastView(this, "旧密码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    oldPassword.startAnimation(shake);
                    oldPassword.requestFocus();
                } else if (newPassword.getText().toString().equals("")) {
                    ToastView toast = new ToastView(this, "新密码不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    newPassword.startAnimation(shake);
                    newPassword.requestFocus();
                } else if (newPassword.getText().toString().length() < 6) {
                    ToastView toast = new ToastView(this, "密码长度不小于6位");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (confirmPassword.getText().toString().equals("")) {
                    ToastView toast = new ToastView(this, "请确认密码");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    confirmPassword.startAnimation(shake);
                    confirmPassword.requestFocus();
                } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    ToastView toast = new ToastView(this, "两次密码输入不一致");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    confirmPassword.requestFocus();
                } else {
                    // The confirm value is not sent. It only has to equal the new password.
                    profileModel.changePassword(oldPassword.getText().toString(), newPassword.getText().toString());
                }
                break;

            case R.id.topview_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Other replies are ignored, so the screen stays open until this one arrives.
        if (url.endsWith("/user/changepassword")) {
            ToastView toast = new ToastView(this, "修改密码成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

}
