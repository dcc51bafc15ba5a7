/*
 * Shows the signed-in user's personal page: avatar, nickname, badge counts for contacts and queued
 * sends, and a bound-device label, and sends each tapped row to another screen. onCreate builds
 * the views and registers RefreshReceiver, which updates the contacts and sending badges as
 * broadcasts arrive. onResume re-reads the cached profile, counts and device serial, so changes
 * made on other screens show on return. The device row starts a bind flow for a result, and
 * onActivityResult writes the returned id into the same label that showDevice fills. The view
 * fields are assigned in initView, so onResume and the receiver depend on onCreate having run
 * first.
 */
package com.drarotix.qun.activity.main;

import com.drarotix.qun.lava;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.archives.MyArchivesActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterApi;
import com.drarotix.qun.activity.friends.HomeContactsActivity;
import com.drarotix.qun.activity.friends.MeFavActivity;
import com.drarotix.qun.activity.identifyschool.SchoolIdentifyActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.others.MyDownloadActivity;
import com.drarotix.qun.activity.parenthood.ParentHoodUtils;
import com.drarotix.qun.activity.qun.QunHome3Activity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendHelper;
import com.drarotix.qun.activity.qun.aiattend.params.AiAttendParamsBuilder;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.activity.weibolist.BlackListActivity;
import com.drarotix.qun.activity.weibolist.MePublishActivity;
import com.drarotix.qun.activity.weibolist.QuickLogActivity;
import com.drarotix.qun.activity.weibolist.RecycleBinActivity;
import com.drarotix.qun.activity.weibolist.SendingActivity;
import com.drarotix.qun.data.ApiRequest;
import com.drarotix.qun.data.AppBroadcasts;
import com.drarotix.qun.data.SendingQueue;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.engine.config.FeatureConfig;
import com.drarotix.qun.engine.net.FeedbackCallback;
import com.drarotix.qun.engine.net.HttpEngine;
import com.drarotix.qun.engine.session.SessionTokens;
import com.drarotix.qun.engine.session.UserSession;
import com.drarotix.qun.utils.AppConstants;
import com.drarotix.qun.utils.BadgeUtils;
import com.drarotix.qun.utils.ChatUtils;
import com.drarotix.qun.utils.DebugUtils;
import com.drarotix.qun.utils.DeviceInfoUtils;
import com.drarotix.qun.utils.PageRouter;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.UserCache;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.MySetItemView;

