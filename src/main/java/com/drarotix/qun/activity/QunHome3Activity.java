/*
 * Shows a group's home page, or a user's home, friends' circle, diary or single channel, as a
 * pull-to-refresh list with a banner and picture waterfall in its header. onCreate picks the Entry
 * mode from intent extras; GetQunBaseTask loads the group and initSetHeaderView sets permissions,
 * fills mChannels and selects a channel. changeChannel clears the shared lists, shows cached rows,
 * then onRefreshData starts the task that fits the channel. Post rows live in mWeiboJsonList and
 * are copied into jsonList behind any unsent local posts. MyReceiver keeps rows, warnings, icon
 * uploads and the group in step with app broadcasts.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.model.qun.QunBean;
import android.annotation.SuppressLint;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.others.QunRelation2Activity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.adapter.QuickLogAdapter;
import com.drarotix.qun.adapter.QunAlbumAdapter;
import com.drarotix.qun.adapter.QunCommonAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.GuideQunHomeDialogMgr;
import com.drarotix.qun.dialog.WriteDialogMgr;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.QunFamilyUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderListView;
import com.drarotix.qun.view.listviewforpath.RefreshListView;
import com.drarotix.qun.view.waterfall.DebugUtil;
import com.drarotix.qun.view.waterfall.MultiColumnView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;
import com.drarotix.qun.weiboviewholder.WeiboItemTitleModeAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群页界面
 */
@SuppressLint("InflateParams")
public class QunHome3Activity extends ChangeChannelActivity implements View.OnClickListener, SensorEventListener, AdapterView.OnItemClickListener {

    private lava mApp;
    /**
     * Chosen in onCreate from intent flags, and changed to EDUCATION when both channelid and
     * channelname are given. Layout, header, adapter, menu items, request endpoints and which
     * buttons show all depend on it.
     */
    private Entry mEntry;
    /**
     * Set from the isfromqunchat extra; when true, the chat button finishes this page instead of
     * opening a new chat screen.
     */
    private boolean mIsFromQunChat;
    private Button btn_to_chat;
    private Button btn_to_drawer;
    private RelativeLayout qun_title;
    private TextView tv_title;
    private TextView tv_join;
    private TextView tv_warn;
    private TextView tv_gonggao;
    private TextView tv_footer;
    private TextView tv_channel_path;
    private ImageView iv_gonggao_more;
    private AsyncImageView qunIcon;
    private TextView qunName;
    private ImageView qun_home_icon;
    private ImageView iv_weibo_normal_mode;
    private ImageView iv_weibo_image_mode;
    private ImageView iv_weibo_text_mode;
    private ImageView iv_more;
    private AsyncImageView iv_my_icon_top_center;
    private ImageView iv_dock_write;
    private ImageView pb_footer;
    private ImageView iv_no_photo;

    // 搜索控件
    private RelativeLayout rl_qun_home_search;
    private EditText et_search_text;
    // 主界面
    private RelativeLayout rl_qun_home_main;

    private MultiColumnView mWaterfallListview;
    // 下拉框控件
    // 好友群主页菜单布局
    private LinearLayout ll_qunhome_to_my_home;
    private LinearLayout ll_qunhome_search;
    private LinearLayout ll_qunhome_add_friend;
    private LinearLayout ll_qunhome_del_friend;
    private LinearLayout ll_qunhome_set;
    /**
     * Pull-to-refresh list with mToolbar as header and mFooterView as footer; its adapter is
     * swapped between mAdapter, the title-mode adapter and mAlbumAdapter as the channel and
     * template change.
     */
    private AnimationHeaderListView mListView;
    private View mToolbar;
    private View mFooterView;
    private View mWaterfallLayout;
    private ImageView iv_block_access;

    // 系统声音的管理器
    private AudioManager mAudioManager;
    /**
     * Rows the main adapter shows. syncWeiboList rebuilds it from mWeiboJsonList and
     * updateFromLocalDB puts pending local posts at its front; for picture and album templates it
     * is cleared so the list body stays empty.
     */
    protected final List<JSONObject> jsonList = new ArrayList<>();
    /**
     * Server rows for post channels, and the data of the title-mode adapter. A refresh replaces it
     * and a page appends to it; after syncWeiboList its JSONObjects are the same references as
     * those in jsonList, so editing a row changes both lists.
     */
    private List<JSONObject> mWeiboJsonList = new ArrayList<>();
    /**
     * Pictures the waterfall adapter draws; rebuilt from mPicturesOfWeiboArray after each picture
     * page, or from the cache in initWeiboChannelData.
     */
    protected final ArrayList<JSONObject> mPicList = new ArrayList<JSONObject>();
    /**
     * Albums shown by mAlbumAdapter for an album-set channel; GetAlbumListTask replaces it as a
     * whole.
     */
    private final List<JSONObject> mAlbumList = new ArrayList<JSONObject>();
    private FilteredAdapter mAdapter;
    private QunAlbumAdapter mAlbumAdapter;
    private ChannelPictureAdapter mWaterfallAdapter;
    // 感应器
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Channel id from the channel_id extra, read only when no chaoQun parcel came in. The next
     * successful GetQunBaseTask switches to the matching channel and then sets this to null, so
     * the jump happens once.
     */
    private String mWillToChannel = null;
    /**
     * Starts as a fresh object and is replaced in initSetHeaderView from the group JSON; guest
     * state, join type, posting and owner, master or admin rights are read from it across the
     * page.
     */
    private QunPermission mQunPermission = new QunPermission();
    /**
     * Owner uid of the group, taken from GetQunBaseTask; the delete-friend item unfollows this uid
     * and does nothing while it is still 0.
     */
    private long mQunOwner;

    // 日志列表加载页数
    private int mPageNumber = 0;
    /**
     * Time of the last accepted tap on the warning bar; taps within 5000 ms of it are ignored.
     */
    private long mLastClickTime = 0;

    private XnwProgressDialog mDlg = null;
    /**
     * Receives message 0 from the waterfall scroll listener and from adjustWaterfallHeight, and
     * then resizes the waterfall container.
     */
    private CbHandler mHandler = new CbHandler(this);
    /**
     * True when the local sending DB returned posts for this group; it shows the sending warning,
     * makes onResume redraw the list, and lets a tap on the warning bar open SendingActivity.
     */
    private boolean mHasSending;
    public static final int REFRESH_PROGRESS = 1;
    private String mQunName;
    private RelativeLayout rl_header_net;
    private TextView lv_foot_join;
    private String mHomeIconUrl;
    private ChaoQun chaoQun;
    private String mNoticeText;
    /**
     * Which image the current pick-and-crop replaces: true for the banner, false for the group
     * icon. It is saved with the instance state so the crop and upload results still know the
     * target after the activity is recreated.
     */
    private boolean mIsHomeIcon;
    private boolean mIsFriendHomePage;
    /**
     * Path of the cropped image; renameCroppedPath moves it to a group-specific name, it is
     * uploaded as the small image, and ModifyQunIconTask shows it on success.
     */
    public String croppedPath;
    private String iconPath;
    /**
     * File ids returned by the two uploads of an image change: photo_fileid from the original
     * upload, icon_fileid from the small one; both go to ModifyQunIconTask.
     */
    public String icon_fileid;
    public String photo_fileid;
    /**
     * Transaction ids returned by AutoSend.uploadImage; MyReceiver compares them with the trid of
     * each ACTION_UPLOAD_IMAGE broadcast to tell which of the two uploads finished.
     */
    public int picOriginal;
    public int picSmall;
    /**
     * Whether another page may exist; stopAnimation sets it from each successful task, and when it
     * is false the scroll listener hides the footer and loads nothing.
     */
    boolean isHasMore = true;

    /**
     * Stores the group id so onCreate can read it back when mApp.mRecover is set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_KEY_QUNID, mQunId);
        editor.commit();
    }

    /**
     * Only onRefresh acts: a pull-down asks for a manual refresh, which shows the spinner dialog
     * on an empty view and refetches the current list.
     */
    private RefreshListView.PullDownRefreshListener onPullDownRefreshListener = new RefreshListView.PullDownRefreshListener() {
        @Override
        public void onRefresh() {
            onRefreshData(true);
        }

        @Override
        public void onTabBarAnimation(boolean isDown) {
        }

        @Override
        public void onMore() {
            // More rows are loaded by onScrollListener when the footer shows.
        }

        @Override
        public void onProgressbarVisible() {
        }

        @Override
        public void onProgressbarDismiss() {
        }
    };

    /**
     * Holds the activity through a WeakReference so a queued message cannot keep a destroyed
     * activity reachable; once it is collected, messages are dropped.
     */
    private static class CbHandler extends Handler {
        WeakReference<QunHome3Activity> mActivity;

        CbHandler(QunHome3Activity registerActivity) {
            mActivity = new WeakReference<QunHome3Activity>(registerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            QunHome3Activity theActivity = mActivity.get();
            if (theActivity != null) {
                super.handleMessage(msg);
                // Message 0 is the only one used; it resizes the waterfall container to the
                // waterfall's current content height.
                if (msg.what == 0) {
                    theActivity.updateWaterfallHeight();
                }
            }
        }
    }

    /**
     * Drives paging of the main list: onScroll shows the footer once the last row is on screen,
     * and when scrolling stops with the footer resting at the bottom edge, onMoreData loads the
     * next page.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                try {
                    if (!isHasMore) {
                        mFooterView.setVisibility(View.GONE);
                    } else {
                        if (mFooterView.isShown()) {
                            // The footer's bottom equals the list height only when it sits flush
                            // with the list's lower edge, that is, when the list is scrolled to
                            // its very end.
                            if (mFooterView.getBottom() == mListView.getHeight()) {
                                onMoreData();
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            switch (view.getId()) {
                case R.id.lvp_qunItemList:
                    int lastVisibleCount = firstVisibleItem + visibleItemCount;
                    try {
                        // For example first 5, visible 6 and total 11 gives 11 == 11, so the
                        // footer shows; an empty list with total 0 never shows it.
                        if (lastVisibleCount == totalItemCount && totalItemCount > 0) {
                            mFooterView.setVisibility(View.VISIBLE);
                        } else {
                            mFooterView.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }

    };

    /**
     * mEntry is fixed before setContentView and initView because both choose the layout and header
     * by it; EDUCATION is assigned only later, so that page keeps the header built for the mode
     * set before. The adapter and listeners are attached before initQunBase, so the group load has
     * a list to fill.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = ((lava) getApplication());
        {
            Intent intent = getIntent();
            mIsFromQunChat = intent.getBooleanExtra("isfromqunchat", false);

            mEntry = Entry.NORMAL;
            // Flags are checked in this order, so with several set friends_circle wins, then
            // my_home, other_home and my_diary; none of them gives NORMAL.
            if (intent.getBooleanExtra("friends_circle", false)) {
                mEntry = Entry.FRIENDS_CIRCLE;
            } else if (intent.getBooleanExtra(MY_HOME, false)) {
                mEntry = Entry.MY_HOME;
            } else if (intent.getBooleanExtra("other_home", false)) {
                mEntry = Entry.OTHER_HOME;
            } else if (intent.getBooleanExtra(MY_DIARY, false)) {
                mEntry = Entry.MY_DIARY;
            }

            // Home pages and the friends' circle use the qunhomepage_4m layout; NORMAL and
            // MY_DIARY use qunhomepage_4.
            int layout = R.layout.qunhomepage_4;
            switch (mEntry) {
                case MY_HOME:
                case OTHER_HOME:
                case FRIENDS_CIRCLE:
                    layout = R.layout.qunhomepage_4m;
                    break;
            }
            setContentView(layout);
            initView();
            mCurrentChannel = null;
            // After a recovery the group id saved in onStop replaces the intent's, and the
            // app-wide flag is cleared so only the first page created afterwards uses it.
            if (mApp.mRecover) {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                mQunId = settings.getString(PREFS_KEY_QUNID, null);
                mApp.mRecover = false;
            }
            {
                // A group passed as a parcel wins; otherwise one is built from the id, full_name
                // and icon extras, and only in that case is a target channel_id read.
                chaoQun = intent.getParcelableExtra("chaoQun");
                if (chaoQun == null) {
                    chaoQun = new ChaoQun();
                    chaoQun.setQunId(intent.getStringExtra("id"));
                    chaoQun.setQunName(mQunName = intent.getStringExtra("full_name"));
                    chaoQun.setQunIcon(intent.getStringExtra("icon"));

                    mWillToChannel = intent.getStringExtra("channel_id");
                }
            }

            String channelid = intent.getStringExtra("channelid");
            String channelname = intent.getStringExtra("channelname");
            // Both channel extras make this a single-channel page: the list header is hidden,
            // mChannels holds just one read-only template-1 channel, that channel opens at once,
            // and initQunBase is skipped below.
            if (T.valid(channelid) && T.valid(channelname)) {

                mEntry = Entry.EDUCATION;
                tv_title.setText(channelname);
                mQunId = intent.getStringExtra("qunid");

                mListView.setHeaderViewStatus(View.GONE);

                ChannelData channelData = new ChannelData();
                channelData.id = channelid;
                channelData.name = channelname;
                channelData.readonly = true;
                channelData.template = 1;
                mChannels.add(channelData);
                changeChannel(channelData);
            } else if (mEntry == Entry.FRIENDS_CIRCLE) {
                // The friends' circle and my home use the user's home id as the group id, and the
                // diary uses the diary id; appending "" turns the number into the string form
                // mQunId holds.
                mQunId = mApp.getMyHomeId() + "";
                setTitle();
                onRefreshData(true);
            } else if (mEntry == Entry.MY_HOME) {
                mQunId = mApp.getMyHomeId() + "";
                tv_title.setText(lava.getDisplayName(mApp, mApp.getUid()));
            } else if (mEntry == Entry.MY_DIARY) {
                mQunId = mApp.getMyDiaryId() + "";
                tv_title.setText(lava.getDisplayName(mApp, mApp.getUid()));
            } else if (chaoQun != null && !"".equals(chaoQun)) {
                mQunId = chaoQun.getQunId();
            } else {
                String qunname = intent.getStringExtra("qunname");
                if (!T.valid(qunname)) {
                    lava.hint(mApp, "没有指定群", false);
                    finish();
                }
                mQunId = null;
                mQunName = qunname;
            }

            // User home pages use QuickLogAdapter; every other mode uses QunCommonAdapter, told
            // whether its rows belong to the friends' circle. Both read jsonList, so later code
            // only refills that list.
            switch (mEntry) {
                case MY_HOME:
                case OTHER_HOME:
                    mAdapter = new QuickLogAdapter(QunHome3Activity.this, null, jsonList, 0);
                    break;
                default:
                    mAdapter = new QunCommonAdapter(QunHome3Activity.this, jsonList, lava.GetMyGid(), mEntry == Entry.FRIENDS_CIRCLE);
                    break;
            }
            mListView.setAdapter(mAdapter);
            mListView.setPullDownRefreshListener(onPullDownRefreshListener);
            mListView.setOnScrollListener(onScrollListener);
            mListView.setOnItemClickListener(this);
            // A page without a group id closes at once, except the single-channel page, whose
            // channel is already open.
            if (mEntry != Entry.EDUCATION) {
                if (!T.valid(mQunId)) {
                    lava.hint(this, "不存在的群！", false);
                    finish();
                    return;
                }
                // 初始化群基本信息
                initQunBase();
            }
            // Reached only when the page stays open; onDestroy unregisters only when mReceiver was
            // set, which covers the early return above.
            initReceiver();
            mHasSending = false;
            showWarn(this);

            // 得到音频管理器
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // 得到感应器
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // The proximity sensor is registered in onResume and unregistered in onPause;
            // onSensorChanged uses it to move voice playback to the earpiece.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            DevMountInfo.checkSDCard(this);

            initDrawer();
            disableAutoFit();

            // Only the plain group page shows the first-use guide.
            if (mEntry == Entry.NORMAL) {
                new GuideQunHomeDialogMgr(this).guide();
            }
        }
    }

    /**
     * PREFS_NAME and PREFS_KEY_QUNID hold the group id saved by onStop. PREFS_READED_WEIBO names
     * the file of read post ids; it is static and not final, and includes lava.GetMyGid() as
     * evaluated when the class is first initialised.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String PREFS_KEY_QUNID = "targetID";
    public static String PREFS_READED_WEIBO = "PREFS_READED_WEIBO" + lava.GetMyGid();
    public static final String MY_HOME = "my_home";
    public static final String MY_DIARY = "my_diary";
    private static final String XNW_PNG = "capture.png";
    /**
     * Request codes: 1 gallery pick, 2 camera, 3 crop, 100 join, 101 group settings, 201 add
     * friend from another user's home. onClick and gotoSetActivity pass 100 and 101 as literals,
     * which match these.
     */
    private static final int UPDOWN_PICTURE = 1;
    private static final int NEW_PICTURE = 2;
    private static final int CROP_IMAGE = 3;
    private static final int JOIN_QUN = 100;
    private static final int DISMISS_QUN = 101;
    private static final int OTHER_HOME_ADD_FRIEND = 201;

