/*
 * Shows the attendance device bound to a user: the device series with a menu for unbinding, or,
 * when no series is known, a panel offering to buy or bind one. onCreate reads the intent into
 * fields, registers a broadcast receiver, finds the views and then draws them, and showSeries
 * switches every panel by whether a series string exists and by the viewer's role. Bind and unbind
 * screens are started with request codes 1 and 2, and their results come back through
 * onActivityResult. A "bind_success" broadcast takes the same path as a bind result. Unbinding
 * from the confirm dialog runs UnbindWorkflow from here instead.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.util.PopupWindowPlus;
import com.drarotix.qun.activity.qun.aiattend.api.UnbindWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public class MyDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * User whose device is shown; a missing or non-positive "uid" extra falls back to the
     * signed-in user.
     */
    private long uid;
    private String title;
    private String series;
    /**
     * True when the intent marks the device as bound; together with deviceId > 0 it makes
     * getSeriesText use the intent's series instead of a lookup.
     */
    private boolean local;
    private long deviceId;
    private boolean aiAttend;
    /**
     * Intent extras handed on to the bind and unbind screens; never null after onCreate, because
     * an empty Bundle replaces a missing one.
     */
    private Bundle extras;

    /**
     * Title bar view that the popup menu is positioned against.
     */
    private View menuAnchor;
    private View layoutNoDevice;
    private TextView titleText;
    private TextView buyButton;
    private ScrollView scrollView;
    private TextView seriesText;
    private ImageView deviceImage;
    private ImageView moreButton;
    private View startAiButton;
    private View rsbContainer;
    private TextView whatUseText;

    /**
     * Created once, registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_device);

        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // Fields must be read before refreshView, which decides every view's visibility from them.
        readIntent(intent);

        registerBindReceiver();
        initViews();
        refreshView();
    }

    private void readIntent(@NonNull Intent intent) {
        uid = intent.getLongExtra("uid", 0);
        if (uid <= 0) {
            uid = OnlineData.getUid();
        }
        deviceId = AiAttendUtils.getQunId(intent);
        series = AiAttendUtils.getSeries(intent);
        title = AiAttendUtils.getQunName(intent);
        local = AiAttendUtils.isBinded(intent);
        aiAttend = AiAttendUtils.isFinishAfterBind(intent);
    }

    /**
     * Shows the stubbed no-device layout on first use only; a non-null buyButton marks it as
     * already shown, so later calls return early.
     */
    private void initNoBindViews() {
        if (buyButton != null) {
            return;
        }
        findViewById(R.id.stub_no_bind).setVisibility(View.VISIBLE);
        layoutNoDevice = findViewById(R.id.layout_no_device);
        buyButton = findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);
        TextView bindButton = findViewById(R.id.tv_bind);
        bindButton.setOnClickListener(this);
    }

    private void initViews() {
        menuAnchor = findViewById(R.id.inc_title);
        titleText = findViewById(R.id.title_txt);
        scrollView = findViewById(R.id.sv_binded);
        seriesText = findViewById(R.id.tv_series);
        deviceImage = findViewById(R.id.iv_device);
        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        startAiButton = findViewById(R.id.btn_start_ai);
        rsbContainer = findViewById(R.id.rsb_container);
        whatUseText = findViewById(R.id.tv_what_use);
        whatUseText.setOnClickListener(this);
    }

    /**
     * The intent title wins; with no title and aiAttend set, a fixed string is used, otherwise the
     * layout's default text stays.
     */
    private void refreshView() {
        if (T.isValid(title)) {
            titleText.setText(title);
        } else if (aiAttend) {
            titleText.setText(R.string.ai_attend);
        }
        String series = getSeriesText();
        showSeries(series);

        // Runs after showSeries, so for a signed-in assistant viewing their own device this turns
        // the GONE set there into INVISIBLE, keeping the button's space in the title bar.
        if (OnlineData.getUid() == uid && AiAttendUtils.isAssistant()) {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * When the intent already identifies the device (local or deviceId > 0) its series is used;
     * otherwise the series is looked up for uid.
     */
    private String getSeriesText() {
        String series;
        if (local || deviceId > 0) {
            series = this.series;
        } else {
            series = AiAttendUtils.getDeviceSeries(this, uid);
        }
        return series;
    }

    /**
     * Card when viewing another user's device or when the signed-in user is an assistant; a
     * non-assistant viewing their own device counts as radar. The result picks the dialog text and
     * the type sent to UnbindWorkflow.
     */
    private boolean isCardDevice() {
        return OnlineData.getUid() != uid || AiAttendUtils.isAssistant();
    }

    /**
     * An invalid series shows the no-device panel; onActivityResult passes "" here after an unbind
     * to reach that state.
     */
    private void showSeries(String series) {
        boolean hasSeries = T.isValid(series);
        if (!hasSeries) {
            initNoBindViews();
        } else {
            seriesText.setText(series);
            if (isCardDevice()) {
                deviceImage.setImageResource(R.drawable.img_ai_check_card);
            }
        }

        // Null means the stub was never shown, so there is no no-device panel to hide.
        if (layoutNoDevice != null) {
            layoutNoDevice.setVisibility(hasSeries ? View.GONE : View.VISIBLE);
        }
        // The menu shows only with a series, and not for a signed-in assistant viewing their own
        // device.
        moreButton.setVisibility(hasSeries && (OnlineData.getUid() != uid || !AiAttendUtils.isAssistant()) ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(hasSeries ? View.VISIBLE : View.GONE);
        // Start and punch-list buttons are only for a signed-in teacher viewing their own device;
        // listeners are attached each time they become visible.
        if (hasSeries && OnlineData.getUid() == uid && AiAttendUtils.isTeacher()) {
            startAiButton.setVisibility(View.VISIBLE);
            startAiButton.setOnClickListener(this);
            rsbContainer.setVisibility(View.VISIBLE);
            rsbContainer.setOnClickListener(this);
        } else {
            startAiButton.setVisibility(View.GONE);
            rsbContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                showMenu();
                break;
            case R.id.tv_buy:
                openShop();
                break;
            case R.id.tv_bind:
                // Request code 1 brings the result back to handleBindResult.
                AiAttendUtils.startInputDevice(this, 1, uid, extras);
                break;
            case R.id.btn_start_ai:
                Bundle bundle = new Bundle();
                bundle.putString("from", "my_device");
                AiAttendUtils.startAiAttendFlow(this, startAiListener, bundle);
                break;
            case R.id.rsb_container:
                bundle = new Bundle();
                bundle.putString("from", "my_device");
                AiAttendUtils.startPunchList(this, bundle);
                break;
        }
    }


    /**
     * On success opens the attendance record list and closes this screen; failures do nothing
     * here.
     */
    private final OnWorkflowListener startAiListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            AiAttendUtils.startAttendanceRecordList(MyDeviceActivity.this, 0);
            finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, final int errCode, final String errMsg) {

        }
    };


    /**
     * Appends a path to the web host: the radar page when uid is the signed-in teacher, the card
     * page otherwise.
     */
    private void openShop() {
        String url = PathUtil.getWebHost();
        if (AiAttendUtils.isSelfTeacher(uid)) {
            url += "/shop/attendance.php?act=radar";
        } else {
            url += "/shop/attendance.php?act=card";
        }
        StartActivityUtils.startWebView(this, url);
    }

    /**
     * The menu's single unbind entry dismisses the popup before choosing how to unbind.
     */
    private void showMenu() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.my_device_menu, null);
        final View llUnbind = layout.findViewById(R.id.ll_unbind);
        final PopupWindowPlus popup = new PopupWindowPlus(this, layout, menuAnchor);
        llUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // A password verified within the last 10 minutes allows unbinding directly
                if (!isCardDevice() || deviceId <= 0 || SettingHelper.getPwdVerifyTime(MyDeviceActivity.this) + 10 * 60 * 1000 <= System.currentTimeMillis()) {
                    AiAttendUtils.startUnbind(MyDeviceActivity.this, 2, uid, getSeriesText(), extras);
                } else {
                    confirmUnbind();
                }
            }
        });
        popup.show();
    }

    /**
     * Asks for confirmation only; the unbind request is sent by doUnbind once OK is tapped, and
     * cancel does nothing.
     */
    private void confirmUnbind() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(isCardDevice() ? R.string.confirm_unbind_ai_card : R.string.confirm_unbind_ai_radar)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doUnbind();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        MyAlertDialog dialog = builder.create();
        dialog.display();
    }

    private void doUnbind() {
        // The type argument is 0 for card and 1 for radar; the series is the field read from the
        // intent, not a fresh lookup.
        UnbindWorkflow workflow = new UnbindWorkflow(uid, series, isCardDevice() ? 0 : 1, deviceId, this, unbindListener);
        workflow.execute();
    }

    /**
     * RESULT_OK with an empty Intent tells the caller the device was removed before this screen
     * closes.
     */
    final OnWorkflowListener unbindListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject data) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            Xnw.showToast(MyDeviceActivity.this, R.string.unbind_success);
            finish();
        }

        @Override
        public void onFailedInUiThread(@NonNull JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens leave this one unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            handleBindResult(data);
        } else if (requestCode == 2) {
            setResult(RESULT_OK, new Intent());
            if (uid == OnlineData.getUid()) {
                local = false;
                showSeries("");
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shared by request-code-1 results and the "bind_success" broadcast, and acts only when the
     * data asks for exit. For the signed-in user it re-reads the fields from data, so the new
     * series appears with a success tip; a missing "uid" in data falls back to the signed-in user.
     */
    private void handleBindResult(Intent data) {
        if (data != null && AiAttendUtils.isExitRequested(data)) {
            setResult(RESULT_OK, data);
            if (uid != OnlineData.getUid()) {
                finish();
            } else {
                readIntent(data);
                String series = getSeriesText();
                showSeries(series);
                findViewById(R.id.tv_bind_success_tip).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One receiver listens for both actions; a "shut_down_ai_page" broadcast closes the screen.
     */
    private void registerBindReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }

        IntentFilter filter = new IntentFilter("bind_success");
        filter.addAction("shut_down_ai_page");
        registerReceiver(receiver, filter);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("bind_success".equals(action)) {
                    handleBindResult(intent);
                } else if ("shut_down_ai_page".equals(action)) {
                    MyDeviceActivity.this.finish();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 2, a denied or empty permission result opens the device input screen
        // with request code 1.
        if (requestCode == 2 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            AiAttendUtils.startInputDevice(this, 1, uid, extras);
        }
    }
}
