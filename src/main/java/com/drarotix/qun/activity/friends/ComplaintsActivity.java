/*
 * Shows the complaints layout and fills its single text view with a fixed string resource; the
 * view lookup in initViews works only because onCreate sets the content view first.
 */
package com.drarotix.qun.activity.friends;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class ComplaintsActivity extends BaseActivity {

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(R.id.tvMessage);
        messageView.setText(getString(R.string.XNW_ComplaintsActivity_1));
    }
}
