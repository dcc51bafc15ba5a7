/*
 * Scanner screen built on CaptureActivity that reads a card or radar series from a code and opens
 * the device check screen. The "from" intent extra picks the branch. For card or binding flows it
 * forwards the incoming uid and extras; for radar and my-device flows it uses the logged-in uid
 * with a fresh bundle. A tip text becomes a link to manual series input.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.aiattend.helper.AiScanHelper;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.engine.online.OnlineData;

/**
 * 管理摄像头扫描
 */
public final class ScanDeviceActivity extends CaptureActivity {
    private String fromSource;
    private Bundle extras;
    /**
     * Read from the "uid" extra, defaulting to -1 when absent.
     */
    protected long attendUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentArgs();
        TextView textTip2 = findViewById(R.id.tv_tip2);
        // Turns the second tip into the manual-input entry and removes its icons.
        textTip2.setText(R.string.manual_input_series);
        textTip2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        attendUid = intent.getLongExtra("uid", -1);
        // Replaced by an empty Bundle when the intent has no extras, so later code can put keys
        // into it safely.
        extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        fromSource = extras.getString("from");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tip2) {
            // Manual input receives the same uid and extras as a scan would.
            AiAttendUtils.startInputDevice(this, 1, attendUid, extras);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void dispatchScanText(final String text) {
        if ("from_ai_attendance_list".equals(fromSource)) {
            handleRadarScan(text);
        } else if ("from_my_device".equals(fromSource)) {
            handleDeviceScan(text);
        } else if ("from_my_children".equals(fromSource)) {
            handleCardScan(text);
        } else if ("from_qun_teacher_bind_student".equals(fromSource)) {
            handleBindStudent(text);
        } else {
            super.dispatchScanText(text);
        }
    }

    private void handleBindStudent(String text) {
        // Binding a student uses the same card flow.
        handleCardScan(text);
    }

    // 绑定学生
    private void handleCardScan(String text) {
        // Invalid series gives a toast and no navigation. A valid one marks the forwarded extras
        // with type "card", overwriting any earlier "type".
        if (AiScanHelper.isCardSeries(text)) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("type", "card");
            AiAttendUtils.startCheckDevice(this, 1, attendUid, AiScanHelper.getCardSeries(text), extras);
        } else {
            Xnw.showToast(this, R.string.hint_card_series, true);
        }
    }

    // 考勤管理页
    private void handleRadarScan(String text) {
        if (AiScanHelper.isRadarSeries(text)) {
            // Radar devices can only be opened by teachers; others get a toast.
            if (AiAttendUtils.isTeacher()) {
                long uid = OnlineData.getUid();
                Bundle bundle = new Bundle();
                bundle.putString("type", "radar");
                AiAttendUtils.startCheckDevice(this, 1, uid, AiScanHelper.getRadarSeries(text), bundle);
            } else {
                Xnw.showToast(this, R.string.only_teacher_open_device, true);
            }
        } else {
            Xnw.showToast(this, R.string.hint_radar_series, true);
        }
    }

    // 我的设备
    private void handleDeviceScan(String text) {
        // The card mode check runs before the radar mode check; if neither mode is set, the scan
        // is dropped without any message.
        if (AiScanHelper.isCardMode()) {
            if (AiScanHelper.isCardSeries(text)) {
                //考勤卡
                long uid = OnlineData.getUid();
                Bundle bundle = new Bundle();
                bundle.putString("type", "card");
                AiAttendUtils.startCheckDevice(this, 1, uid, AiScanHelper.getCardSeries(text), bundle);
            } else {
                Xnw.showToast(this, R.string.hint_card_series, true);
            }
        } else if (AiScanHelper.isRadarMode()) {
            if (AiScanHelper.isRadarSeries(text)) {
                //雷达
                long uid = OnlineData.getUid();
                Bundle bundle = new Bundle();
                bundle.putString("type", "radar");
                AiAttendUtils.startCheckDevice(this, 1, uid, AiScanHelper.getRadarSeries(text), bundle);
            } else {
                Xnw.showToast(this, R.string.hint_radar_series, true);
            }
        }
    }

    @Override
    protected void dispatchScanResult(Result result) {
        String text = result.getText();
        // A null text becomes "" so the series checks always get a string.
        if (text == null) {
            text = "";
        }
        if ("from_ai_attendance_list".equals(fromSource)) {
            handleRadarScan(text);
        } else if ("from_my_device".equals(fromSource)) {
            handleDeviceScan(text);
        } else if ("from_my_children".equals(fromSource)) {
            handleCardScan(text);
        } else if ("from_qun_teacher_bind_student".equals(fromSource)) {
            handleBindStudent(text);
        } else {
            // Unmatched sources go to the superclass's text handling, not its result handling.
            super.dispatchScanText(text);
        }
    }

    @Override
    protected void finishIfNeeded() {
        // shouldFinish comes from the superclass; this screen closes only when it is set.
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
