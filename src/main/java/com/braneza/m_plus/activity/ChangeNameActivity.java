/*
 * Edits the user's nickname. The field starts with the "nickname" extra, and a delete icon shows
 * only while it holds text. Save shakes the input row when the field is empty; otherwise it opens
 * a confirm dialog whose save button sends the name through ProfileModel. When the change-profile
 * reply arrives, the new name goes back to the caller with RESULT_OK and the screen closes.
 */
package com.braneza.m_plus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.ProfileModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private TextView cancel;
    private TextView save;
    private ImageView delete;

    private EditText name;

    private LinearLayout linear;

    /**
     * Nickname received from the caller. onCreate calls length() on it, so the extra must be
     * present.
     */
    private String strName;

    private ProfileModel profileModel;

    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_name);

        strName = getIntent().getStringExtra("nickname");

        cancel = (TextView) findViewById(R.id.change_name_cancel);
        save = (TextView) findViewById(R.id.change_name_save);

        linear = (LinearLayout) findViewById(R.id.change_name_linear);

        name = (EditText) findViewById(R.id.change_name_edit);
        delete = (ImageView) findViewById(R.id.change_name_delete);

        name.setText(strName);
        // Puts the cursor after the last character, e.g. at index 4 for a four-character name.
        name.setSelection(strName.length());   //将光标移至文字末

        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        delete.setOnClickListener(this);

        // Keeps the delete icon in step with the text: hidden when empty, shown otherwise, after
        // every later edit. The initial setText runs before this watcher is added, so the icon's
        // first state comes from the layout.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (name.getText().toString().equals("")) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Registering this activity is what routes the server reply to OnMessageResponse.
        profileModel = new ProfileModel(this);
        profileModel.addResponseListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_name_cancel:
                finish();
                break;

            case R.id.change_name_save:
                // An empty name is never sent. The row shakes instead and no dialog opens.
                if (name.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    linear.startAnimation(shake);
                } else {
                    View view = LayoutInflater.from(this).inflate(R.layout.change_profile_dialog_layout, null);

                    Button dialogSave = (Button) view.findViewById(R.id.change_profile_dialog_save);
                    Button dialogCancel = (Button) view.findViewById(R.id.change_profile_dialog_cancel);

                    // A new dialog is built on each save press. Touching outside does not close
                    // it, so one of its two buttons must be used.
                    mDialog = new Dialog(this, R.style.dialog);
                    mDialog.setContentView(view);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();

                    dialogSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The dialog is dismissed before the request goes out. The screen
                            // stays open until the reply arrives.
                            profileModel.changeProfile(name.getText().toString(), -1, 0, null);
                        }
                    });

                    dialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.change_name_delete:
                name.setText("");
                // Hidden here directly as well as by the watcher.
                delete.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only a reply whose URL ends with the change-profile path closes the screen.
        if (url.endsWith("/user/changeprofile")) {
            ToastView toast = new ToastView(this, "保存成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Intent intent = new Intent();
            // The caller reads the new name from this extra. It is read back from the field, which
            // still holds the sent value unless it was edited after sending.
            intent.putExtra("nickname", name.getText().toString());

            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }
}