import java.util.Locale;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {
    private AsyncImageView iv_my_icon;
    private TextView tv_my_nick;
    /**
     * tv_sending is not its own layout view but the right-hand text of the sending row, fetched
     * from MySetItemView; both fields are badge targets.
     */
    private TextView tv_my_contacts,tv_sending;
    /**
     * Built on the first QR-code tap and then reused, so profile values are read from the cache
     * only once per activity instance.
     */
    private FriendData friendData;

    private MySetItemView rlMyDevice;
    /**
     * Matched in onActivityResult to pick out the device-binding result from any other result.
     */
    private static final int REQUEST_AI_DEVICE = 1;

    /**
     * Callback for executeDevInfoTask: on success it opens the assistant page and then a chat
     * keyed by the app's own uid; on failure it runs the base handling and still opens the
     * assistant page.
     */
    private FeedbackCallback mOnFeedbackWKFLsn = new FeedbackCallback() {

        @Override
        public void onSuccess(JSONObject json) {
            PageRouter.openAssistant(MyActivity.this);
            ChatUtils.startChat(MyActivity.this, Xnw.getInstance().getUid(), true);
        }

        @Override
        public void onFailed(JSONObject json, int errCode, String msg) {
            super.onFailed(json, errCode, msg);
            PageRouter.openAssistant(MyActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_layout);

        initView();
        // The receiver is created here before registration; the field starts as null, and
        // onDestroy checks for that.
        mReceiver = new RefreshReceiver();
        // Registered directly only for the sending-changed action; the contacts branch in
        // RefreshReceiver relies on whatever the AppBroadcasts registration on the next line
        // delivers.
        registerReceiver(mReceiver, new IntentFilter(AppConstants.ACTION_SENDING_CHANGED));
        AppBroadcasts.register(this, mReceiver);
    }

    private void initView() {

        findViewById(R.id.my_info_layout).setOnClickListener(this);
        iv_my_icon = (AsyncImageView) findViewById(R.id.iv_icon);
        // The first icon comes from lava.getUserIcon; onResume replaces it with
        // Xnw.getUserIconUrl, so the second source wins once the page is visible.
        iv_my_icon.setPicture(lava.getUserIcon(mLava, mLava.getUid()), R.drawable.user_default);
        tv_my_nick = (TextView) findViewById(R.id.nick_name_txt);
        tv_my_nick.setText(UserCache.getNickname(this, mLava.getUid()));

        findViewById(R.id.rl_home_header_notice).setOnClickListener(this);
        findViewById(R.id.rl_my_contacts).setOnClickListener(this);
        findViewById(R.id.rl_my_archives).setOnClickListener(this);
        findViewById(R.id.rl_home_header_personal_center).setOnClickListener(this);
        findViewById(R.id.rl_my_journal).setOnClickListener(this);
        findViewById(R.id.rl_my_comments).setOnClickListener(this);
        findViewById(R.id.rl_my_drafts).setOnClickListener(this);
        findViewById(R.id.rl_my_orders).setOnClickListener(this);

        tv_my_contacts = (TextView) findViewById(R.id.tv_my_contacts);

        // In friend mode the contacts row is relabelled; its badge view stays the same.
        if (AppConstants.isFriendMode()) {
            ((TextView) (findViewById(R.id.tv_contacts))).setText(R.string.my_friend);
        }

        findViewById(R.id.rl_my_qr_code).setOnClickListener(this);
        rlMyDevice = (MySetItemView) findViewById(R.id.rl_my_device);
        // The device row gets a click handler and a serial label only when the feature is enabled;
        // its visibility is handled separately by applyVisibility.
        if (FeatureConfig.isEnabled()) {
            rlMyDevice.setOnClickListener(this);
            showDevice();
        }
        FeatureConfig.applyVisibility(rlMyDevice);

        MySetItemView rlMyChild = (MySetItemView)findViewById(R.id.rl_my_child);
        if (FeatureConfig.isEnabled()) {
            rlMyChild.setOnClickListener(this);
            showChildEntry(rlMyChild);
        }
        boolean show = FeatureConfig.isEnabled()
                && !UserCache.getChildrenJson(this, UserSession.getCurrentUserId()).isEmpty();
        rlMyChild.setVisibility(show ? View.VISIBLE : View.GONE);

        findViewById(R.id.rl_set_qunidea).setOnClickListener(this);
        findViewById(R.id.rl_sending).setOnClickListener(this);
        findViewById(R.id.rl_downloading).setOnClickListener(this);
        findViewById(R.id.rl_recycle).setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        findViewById(R.id.rl_set).setOnClickListener(this);
        tv_sending = ((MySetItemView) findViewById(R.id.rl_sending)).getRightTextView();
        // The school-auth row is either hidden or made clickable, never both.
        if (AppConstants.hideSchoolAuth()) {
            findViewById(R.id.rl_home_header_school_auth).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_home_header_school_auth).setOnClickListener(this);
        }

        // 长按时间触发
        findViewById(R.id.top_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Xnw.showToast(MyActivity.this, getLiveTime(),  true);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        long uid = mLava.getUid();
        // In debug builds the nickname gets a status prefix. A missing session token gives
        // "offline:"; otherwise a missing push id gives "push break:". The token is checked first,
        // so when both are missing only "offline:" shows. In other builds the prefix stays empty.
        String tail = "";
        if (DebugUtils.isDebug()) {
            if (!TextUtil.isNotEmpty(SessionTokens.getToken(uid))) {
                tail = "offline:";
            } else if (!TextUtil.isNotEmpty(Xnw.getPushId())) {
                tail = "push break:";
            }
        }
        tv_my_nick.setText(tail + UserCache.getNickname(this, mLava.getUid()));
        iv_my_icon.setPicture(Xnw.getUserIconUrl(this, mLava.getUid()), R.drawable.user_default);
        BadgeUtils.setCount(tv_my_contacts, AppBroadcasts.getContactsCount(this));
        // The queue count is cast to int for the badge API.
        BadgeUtils.setCount(tv_sending, (int)SendingQueue.getCount());
        logPerform(null);
        // Refreshes the device label from the stored serial on every resume, so a binding made
        // elsewhere shows up.
        showDevice();
    }

    @Override
    public void onClick(View view) {
        // Each row id opens one destination; ids not listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.my_info_layout:
                startActivity(new Intent(this, MyInfoActivity.class));
                break;
            //我的群通知
            case R.id.rl_home_header_notice: {
                startActivity(new Intent(this, QunHome3Activity.class).putExtra("my_home", true));
                break;
            }
            case R.id.rl_my_contacts:
                startActivity(new Intent(this, HomeContactsActivity.class));
                break;
            case R.id.rl_my_archives:
                startActivity(new Intent(this, MyArchivesActivity.class));
                break;
            case R.id.rl_home_header_personal_center:
                startActivity(new Intent(this, MeFavActivity.class));
                break;
            case R.id.rl_my_journal:
                startActivity(new Intent(this, QuickLogActivity.class).putExtra("ShowType", QuickLogActivity.ShowType.MY_WEIBO));
                break;
            case R.id.rl_my_comments:
                startActivity(new Intent(this, MePublishActivity.class));
                break;
            case R.id.rl_my_drafts:
                startActivity(new Intent(this, QuickLogActivity.class).putExtra("ShowType", QuickLogActivity.ShowType.MY_DRAFT));
                break;
            case R.id.rl_my_orders:
                ClassCenterApi.openMyOrders(this);
                break;
            case R.id.rl_my_qr_code:
                // The QR screen needs the profile data, so it is built from the cache on the first
                // tap.
                if (friendData == null) {
                    initFriendData();
                }
                startActivity(new Intent(this, MyQRCodeActivity.class).putExtra("friendData", friendData));
                break;
            case R.id.rl_my_device:
                // Args carry the current user id and the source tag "from_my_device"; the builder
                // must run prepare before create. The result comes back to onActivityResult under
                // REQUEST_AI_DEVICE.
                Bundle bundle = AiAttendHelper.buildArgs(UserSession.getCurrentUserId(), "from_my_device");
                AiAttendParamsBuilder builder = new AiAttendParamsBuilder(bundle);
                builder.prepare();
                AiAttendHelper.startBindForResult(this, REQUEST_AI_DEVICE, UserSession.getCurrentUserId(), builder.create());
                break;
            case R.id.rl_my_child:
                ParentHoodUtils.startChildrenInfo(this);
                break;
            case R.id.rl_sending:
                startActivity(new Intent(this, SendingActivity.class));
                break;
            case R.id.rl_recycle:
                startActivity(new Intent(this, RecycleBinActivity.class));
                break;
            case R.id.rl_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.rl_downloading:
                openMyDownloadingDir();
                break;
            case R.id.rl_set:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case R.id.rl_set_qunidea: {
                jumpXnwAssistantSync();
                break;
            }
            case R.id.rl_home_header_school_auth:
                Intent intent = new Intent();
                intent.setClass(this, SchoolIdentifyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the assistant page directly; the path that first uploads device info and then also
     * opens a chat is executeDevInfoTask with its callback.
     */
    private void jumpXnwAssistantSync() {
        PageRouter.openAssistant(this);
    }

    private void openMyDownloadingDir() {
        // A SecurityException from starting the download screen is printed rather than thrown, so
        // the tap cannot crash this page.
        try {
            Intent intent = new Intent();
            intent.setClass(this, MyDownloadActivity.class);
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is read from UserCache for the current uid.
     */
    private void initFriendData() {
        friendData = new FriendData();
        friendData.account = UserCache.getAccount(this, mLava.getUid());
        friendData.nickname = UserCache.getNickname(this, mLava.getUid());
        friendData.gender = UserCache.getInt(this, mLava.getUid(), "gender");
        // Gender codes 1, 3 and 2 map to three string resources and 0 maps to empty text; any
        // other code leaves genderText at FriendData's default.
        if (friendData.gender == 1) {
            friendData.genderText = getString(R.string.XNW_MyActivity_1);
        } else if (friendData.gender == 3) {
            friendData.genderText = getString(R.string.XNW_MyActivity_2);
        } else if (friendData.gender == 2) {
            friendData.genderText = getString(R.string.XNW_MyActivity_3);
        } else if (friendData.gender == 0) {
            friendData.genderText = "";
        }
    }

    // app启动时长
    private String getLiveTime() {
        // Whole seconds since app start. For example, 125 s gives "App 2:5"; seconds are not
        // zero-padded.
        long ago = (System.currentTimeMillis() - mLava.getStartTime()) / 1000L;
        long pTime = mLava.getPushTime();
        // A push time of zero or less is not converted, so the raw value prints, for example "Push
        // 0:0" when it is 0.
        if (pTime > 0) {
            pTime = (System.currentTimeMillis() - pTime) / 1000L;
        }

        return String.format(Locale.getDefault(),"App %1$d:%2$d , Push %3$d:%4$d", ago / 60, ago % 60, pTime / 60,
                pTime % 60);
    }

    private void showDevice() {
        // Reads the serial stored for the current user and reuses the one-argument overload, which
        // onActivityResult also calls.
        String deviceSerialNo = AiAttendHelper.getDeviceSerialNo(this, UserSession.getCurrentUserId());
        showDevice(deviceSerialNo);
    }

    private void showDevice(String deviceSerialNo) {
        // An empty serial shows the not-bound string instead of a blank label.
        if (TextUtil.isNotEmpty(deviceSerialNo)) {
            rlMyDevice.getRightTextView().setText(deviceSerialNo);
        } else {
            rlMyDevice.getRightTextView().setText(R.string.str_not_bind);
        }
    }

    private void showChildEntry(MySetItemView child) {
        final String childJson = UserCache.getChildrenJson(this, UserSession.getCurrentUserId());
        child.setVisibility(TextUtil.isNotEmpty(childJson) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the binding request is handled. resultCode is not checked, and a null data intent
        // leaves the current label as it is.
        if (requestCode == REQUEST_AI_DEVICE) {
            if (data != null) {
                String bindObjId = AiAttendHelper.getBindObjId(data);
                showDevice(bindObjId);
            }
        }
    }

    /**
     * Stays null until onCreate assigns it.
     */
    private BroadcastReceiver mReceiver = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onCreate got as far as creating the receiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The contacts check comes first, and the badge re-reads the count from AppBroadcasts
            // rather than using the parsed value. An intent that carries a positive count and also
            // the sending action updates only the contacts badge.
            if (AppBroadcasts.parseContactsCount(intent) > 0) {
                BadgeUtils.setCount(tv_my_contacts, AppBroadcasts.getContactsCount(context));
            } else if (AppConstants.ACTION_SENDING_CHANGED.equals(action)) {
                BadgeUtils.setCount(tv_sending, (int)SendingQueue.getCount());
            }
        }
    }

    public void executeDevInfoTask() {
        // Posts the device description as feedback content to the feedback-agent endpoint; the
        // reply goes to mOnFeedbackWKFLsn, which opens the assistant page whether the request
        // succeeds or fails.
        ApiRequest.ApiRequestBuilder ra = new ApiRequest.ApiRequestBuilder("/v1/weibo/add_feedback_agent");
        ra.add("content", DeviceInfoUtils.getDeviceInfo(this));
        HttpEngine.execute(this, ra, mOnFeedbackWKFLsn, true);
    }
}
