/*
 * Dialog that shows the remaining whole seconds of a six-second timer and closes itself when the
 * timer ends. Each show builds and starts a new timer in onStart, and each stop cancels it in
 * onStop.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.braneza.m_plus.R;

public class CountDownDialog extends Dialog {
    private CountDownTimer countDownTimer;
    private TextView countTextView;
    private Context mContext;

    public CountDownDialog(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CountDownDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init(context);
    }

    protected CountDownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        // The context is cast to Activity to reach its inflater, so a non-Activity context throws
        // ClassCastException.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.count_down_view, null);
        setContentView(v);
        countTextView = (TextView) v.findViewById(R.id.count_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer runs 6000 ms with a tick every 1000 ms. A new timer is built per start, so a
        // dialog shown again counts from the top.
        countDownTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5400 ms left shows "5".
                countTextView.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // closes the dialog, not the timer
                CountDownDialog.this.cancel();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer of a dismissed dialog stops, so it cannot close the dialog when shown again.
        countDownTimer.cancel();
    }
}
