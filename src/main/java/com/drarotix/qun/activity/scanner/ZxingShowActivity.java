/*
 * Shows the "msg" string extra of its starting intent in one TextView.
 */
package com.drarotix.qun.activity.scanner;

import android.os.Bundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public final class ZxingShowActivity extends BaseActivity {
    private TextView tvShowZxingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzxing_show);
        initView();
        showMessage();
    }

    private void showMessage() {
        Bundle bundle = getIntent().getExtras();
        // Without any extras the TextView keeps the text from its layout.
        if (bundle != null) {
            tvShowZxingCode.setText(bundle.getString("msg"));
        }
    }

    private void initView() {
        tvShowZxingCode = findViewById(R.id.tv_show_zxing_code);
    }
}