    /**
     * Subscribes to connectivity changes and the app's own actions for posts, albums, uploads,
     * icons, likes, favourites, games and tags; another user's home also gets the friend actions
     * FriendsManager adds, which MyReceiver recognises through FriendsManager.isAction.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_NOTIFY);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Constants.ACTION_REFRESH_QUN);
        filter.addAction(Constants.ACTION_VOICE_READY);
        filter.addAction(Constants.ACTION_QUN_NOTIFY_RECEIPT);
        filter.addAction(Constants.ACTION_RIZHI_SENT);
        filter.addAction(Constants.ACTION_ALBUM_REFRESH);
        filter.addAction(Constants.ACTION_ALBUM_ADD_DELETE);
        filter.addAction(Constants.ACTION_UPLOAD_IMAGE);
        filter.addAction(Constants.ACTION_UPDATE_USER_ICON);
        filter.addAction(Constants.ACTION_WEIBO_PRAISE);
        filter.addAction(Constants.ACTION_WEIBO_FAVORITES);
        filter.addAction(Constants.ACTION_GROUP_GAME_APPLIED);
        filter.addAction(Constants.ACTION_SET_QUN_TAG);
        filter.addAction(Constants.ACTION_PHOTO_DELETED);
        filter.addAction(Constants.ACTION_ALBUM_MODIFY_SUCCESS);
        mReceiver = new MyReceiver();
        registerReceiver(mReceiver, filter);
        if (mEntry == Entry.OTHER_HOME) {
            FriendsManager.registerFilter(this, mReceiver);
        }
    }

    /**
     * Drops, without a message, any intent containing mailto, tel or http in its toString() that
     * no installed activity can handle, so such a link does not end in ActivityNotFoundException.
     * The test is a substring search on the whole description, so other intents that happen to
     * contain these letters are checked too.
     */
    @Override
    public void startActivity(Intent intent) {

        PackageManager pm = getPackageManager();

        if (intent.toString().indexOf("mailto") != -1) {
            List<ResolveInfo> arlist = pm
                    .queryIntentActivities(intent, 0);
            if (arlist == null || arlist.size() == 0) {
                return;
            }
        }
        if (intent.toString().indexOf("tel") != -1) {
            List<ResolveInfo> arlist = pm
                    .queryIntentActivities(intent, 0);
            if (arlist == null || arlist.size() == 0) {
                return;
            }
        }
        if (intent.toString().indexOf("http") != -1) {
            List<ResolveInfo> arlist = pm
                    .queryIntentActivities(intent, 0);
            if (arlist == null || arlist.size() == 0) {
                return;
            }
        }

        QunHome3Activity.super.startActivity(intent);
    }

