/*
 * Sets up a settings screen with three tappable rows and two check boxes, all routed to this
 * activity's own click and check-change handlers, which tell views apart by id. The activity
 * registers itself with the application object in onCreate and removes itself in onDestroy, so its
 * registration spans from creation to destruction.
 */
package com.drarotix.qun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.GestureActivity;

public class MyHomePageSetActivity extends GestureActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private lava mApp;
    private CheckBox cb_abstract;
    private CheckBox cb_team_access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhomepagesetpage);
        // The cast requires the application class to be lava; mApp is kept so onDestroy can undo
        // the registration made on the next line.
        mApp = (lava) getApplication();
        mApp.activityRegister(this);
        initView();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; rows get
     * click handling while the boxes get check-change handling.
     */
    private void initView() {
        findViewById(R.id.rl_user_access).setOnClickListener(this);
        cb_team_access = findViewById(R.id.cb_team_access);
        cb_team_access.setOnCheckedChangeListener(this);
        findViewById(R.id.rl_set_chat).setOnClickListener(this);
        findViewById(R.id.rl_weibos).setOnClickListener(this);
        cb_abstract = findViewById(R.id.cb_abstract);
        cb_abstract.setOnCheckedChangeListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_access:
                lava.hint(this, "TODO", false);
                break;
            case R.id.rl_set_chat:
                lava.hint(this, "TODO", false);
                break;
            case R.id.rl_weibos:
                lava.hint(this, "TODO", false);
                break;
            default:
                break;
        }
    }

    /**
     * checked事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both check boxes share this listener, so the box is identified by its view id; ids not
        // listed fall through to the default and do nothing.
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_team_access:
                lava.hint(this, "TODO", false);
                break;
            case R.id.cb_abstract:
                lava.hint(this, "TODO", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the activityRegister call made in onCreate.
        mApp.activityRemove(this);

    }
}
