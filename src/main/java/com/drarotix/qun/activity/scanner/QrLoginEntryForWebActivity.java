/*
 * Shows the entry screen for a web QR login, with its text and confirm button set from the integer
 * extra "web_login_state", which defaults to 2 when absent. updateViewsByState sets the
 * description colour, the description text, the button label and whether the button is enabled for
 * states 1, 2 and 3; any other value leaves the layout as inflated. Pressing confirm in state 3
 * opens the capture screen through StartActivityUtils and closes this one, and in other states it
 * shows a toast. The activity adds itself to the Xnw application object in onCreate and removes
 * itself in onDestroy.
 */
package com.drarotix.qun.activity.scanner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.utils.StartActivityUtils;

@SuppressLint("ClickableViewAccessibility")
public class QrLoginEntryForWebActivity extends BaseActivity implements View.OnClickListener {

    private TextView descriptionView;
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    /**
     * Holds the application object, cast to Xnw, so onDestroy can remove this activity from the
     * same object it was added to.
     */
    private Xnw xnw;
    private Intent intent;
    private int webLoginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login_entry_for_web);
        xnw = (Xnw) getApplication();
        xnw.addActivity(this);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);
        cancelView = findViewById(R.id.tv_cancel_login);
        cancelView.setOnClickListener(this);
        titleView.setText(getString(R.string.XNW_QrLoginEntryForWebActivity_1));
        confirmView = findViewById(R.id.tv_confirm_ok);
        confirmView.setOnClickListener(this);
        intent = getIntent();
        webLoginState = intent.getIntExtra("web_login_state", 2);
        updateViewsByState();
    }

    private void updateViewsByState() {
        // State 1 uses black text with an enabled Login button, state 2 uses red text with a
        // disabled Login button, and state 3 uses red text with an enabled button labelled with
        // the relogin string.
        switch (webLoginState) {
            case 1:
                descriptionView.setTextColor(getResources().getColor(R.color.black_31));
                descriptionView.setText(R.string.web_qr_login_desc);
                confirmView.setEnabled(true);
                confirmView.setText(getResources().getString(R.string.login));
                break;
            case 2:
                descriptionView.setTextColor(getResources().getColor(R.color.red));
                descriptionView.setText(R.string.web_qr_unlogin_desc);
                confirmView.setEnabled(false);
                confirmView.setText(getResources().getString(R.string.login));
                break;
            case 3:
                descriptionView.setTextColor(getResources().getColor(R.color.red));
                descriptionView.setText(R.string.web_qr_lose_efficacy);
                confirmView.setEnabled(true);
                confirmView.setText(getResources().getString(R.string.web_qr_relogin));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_login:
                finish();
                break;
            case R.id.tv_confirm_ok:
                // State 2 disables the button, so taps on it are not delivered. The toast branch
                // is therefore reached in state 1, or in a state outside 1 to 3 if the layout
                // leaves the button enabled.
                if (webLoginState == 3) {
                    StartActivityUtils.openCaptureIfBound(this, null);
                    finish();
                } else
                    Xnw.showToastMessage(this, getString(R.string.XNW_QrLoginEntryForWebActivity_2), false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xnw.removeActivity(this);
    }

    public void onQrLoginFailed() {

    }

    private class QrLoginTask extends CC.QueryTask {

        QrLoginEntryForWebActivity activity;

        protected QrLoginTask() {
            super(null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(null);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 0) {
                activity.finish();
            } else {
                activity.onQrLoginFailed();
            }
        }
    }

}