    /**
     * Rebuilds the popup menu from scratch on each call, dismissing one still showing;
     * initSetHeaderView calls it after every group load so the items follow the latest friend
     * state and mode. Write, notice, homework, activity, album and upload items are always hidden
     * here.
     */
    public synchronized void createMenu() {

        if (mPopupWindowMenu != null && mPopupWindowMenu.isShowing()) {

            mPopupWindowMenu.dismiss();
        }

        View contentView = View.inflate(this, R.layout.qunhome_pop_menu, null);

        ll_qunhome_set = contentView.findViewById(R.id.ll_qunhome_set);
        // The plain group page hides settings and search in this menu; its drawer header offers
        // both instead.
        if (mEntry == Entry.NORMAL) { // 普通群页
            ll_qunhome_set.setVisibility(View.GONE);
        } else {
            ll_qunhome_set.setOnClickListener(this);
        }

        ll_qunhome_search = contentView.findViewById(R.id.ll_qunhome_search);

        if (mEntry == Entry.NORMAL) { // 普通群页
            ll_qunhome_search.setVisibility(View.GONE);
        } else {
            ll_qunhome_search.setOnClickListener(this);
        }

        ll_qunhome_to_my_home = contentView.findViewById(R.id.ll_qunhome_to_my_home);
        ll_qunhome_to_my_home.setOnClickListener(this);

        ll_qunhome_add_friend = contentView.findViewById(R.id.ll_qunhome_add_friend);
        ll_qunhome_add_friend.setOnClickListener(this);

        ll_qunhome_del_friend = contentView.findViewById(R.id.ll_qunhome_del_friend);
        ll_qunhome_del_friend.setOnClickListener(this);

        ((LinearLayout) contentView.findViewById(R.id.ll_qunhome_write)).setVisibility(View.GONE);
        ((LinearLayout) contentView.findViewById(R.id.ll_qunhome_new_notice)).setVisibility(View.GONE);
        ((LinearLayout) contentView.findViewById(R.id.ll_qunhome_new_homework)).setVisibility(View.GONE);
        ((LinearLayout) contentView.findViewById(R.id.ll_sponsor_activities)).setVisibility(View.GONE);
        ((LinearLayout) contentView.findViewById(R.id.ll_qunhome_create_album)).setVisibility(View.GONE);
        ((LinearLayout) contentView.findViewById(R.id.ll_qunhome_upload_picture)).setVisibility(View.GONE);

        mPopupWindowMenu = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindowMenu.setBackgroundDrawable(new ColorDrawable());
        mPopupWindowMenu.setFocusable(true);
        mPopupWindowMenu.setOutsideTouchable(false);

        // iv_more is marked selected when the menu opens; clearing it on dismiss keeps the
        // button's look in step with the menu.
        mPopupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_more.setSelected(false);
            }
        });

        // Per-mode overrides of the defaults above: another user's home swaps add and delete
        // friend by mIsFriendHomePage, and the friends' circle shows the my-home and add-friend
        // items but neither settings nor search.
        switch (mEntry) {
            case MY_HOME:
                ((TextView) contentView.findViewById(R.id.tv_qunhome_set)).setText("设置　　");
                break;
            case OTHER_HOME:
                ll_qunhome_set.setVisibility(View.GONE);
                ll_qunhome_add_friend.setVisibility(mIsFriendHomePage ? View.GONE : View.VISIBLE);
                ll_qunhome_del_friend.setVisibility(mIsFriendHomePage ? View.VISIBLE : View.GONE);
                break;
            case FRIENDS_CIRCLE:
                ll_qunhome_set.setVisibility(View.GONE);
                contentView.findViewById(R.id.ll_qunhome_search).setVisibility(View.GONE);
                ll_qunhome_to_my_home.setVisibility(View.VISIBLE);
                ll_qunhome_add_friend.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Grows the waterfall's parent so the whole waterfall fits inside the list header. The height
     * only increases, except that a value of 60000 or more is always replaced; content under 400
     * px counts as 400, and 10 px are added. For example lp 0 and h 300 gives 410; lp 410 and h
     * 800 gives 810; lp 900 and h 800 stays 900.
     */
    private void updateWaterfallHeight() {
        int h = mWaterfallListview.getCurrentHeight();
        log2sd("updateWaterfallHeight h= " + h + " picCount=" + mWaterfallListview.getCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWaterfallLayout.getLayoutParams();
        if (lp.height <= h || lp.height >= 60000) {
            if (h < 400)
                h = 400;
            lp.height = h + 10;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mWaterfallLayout.setLayoutParams(lp);
            log2sd("updateWaterfallHeight lp.height= " + lp.height);
        }
    }

    /**
     * Posting to the waterfall's queue runs the resize after the work already queued there, such
     * as a pending layout pass; the handler then calls updateWaterfallHeight.
     */
    private void adjustWaterfallHeight() {
        mWaterfallListview.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Re-registers the proximity sensor, merges pending local posts and then decides on a refresh:
     * a post channel refreshes when it has unread posts or ChannelState marks it changed, notice
     * and homework channels always do, and guests always do. autoRefresh still requires the app to
     * be working and the network up; mQunId must parse as a long here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        updateFromLocalDB(true);
        if (mHasSending) {
            notifyDataChanged();
        }
        NetCheck.checkAndReset(this);
        if (mApp.isWorking()) {
            boolean changed = false;
            if (isRizhi()) {
                int count = UnreadMgr.getQunLog(this, Long.parseLong(mQunId));
                changed = ChannelState.isChanged(lava.GetMyGid(), Long.parseLong(mQunId), "weibo") || (count > 0);
            } else if (isNotify()) {
                changed = true;
            } else if (isZuoye()) {
                changed = true;
            }

            if(changed || mQunPermission.isGuest)
                changed = true;

            if (changed) {
                lava.Loge("QunHome3", "onresume autoRefresh");
                autoRefresh();
			}
        }
    }


    /**
     * jsonList receives the same JSONObject references as mWeiboJsonList, not copies; any local
     * rows it held are dropped until updateFromLocalDB adds them again.
     */
    private void syncWeiboList() {

        jsonList.clear();
        jsonList.addAll(mWeiboJsonList);
    }

    /**
     * Cache file name of a channel's list: group 12 and channel 7 give qun12wb_7.json in text mode
     * and qun12pic_7.json otherwise. Post templates 1 and 2 share the text file.
     */
    private String getSDCacheFileName(String qunId, String channel_id, boolean isTextMode) {
        return "qun" + qunId + (isTextMode ? "wb_" : "pic_") + channel_id + ".json";
    }

    /**
     * These checks are null-safe, so before any channel is chosen they all return false.
     */
    private boolean isRizhi() {
        return mCurrentChannel != null && mCurrentChannel.isWeibo();
    }

    private boolean isNotify() {
        return mCurrentChannel != null && mCurrentChannel.isNotice();
    }

    private boolean isZuoye() {
        return mCurrentChannel != null && mCurrentChannel.isHomework();
    }

    private boolean isMultiAlbumSet() {
        return mCurrentChannel != null && mCurrentChannel.isMultiAlbumSet();
    }

    /**
     * Ends every loading indicator after a task. For guests the outcome is ignored: no error hint
     * and isHasMore left as it was. Otherwise a failure with a null errMsg is silent, other
     * failures show errMsg or the generic network tip in its place, and only a success updates
     * isHasMore.
     */
    private void stopAnimation(boolean questSucc, String errMsg, boolean hasMore) {
        try {
            mListView.resetPosition();
            hideFootAnimation();
            dismissDlg();
            if (!mQunPermission.isGuest) {
                if (!questSucc) {
                    if (errMsg != null) {

                        lava.hint(this, T.valid(errMsg) ? errMsg : getResources().getString(R.string.net_status_tip), true);
                    }
                } else {
                    isHasMore = hasMore;
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets mDlg to null in every case, so showCarAnimation builds a new dialog next time.
     */
    private void dismissDlg() {
        if (mDlg != null && mDlg.isShowing())
            mDlg.dismiss();

        mDlg = null;
    }

    private void onRefreshData() {
        onRefreshData(false);
    }

    /**
     * Reloads the first page of what the current channel shows; without a group id or channels it
     * only stops indicators. The choice runs in order: an active tag filter, a multi-album set (a
     * manual refresh reloads the whole group, otherwise the album list), a picture channel
     * (template 3), and otherwise posts. With no current channel nothing is fetched.
     */
    private void onRefreshData(boolean isManual) {
        if (!T.valid(mQunId) || mChannels.size() == 0) {
            stopAnimation(false, null, false);
            return;
        }
        // The blocking spinner appears only for a manual refresh of an empty view, so background
        // refreshes of a filled list stay silent.
        if (isEmptyData() && isManual)
            showCarAnimation();

        if (mEntry == Entry.FRIENDS_CIRCLE) {
            isHasMore = true;
        }
        if (mCurrentChannel != null) {
            isHasMore = true;
            mPageNumber = 1;
            if (!mSelectTagList.isEmpty()) {
                new GetQTagWeiboListTask(this, mSelectTagList.get(0), mPageNumber, 20).execute(1);
            } else if (isMultiAlbumSet()) {
                if (isManual) {
                    new GetQunBaseTask(this, mApp.getMyGid(), Long.parseLong(mQunId), true).execute();
                } else {
                    new GetAlbumListTask(this, mCurrentChannel.id, mCurrentChannel.name).execute();
                }
            } else if (mCurrentChannel.template == 3) {
                new GetPicListTask().execute();
            } else {
                // For posts, a manual refresh or an empty jsonList fetches page 1; otherwise the
                // network is asked only when UnreadMgr counts unread posts or ChannelState marks
                // the channel changed, and in the remaining case pending local posts are reloaded
                // instead.
                int n = UnreadMgr.getQunLog(QunHome3Activity.this, Long.parseLong(mQunId));
                if (isManual || !T.valid(jsonList)) {
                    // The four-argument form passes group "", which lets doInBackground write the
                    // friends'-circle cache; the two-argument form keeps group null and skips that
                    // write.
                    new GetQunWeiboListTask(mPageNumber, 20, mEntry, "").execute(1);
                } else {
                    if (n > 0 || ChannelState.isChanged(lava.GetMyGid(), Long.parseLong(mQunId), "weibo")) {
                        new GetQunWeiboListTask(mPageNumber, 20).execute(1);
                    } else {
                        boolean old = mHasSending;
                        updateFromLocalDB(true);
                        // Posts were pending before the reload and updateFromLocalDB now reports
                        // none, so the list is fetched to get their server copies.
                        if (old && !mHasSending) {
                            new GetQunWeiboListTask(mPageNumber, 20).execute(1);
                        }
                    }
                }
                // Redraws at once so the local rows merged above show before the network answers.
                mAdapter.notifyDataSetChanged();
                Log.i("mAdapter.notifyDataSetChanged()", "mAdapter.notifyDataSetChanged()");
            }
        }
    }

    /**
     * Shows the modal progress dialog unless one is already up; stopAnimation and onPause remove
     * it.
     */
    private void showCarAnimation() {
        if (mDlg == null || !mDlg.isShowing()) {
            mDlg = new XnwProgressDialog(this, "");
            mDlg.show();
        }
    }

    /**
     * Loads a fresh AnimationDrawable each time and starts it; hideFootAnimation clears the
     * drawable again.
     */
    private void showFootAnimation() {
        AnimationDrawable foot = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_pulldown_top_right_loading);
        pb_footer.setImageDrawable(foot);
        pb_footer.setVisibility(View.VISIBLE);
        foot.start();
    }

    private void hideFootAnimation() {
        pb_footer.clearAnimation();
        pb_footer.setImageDrawable(null);
        pb_footer.setVisibility(View.GONE);
    }

    /**
     * Loads the next page when isHasMore allows. Tag and post lists page by number,
     * pre-incrementing mPageNumber; pictures page by cursor, passing the id of the last picture
     * held, or 0 when none, which makes it the same request as a first page.
     */
    private void onMoreData() {
        if (isHasMore) {
            showFootAnimation();
            if (!mSelectTagList.isEmpty()) {
                new GetQTagWeiboListTask(this, mSelectTagList.get(0), ++mPageNumber, 20).execute(2);
            } else if (mCurrentChannel.template == 3) {
                long pid = 0;
                if (T.valid(mPicList)) {
                    pid = mPicList.get(mPicList.size() - 1).optLong("id");
                }
                new GetPicListTask(pid).execute();
            } else {
                DebugUtil.i("onMoreData mPageNumber=" + mPageNumber);
                new GetQunWeiboListTask(++mPageNumber, 20, mEntry, "").execute(2);
            }
        }
    }

    /**
     * Shows the banner from the group's home icon; only the plain group page has a group icon and
     * name in its header, so only it sets them.
     */
    private void initSetHeaderView(ChaoQun chaoQun) {
        mHomeIconUrl = chaoQun.getHomeIcon();
        showHomeIcon();

        if (mEntry == Entry.NORMAL) {
            iconPath = chaoQun.getQunIcon();
            qunIcon.setPicture(iconPath);
            qunName.setText(chaoQun.getQunName());
        }
    }

    /**
     * Checks the list that the current template fills: 6 albums, 3 pictures, 2 mWeiboJsonList, any
     * other jsonList. With no channels it returns false, and a null current channel is caught and
     * also gives false.
     */
    protected boolean isEmptyData() {
        boolean empty = false;

        if (mChannels.size() > 0) {
            try {
                switch (mCurrentChannel.template) {
                    case 6:
                        empty = mAlbumList.isEmpty();
                        break;
                    case 3:
                        empty = mPicList.isEmpty();
                        break;
                    case 2:
                        empty = mWeiboJsonList.isEmpty();
                        break;
                    default:
                        empty = jsonList.isEmpty();
                        break;
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        return empty;
    }

    /**
     * The screen width in the name gives each width its own cached banner: on a 1080 px screen,
     * 1080.png is appended to the CacheImages file name for the URL.
     */
    private String getHomeIconFitPathFile(String imgurl) {
        return CacheImages.GetPathFileName(imgurl) + mScreenWidth + ".png";
    }

    /**
     * Uses the width-specific cached file when it decodes; otherwise LoadImageAsyncTask fetches a
     * scaled copy and stores it under the same name. Nothing happens without a banner URL.
     */
    private void showHomeIcon() {
        if (T.valid(mHomeIconUrl)) {
            Bitmap pic_local = ImageUtils.getBitmapFromFile(getHomeIconFitPathFile(mHomeIconUrl));
            if (pic_local != null) {
                mListView.setHeadIconImage(pic_local);
            } else {
                new LoadImageAsyncTask().execute(mHomeIconUrl);
            }
        }
    }

    /**
     * Finds views, sets listeners and builds the header and footer for mEntry. Any exception is
     * printed and ends the rest of the set-up, so views not yet reached stay null.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        mDrawerHeaderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_qun:
                        closeDrawer();
                        gotoSetActivity();
                        break;
                    case R.id.rl_search:
                        closeDrawer();
                        showSearch();
                        break;
                    case R.id.tv_relation:
                        closeDrawer();
                        startActivity(new Intent(QunHome3Activity.this, QunRelation2Activity.class).putExtra("qid", mQunId));
                        break;
                    default:
                        break;
                }
            }
        };
        try {
            qun_title = findViewById(R.id.qun_title);
            qun_title.setClickable(true);
            tv_title = findViewById(R.id.channel_title);

            mListView = findViewById(R.id.lvp_qunItemList);
            mListView.setOnItemClickListener(this);

            // The pull distance is an eighth of the screen height; a 1920 px tall screen gives 240
            // px.
            int spreadlength = (int) getResources().getDisplayMetrics().heightPixels / 8;

            mListView.setSpreadLength(spreadlength);// 设置展开距离

            tv_join = findViewById(R.id.tv_join);
            if (tv_join != null) {
                tv_join.setOnClickListener(this);
            }

            btn_to_drawer = findViewById(R.id.btn_to_drawer);
            if (btn_to_drawer != null) {
                if (mEntry == Entry.NORMAL)
                    btn_to_drawer.setOnClickListener(this);
                else
                    btn_to_drawer.setVisibility(View.INVISIBLE);
            }

            btn_to_chat = findViewById(R.id.btn_to_chat);
            if (btn_to_chat != null) {
                if (mEntry == Entry.NORMAL)
                    btn_to_chat.setOnClickListener(this);
                else
                    btn_to_chat.setVisibility(View.GONE);
            }

            iv_more = findViewById(R.id.iv_more);
            iv_more.setOnClickListener(this);

            // A layout may lack iv_dock_write; the NullPointerException from setOnClickListener is
            // ignored so set-up continues.
            try {
                iv_dock_write = findViewById(R.id.iv_dock_write);
                iv_dock_write.setOnClickListener(this);
            } catch (NullPointerException e) {
            }

            rl_qun_home_search = findViewById(R.id.rl_qun_home_search);
            rl_qun_home_main = findViewById(R.id.rl_qun_home_main);

            Button btn_qun_close = findViewById(R.id.btn_qun_close);
            btn_qun_close.setOnClickListener(this);

            et_search_text = findViewById(R.id.et_search_text);
            et_search_text.setFocusable(true);
            et_search_text.setFocusableInTouchMode(true);
            et_search_text.setHint(R.string.search_str);
            et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Action ids 0 and 2 to 6 are EditorInfo's unspecified, go, search, send, next
                    // and done, so any of these keys starts the search. The overlay closes first
                    // and the query goes to SearchQunWeiboActivity; returning false lets the
                    // editor's default handling continue.
                    if ((actionId >= 2 && actionId <= 6) || actionId == 0) {
                        qun_title.setVisibility(View.VISIBLE);
                        boolean show = enableWriteEntry(mEntry, mCurrentChannel, mQunPermission);
                        iv_dock_write.setVisibility(show ? View.VISIBLE : View.GONE);
                        rl_qun_home_search.setVisibility(View.GONE);
                        rl_qun_home_main.setVisibility(View.GONE);
                        mListView.setHeaderViewStatus(View.VISIBLE);
                        String search_content = et_search_text.getText().toString();
                        Intent intent5 = new Intent(QunHome3Activity.this, SearchQunWeiboActivity.class);
                        intent5.putExtra("qunid", mQunId);
                        intent5.putExtra("search_content", search_content);
                        startActivity(intent5);
                    }
                    return false;
                }
            });

            // 添加ListView顶部的头部布局
            switch (mEntry) {
                case MY_HOME:
                case FRIENDS_CIRCLE:
                    mToolbar = LayoutInflater.from(this).inflate(R.layout.qunhome_header_my_home, null);
                    qun_home_icon = mToolbar.findViewById(R.id.qun_home_icon);
                    qun_home_icon.setOnClickListener(this);
                    iv_my_icon_top_center = mToolbar.findViewById(R.id.iv_my_icon);
                    iv_my_icon_top_center.setPicture(lava.getUserIcon(mApp, mApp.getUid()), R.drawable.user_default);

                    iv_my_icon_top_center.setOnClickListener(this);

                    break;
                case OTHER_HOME:
                    mToolbar = LayoutInflater.from(this).inflate(R.layout.qunhome_header_my_home, null);
                    qun_home_icon = mToolbar.findViewById(R.id.qun_home_icon);
                    iv_my_icon_top_center = mToolbar.findViewById(R.id.iv_my_icon);
                    iv_my_icon_top_center.setOnClickListener(this);
                    mQunName = getIntent().getStringExtra("username");
                    iv_my_icon_top_center.setPicture(getIntent().getStringExtra("usericon"), R.drawable.user_default);
                    iv_dock_write.setVisibility(View.GONE);

                    break;
                default:
                    mToolbar = LayoutInflater.from(this).inflate(R.layout.qunhome_header_new, null);
                    qunIcon = mToolbar.findViewById(R.id.qun_icon);
                    qunIcon.setOnClickListener(this);
                    qunName = mToolbar.findViewById(R.id.qun_name);
                    qunName.setVisibility(View.GONE);

                    tv_gonggao = mToolbar.findViewById(R.id.tv_gonggao);
                    iv_gonggao_more = mToolbar.findViewById(R.id.iv_gonggao_more);
                    if (iv_gonggao_more != null) {
                        iv_gonggao_more.setOnClickListener(this);
                    }

                    qun_home_icon = mToolbar.findViewById(R.id.qun_home_icon);
                    qun_home_icon.setOnClickListener(this);
                    qun_home_icon.setImageResource(R.drawable.bg_qun_header);
                    break;
            }

            // A placeholder until initSetHeaderView sets the real icon; qunIcon exists only in the
            // group header.
            if(qunIcon != null)
                qunIcon.setPicture(null, R.drawable.icon_lava1_blue);

            rl_header_net = mToolbar.findViewById(R.id.rl_header_net);
            rl_header_net.setOnClickListener(this);

            tv_warn = mToolbar.findViewById(R.id.tv_warn);

            // 添加ListView的头部布局
            mListView.addHeaderView(mToolbar);

            // The waterfall sits inside the list header; its parent container is the view that
            // gets resized and shown or hidden by template.
            mWaterfallListview = mToolbar.findViewById(R.id.wf_list);
            mWaterfallListview.setDrawingCacheEnabled(false);
            mWaterfallLayout = (View) mWaterfallListview.getParent();
            mWaterfallLayout.setVisibility(View.GONE);
            mWaterfallAdapter = new ChannelPictureAdapter(mPicList, this);
            mWaterfallAdapter.updateColumnWidth(mWaterfallListview.getColumnNumber(), mScreenWidth);
            mWaterfallListview.setAdapter(mWaterfallAdapter);
            iv_no_photo = mToolbar.findViewById(R.id.iv_no_photo);
            iv_no_photo.setImageResource(R.drawable.album_is_null);

            // Each time a higher item index becomes visible, a resize is requested so the
            // container grows with the loaded pictures. The maximum never falls, so scrolling back
            // does not resize: items 0-7 visible sets 8, then 6-11 visible sets 12 and resizes.
            mWaterfallListview.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
                // 当前可见项最大个数(最后一个可见的Item号)
                private int visibledMaxItemCount = 0;

                @Override
                public void onScrollStateChanged(int scrollState) {
                }

                @Override
                public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (visibledMaxItemCount < firstVisibleItem + visibleItemCount) {
                        visibledMaxItemCount = firstVisibleItem + visibleItemCount;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });

            // The footer starts hidden and onScroll shows it when the last row is visible;
            // initSetHeaderView shows its join row for guests of a joinable group with no
            // channels.
            mFooterView = LayoutInflater.from(this).inflate(R.layout.view_footer, null);
            mFooterView.setOnClickListener(this);

            pb_footer = mFooterView.findViewById(R.id.pb_footer);
            hideFootAnimation();
            tv_footer = mFooterView.findViewById(R.id.tv_footer);
            lv_foot_join = mFooterView.findViewById(R.id.lv_foot_join);
            mListView.setFooterDividersEnabled(false);
            mListView.addFooterView(mFooterView);// 添加底部加载栏

            mFooterView.setVisibility(View.GONE);

            tv_channel_path = mToolbar.findViewById(R.id.tv_channel_path);
            tv_channel_path.setOnClickListener(this);
            iv_weibo_text_mode = mToolbar.findViewById(R.id.iv_weibo_text_mode);
            iv_weibo_normal_mode = mToolbar.findViewById(R.id.iv_weibo_normal_mode);
            iv_weibo_image_mode = mToolbar.findViewById(R.id.iv_weibo_image_mode);
            iv_weibo_text_mode.setOnClickListener(this);
            iv_weibo_normal_mode.setOnClickListener(this);
            iv_weibo_normal_mode.setSelected(true);
            iv_weibo_image_mode.setOnClickListener(this);

            iv_block_access = findViewById(R.id.iv_block_access);

            // Only the plain group page offers the mode buttons and the channel path.
            if (mEntry != Entry.NORMAL) {
                ((View) iv_weibo_text_mode.getParent()).setVisibility(View.GONE);// 隐藏模式切换按钮
                ((View) tv_channel_path.getParent()).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges unsent local posts into jsonList for a post channel in template 1. Local rows
     * (localid > 0) sit at the front, so they are first stripped, the ctime of the first server
     * row is read, and DbSending rows for this group are queried with it and inserted at index 0.
     * For example [local a, local b, server ctime 100, ...] becomes [query result, server ctime
     * 100, ...].
     */
    private void updateFromLocalDB(boolean clearSuccess) {
        if (isRizhi() && mCurrentChannel.template == 1) {
            DbSending db = new DbSending();
            // onResume, onRefreshData and notifyDataChanged pass true and run db.clearSuccessData
            // first; the receiver passes false.
            if (clearSuccess)
                db.clearSuccessData();

            for (; jsonList.size() > 0; ) {
                JSONObject json = jsonList.get(0);
                if (json != null && json.optLong("localid") > 0L) {
                    jsonList.remove(0);
                } else {
                    break;
                }
            }
            long ctime = 0;
            if (jsonList.size() > 0) {
                JSONObject json = jsonList.get(0);
                if (json != null) {
                    ctime = json.optLong("ctime");
                }
            }
            if (T.valid(mQunId)) {
                ArrayList<JSONObject> list = db.queryByChannel(Long.parseLong(mQunId), ctime);
                mHasSending = T.valid(list);
                showWarn(this);
                if (T.valid(list)) {
                    jsonList.addAll(0, list);
                }
            }
        }
    }

    // 初始化群基本信息
    private void initQunBase() {
        // With jumpto=rizhi the header is filled at once from the intent's group. The group is
        // then loaded by id with isFromServer false, whose onPostExecute chains a server load, or
        // by name when no id is known; with neither the page closes.
        String to = getIntent().getStringExtra("jumpto");
        if ("rizhi".equals(to)) {
            initSetHeaderView(chaoQun);
        }
        if (T.valid(mQunId)) {
            new GetQunBaseTask(this, mApp.getMyGid(), Long.parseLong(mQunId), false).execute();
        } else if (T.valid(mQunName)) {
            new GetQunBaseTask(this, mApp.getMyGid(), mQunName).execute();
        } else {
            lava.hint(mApp, "参数错误:缺少qid ", false);
            finish();
        }
    }

    /**
     * Sets the title by mode: the user's name, the other user's name when given, a centred
     * friends'-circle label, or the group name. EDUCATION and MY_DIARY keep the title set in
     * onCreate.
     */
    private void setTitle() {
        switch (mEntry) {
            case MY_HOME:
                tv_title.setText(lava.getDisplayName(mApp, mApp.getUid()));
                break;
            case OTHER_HOME:
                String title = getIntent().getStringExtra("username");
                if (title != null)
                    tv_title.setText(title);
                break;
            case FRIENDS_CIRCLE:
                tv_title.setText("好友圈");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tv_title.setLayoutParams(params);
                break;
            case NORMAL:
                tv_title.setText(mQunName);
                break;
        }
    }

    /**
     * Applies one group response: title, friend status, permissions, chat button, notice, channel
     * list, join controls, group object, first channel, drawer header and menu, in that order. The
     * cache flag is not read. A NullPointerException ends the remaining steps silently; a
     * JSONException from a missing qun or full_name is printed.
     */
    private void initSetHeaderView(JSONObject result, boolean cache) {
        try {
            try {
                JSONObject jsonObject = result.getJSONObject("qun");
                mQunName = jsonObject.getString("full_name");

                setTitle();
                // On another user's home the friend status decides whether the menu offers add or
                // delete friend; an unparsable userid leaves it false.
                if (mEntry == Entry.OTHER_HOME) {
                    mIsFriendHomePage = false;
                    String userid = getIntent().getStringExtra("userid");
                    try {
                        mIsFriendHomePage = FriendsContentProvider.isFriend(this,
                                mApp.getMyGid(),
                                Long.parseLong(userid));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                mQunPermission = QunSrcUtil.getPermission(lava.GetMyGid(), jsonObject);
                // Chat is offered to members unless the group sets disable_qun_chat to 1; mHasChat
                // also controls the chat root in the drawer and the chat fallback in
                // switchChannel.
                mHasChat = !mQunPermission.isGuest && SJ.optInt(jsonObject, "disable_qun_chat") != 1;

                if (btn_to_chat != null && mEntry == Entry.NORMAL)
                    btn_to_chat.setVisibility((mHasChat && !mQunPermission.isGuest) ? View.VISIBLE : View.GONE);

                // Only the group header has a notice view. An empty notice is replaced by a
                // default text built from the group id. Text of 40 characters or more becomes
                // tappable with a more arrow that opens QunNoticeActivity; 39 characters does not.
                if (tv_gonggao != null) {
					String notice = jsonObject.optString("notice");
					if (!T.valid(notice)) {
						notice = "http://" + mQunId + ".qun.example";
					}
					mNoticeText = notice;
					tv_gonggao.setText(mNoticeText);
					boolean hasMore = mNoticeText.length() >= 40;
					tv_gonggao.setOnClickListener(hasMore ? this : null);
					iv_gonggao_more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                }

                initChannelList(jsonObject);

                // A group with no channels the user can see shows the block image.
                iv_block_access.setVisibility(mChannels.size() == 0 ? View.VISIBLE : View.GONE);

                // Channel dragging needs at least two channels and is off in the friends' circle.
                boolean allow = mChannels.size() > 1 && mEntry != Entry.FRIENDS_CIRCLE;
                changeDragMode(allow);
                // The footer join row is for guests of joinable groups that show no channels, and
                // never on another user's home.
                lv_foot_join.setVisibility((!T.valid(mChannels) && mQunPermission.isGuest && mQunPermission.joinType > 0 && mEntry != Entry.OTHER_HOME) ? View.VISIBLE : View.GONE);
                if (mQunPermission.isGuest && mEntry != Entry.OTHER_HOME) {
                    if (tv_join != null) {
                        // joinType 0 hides the join button, 1 offers an application, 2 a direct
                        // join; onClick handles the tap the same way. Guests also see the group
                        // description in place of the notice.
                        switch (mQunPermission.joinType) {
                            case 0:
                                tv_join.setVisibility(View.GONE);
                                break;
                            case 1:
                                tv_join.setText("申请入群");
                                tv_join.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tv_join.setText("加入群");
                                tv_join.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                    }

                    if (tv_gonggao != null)
                        tv_gonggao.setText(jsonObject.optString("description"));
                } else {
                    tv_join.setVisibility(View.GONE);
                }

                chaoQun = CqObjectUtils.getChaoQun(jsonObject);
                initSetHeaderView(chaoQun);
                // On a load with channels and none selected, the first channel opens, or its first
                // child when it has children; later loads keep the current channel. Another user's
                // home with no channels shows an empty list.
                if (T.valid(mChannels) && mCurrentChannel == null) {
                    final ChannelData channel = mChannels.get(0);
                    ChannelData last;
                    if (T.valid(channel.childs)) {
                        last = channel.childs.get(0);
                    } else {
                        last = channel;
                    }
                    changeChannel(last);
                } else if (mEntry == Entry.OTHER_HOME) {
                    jsonList.clear();
                    mAdapter.resetFilter();
                    mAdapter.notifyDataSetChanged();
                }
                // Drawer header actions (settings, search, relations) are for members only.
                enableDrawerHeader(!mQunPermission.isGuest);
                createMenu();
            } catch (NullPointerException ex) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen of a tapped post. Position 0 is the list header, so position p maps
     * to row p - 1, and positions past the rows, such as the footer, are ignored. Album channels
     * do not react.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (!mCurrentChannel.isAlbumSet()) {
                List<JSONObject> jsons;
                if (mCurrentChannel.template == 2) {
                    jsons = mWeiboJsonList;
                } else {
                    jsons = jsonList;
                }
                if (position >= 1 && position <= jsons.size()) {
                    int i = position - 1;

                    // In title mode the tapped post's id is stored in the read-posts preferences
                    // file, as both key and value.
                    if (mCurrentChannel.template == 2) {
                        SharedPreferences settings = QunHome3Activity.this.getSharedPreferences(PREFS_READED_WEIBO, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        String wid = jsons.get(i).getString("id");
                        editor.putString(wid, wid);
                        editor.commit();
                    }
                    JSONObject jsonObject = jsons.get(i);


                    // Rows DbSending reports as still sending are not opened.
                    if (!DbSending.isSending(jsonObject)) {


                        // The channel id and tag list are put into the row's own JSONObject, so
                        // they stay in the shared list after the jump.
                        if(T.valid(current_channel_id)){
                            jsonObject.put("current_channel_id", current_channel_id);
                        }
                        if(T.valid(mTagArray)){
                            jsonObject.put("tag_list", mTagArray);
                        }
                        StartActivityUtils.jumpWeiboDetail(QunHome3Activity.this, jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coming from the group chat simply finishes this page; otherwise a chat is opened for mQunId.
     */
    private void gotoQunChat() {
        if (mIsFromQunChat) {
            finish();
        } else {
            StartActivityUtils.openChatFromList(this, mQunId);
        }
    }

    /**
     * Opens the write dialog for the current channel and permission; mQunId must parse as a long.
     */
    private void goto_write() {
        QunBean qunBean = new QunBean();
        qunBean.setId(Long.parseLong(mQunId));
        qunBean.setName(mQunName);
        WriteDialogMgr wdm = new WriteDialogMgr(this, Long.parseLong(mQunId), mCurrentChannel, mQunPermission, qunBean);
        wdm.show();

    }

    /**
     * Only owners and masters may replace images; others' taps do nothing. The target is kept in
     * mIsHomeIcon, then item 0 starts the camera writing to a temp file and item 1 the gallery
     * picker; onActivityResult carries the chain on to crop and upload.
     */
    private void replaceHomeIcon(final boolean isHomeIcon) {
        if (mQunPermission == null || !(mQunPermission.isOwner || mQunPermission.isMaster)) {
            return;
        }
        mIsHomeIcon = isHomeIcon;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(isHomeIcon ? R.string.qun_edit_image : R.string.qun_edit_icon);
        builder.setItems(R.array.set_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 根据文件地址创建文件
                        mCaptureFile = getTmpFile(XNW_PNG);
                        File out = new File(mCaptureFile);
                        // 把文件地址转换成Uri格式
                        Uri uri = Uri.fromFile(out);
                        // 设置系统相机拍摄照片完成后图片文件的存放地址
                        intent0.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent0, NEW_PICTURE);
                        break;

                    case 1:
                        StartActivityUtils.startPickImage(QunHome3Activity.this, UPDOWN_PICTURE);
                        break;

                }
            }
        });
        builder.create().show();
    }

    /**
     * One handler for header, menu, footer and toolbar views; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar opens the user's profile on my home, the other user's info on their home,
            // and my home from the friends' circle.
            case R.id.iv_my_icon:
                switch (mEntry) {
                    case MY_HOME:
                        startActivity(new Intent(this, PersonMessageActivity.class));
                        break;
                    case OTHER_HOME:
                        StartActivityUtils.jumpUserInfo(this, getIntent().getStringExtra("userid"));
                        break;
                    case FRIENDS_CIRCLE:
                        startActivity(new Intent(this, QunHome3Activity.class).putExtra(MY_HOME, true));
                        break;
                }
                break;
            case R.id.btn_qun_close:
                et_search_text.setText("");
                break;

            case R.id.tv_channel_path:
                // The drawer opens once channels are known or chat is available; before that only
                // a hint is shown.
                if (!mHasChat && mChannels.isEmpty()) {
                    lava.hint(this, "还没有获得频道信息。", false);
                } else {
                    openDrawer();
                }
                break;
            case R.id.qun_home_icon:
                replaceHomeIcon(true);
                break;
            case R.id.rl_header_net:
                // Opens the sending queue only while posts are pending, at most once per 5 s: taps
                // at 0 and 6000 ms open it, one at 3000 ms is ignored.
                if (mHasSending && mLastClickTime + 5000 < System.currentTimeMillis()) {
                    mLastClickTime = System.currentTimeMillis();
                    startActivity(new Intent(this, SendingActivity.class));
                }
                break;
            case R.id.qun_icon:
                replaceHomeIcon(false);
                break;
            case R.id.qun_name: {
                Intent intent = new Intent(this, QunRelation2Activity.class);
                intent.putExtra("qid", mQunId);
                startActivity(intent);
                break;
            }

            case R.id.tv_gonggao:
            case R.id.iv_gonggao_more:
                Bundle bundle = new Bundle();
                bundle.putParcelable("chaoQun", chaoQun);
                startActivity(new Intent(this, QunNoticeActivity.class).putExtras(bundle).putExtra("notice", mNoticeText).putExtra("qunsetflag", 11));
                break;

            case R.id.iv_weibo_image_mode:
                changeTemplete(3);
                break;
            // Builds the chat partner from the intent's userid, username and usericon; userid must
            // parse as a long.
            case R.id.ll_to_person_chat:
                mPopupWindowMenu.dismiss();
                Intent intent1 = getIntent();
                UserTitleBean chatUser = new UserTitleBean();
                chatUser.setId(Long.parseLong(intent1.getStringExtra("userid")));
                chatUser.setTitleText(intent1.getStringExtra("username"));
                chatUser.setIcon(intent1.getStringExtra("usericon"));
                JumpPersonChatUtil.openChat(this, chatUser, false, null);
                break;

            case R.id.ll_qunhome_to_my_home:
                mPopupWindowMenu.dismiss();
                startActivity(new Intent(this, QunHome3Activity.class).putExtra(QunHome3Activity.MY_HOME, true));
                break;
            case R.id.ll_qunhome_add_friend:
                mPopupWindowMenu.dismiss();
                if (mEntry == Entry.OTHER_HOME) {
                    String userid = getIntent().getStringExtra("userid");
                    // Adding the other user passes request code 201, so onActivityResult reloads
                    // the group from the server afterwards.
                    new AddUserTask(this, userid, "", mApp, 201).execute();
                } else {
                    startActivity(new Intent(this, AddAllFriendActivity.class));
                }
                break;
            case R.id.ll_qunhome_del_friend:
                mPopupWindowMenu.dismiss();
                // Unfollows the page owner, known only after a group load; until then the tap only
                // closes the menu.
                if (mQunOwner > 0)
                    new DelFollowUserTask(this, mQunOwner + "").execute();
                break;

            case R.id.ll_qunhome_search:// 跳转到搜索框界面
                mPopupWindowMenu.dismiss();
                showSearch();
                break;

            case R.id.ll_qunhome_set:
                mPopupWindowMenu.dismiss();
                switch (mEntry) {
                    case MY_HOME:
                    case FRIENDS_CIRCLE:
                        startActivity(new Intent(this, PrivacyActiveSetActivity.class));
                        break;
                    default:
                        gotoSetActivity();
                        break;
                }
                break;

            case R.id.btn_to_drawer:
                openDrawer();
                break;

            case R.id.btn_to_chat:
                gotoQunChat();
                break;

            // The friends' circle uses this button to write a post, home pages open the menu under
            // its parent row, and the plain group page only marks it selected.
            case R.id.iv_more:
                iv_more.setSelected(true);
                if (mEntry == Entry.FRIENDS_CIRCLE) {
                    goto_write();
                } else if (mEntry == Entry.MY_HOME || mEntry == Entry.OTHER_HOME) {
                    mPopupWindowMenu.showAsDropDown((View) v.getParent());
                }
                break;

            case R.id.tv_join:
                // joinType 1 opens the application screen with request 100 (JOIN_QUN); 2 joins at
                // once through FollowQunTask; other values do nothing.
                switch (mQunPermission.joinType) {
                    case 1:
                        Intent intent = new Intent(this, FollowQunActivity.class);
                        intent.putExtra("qunId", mQunId);
                        intent.putExtra("fromqunhome", true);
                        startActivityForResult(intent, 100);
                        break;
                    case 2:
                        new FollowQunTask(this, Long.parseLong(mQunId)).execute();
                        break;
                }
                break;

            case R.id.iv_dock_write:
                mPopupWindowMenu.dismiss();
                goto_write();
                break;

            // Mode buttons: text selects template 2 (titles), normal 1, image 3 (waterfall).
            case R.id.iv_weibo_text_mode:
                changeTemplete(2);
                break;
            case R.id.iv_weibo_normal_mode:
                changeTemplete(1);
                break;
        }
    }

    /**
     * Swaps to the search overlay: dragging off, title, write button and list header hidden, field
     * cleared. Focus and the keyboard are posted so they run after this visibility change is
     * processed. Back or an editor action restores the page.
     */
    private void showSearch() {
        changeDragMode(false);

        qun_title.setVisibility(View.GONE);
        iv_dock_write.setVisibility(View.GONE);
        rl_qun_home_search.setVisibility(View.VISIBLE);
        rl_qun_home_main.setVisibility(View.VISIBLE);
        mListView.setHeaderViewStatus(View.GONE);
        et_search_text.setText("");

        et_search_text.post(new Runnable() {
            @Override
            public void run() {
                et_search_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search_text, 0);
            }
        });
    }

    /**
     * Request 101 (DISMISS_QUN) lets onActivityResult close this page when the settings screen
     * reports the group dissolved.
     */
    private void gotoSetActivity() {

        Intent intent = new Intent(QunHome3Activity.this, QunSetActivity.class);
        intent.putExtra("isQunHome", true);
        intent.putExtra("chaoQun", chaoQun);
        startActivityForResult(intent, 101);
    }

    /**
     * Exactly one of the three mode buttons ends up selected.
     */
    private void weiboModeSel(ImageView weibo_mode) {
        iv_weibo_text_mode.setSelected(weibo_mode == iv_weibo_text_mode);
        iv_weibo_normal_mode.setSelected(weibo_mode == iv_weibo_normal_mode);
        iv_weibo_image_mode.setSelected(weibo_mode == iv_weibo_image_mode);
    }

    /**
     * Continues the result flows when resultCode is RESULT_OK; other results are ignored. Gallery
     * and camera both lead to cropImage, and the crop result starts the upload chain that
     * MyReceiver finishes.
     */
    @SuppressWarnings("VisibleForTests")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // A dismiss_qun_flag of 1 from the settings screen closes the page.
                case DISMISS_QUN:
                    if (data.getIntExtra("dismiss_qun_flag", 0) == 1) {
                        finish();
                    }
                    break;

                case UPDOWN_PICTURE:

                    if (resultCode == RESULT_OK) {
                        try {

                            // The gallery Uri is resolved to a file path through the MediaStore
                            // DATA column; an empty cursor or missing column leaves fp null and no
                            // crop starts. A null cursor or null data is caught as a
                            // NullPointerException.
                            Uri selectedImage = data.getData();
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(
                                    selectedImage, filePathColumn, null, null, null);
                            String fp = null;
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    if (columnIndex >= 0) {
                                        fp = cursor.getString(columnIndex);
                                    }
                                }
                            } finally {
                                cursor.close();
                            }

                            if (fp != null) {
                                mCaptureFile = fp;
                                cropImage();
                            }
                        } catch (NullPointerException ex) {

                        }
                    }

                    break;

                // mCaptureFile was set before the camera started, and restored from instance state
                // if the activity was recreated.
                case NEW_PICTURE:

                    if (resultCode == RESULT_OK) {
                        cropImage();
                    }

                    break;

                case CROP_IMAGE:

                    if (resultCode == RESULT_OK) {
                        try {

                            Bundle extras = data.getExtras();

                            // The crop screen returns croppedPath, which is then renamed for this
                            // group and target.
                            croppedPath = extras.getString("croppedPath");

                            renameCroppedPath(!mIsHomeIcon);

                            // A banner uploads the cropped file as the original; a group icon
                            // uploads the full capture after ImageUtils.toPathWithDegree and
                            // compressImagePath. The returned id is matched later by MyReceiver,
                            // and the dialog stays up until the second upload ends.
                            if (lava.getNetwork(this)) {

                                String file;
                                if (mIsHomeIcon) {
                                    file = croppedPath;
                                } else {
                                    file = ImageUtils.compressImagePath(ImageUtils.toPathWithDegree(mCaptureFile, 0), 12);
                                }
                                picOriginal = AutoSend.uploadImage(file);

                                showCarAnimation();
                            } else {
                                lava.hint(this, R.string.net_status_tip, false);
                            }
                        } catch (NullPointerException e) {

                        }
                    }
                    break;

                // After joining, other screens are told through ACTION_CREATE_DISMISS_QUN, the
                // footer icon is cleared, and initQunBase reloads the group to apply the new
                // permission.
                case JOIN_QUN:
                    int join_qun = data.getIntExtra("join_qun_flag", 0);
                    if (join_qun == 1) {
                        sendBroadcast(new Intent(Constants.ACTION_CREATE_DISMISS_QUN));
                        tv_footer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        initQunBase();
                    }
                    break;

                // Returning from the add-friend flow reloads the group from the server.
                case OTHER_HOME_ADD_FRIEND:
                    new GetQunBaseTask(this, mApp.getMyGid(), Long.parseLong(mQunId), true).execute();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Image being processed, either the camera target or the gallery file; saved across recreation
     * and read by cropImage and the icon upload.
     */
    private String mCaptureFile;

    /**
     * Temp path for the camera: under Constants.SDCARD_ROOT on writable external storage,
     * otherwise in the app's files directory.
     */
    private String getTmpFile(String fn) {
        String s = null;
        File f = Environment.getExternalStorageDirectory();
        if (f.canWrite()) {
            s = f.getAbsolutePath() + Constants.SDCARD_ROOT + "/" + fn;
        } else {
            s = getFilesDir().getAbsoluteFile() + "/" + fn;
        }

        return s;
    }

    /**
     * Restores the pick state saved below, so a result that arrives after recreation still finds
     * its file and target.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCaptureFile = savedInstanceState.getString("mCaptureFile");

        mIsHomeIcon = savedInstanceState.getBoolean("mIsHomeIcon");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("mCaptureFile", mCaptureFile);

        outState.putBoolean("mIsHomeIcon", mIsHomeIcon);
    }

    /**
     * Starts the crop only for an existing file; a missing path is logged.
     */
    private void cropImage() {
        System.gc();
        if (T.valid(mCaptureFile)) {
            File f = new File(mCaptureFile);
            if (f.exists()) {
                CropImageActivity.actionStart(this, mCaptureFile, CROP_IMAGE);
            }
        } else {
            log2sd("cropImage mCaptureFile is null");
        }
    }

    /**
     * Replaces mChannels from the group JSON but keeps the template each channel had before,
     * matched by id, so a mode chosen on the page survives reloads: channel 5 switched to titles
     * (2) stays at 2 when the server sends 1. The drawer then marks the current channel, or the
     * first one.
     */
    private void initChannelList(JSONObject json) {
        try {
            List<ChannelData> list = ChannelData.toList(json);
            for (ChannelData data : list) {
                for (ChannelData data2 : mChannels) {
                    if (data.id.equals(data2.id)) {
                        data.template = data2.template;
                        break;
                    }
                }
            }
            mChannels.clear();
            mChannels.addAll(list);
            ChannelListAdapter.SelectedParam sp = new ChannelListAdapter.SelectedParam();
            sp.item = null;
            if (mCurrentChannel != null) {
                sp.item = new ChannelListAdapter.ItemState(mCurrentChannel);
            } else if (mChannels.size() > 0) {
                sp.item = new ChannelListAdapter.ItemState(mChannels.get(0));
            }
            sp.showRoot = mHasChat;
            setSelected(sp);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Shows the channel path row only with at least two channels on a page that is neither
     * single-channel nor the friends' circle. A guest on a plain group page leaves the row as it
     * is.
     */
    private void changeChannelButton() {
        if (mQunPermission == null || !mQunPermission.isGuest || mEntry != Entry.NORMAL) {
            ((View) tv_channel_path.getParent()).setVisibility(
                    mEntry != Entry.EDUCATION && mEntry != Entry.FRIENDS_CIRCLE && mChannels.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Id of the last normal channel chosen in the drawer, starting as "weibo"; onItemClick passes
     * it to the detail screen, and tag choices do not change it.
     */
    private String current_channel_id = "weibo";
    /**
     * Handles a drawer choice. null opens the chat when allowed. A leaf or album set either starts
     * a tag filter (fromExtra entries) or changes channel after 300 ms; parents with other
     * children are ignored. Leaving a tag filter forces changeChannel even for the same channel,
     * since its lists held tag results.
     */
    @Override
    protected void switchChannel(ChannelListAdapter.ItemState channel) {
        if (channel == null) {
            // 未选频道时进入聊天室
            if (mHasChat) {
                gotoQunChat();
            }
        } else if (channel.childs == null || channel.isAlbumSet()) {
            boolean forceChange = !mSelectTagList.isEmpty();
            mSelectTagList.clear();
            if (channel.fromExtra) {
                mSelectTagList.add(channel.name);
                changeTag(channel);

                ChannelListAdapter.SelectedParam sp = new ChannelListAdapter.SelectedParam();
                sp.item = channel;
                sp.showRoot = mHasChat;
                setSelected(sp);

            } else {
                current_channel_id = channel.id;

                tv_channel_path.setText(channel.name);

                final boolean force = forceChange;

                tv_channel_path.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        changeChannel(channel, force);
                    }
                }, 300);
            }
        }
    }

    /**
     * Starts a tag filter: the first channel becomes current, lists are cleared, picture and mode
     * controls hidden and the plain adapter restored; onRefreshData then sees mSelectTagList and
     * runs GetQTagWeiboListTask.
     */
    private void changeTag(ChannelListAdapter.ItemState tag) {
        VoicePlayManager.voiceStop();

        mCurrentChannel = mChannels.get(0);

        mWeiboJsonList.clear();
        jsonList.clear();

        changeChannelButton();

        tv_channel_path.setText(tag.name);
        ((View) iv_weibo_text_mode.getParent()).setVisibility(View.GONE);// 隐藏模式切换按钮
        mWaterfallLayout.setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);

        onRefreshData();
    }

    private void changeChannel(ChannelData channel) {
        changeChannel(channel, false);
    }

    /**
     * Switches only when forced or when the channel differs by equals. It stops voice playback,
     * marks the drawer, clears the lists, starts a new picture array, sets buttons, shows cached
     * rows and picks an adapter: the album grid for a non-node album set, otherwise the channel's
     * template.
     */
    private void changeChannel(final ChannelData channel, boolean force) {
        if (force || mCurrentChannel == null || !mCurrentChannel.equals(channel)) {
            VoicePlayManager.voiceStop();

            mCurrentChannel = channel;

            ChannelListAdapter.SelectedParam sp = new ChannelListAdapter.SelectedParam();
            sp.item = null;
            if (mCurrentChannel != null) {
                sp.item = new ChannelListAdapter.ItemState(mCurrentChannel);
            }
            sp.showRoot = mHasChat;
            setSelected(sp);

            mWeiboJsonList.clear();
            jsonList.clear();
            // The waterfall adapter shows mPicList, which GetPicListTask refills from this array.
            mPicturesOfWeiboArray = new PicturesOfWeiboArray(0);

            changeChannelButton();

            boolean show = enableWriteEntry(mEntry, mCurrentChannel, mQunPermission);
            iv_dock_write.setVisibility(show ? View.VISIBLE : View.GONE);

            show = enableMoreEntry(mEntry, mQunPermission);
            iv_more.setVisibility(show ? View.VISIBLE : View.GONE);

            tv_channel_path.setText(channel.getFullname());

            initWeiboChannelData();

            // The mode row visibility set here is set again just below, and once more by showMode
            // inside changeTemplete.
            if ((mCurrentChannel == null || isMultiAlbumSet() || isNotify() || isZuoye() || mEntry != Entry.NORMAL)) {
                ((View) iv_weibo_text_mode.getParent()).setVisibility(View.GONE);// 隐藏模式切换按钮
                mWaterfallLayout.setVisibility(View.GONE);
            }
            // Remembered so the album-change broadcast and the next group load return to this
            // album set by name.
            channel_name_parent = isMultiAlbumSet() ? mCurrentChannel.name : null;

            boolean hideTemplate = (mCurrentChannel.isAlbumSet() && !mCurrentChannel.isNode());
            ((View) iv_weibo_text_mode.getParent()).setVisibility(hideTemplate ? View.GONE : View.VISIBLE);// 隐藏模式切换按钮
            // Album width decides the column count: a 1080 px screen and 320 px albums give 3
            // columns.
            if (hideTemplate) {
                mAlbumList.clear();
                int width = getResources().getDimensionPixelSize(R.dimen.album_width);
                mAlbumAdapter.setColumns((int) mScreenWidth / width);
                mListView.setAdapter(mAlbumAdapter);
            } else {
                changeTemplete(channel.template);
            }
        }
    }


    private MyReceiver mReceiver;
    private String channel_name_parent;

    /**
     * Updates the page from app broadcasts, ignored while lava.isAppOnForeground() is false. Album
     * changes reload the group, post and tag events rebuild pending rows, notices and album
     * refreshes trigger autoRefresh, and like, favourite and game updates patch matching rows in
     * place.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (lava.isAppOnForeground()) {
                String action = intent.getAction();
                // The album's parent name is kept so GetQunBaseTask reopens that album set after
                // the reload.
                if (Constants.ACTION_ALBUM_ADD_DELETE.equals(action)) { // 相册新建或删除图片广播
                    if (mEntry != Entry.FRIENDS_CIRCLE) {
                        channel_name_parent = intent.getStringExtra("channel_name_parent");
                        new GetQunBaseTask(QunHome3Activity.this, mApp.getMyGid(), Long.parseLong(mQunId), true).execute();
                    }
                } else if (Constants.ACTION_ALBUM_MODIFY_SUCCESS.equals(action)) {
                    new GetQunBaseTask(QunHome3Activity.this, mApp.getMyGid(), Long.parseLong(mQunId), true).execute();
                } else if (mEntry == Entry.OTHER_HOME && FriendsManager.isAction(intent)) {
                    autoRefresh();
                } else if (T.valid(action)) {
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        showWarn(QunHome3Activity.this);
                    } else if (action.equals(Constants.ACTION_RIZHI_SENT)) {
                        // errcode 为 0 且没有正在发送的日志时重新刷新
                        int err = intent.getIntExtra("errcode", -1);

                        // A send succeeded and nothing else is being sent, so the pending flag is
                        // cleared and the list refetched; otherwise only the local rows are
                        // rebuilt.
                        if (err == 0 && AutoSend.getSendingLocalID() == 0) {
                            mHasSending = false;
                            showWarn(context);
                            onRefreshData(true);
                        } else {
                            updateFromLocalDB(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        showWarn(QunHome3Activity.this);
                    } else if (action.equals(Constants.ACTION_SET_QUN_TAG)) {
                        updateFromLocalDB(false);
                        showWarn(QunHome3Activity.this);
                        mAdapter.notifyDataSetChanged();
                    } else if (action.equals(Constants.ACTION_NOTIFY)) {
                        if (mCurrentChannel != null)
                            showWarn(QunHome3Activity.this);
                    } else if (action.equals(Constants.ACTION_QUN_NOTIFY_RECEIPT)) {
                        try {
                            // The channel's text-mode cache file is overwritten with a single
                            // space in place of the cached list, then a refresh runs; a missing
                            // channel skips the write.
                            String filename = getSDCacheFileName(mQunId + "", mCurrentChannel.id, true);
                            CacheData.writeCache(lava.GetMyGid(), filename, " ");
                        } catch (NullPointerException ex) {

                        }

                        autoRefresh();
                    } else if (action.equals(Constants.ACTION_ALBUM_REFRESH)) {
                        autoRefresh();
                    } else if (action.equals(Constants.ACTION_PHOTO_DELETED)) {
                        autoRefresh();
                    } else if (action.equals(Constants.ACTION_REFRESH_QUN)) {
                        // Reloads the group after 500 ms without switching channel;
                        // ModifyQunIconTask sends this action after a successful change.
                        qun_title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                {
                                    new GetQunBaseTask(QunHome3Activity.this, mApp
                                            .getMyGid(), Long.parseLong(mQunId), GetQunBaseTask.TYPE_DONNOT_CHANGE_CHANNEL).execute();
                                }
                            }
                        }, 500);

                    } else if (action.equals(Constants.ACTION_VOICE_READY)) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (Constants.ACTION_UPLOAD_IMAGE.equals(action)) {
                        // Second half of the upload chain. When the original upload (picOriginal)
                        // finishes, its file id is kept and the cropped image uploaded; when that
                        // small upload (picSmall) finishes, the dialog closes and
                        // ModifyQunIconTask saves both ids.
                        int trid = intent.getIntExtra("trid", -1);
                        String large_id = intent.getStringExtra("large_id");
                        if (picOriginal == trid) {
                            photo_fileid = large_id;
                            picSmall = AutoSend.uploadImage(croppedPath);
                        }
                        if (picSmall == trid) {
                            dismissDlg();

                            icon_fileid = large_id;
                            if (mIsHomeIcon) {
                                // A banner also sends its size and a crop of the whole image: a
                                // 640x320 file gives wxh 640x320 and crop 0,0,640,320; a missing
                                // or empty rect sends nothing.
                                Rect rc = ImageUtils.getRect(croppedPath);
                                if (rc != null && rc.right > 0 && rc.bottom > 0) {
                                    String wxh = rc.right + "x" + rc.bottom;
                                    String crop = "0,0," + rc.right + "," + rc.bottom;
                                    new ModifyQunIconTask(QunHome3Activity.this, mQunId, photo_fileid, icon_fileid, wxh, crop).execute();
                                }
                            } else {
                                new ModifyQunIconTask(QunHome3Activity.this, mQunId, photo_fileid, icon_fileid).execute();
                            }
                        }
                    } else if (Constants.ACTION_UPDATE_USER_ICON.equals(action)) {
                        switch (mEntry) {
                            case MY_HOME:
                            case FRIENDS_CIRCLE:
                                iv_my_icon_top_center.setPicture(lava.getUserIcon(mApp, mApp.getUid()), R.drawable.user_default);
                                break;
                        }
                    } else if (Constants.ACTION_WEIBO_PRAISE.equals(action)) {
                        // Like, favourite and game updates patch every jsonList row with the
                        // broadcast wid; after syncWeiboList the same objects sit in
                        // mWeiboJsonList, so both lists change.
                        int yizan = intent.getIntExtra("yizan", 0);
                        int praised = intent.getIntExtra("praised", 0);
                        long wid = intent.getLongExtra("wid", 0);
                        try {
                            for (int i = 0; i < jsonList.size(); i++) {
                                if (jsonList.get(i).optLong("id") == wid) {
                                    jsonList.get(i).put("yizan", yizan);
                                    jsonList.get(i).put("up", praised);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (Constants.ACTION_WEIBO_FAVORITES.equals(action)) {
                        int is_fav = intent.getIntExtra("is_fav", 0);
                        long wid = intent.getLongExtra("wid", 0);
                        try {
                            for (int i = 0; i < jsonList.size(); i++) {
                                if (jsonList.get(i).optLong("id") == wid) {
                                    jsonList.get(i).put("is_fav", is_fav);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (Constants.ACTION_GROUP_GAME_APPLIED.equals(action)) {
                        int applied_total = intent.getIntExtra("applied_total", 0);
                        int applied = intent.getIntExtra("applied", 0);
                        long wid = intent.getLongExtra("wid", 0);
                        try {
                            for (int i = 0; i < jsonList.size(); i++) {
                                if (jsonList.get(i).optLong("id") == wid) {
                                    jsonList.get(i).put("applied_total", applied_total);
                                    jsonList.get(i).put("applied", applied);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    /**
     * Puts rows into jsonList only for post templates 1 and 2, replacing them unless append is
     * set, then resets the adapter filter and redraws; a null list does nothing.
     */
    private synchronized void notifyWeiboListChanged(List<JSONObject> list, boolean append) {
        if (list != null && (mCurrentChannel.template == 1 || mCurrentChannel.template == 2)) {
            if (!append)
                jsonList.clear();
            jsonList.addAll(list);

            mAdapter.resetFilter();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For picture and album templates jsonList is cleared so the main list shows no rows beneath
     * the header; post templates are left alone.
     */
    private synchronized void notifyNormalListChanged() {
        switch (mCurrentChannel.template) {
            case 1:
            case 2:
                break;
            default:
                jsonList.clear();
                mAdapter.resetFilter();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Applies a display template and stores it in mCurrentChannel.template, which initChannelList
     * keeps across reloads. Notice and homework channels are forced to 1. 2 shows titles over
     * mWeiboJsonList; 3 and 6 both become 3, clearing the main list and fetching pictures;
     * anything else becomes 1, reusing loaded posts or refreshing.
     */
    private void changeTemplete(int templete) {

        if (mCurrentChannel != null) {
            if (mAdapter == null) {
                mAdapter = new QunCommonAdapter(QunHome3Activity.this, jsonList, lava.GetMyGid(), mEntry == Entry.FRIENDS_CIRCLE);
            }
            if (weiboItemTitleModeAdapter == null)
                weiboItemTitleModeAdapter = new WeiboItemTitleModeAdapter(QunHome3Activity.this, mWeiboJsonList);
            switch (isNotify() || isZuoye() ? 1 : templete) {
                case 2:
                    weiboModeSel(iv_weibo_text_mode);
                    mCurrentChannel.template = 2;
                    showMode();
                    mListView.setAdapter(weiboItemTitleModeAdapter);
                    weiboItemTitleModeAdapter.notifyDataSetChanged();
                    break;
                case 3:
                case 6:
                    mListView.setAdapter(mAdapter);
                    weiboModeSel(iv_weibo_image_mode);
                    mCurrentChannel.template = 3;
                    showMode();
                    notifyNormalListChanged();
                    onRefreshData(true);
                    break;
                default:
                    mListView.setAdapter(mAdapter);
                    weiboModeSel(iv_weibo_normal_mode);
                    mCurrentChannel.template = 1;
                    showMode();
                    if (mWeiboJsonList.size() > 0)
                        notifyWeiboListChanged(mWeiboJsonList, false);
                    else
                        onRefreshData();
                    break;
            }
        }
    }

    /**
     * Mode buttons appear only on the plain group page in a channel that is not a notice or
     * homework channel. The waterfall shows only for template 3 and hides for 1, 2, 4 and 5; other
     * values leave it unchanged.
     */
    private void showMode() {
        boolean hideMode = mCurrentChannel == null || isNotify() || isZuoye() || mEntry != Entry.NORMAL;
        ((View) iv_weibo_text_mode.getParent()).setVisibility(hideMode ? View.GONE : View.VISIBLE);// 隐藏模式切换按钮

        if (mCurrentChannel == null || isNotify() || isZuoye()) {
            mWaterfallLayout.setVisibility(View.GONE);
        } else {
            switch (mCurrentChannel.template) {
                case 3:
                    mWaterfallLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 4:
                case 5:
                    mWaterfallLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    mWaterfallLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private WeiboItemTitleModeAdapter weiboItemTitleModeAdapter;
    private PicturesOfWeiboArray mPicturesOfWeiboArray;

    /**
     * Redraws whichever adapter the template uses; template 1 first re-merges pending local posts.
     * An adapter not yet created, such as mAlbumAdapter before the first group load, is caught as
     * a NullPointerException.
     */
    private synchronized void notifyDataChanged() {
        try {
            switch (mCurrentChannel.template) {
                case 6:
                    mAlbumAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    waterfallNotifyChanged();
                    break;
                case 2:
                    weiboItemTitleModeAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    updateFromLocalDB(true);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the pictures, resizes the container to match, and shows the empty-album image when
     * mPicList holds nothing.
     */
    private synchronized void waterfallNotifyChanged() {
        mWaterfallAdapter.notifyDataSetChanged();
        adjustWaterfallHeight();
        iv_no_photo.setVisibility(T.valid(mPicList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the cached list before the network answers. The channel is captured in doInBackground
     * and the result dropped if another channel is current by then. Post templates fill
     * mWeiboJsonList and jsonList, others fill mPicList. It then refreshes manually for
     * non-album-set channels and non-manually for album sets, so onRefreshData loads the album
     * list instead of reloading the group.
     */
    private void initWeiboChannelData() {
        new AsyncTask<Void, Void, List<JSONObject>>() {
            private ChannelData mChannel;

            @Override
            protected List<JSONObject> doInBackground(Void... params) {
                mChannel = mCurrentChannel;
                // Any read or parse error is swallowed and treated as no cache.
                try {
                    String filename;
                    if (mEntry == Entry.FRIENDS_CIRCLE) {
                        filename = "friendscircle.json";
                    } else {
                        boolean isTextMode = mChannel.template == 1 || mChannel.template == 2;
                        filename = getSDCacheFileName(mQunId, mChannel.id, isTextMode);
                    }
                    String jsonData = CacheData.readCache(lava.GetMyGid(), filename);
                    if (T.valid(jsonData)) {
                        return CqObjectUtils.toList(jsonData, "weibo_list");
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<JSONObject> result) {
                if (mChannel == null || !mChannel.equals(mCurrentChannel))
                    return;

                mWeiboJsonList.clear();
                jsonList.clear();
                mPicList.clear();

                switch (mChannel.template) {
                    case 1:
                    case 2:
                        if (T.valid(result)) {
                            mWeiboJsonList.addAll(result);
                            syncWeiboList();
                        }
                        notifyDataChanged();
                        mPageNumber = 1;
                        break;
                    default:
                        notifyNormalListChanged();
                        if (result != null) {
                            mPicList.addAll(result);
                        }
                        waterfallNotifyChanged();
                        break;
                }

                // A view still empty after the cache step gets the spinner until the refresh ends.
                if (isEmptyData()) {
                    showCarAnimation();
                }

                onRefreshData(!mCurrentChannel.isAlbumSet());
            }
        }.execute();
    }

    /**
     * Moves the crop to a name tied to this group and target, replacing an older file: crop path
     * /a/c.png, group 12 and an icon give /a/c.png12qi.png, and a banner ends in qh.png.
     * croppedPath takes the new name either way.
     */
    private void renameCroppedPath(boolean isIcon) {
        String path = croppedPath + mQunId + (isIcon ? "qi" : "qh") + ".png";
        File nf = new File(path);
        if (nf.exists()) {
            nf.delete();
        }
        File f = new File(croppedPath);
        f.renameTo(nf);
        croppedPath = path;
    }

    /**
     * Shows the warning bar for the most urgent state: no network, then pending sends, then unread
     * posts in this group; otherwise hides it. An unparsable group id skips the unread check.
     */
    private void showWarn(Context content) {
        if (!lava.getNetwork(content)) {
            tv_warn.setText(getResources().getString(R.string.warn_no_net));
            if (!rl_header_net.isShown()) {
                rl_header_net.setVisibility(View.VISIBLE);
            }
        } else if (mHasSending) {
            tv_warn.setText(getResources().getString(R.string.warn_has_sending));
            if (!rl_header_net.isShown()) {
                rl_header_net.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                int n = UnreadMgr.getQunLog(QunHome3Activity.this, Long.parseLong(mQunId));
                if (n > 0) {
                    tv_warn.setText("有未查看的日志");
                    if (!rl_header_net.isShown()) {
                        rl_header_net.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } catch (Exception e) {

            }

            if (rl_header_net != null && rl_header_net.isShown()) {
                rl_header_net.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Background refresh: only while the app is working and the network is available, and never
     * with the manual spinner.
     */
    private void autoRefresh() {
        if (mApp.isWorking()) {
            if (NetCheck.isAvailable()) {
                onRefreshData();
            }
        }
    }

    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    /**
     * Loads one page of posts. Mode, group id and channel are captured at construction, so a late
     * result can be matched against the channel current by then. execute(1) is a refresh that
     * replaces rows, execute(2) a page that is appended.
     */
    private class GetQunWeiboListTask extends CC.GetListTask {

        private Entry entry;
        private String qid;
        private ChannelData mChannel;
        private int pageNumber;
        private int pageSize;
        private String group;
        private int mType;

        public GetQunWeiboListTask(int pageNumber, int pageSize) {
            super(QunHome3Activity.this, null);
            entry = mEntry;
            qid = mQunId;
            mChannel = mCurrentChannel;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            group = null;
        }

        public GetQunWeiboListTask(int pageNumber, int pageSize, Entry entry, String group) {
            super(QunHome3Activity.this, null);
            this.entry = entry;
            qid = mQunId;
            mChannel = mCurrentChannel;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.group = group;
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            mType = 1;
            if (params.length > 0) {
                mType = params[0];
            }
            String weiBoData = null, channel_id = null;
            List<JSONObject> list = null;
            // The friends' circle and the diary have their own endpoints and ignore the channel;
            // other modes need a channel with an id, or return null.
            if (entry == Entry.FRIENDS_CIRCLE) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("page", Integer.toString(pageNumber));
                map.put("limit", Integer.toString(pageSize));
                if (group != null && group.length() > 0)
                    map.put("group", group);
                weiBoData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_hyq_timeline", map);
            } else if (entry == Entry.MY_DIARY) {
                // Asked as the flat MyNoteActivity asks it (type nopub, page, limit; no sort key).
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "nopub");
                map.put("page", Integer.toString(pageNumber));
                map.put("limit", Integer.toString(pageSize));
                weiBoData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_quicklog_list", map);
            } else {
                if (mChannel == null)
                    return list;
                try {
                    channel_id = mChannel.id;
                    if (!T.valid(channel_id))
                        return list;
                } catch (Exception e) {
                    return list;
                }
                weiBoData = WeiBoData.listChannelPaged(Long.toString(lava.GetMyGid()), "/api/get_channel_weibo_list", qid, channel_id, Integer.toString(pageNumber), Integer.toString(pageSize));
            }
            errCode = 0;
            if (CqObjectUtils.validmsg(weiBoData)) {
                // Only refreshes (type 1) write caches, so a later page never replaces the
                // first-page file. The diary returns its content_list rows straight away and skips
                // the code below.
                if (mType == 1) {
                    if (entry == Entry.FRIENDS_CIRCLE) {
                        if ("".equals(group))
                            CacheData.writeCache(lava.GetMyGid(), "friendscircle.json", weiBoData);
                    } else if (entry == Entry.MY_DIARY) {
                        CacheData.writeCache(lava.GetMyGid(), "quicklog.json", weiBoData);
                        return CqObjectUtils.toList(weiBoData, "content_list");
                    } else if (!T.valid(group)) {
                        String filename = getSDCacheFileName(qid, channel_id, true);
                        CacheData.writeCache(lava.GetMyGid(), filename, weiBoData);
                    }
                }
            } else {
                // A response that fails validation sets errCode -3 and keeps its message, with
                // null turned into ""; the list is still parsed below from whatever came back.
                errCode = -3;
                errMsg = CqObjectUtils.getMsg(weiBoData);
                errMsg = errMsg == null ? "" : errMsg;
            }
            list = CqObjectUtils.toList(weiBoData, "weibo_list");

            return list;
        }

        @Override
        protected void onPostExecute(List result) {
            // hasMore is false only for a successful empty page; a failure or null list keeps
            // paging possible.
            boolean hasMore = !(errCode == 0 && result != null && result.isEmpty());
            stopAnimation(errCode == 0, errMsg, hasMore);
            if (errCode == 0 && mEntry == Entry.FRIENDS_CIRCLE) {
                UnreadMgr.clearFriendCircle(QunHome3Activity.this);
                UnreadMgr.sendBroadcast(QunHome3Activity.this, false);
            }
            int template;
            try {
                // Results for a channel no longer current are dropped by identity; stopAnimation
                // above has still run.
                if (mChannel != mCurrentChannel)
                    return;

                template = mCurrentChannel.template;
            } catch (NullPointerException ex) {
                return;
            }

            // Picture channels ignore post results, and an empty result leaves the rows untouched.
            if (template != 3 && result != null && !result.isEmpty()) {
                if (mType == 1) {
                    mWeiboJsonList.clear();
                    mWeiboJsonList.addAll(result);
                    mApp.mServerDataManger.clear();
                } else {
                    // When page 2 arrives while more than 20 rows are held, for example 35 read
                    // from cache, the list is cut back to the first 20 before page 2 is appended.
                    if (pageNumber == 2 && mWeiboJsonList.size() > 20) {
                        DebugUtil.i("mWeiboJsonList.size() > lava.PAGE_SIZE " + mWeiboJsonList.size());
                        while (mWeiboJsonList.size() > 20) {
                            mWeiboJsonList.remove(20);
                        }
                    }
                    mWeiboJsonList.addAll(result);
                }
                syncWeiboList();

                notifyDataChanged();

                // A loaded post, notice or homework list clears that kind's changed flag in
                // ChannelState; for posts the unread count is also cleared and recounted and the
                // warning updated.
                if (isRizhi()) {
                    UnreadMgr.clearQunLog(QunHome3Activity.this, Long.parseLong(qid));
                    UnreadMgr.startCaclQunLogTotal(QunHome3Activity.this);
                    ChannelState.changed(lava.GetMyGid(), Long.parseLong(mQunId), "weibo", false);
                    showWarn(QunHome3Activity.this);
                } else if (isNotify()) {
                    ChannelState.changed(lava.GetMyGid(), Long.parseLong(mQunId), "notify", false);
                } else if (isZuoye()) {
                    ChannelState.changed(lava.GetMyGid(), Long.parseLong(mQunId), "work", false);
                }
            }

        }
    }


    /*tag筛选*/
    private class GetQTagWeiboListTask extends CC.GetListTask {
        private String qid;
        private String tag;
        private int pageNumber;
        private int pageSize;
        private int mType;

        public GetQTagWeiboListTask(Context context, String tag, int pageNumber, int pageSize) {
            super(context, null);
            qid = mQunId;
            this.tag = tag;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            mType = 1;
            if (params.length > 0) {
                mType = params[0];
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("qid", qid);
            map.put("tag", tag);
            map.put("page", Integer.toString(pageNumber));
            map.put("limit", Integer.toString(pageSize));
            String weiBoData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_qtag_weibo_list", map);
            errCode = 0;
            List<JSONObject> list = null;
            if (!CqObjectUtils.validmsg(weiBoData)) {
                errMsg = CqObjectUtils.getMsg(weiBoData);
                errCode = -3;
            } else {
                list = CqObjectUtils.toList(weiBoData, "weibo_list");
            }

            return list;
        }

        /**
         * Results go straight into the lists with no channel check; a refresh clears
         * mWeiboJsonList even when the request failed, and hasMore follows the same rule as for
         * posts.
         */
        @Override
        protected void onPostExecute(List result) {
            boolean hasMore = !(errCode == 0 && result != null && result.isEmpty());
            stopAnimation(errCode == 0, errMsg, hasMore);
            if (mType == 1) {
                mWeiboJsonList.clear();
            }
            if (result != null) {
                mWeiboJsonList.addAll(result);
            }
            syncWeiboList();

            mAdapter.notifyDataSetChanged();

            showWarn(context);
        }
    }

    /**
     * Loads a page of channel pictures into mPicturesOfWeiboArray, paged by the id of the last
     * picture held; tablets ask for 30 per page, phones 12. Only a first page is cached, and
     * onPostExecute copies the array into mPicList when the channel is still current.
     */
    private class GetPicListTask extends CC.QueryTask {
        private final int PAGESIZE = BaseActivity.isTablet() ? 30 : 12;
        private String qunId;

        private ChannelData mChannel;

        private long mPictureId;

        public GetPicListTask() {
            super(QunHome3Activity.this);
            qunId = mQunId;
            mChannel = mCurrentChannel;
            mPictureId = 0L;
        }

        public GetPicListTask(long pid) {
            super(QunHome3Activity.this);

            qunId = mQunId;
            mChannel = mCurrentChannel;
            mPictureId = pid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The channel picture page, with the fields GetPictureListTask sends: the picture to
            // page from (only when set) and the page size as old_count; no forwarded post (-1).
            Map<String, String> map = new HashMap<String, String>();
            map.put("qid", qunId);
            map.put("channel_id", mChannel.id);
            if (mPictureId > 0L) {
                map.put("picid", Long.toString(mPictureId));
            }
            map.put("old_count", Integer.toString(PAGESIZE));
            String jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_channel_pic_list", map);
            int r = get(jsonData);
            if (mErrCode == 0) {
                if (mPictureId == 0L) {
                    CacheData.writeCache(lava.GetMyGid(), getSDCacheFileName(qunId, mChannel.id, false), jsonData);
                }
                mPicturesOfWeiboArray.updateFromResponse(mJson, mPictureId, mPictureId > 0L ? 1 : 0);
            }
            return r;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // hasMore is false when a successful reply has no entries in pic_list.
            boolean hasMore = !(result == 0 && !T.valid(mJson.optJSONArray("pic_list")));
            stopAnimation(mErrCode == 0, mErrMsg, hasMore);
            if (result == 0) {
                if (mChannel != null && mChannel.equals(mCurrentChannel)) {
                    // A reply shorter than what is on screen, such as a refresh after several
                    // pages (36 shown, 12 returned), clears the waterfall's laid-out items before
                    // the new list is drawn.
                    if (mPicList.size() > mPicturesOfWeiboArray.getPictureList().size()) {
                        mWaterfallListview.clear();
                        mWaterfallListview.forceLayout();
                        mWaterfallListview.postInvalidate();
                    }

                    mPicList.clear();
                    mPicList.addAll(mPicturesOfWeiboArray.getPictureList());
                    waterfallNotifyChanged();
                }
            }
        }
    }

    /**
     * Loads the album list of an album-set channel; albums are not paged, so hasMore is always
     * false. The adapter gets the channel name and id and allows editing for masters.
     */
    @SuppressWarnings("unused")
    private class GetAlbumListTask extends CC.AsyncQueryTask {

        private String chid;
        private String chName;

        public GetAlbumListTask(Context context, String chid, String chName) {
            super(context, null);
            this.chid = chid;
            this.chName = chName;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("qid", mQunId);
            map.put("channel_id", chid);
            String jsonData = WeiBoData.commonResquest(Long.toString(lava.GetMyGid()), "/api/get_album_list", map);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            stopAnimation(mErrCode == 0, mErrMsg, false);
            if (result == 0) {
                mAlbumList.clear();
                CqObjectUtils.AddToList(mAlbumList, mJson.optJSONArray("album_list"));
                mAlbumAdapter.setChannelName(this.chName);
                mAlbumAdapter.setChannelId(chid);
                mAlbumAdapter.setEditable(mQunPermission.isMaster);
                mAlbumAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Group loader with page-specific follow-up. The int constructor always asks the server and,
     * with TYPE_DONNOT_CHANGE_CHANNEL, stops after refreshing the header; the others load by id or
     * by name. A load without isFromServer chains a server load when it ends, whatever its result.
     */
    public class GetQunBaseTask extends CC.GetQunBaseTask {
        public static final int TYPE_DONNOT_CHANGE_CHANNEL = 1;

        private int mType = 0;

        public GetQunBaseTask(Context context, long gid, long qunid, int type) {
            super(context, gid, qunid, true);
            mType = type;
        }

        public GetQunBaseTask(Context context, long gid, long qunid, boolean isFromServer) {
            super(context, gid, qunid, isFromServer);
        }

        public GetQunBaseTask(Context context, long gid, String qunname) {
            super(context, gid, qunname);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int n = super.doInBackground(params);

            // The tag list is cached per group as qtag<id>.json and fed to the drawer as extra
            // entries; a cache whose errcode is not 0 counts as none.
            String tagFile = "qtag" + mQun_Id + ".json";
            String jsonData = CacheData.readCache(mGid, tagFile);
            JSONObject json = null;
            try {
                json = new JSONObject(jsonData);
                if (SJ.optInt(json, "errcode") == 0) {
                    mLeftListAdapter.setExtraArray(mTagArray = json.optJSONArray("tag_list"));
                } else {
                    json = null;
                }
            } catch (NullPointerException ex) {
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mIsFromServer && n == 0 && mJson != null) {
                try {
                    JSONObject qun = mJson.getJSONObject("qun");
                    // After a successful server load, tags are refetched when there is no usable
                    // cache or the group's tag_utime is newer: cached 100 against group 120
                    // refetches, 120 against 120 does not.
                    if(null == json || json.optLong("tag_utime") < qun.optLong("tag_utime")){
                        jsonData = WeiBoData.getQun("" + mGid, "/api/get_qun_tag_list", "" + mQun_Id);
                        JSONObject json2 = new JSONObject(jsonData);
                        if (SJ.optInt(json2, "errcode") == 0) {
                            CacheData.writeCache(mGid, tagFile, jsonData);
                            mLeftListAdapter.setExtraArray(mTagArray = json2.optJSONArray("tag_list"));
                        }
                    }

                } catch (NullPointerException ex) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return n;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                try {
                    JSONObject qun = mJson.getJSONObject("qun");
                    // The server's id replaces mQunId, so a group opened by name gets its numeric
                    // id here.
                    mQunId = qun.getString("id");
                    QunHome3Activity.this.mQunName = qun.getString("full_name");

                    setDrawerTitle(qun.optString("name"), SJ.optString(qun, "icon"));
                    mQunOwner = qun.optLong("uid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The album adapter is created once, on the first successful load, with this
                // group's id and name.
                if (mAlbumAdapter == null) {
                    // The album set's name and id follow with each album list (GetAlbumListTask).
                    mAlbumAdapter = new QunAlbumAdapter(mAlbumList, mQunId, null);
                    mAlbumAdapter.qunName = mQunName;
                }

                initSetHeaderView(mJson, false);
                if (mType == TYPE_DONNOT_CHANGE_CHANNEL) {
                    return;
                }

                // Follow-ups after a full load: jump once to the requested channel, reopen the
                // album set named by channel_name_parent and refresh its albums, or fall back to
                // the first channel.
                if (mWillToChannel != null) {
                    for (int i = 0; i < mChannels.size(); i++) {
                        if (mWillToChannel.equals(mChannels.get(i).id)) {
                            changeChannel(mChannels.get(i));
                            break;
                        }
                    }
                    mWillToChannel = null;
                }
                if (channel_name_parent != null) {
                    int size = mChannels.size();
                    for (int i = 0; i < size; i++) {
                        String name = mChannels.get(i).name;
                        if (channel_name_parent.equals(name)) {
                            changeChannel(mChannels.get(i));
                            if (mCurrentChannel != null && mCurrentChannel.equals(mChannels.get(i))) {
                                if (isMultiAlbumSet()) {
                                    onRefreshData(false);
                                }
                            }
                            break;
                        }
                    }
                }

                if (mCurrentChannel == null) {
                    if (mChannels.size() > 0) {
                        changeChannel(mChannels.get(0));
                    }
                }
            }
            if (!mIsFromServer) {
                new GetQunBaseTask(QunHome3Activity.this, mGid, mQun_Id, true).execute();
            }
        }
    }

    /**
     * Fetches the banner sized for the screen. A first request reads only its dimensions; the
     * height is scaled to the screen width and a second request inserts s:WxH before the last path
     * segment. The decoded bitmap is saved under the width-specific cache name and shown in the
     * list header.
     */
    private class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null && mListView != null) {
                mListView.setHeadIconImage(result);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);

                is = conn.getInputStream();
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, bitmapOptions);
                // A stream that yields no width cannot be scaled; returning here also keeps the
                // division below from dividing by zero.
                if (bitmapOptions.outWidth <= 0) {
                    return null;
                }
                int width = BaseActivity.mScreenWidth;
                // For a 1000x500 source on a 1080 px screen, height is 1080*500/1000 = 540, so
                // /a/b.jpg becomes /a/s:1080x540/b.jpg.
                int height = width * bitmapOptions.outHeight / bitmapOptions.outWidth;
                String newUrl = params[0];
                int pos = newUrl.lastIndexOf('/');
                newUrl = newUrl.substring(0, pos) + "/s:" + width + "x" + height + newUrl.substring(pos, newUrl.length());
                is.close();
                conn.disconnect();

                conn = (HttpURLConnection) new URL(newUrl).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);

                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null) {
                    return null;
                }
                String imageUrl = getHomeIconFitPathFile(params[0]);
                File file = new File(imageUrl);
                if (file.exists()) {
                    file.delete();
                }
                ImageUtils.saveImage(imageUrl, bitmap);
                is.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bitmap;
        }
    }

    /**
     * Joins the group directly. Inside, mQunId is this task's long field, hiding the activity's
     * string field. On success the chat list and home data restart and the group is reloaded from
     * the server so the new permission applies.
     */
    public class FollowQunTask extends CC.QueryTask {
        private long mQunId;

        public FollowQunTask(Context context, long qunid) {
            super(context, "", true);
            mQunId = qunid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.setSendMessage(Long.toString(lava.GetMyGid()), "/api/add_follow_qun", mQunId + "", "");
            int n = get(jsonData);

            if (n == 0) {
                mApp.mChatListManager.start(mContext, mApp.getMyGid(), false);
                mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
            }
            return n;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                new GetQunBaseTask(mContext, mApp.getMyGid(), mQunId, true).execute();
            }
        }
    }

    /**
     * Unfollows the given uid; on success the friends list restarts and the group reloads from the
     * server.
     */
    private class DelFollowUserTask extends CC.QueryTask {

        private String uid;

        public DelFollowUserTask(Context context, String uid) {
            super(context, "", true);
            this.uid = uid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.delFollowUser(Long.toString(lava.GetMyGid()), "/api/del_follow", uid);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
                new GetQunBaseTask(QunHome3Activity.this, mApp.getMyGid(), Long.parseLong(mQunId), true).execute();
            }
        }
    }

    /**
     * Runs FriendsManager's add-friend workflow for uid; the request code comes back to
     * onActivityResult.
     */
    private class AddUserTask extends FriendsManager.AddFriendWorkflow {
        public AddUserTask(Context context, String uid, String prompt, lava app, int requestCodeToAddGroup) {
            super((BaseActivity) context, uid, prompt, requestCodeToAddGroup);
        }
    }


    // modify qun icon
    private class ModifyQunIconTask extends CC.QueryTask {

        private String qunid;
        private String icon_fileid;
        private String photo_fileid;
        private String photo_wxh;
        private String icon_crop;

        public ModifyQunIconTask(Context context, String qunid, String photo_fileid, String icon_fileid) {
            super(context, "", true);
            this.qunid = qunid;
            this.icon_fileid = icon_fileid;
            this.photo_fileid = photo_fileid;
            this.photo_wxh = null;
            this.icon_crop = null;
        }

        public ModifyQunIconTask(Context context, String qunid, String photo_fileid, String icon_fileid, String photo_wxh, String icon_crop) {
            super(context, "", true);
            this.qunid = qunid;
            this.icon_fileid = icon_fileid;
            this.photo_fileid = photo_fileid;
            this.photo_wxh = photo_wxh;
            this.icon_crop = icon_crop;
        }

        /**
         * A size means a banner: it goes to modify_qun_banner with size and crop, otherwise to
         * modify_qun_icon. Success restarts the home data in the background.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData;
            if (photo_wxh != null) {
                jsonData = WeiBoData.modifyQunHomeIcon(Long.toString(lava.GetMyGid()), "/api/modify_qun_banner", qunid, photo_fileid, icon_fileid, photo_wxh, icon_crop);
            } else {
                jsonData = WeiBoData.modifyQunIcon(Long.toString(lava.GetMyGid()), "/api/modify_qun_icon", qunid, photo_fileid, icon_fileid);
            }
            int n = get(jsonData);
            if (n == 0) {
                mApp.mHomeDataManager.start(QunHome3Activity.this, mApp.getMyGid(), null, false);
            }
            return n;
        }

        /**
         * On success the local cropped file is shown at once as banner or icon, the old icon is
         * dropped from AsyncImageLoader's cache, and ACTION_REFRESH_QUN makes the receiver reload
         * the group after 500 ms.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Bitmap bmp = ImageUtils.getBitmapFromFile(croppedPath);
                if (photo_wxh != null) {
                    mListView.setHeadIconImage(bmp);
                } else {
                    qunIcon.setImageBitmap(bmp);
                }

                AsyncImageLoader.removeFromCache(iconPath, 16);

                QunHome3Activity.this.sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN));
            }
        }
    }

    /**
     * In single-channel mode the list is padded by the title bar's height, read here because the
     * height is known only after layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mEntry == Entry.EDUCATION) {
            int height = qun_title.getHeight();
            mListView.setPadding(0, height, 0, 0);
        }
    }

    /**
     * The dock's write button: on the user's own pages and friends' circle, and in a group channel
     * the user may post in (a read-only channel only for admins); never on another user's page.
     */
    private static boolean enableWriteEntry(Entry entry, ChannelData channel, QunPermission permission) {
        switch (entry) {
            case MY_HOME:
            case MY_DIARY:
            case FRIENDS_CIRCLE:
                return true;
            case OTHER_HOME:
                return false;
            default:
                return permission != null && permission.canPost
                        && (channel == null || !channel.readonly || permission.isAdmin);
        }
    }

    /** The more button: on own and other users' home pages and friends' circle once permission is known. */
    private static boolean enableMoreEntry(Entry entry, QunPermission permission) {
        return (entry == Entry.MY_HOME || entry == Entry.OTHER_HOME || entry == Entry.FRIENDS_CIRCLE) && permission != null;
    }

    public enum Entry {
        NORMAL,// 普通群主页，根据群设置显示
        FRIENDS_CIRCLE,// 好友群
        MY_HOME,// 用户自己
        OTHER_HOME,// 别人
        EDUCATION, // 指定单个频道
        /**
         * The user's diary: mQunId is the diary id and posts come from the quick-log endpoint.
         */
        MY_DIARY
    }

    /**
     * Adapts sizes after rotation. In portrait the waterfall container is scaled by
     * mScreenWidth/mScreenHeight, e.g. 3000 px at 1080/1920 gives 1687, then regrown to its
     * content; in landscape the drawer list is hidden. Column widths, album columns and the banner
     * are then recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWaterfallAdapter != null) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT: {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWaterfallLayout.getLayoutParams();
                    lp.height = (lp.height * mScreenWidth) / mScreenHeight;
                    lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mWaterfallLayout.setLayoutParams(lp);
                    adjustWaterfallHeight();
                }
                break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    try {
                        ((View) mDrawerList.getParent()).setVisibility(View.INVISIBLE);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            mWaterfallAdapter.updateColumnWidth(mWaterfallListview.getColumnNumber(), mScreenWidth);
            mWaterfallAdapter.notifyDataSetChanged();
        }

        if (mAlbumAdapter != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.album_width);
            mAlbumAdapter.setColumns((int) mScreenWidth / width);
            mAlbumAdapter.notifyDataSetChanged();
        }

        showHomeIcon();
    }


    //------------------------------------------------------------ Using the receiver of sensor
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Each reading re-evaluates the audio route; the listener is active only between onResume and
     * onPause.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获取sensor的距离参数
        float f_proximiny = event.values[0];
        // 距离小于最大量程时切换为听筒模式
        changeAudioMode(f_proximiny < mSensor.getMaximumRange());
    }

    // 找到最顶层的 View
    private View getTopLayerView() {
        // Walks up from the title bar to the outermost View, so the whole window content can be
        // hidden while the phone is held to the ear.
        View top = qun_title;
        while (true) {
            ViewParent p = top.getParent();
            if (p == null || !(p instanceof View)) {
                return top;
            }
            top = (View) p;
        }
    }

    /**
     * Near with voice playing: hide the content, use in-call mode and let the volume keys control
     * the call stream. Otherwise show the content and restore normal mode.
     */
    private void changeAudioMode(final boolean call) {

        try {
            if (call && VoicePlayManager.isPlay()) {
                getTopLayerView().setVisibility(View.INVISIBLE);
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            } else {
                getTopLayerView().setVisibility(View.VISIBLE);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (NullPointerException e) {


        }


    }

    /**
     * Undoes the sensor set-up from onResume: normal audio mode, visible window, listener removed,
     * dialog closed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        setVisible(true);
        mSensorManager.unregisterListener(this);
        dismissDlg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    /**
     * Back first closes an open search overlay, restoring the title, write button, header and
     * dragging; only otherwise does it reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && rl_qun_home_search != null && rl_qun_home_search.isShown() && rl_qun_home_main != null && rl_qun_home_main.isShown()) {
            qun_title.setVisibility(View.VISIBLE);
            boolean show = enableWriteEntry(mEntry, mCurrentChannel, mQunPermission);
            iv_dock_write.setVisibility(show ? View.VISIBLE : View.GONE);
            mListView.setHeaderViewStatus(View.VISIBLE);
            rl_qun_home_search.setVisibility(View.GONE);
            rl_qun_home_main.setVisibility(View.GONE);
            changeDragMode(true);
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }
}
