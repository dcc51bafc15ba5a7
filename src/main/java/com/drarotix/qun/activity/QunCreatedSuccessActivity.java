package com.drarotix.qun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.StartActivityUtils;

/**
 * Shown once a group has been created (or a label converted into a group): the group's name, a
 * button that enters the group and a row that sets its join requirements.
 */
public class QunCreatedSuccessActivity extends BaseActivity implements View.OnClickListener {
    private String qunId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_created_success);
        qunId = getIntent().getStringExtra("qunid");
        String name = getIntent().getStringExtra("full_name");
        if (name == null) {
            name = getIntent().getStringExtra("qunname");
        }
        ((TextView) findViewById(R.id.tv_description)).setText(name);
        findViewById(R.id.btn_qun_enter).setOnClickListener(this);
        findViewById(R.id.rl_qun_requirement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_qun_enter) {
            StartActivityUtils.enterQunByName(this, qunId);
            finish();
        } else if (v.getId() == R.id.rl_qun_requirement) {
            StartActivityUtils.openQunRequirementSave(this, false, qunId, "", true);
        }
    }
}
