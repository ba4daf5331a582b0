/*
 * Main shell with a left menu and a content area. The menu fragment is added once. Content
 * fragments are kept by tag and swapped by hiding the others rather than replacing them, so each
 * keeps its state. The sliding_menu view works as an overlay: showLeft makes it visible and a tap
 * on it hides it. The activity listens on the event bus and finishes on a message whose what is 1.
 */
package com.braneza.m_plus.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.fragment.HistoryFragment;
import com.braneza.m_plus.fragment.HomeFragment;
import com.braneza.m_plus.fragment.LeftFragment;
import com.braneza.m_plus.fragment.SettingFragment;
import com.braneza.m_plus.fragment.VisitorFragment;

public class SlidingActivity extends FragmentActivity {

    /**
     * Tags of every content fragment; switchContent hides whichever of these it finds added.
     */
    private static final String[] CONTENTS = { "home", "visitor", "history", "setting" };

    private View menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sliding_activity);
        menu = findViewById(R.id.sliding_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        // Runs only on a fresh start; after recreation the fragment manager restores the fragments
        // itself, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sliding_left, new LeftFragment()).commit();
            switchContent("home");
        }
        EventBus.getDefault().register(this);
    }

    public void showLeft() {
        menu.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        menu.setVisibility(View.GONE);
    }

    /**
     * Looks the fragment up by tag and creates it only when it is missing, so a second switch to
     * "home" reuses the same instance. An unknown id returns before anything is added or
     * committed.
     */
    public void switchContent(String id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment content = fm.findFragmentByTag(id);
        if (content == null) {
            if ("home".equals(id)) {
                content = new HomeFragment();
            } else if ("visitor".equals(id)) {
                content = new VisitorFragment();
            } else if ("history".equals(id)) {
                content = new HistoryFragment();
            } else if ("setting".equals(id)) {
                content = new SettingFragment();
            } else {
                return;
            }
            ft.add(R.id.sliding_content, content, id);
        }
        // For example, switching from home to history hides home and any other added content, then
        // shows history, all in one transaction.
        for (String other : CONTENTS) {
            Fragment fragment = fm.findFragmentByTag(other);
            if (fragment != null && fragment != content) {
                ft.hide(fragment);
            }
        }
        ft.show(content).commit();
    }

    /**
     * what 1 closes the shell, while ChooseLoginActivity reacts to what 0.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
