/*
 * Shows one group's home screen: a banner header, a tab row for posts, labels and members, and a
 * single list whose mixed adapter shows the current tab's data. Group data loads first from the
 * local database on a worker thread, then from the server when the row is missing or outdated;
 * both paths go through setDataInBackground and then showDataInUi. The post list starts from a
 * cached JSON file per user and group, is merged with queued local posts from DbSending, and is
 * paged from the server 20 at a time. Broadcasts registered in initReceiver keep posts, counts and
 * group data current, and a pick, crop and two-round upload flow replaces the banner. The screen
 * runs alone from an intent or inside MainActivity, where it shows the first group returned by
 * QunsContentProvider.
 */
package com.drarotix.qun.activity.qun;

import com.drarotix.qun.model.qun.QunBean;
import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.PermissionUtil;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.SearchMemberAdapter;
import com.drarotix.qun.adapter.QunCommonAdapter;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader.ImageLoader;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.adapter.LabelAdapter;
import com.drarotix.qun.activity.qun.adapter.QunHomeMemberAdapter;
import com.drarotix.qun.activity.qun.adapter.QunHomeMixAdapter;
import com.drarotix.qun.activity.qun.members.QunMember2AddStudentActivity;
import com.drarotix.qun.activity.qun.set.QunSetActivity02;
import com.drarotix.qun.activity.qun.task.InviteSmsTask;
import com.drarotix.qun.activity.weibolist.SendingActivity;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.activity.weibolist.QunLabel3StatusActivity;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunUnreadInfo;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.domain.APPInfo;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.dialog.WriteDialogMgr;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.utils.ServerConfig;
import com.drarotix.qun.utils.MemberRoleUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.JsonFieldUtil;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtil;
import com.drarotix.qun.utils.TextViewUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.DisplayUtil;
import com.drarotix.qun.utils.LoadingDialog;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader.Scheme;
import com.drarotix.qun.pojo.MyChildInQun;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderListView;
import com.drarotix.qun.view.listviewforpath.RefreshListView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.videoplay.VideoViewController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群首页
 */
@SuppressLint("InflateParams")
public class QunHome5Activity extends BaseAudioPlayActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IPinnedHeader, RefreshListView.PullDownRefreshListener {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult: gallery pick,
     * camera capture, then the crop screen that follows either of them.
     */
    private static final int UPDOWN_PICTURE = 1, NEW_PICTURE = 2, CROP_IMAGE = 3;
    /**
     * Name of the camera output file; getTmpFile puts it in the app folder on external storage or
     * in the internal files folder.
     */
    private static final String XNW_PNG = "capture.png";
    /**
     * Tab indexes. They double as the slot of the tab underline, so relayout moves the line by tab
     * times its width, and showDataInUi relies on the posts tab being the lowest value.
     */
    static final int TAB_WEIBO_LIST = 0;
    static final int TAB_LABEL = 1;
    static final int TAB_MEMBER_LIST = 2;
    /**
     * Request codes for the join screen and the settings screen; the settings screen may also ask
     * for a post search when it returns.
     */
    private static final int JOIN_QUN = 100;
    private static final int DISMISS_QUN = 101;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private static final int SEARCH_MEMBER = 1;
    private static final int SEARCH_WEIBO = 2;
    /**
     * Message codes posted to mHandler, partly by LabelAdapter, which receives the handler in
     * initData; ActivityHandler maps each code to the screen it opens, and a code with no case
     * there is dropped.
     */
    public static final int WHAT_GO_NOTICE = 11;
    public static final int WHAT_GO_HOMEWORK = 12;
    public static final int WHAT_GO_SCORE = 13;
    public static final int WHAT_GO_LABEL_MANAGER = 14;
    /** 课程表 */
    public static final int WHAT_GO_TIMETABLE = 15;

    public static final int WHAT_GO_PARTY = 16;

    public static final int WHAT_GO_VOTE = 17;

    public static final int WHAT_GO_CLASS_SHOW = 18;

    public static final int WHAT_GO_EVALUATION = 19;

    public static final int WHAT_GO_ATTDANCE_LIST = 20;

    /**
     * Message code for a server member search, sent with a one-second delay by the search listener
     * when the group has more than 500 members.
     */
    private static final int WHAT_SEARCH_MEMBER = 1;
    private ActionReceiver mReceiver;
    /**
     * True while the local sending queue holds posts for this group; set by updateFromLocalDB and
     * compared before and after a merge to restart loading once queued posts are gone.
     */
    private boolean mHasSending;
    /**
     * Path of the cropped banner image; renamed per group by renameCroppedPath, uploaded twice,
     * and shown once the server accepts the new banner.
     */
    private String croppedPath;
    /**
     * Path the camera writes to or the gallery file chosen; kept in the saved instance state so
     * cropImage still finds it if the activity is recreated while the camera is open.
     */
    private String mCaptureFile;
    private TextView tv_title;
    private TextView tv_num_chat;
    private ImageView qun_home_icon;
    private AsyncImageView iv_more;
    /**
     * Children of the user in a parent group, rebuilt from the group JSON's child_list each time
     * it arrives with entries.
     */
    private final ArrayList<MyChildInQun> myChildInQuns = new ArrayList<>();
    private ListView popLv;
    private TextView tv_join;
    private FloatingActionButton fab_dock_write;
    private View rl_class_new; //迎新
    private View v_line_invite;
    private View tv_invite;
    private TextView tv_footer;
    private ShareToPartySoftwareDialog shareToPartySoftwareDialog;
    private VideoViewController videoViewController;

    /**
     * Group id from the intent, MainActivity's first group or the group JSON; 0 or less means no
     * usable group, which makes onCreate finish and onRefreshData stop at once.
     */
    private long mQunId;
    private String mQunName;
    private String mIcon;
    /**
     * Server URL of the banner (client_banner); a screen-width copy is cached locally under the
     * name from getHomeIconFitPathFile.
     */
    private String mHomeIconUrl;
    /**
     * Time of the last accepted click, for the 500 ms guard in onClick.
     */
    private long mLastClickTime;
    /**
     * SEARCH_MEMBER or SEARCH_WEIBO, chosen by showSearch and read by the search listeners and by
     * cancelSearchWeibo.
     */
    private int mSearchType;
    /**
     * One of the TAB_ constants; it decides what the mixed adapter shows and which loader
     * onRefreshData and notifyDataChanged use.
     */
    private int mCurrentTab;
    /**
     * Set when opened from the group chat, so the chat button finishes this screen instead of
     * opening another chat on top.
     */
    private boolean mIsFromQunChat;
    /**
     * Becomes false only after a server page comes back with an empty list; it gates load-more on
     * the posts tab.
     */
    private boolean isHasMoreWeibo;

    /**
     * Root label of the group; its canEdit result for this user decides whether the write button
     * shows on the posts tab.
     */
    private QunLabelData mWeiboChannel;
    private JSONObject mQunJson;
    private QunPermission mQunPermission;
    private QunUnreadInfo mQunUnreadInfo;
    private PopupWindow mMyPopupWindow;
    /**
     * Posts shown on the posts tab: queued local posts (those with a localid) first, then server
     * posts in the order received.
     */
    private final List<JSONObject> jsonList = new ArrayList<>();
    private LoadingDialog mDlg = null;
    /**
     * Last server page loaded for posts; load-more asks for the page after it.
     */
    private int mPageNumber = 0;

    /**
     * Members shown on the member tab, replaced on each MemberListTask success.
     */
    private final List<JSONObject> mMemberList = new ArrayList<>();
    /**
     * Filter result over mMemberSearchList, filled by JsonUtils.filter and shown by the search
     * adapter; cleared when the key becomes empty or the search closes.
     */
    private final List<Integer> filterMemberList = new ArrayList<>();
    /**
     * Search source: a copy of mMemberList taken when the search opens, or the server's results
     * for large groups.
     */
    private final List<JSONObject> mMemberSearchList = new ArrayList<>();


    private final List<QunLabelData> mLabelList = new ArrayList<>();

    private AnimationHeaderListView mListView;
    private SearchBar mSearchBar;
    private ListView lv_search_result;
    private Button btn_to_chat;

    private View pinnedHeaderView;
    private RelativeLayout qun_title;
    private LabelAdapter mAdapterLabel;
    private QunHomeMixAdapter mAdapterMix;
    private QunHomeMemberAdapter mAdapterMember;
    private SearchMemberAdapter mAdapterSearchMember;


    /**
     * Server refresh of the group info; refreshQun and the broadcast handler reach it only through
     * runIfDue.
     */
    private final SingleRunner mGetQunRunner = new SingleRunner(3, new Runnable() {
        @Override
        public void run() {
            new QunInfoTask(QunHome5Activity.this, mQunId).execute();
        }
    });

    /**
     * Loads page 1 of posts with load type 1, which replaces the list and rewrites the cache file.
     */
    private final SingleRunner mGetWeiboListRunner = new SingleRunner(3, new Runnable() {
        @Override
        public void run() {
            new WeiboListTask(QunHome5Activity.this, mQunId, 1).loadWeiboList(1);
        }
    });

    /**
     * Fetches the member list from the server; MemberListTask turns to this runner when the
     * database has no members.
     */
    private final SingleRunner mGetMemberListRunner = new SingleRunner(3, new Runnable() {
        @Override
        public void run() {
            new MemberListTask(QunHome5Activity.this, mQunId, true).execute();
        }
    });

    /**
     * Receives the invite link requested by the invite button; only an errcode of 0 opens the
     * share sheet, and failures are ignored.
     */
    private final OnWorkflowListener smsListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject response) {
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            if (response.optInt("errcode") == 0) {
                clickShare(response);
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int err, String msg) {
        }
    };

    /**
     * Handler for messages from this screen and from LabelAdapter; it holds the activity weakly.
     */
    private final ActivityHandler mHandler = new ActivityHandler(this);

    /**
     * Runs posted UI actions through a weak reference, so queued messages do not keep a closed
     * screen in memory and are dropped once it is finishing.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<QunHome5Activity> activityRef;

        ActivityHandler(QunHome5Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            QunHome5Activity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Fires one second after a keystroke; the search runs only if the bar still holds
                // the same non-empty key, so a burst of typing ends in one request. Example:
                // typing li and then lin within a second sends two messages, and only the second
                // one matches the bar.
                case WHAT_SEARCH_MEMBER: {
                    String keyString = (String) msg.obj;
                    String tmp = activity.mSearchBar.getKeyString();
                    if (StringUtil.isNotEmpty(tmp) && tmp.equals(keyString)) {
                        activity.startSearchUserTask(tmp);
                    }
                }
                break;

                case WHAT_GO_NOTICE:
                case WHAT_GO_HOMEWORK:
                case WHAT_GO_SCORE:
                    activity.gotoNoticeFamily(msg.what);
                    break;

                case WHAT_GO_CLASS_SHOW: {
                    QunUtils.openCrmList(activity, activity.mQunId, activity.getName(), activity.mQunPermission);
                }
                    break;

                case WHAT_GO_EVALUATION: {
                    new EvaluationUtils(activity, activity.mQunId, Xnw.getUid()).openReport();
                }
                    break;

                // The last argument is true unless this is a pure class where the user is admin or
                // master.
                case WHAT_GO_TIMETABLE: {
                    QunUtils.openCurriculumTable(activity, activity.mQunId, activity.getName(),
                            !activity.is_pure_class() || !activity.mQunPermission.isAdmin && !activity.mQunPermission.isMaster);
                }
                    break;
                case WHAT_GO_ATTDANCE_LIST: {
                    QunUtils.openAttendance(activity, activity.mQunId, activity.getName(), activity.mQunPermission, false, null, null);
                }
                break;

                case WHAT_GO_PARTY: {
                    QunUtils.openQunGroupGameList(activity, activity.mQunId);
                }
                    break;
                case WHAT_GO_VOTE: {
                    QunUtils.openQunVoteList(activity, activity.mQunId);
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the invite share from the server's title, brief and invite_url and offers three
     * invite platforms, each with its own invite label.
     */
    private void clickShare(JSONObject response) {
        String title = response.optString("title");
        String content = response.optString("brief");
        String url = response.optString("invite_url");
        ShareInfo shareInfo = new ShareInfo(url, title, content);
        List<APPInfo> platforms = new ArrayList<>();
        platforms.add(APPInfo.QQ.setName(R.string.invite_from_qq));
        platforms.add(APPInfo.WeChat.setName(R.string.invite_from_wechat));
        platforms.add(APPInfo.SMS.setName(R.string.invite_from_sms));
        showShareDialog(shareInfo, platforms);
    }

    /**
     * Shows the share dialog as a full-width sheet at the bottom: decor padding removed, width
     * matching the screen, height wrapping its content.
     */
    private void showShareDialog(ShareInfo shareInfo, List<APPInfo> platforms) {
        shareToPartySoftwareDialog = new ShareToPartySoftwareDialog(this, platforms, shareInfo);
        Window dlgWindow = shareToPartySoftwareDialog.getWindow();
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dlgWindow.setAttributes(lp);

        dlgWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        shareToPartySoftwareDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMobileFixOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunhomepage_5);
        this.isHasMoreWeibo = true;
        // Order matters: initView creates the tab holders and the search bar that
        // initSearchListener and initData use, and initData's showHeader already needs
        // mTabsHolder.
        initParams();
        initView();
        initPopUpWindow();
        initSearchListener();
        initReceiver();
        initData();
        // With a cached post list the posts tab shows at once and page 1 refreshes behind it;
        // without one the loading dialog stays up until a load ends, with the posts tab preset.
        if (this.mQunId > 0 || isInMainActivity()) {
            if (hasWeiboCache()) {
                switch2WeiboList();
                mGetWeiboListRunner.runIfDue();
            } else {
                showCarAnimation();
                this.mCurrentTab = TAB_WEIBO_LIST;
            }

            // Group data comes from the database first; QunDbLoadTask asks the server when the row
            // is missing or outdated.
            if (this.mQunId > 0) {
                loadQunByDatabase();
            }

            disableAutoFit();
            log2sd("onCreate");
        } else {
            Xnw.showToast(this, R.string.err_param_is_null, false);
            log2sd("OnCreate qid=" + this.mQunId);
            finish();
        }
    }

    /**
     * Wires the three search callbacks: the keyboard action for post search, text changes for
     * member search, and cancel.
     */
    private void initSearchListener() {
        this.mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (SEARCH_WEIBO == mSearchType) {
                    // Accepts IME actions GO through DONE (2 to 6) and IME_NULL, which a hardware
                    // Enter key sends; the post search opens as a separate screen and this bar
                    // closes one second later.
                    if (actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL)) {
                        String keyString = mSearchBar.getKeyString();
                        StartActivityUtils.openSearchQunWeibo(QunHome5Activity.this,  mQunId, keyString);
                        mSearchBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelSearchWeibo();

                            }
                        }, 1000);

                        consumed = true;
                    }
                }

                return consumed;
            }
        });

        mSearchBar.setOnSearchListener(new SearchBar.OnSearchListener() {
            @Override
            public void onSearch(String newText) {
                if (SEARCH_MEMBER == mSearchType) {
                    // An empty key clears the results. Groups of up to 500 members are filtered
                    // locally on pinyin, remark and nickname, matching the limit of 500 that
                    // MemberListTask asks the server for; larger groups are searched on the server
                    // after a one-second delay.
                    if (!StringUtil.isNotEmpty(newText)) {
                        filterMemberList.clear();
                        mAdapterSearchMember.notifyDataSetChanged();
                    } else if (mMemberList.size() <= 500) {
                        JsonUtils.filter(filterMemberList, mMemberSearchList, "pinyin", "remark", "nickname", newText);
                        mAdapterSearchMember.notifyDataSetChanged();
                    } else {
                        Message msg = mHandler.obtainMessage(WHAT_SEARCH_MEMBER, newText);
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                }
            }
        });
        mSearchBar.setOnCancelListener(new SearchBar.OnCancelListener() {
            @Override
            public void cancel() {
                cancelSearchWeibo();
            }
        });
    }

    /**
     * Returns the view's window position as {x, y}, or {0, 0} for a null view.
     */
    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the video when the screen is no longer visible; onPause only pauses it.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (videoViewController != null) {
            videoViewController.stop();
        }
    }

    /**
     * Binds one TabsHolder's views and sends all tab and prompt clicks to onClick; it runs once
     * for the list's tab row and once for the pinned copy, and onClick treats both alike because
     * they share ids.
     */
    private void findViews(View view, TabsHolder holder) {
        holder.tvWeibo = view.findViewById(R.id.tv_rizhi_list);
        holder.vTabLine = view.findViewById(R.id.v_translation);
        holder.tvLabels = view.findViewById(R.id.tv_labels);
        holder.tvMembers = view.findViewById(R.id.tv_members);
        holder.rlPrompt = view.findViewById(R.id.rl_prompt);
        holder.tvPrompt = view.findViewById(R.id.tv_prompt);
        holder.ivLayer = view.findViewById(R.id.iv_layer);

        holder.tvWeibo.setOnClickListener(this);
        holder.tvLabels.setOnClickListener(this);
        holder.tvMembers.setOnClickListener(this);
        holder.rlPrompt.setOnClickListener(this);
        setTabLineWidth(holder);
    }

    /**
     * Each underline is a third of the screen less 2 dp. Example: 1080 px wide at density 3 gives
     * (1080 - 6) / 3 = 358 px, and the member tab's line then sits at 2 * 358 = 716.
     */
    private void setTabLineWidth(TabsHolder holder) {
        int padding = DisplayUtil.dip2px(this, 2.0f);
        int width = (mScreenWidth - padding) / 3;
        ViewGroup.LayoutParams lp = holder.vTabLine.getLayoutParams();
        lp.width = width;
        holder.vTabLine.setLayoutParams(lp);
    }

    /** The three tabs (posts, labels, members) with their sliding line and the unread prompt row. */
    private static final class TabsHolder {
        TextView tvWeibo;
        View vTabLine;
        TextView tvLabels;
        TextView tvMembers;
        RelativeLayout rlPrompt;
        TextView tvPrompt;
        ImageView ivLayer;
        private int tab;

        /** Marks the tab itag (TAB_WEIBO_LIST, TAB_LABEL, TAB_MEMBER_LIST) and moves the line under it. */
        void showTab(Context context, int itag) {
            tab = itag;
            tvWeibo.setSelected(itag == TAB_WEIBO_LIST);
            tvLabels.setSelected(itag == TAB_LABEL);
            tvMembers.setSelected(itag == TAB_MEMBER_LIST);
            relayout(context);
        }

        /** Puts the line back under the current tab after its width changed. */
        void relayout(Context context) {
            vTabLine.setTranslationX(tab * vTabLine.getLayoutParams().width);
        }

        /** Shows the prompt row while the group has unread notices, homework or scores. */
        void showUnread(QunUnreadInfo info) {
            // Example: 2 notices, 1 homework and 0 scores show the prompt label followed by 3.
            int count = info == null ? 0
                    : info.getNoticeCount() + info.getHomeworkCount() + info.getScoreCount();
            if (count > 0) {
                tvPrompt.setText(tvPrompt.getContext().getString(R.string.XNW_QunHome5Activity_1) + " " + count);
                rlPrompt.setVisibility(View.VISIBLE);
            } else {
                rlPrompt.setVisibility(View.GONE);
            }
        }
    }

    private TabsHolder mTabsHolder;
    private TabsHolder mPinHolder;

    private View tabsHeaderView;

    /**
     * Two tab rows exist: one inflated for the list and the pinned copy already in the layout,
     * shown over the list when the first scrolls under the title. Each gets its own holder,
     * showTabs keeps them in step, and only the pinned copy hides v_depart.
     */
    private void initTabsHeaderView() {
        if (null == tabsHeaderView) {
            tabsHeaderView = LayoutInflater.from(this).inflate(R.layout.qunhome5_tabs, null);
            mTabsHolder = new TabsHolder();
            findViews(tabsHeaderView, mTabsHolder);
        }
        if (null == pinnedHeaderView) {
            pinnedHeaderView = findViewById(R.id.rl_pinned);
            mPinHolder = new TabsHolder();
            findViews(pinnedHeaderView, mPinHolder);
            View depart = pinnedHeaderView.findViewById(R.id.v_depart);
            depart.setVisibility(View.GONE);
        }
    }

    private void showTabs(int itag) {
        mTabsHolder.showTab(QunHome5Activity.this, itag);
        mPinHolder.showTab(QunHome5Activity.this, itag);
    }

    /**
     * Finds views and builds the list: banner header, footer, pinned header, pull-to-refresh and
     * item clicks. Exceptions are printed and swallowed, so a failure part way leaves the later
     * fields null.
     */
    private void initView() {
        try {
            this.tv_title = findViewById(R.id.tv_title);
            this.btn_to_chat = findViewById(R.id.btn_to_chat);
            this.btn_to_chat.setOnClickListener(this);
            this.tv_num_chat = findViewById(R.id.tv_num_chat);
            this.iv_more = findViewById(R.id.iv_more);
            findViewById(R.id.ll_right).setOnClickListener(this);
            this.mListView = findViewById(R.id.lvp_qunItemList);

            initTabsHeaderView();

            // This inflated copy is what the list view pins; the visibility of the layout's own
            // pinned row is set in getPinnedHeaderState.
            View view =
                    LayoutInflater.from(this).inflate(R.layout.qunhome5_tabs, this.mListView, false);

            this.mListView.setBackgroundResource(R.color.white);
            this.mListView.setCacheColorHint(ContextCompat.getColor(this, R.color.white));
            this.mListView.setSelector(R.drawable.selector_null);
            this.mListView.setPinnedHeaderView(view);
            this.mListView.setIPinnedHeader(this); // 手动控制组标题显示位置 // IPinnedHeader的实现对象
            this.mListView.setPullDownRefreshListener(this);
            this.mListView.setOnItemClickListener(this);
            this.mListView.setSpreadLength(BaseActivity.getScreenHeight(this) / 8);

            MyVideoLayout videoLayout = findViewById(R.id.vl_video_player);
            videoViewController = new VideoViewController(this, videoLayout);
            videoViewController.setOnFullScreenListener(new VideoViewController.OnFullScreenListener() {
                @Override
                public void onFullScreen(boolean isFullScreen) {
                    videoFullScreenResponse(isFullScreen);
                }
            });

            this.tv_join = findViewById(R.id.tv_join);
            this.tv_join.setOnClickListener(this);

            this.rl_class_new = findViewById(R.id.rl_class_new);
            this.v_line_invite = findViewById(R.id.v_line_invite);
            this.tv_invite = findViewById(R.id.tv_invite);
            findViewById(R.id.tv_new_student).setOnClickListener(this);
            findViewById(R.id.tv_new_teacher).setOnClickListener(this);
            this.tv_invite.setOnClickListener(this);

            this.fab_dock_write = findViewById(R.id.fab_dock_write);
            this.fab_dock_write.setOnClickListener(this);

            // The write button stays hidden until switch2WeiboList finds an editable root label.
            this.fab_dock_write.setVisibility(View.INVISIBLE);

            this.mSearchBar = findViewById(R.id.search_bar);
            this.ll_search_content = findViewById(R.id.ll_search_content);

            this.qun_title = findViewById(R.id.qun_title);
            this.qun_title.setClickable(true);

            this.lv_search_result = findViewById(R.id.lv_search_result);
            this.lv_search_result.setOnItemClickListener(this);

            View searchNoteView = findViewById(R.id.tv_search_none);
            if (null != searchNoteView) {
                lv_search_result.setEmptyView(searchNoteView);
            }

            View header =
                    LayoutInflater.from(this).inflate(R.layout.qunhome5_header, null);
            this.qun_home_icon = header.findViewById(R.id.qun_home_icon);
            this.qun_home_icon.setOnClickListener(this);
            // Gray placeholder until showHomeBanner loads the cached banner.
            this.qun_home_icon.setImageResource(R.color.gray_d8);
            this.mListView.addHeaderView(header);

            View footer =
                    LayoutInflater.from(this).inflate(R.layout.view_footer, null);
            this.tv_footer = footer.findViewById(R.id.tv_footer);
            this.mListView.addFooterView(footer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoFullScreenResponse(boolean isFullScreen) {

    }

    /**
     * True when hosted inside MainActivity as its child; then initParams chooses the group and
     * back switches the parent's tab instead of leaving.
     */
    private boolean isInMainActivity() {

        return getParent() != null;
    }

    /**
     * True only for a class group whose member list is non-empty and has no member with role 2.
     * The loop breaks on the first role-2 member with false; every other pass sets true. Example:
     * roles 1, 3, 3 give true; 1, 2 give false; an empty list gives false.
     */
    private boolean isSwitchMember() {

        boolean bSwitch = false;
        try {
            boolean isMyStudent = QunSrcUtil.isClass(mQunJson);

            if (isMyStudent) {
                if (!mMemberList.isEmpty()) {
                    for (JSONObject obj : mMemberList) {
                        if (MemberRoleUtil.getRole(obj) == 2) {
                            bSwitch = false;
                            break;
                        }

                        bSwitch = true;
                    }
                }
            } else {
                bSwitch = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return bSwitch;
    }

    /**
     * Picks the group: inside MainActivity the first entry of the user's group list; otherwise the
     * intent's string id, title and icon, then a ChaoQun parcelable when the id is missing or not
     * a number. A failed parse leaves mQunId at 0.
     */
    private void initParams() {
        if (isInMainActivity()) {
            List<JSONObject> qunList = QunsContentProvider.getQunList(this,
                    mLava.getUid(), 1);
            if (qunList.size() > 0) {
                this.mIsFromQunChat = false;
                this.mQunId = JsonFieldUtil.getLong(qunList.get(0), "id");
            }
        } else {
            Intent data = getIntent();
            this.mIsFromQunChat = data.getBooleanExtra("isfromqunchat", false);
            // 初始化数据
            try {
                this.mQunId = Long.parseLong(data.getStringExtra("id"));
                this.mQunName = data.getStringExtra("title");
                this.mIcon = data.getStringExtra("icon");
            } catch (NullPointerException | NumberFormatException e) {
                e.printStackTrace();
            }

            if (this.mQunId <= 0) {
                try {
                    ChaoQun qun = data.getParcelableExtra("chaoQun");
                    if (qun != null) {
                        this.mQunId = Long.parseLong(qun.getQunId());
                        this.mQunName = qun.getQunName();
                        this.mIcon = qun.getQunIcon();
                    }
                } catch (NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Listens for network, post, praise, member, upload and group changes; the same receiver is
     * also registered for label refreshes through QunLabelMgr and is unregistered in onDestroy.
     */
    private void initReceiver() {
        IntentFilter fl = new IntentFilter();
        fl.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        fl.addAction(BroadcastActions.ACTION_DELETE_QUN_CHAT_DONE);
        fl.addAction(BroadcastActions.ACTION_REFRESH_LIST);
        fl.addAction(BroadcastActions.ACTION_SEND_QUN_WEIBO);
        fl.addAction(BroadcastActions.ACTION_SEND_WEIBO);
        fl.addAction(BroadcastActions.ACTION_DELETE_QUN_DONE);
        fl.addAction(BroadcastActions.ACTION_REMOVE_QUN_CHAT);

        fl.addAction(BroadcastActions.ACTION_UPLOAD_PIC);

        fl.addAction(BroadcastActions.ACTION_QUN_UPDATE);
        fl.addAction(BroadcastActions.ACTION_PRAISE);

        fl.addAction(BroadcastActions.ACTION_APPLY);
        fl.addAction(BroadcastActions.ACTION_DELETE_WEIBO);

        fl.addAction(BroadcastActions.ACTION_DISMISS_QUN);
        fl.addAction(BroadcastActions.ACTION_CREATE_DISMISS_QUN);

        fl.addAction(BroadcastActions.ACTION_QUN_MEMBER_UPDATED);
        fl.addAction(BroadcastActions.ACTION_SEND_VOICE_WEIBO);
        fl.addAction(BroadcastActions.ACTION_FOOTPRINT);
        mReceiver = new ActionReceiver();
        QunLabelMgr.Companion.registerRefresh(this, mReceiver);
        registerReceiver(mReceiver, fl);
    }

    private LinearLayout ll_search_content;

    /**
     * Builds the adapters over the shared lists; the mixed adapter wraps the posts, label and
     * member adapters and is the one set on the list view.
     */
    private void initData() {
        mAdapterLabel = new LabelAdapter(this, mLabelList, "" + this.mQunId, mQunName, mHandler);

        mAdapterLabel.setOnLabelClickListener(new LabelAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(final List<QunLabelData> labels, final String qunId, final boolean isTeacher) {
                mMyPopupWindow.showAsDropDown(findViewById(R.id.qun_title));

                com.drarotix.qun.activity.qun.LabelAdapter adapter = new com.drarotix.qun.activity.qun.LabelAdapter(QunHome5Activity.this, labels);
                popLv.setAdapter(adapter);
                popLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        QunLabelData labelInfo = labels.get(position);
                        QunLabel3StatusActivity.start(QunHome5Activity.this, Long.parseLong(qunId), labelInfo, isTeacher);
                        if (mMyPopupWindow != null) {
                            if (mMyPopupWindow.isShowing()) {
                                mMyPopupWindow.dismiss();
                            }
                        }
                    }
                });
            }
        });

        setLabelColumnCount();

        QunCommonAdapter adapterWb = new QunCommonAdapter(this, jsonList, Xnw.getUid(), false);
        mAdapterSearchMember = new SearchMemberAdapter(this, filterMemberList, mMemberSearchList, mQunId);

        mAdapterMember = new QunHomeMemberAdapter(this, mMemberList);

        mAdapterMix = new QunHomeMixAdapter(this, adapterWb, mAdapterLabel, mAdapterMember);


        mAdapterMix.setTabsHeader(tabsHeaderView);
        this.mListView.setAdapter(mAdapterMix);

        showHeader();

        // Runs after layout, when the title has a height: a filler in the pinned row takes that
        // height so the pinned tabs sit below the title, and stays invisible so only its space
        // counts.
        qun_title.post(new Runnable() {
            @Override
            public void run() {
                int height = qun_title.getHeight();
                View v = pinnedHeaderView.findViewById(R.id.v_fill_title_height);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = height;
                v.setLayoutParams(lp);
                v.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Redraws the header from the current fields: banner, icon, title, chat unread count, chat
     * button, unread prompts and, on the member tab, the new-member bar.
     */
    private void showHeader() {
        showHomeBanner();
        this.iv_more.setPicture(this.mIcon);
        this.tv_title.setText(this.mQunName);
        TextViewUtil.setCount(this.tv_num_chat, UnreadMgr.getQunChatUnread(this, this.mQunId));
        if (null != btn_to_chat) {
            // The chat button needs known permissions, a non-guest user and disable_qun_chat other
            // than 1; INVISIBLE keeps its space in the title bar.
            boolean showChat = (null != mQunPermission) && !mQunPermission.isGuest;
            if (JsonFieldUtil.getInt(mQunJson, "disable_qun_chat") == 1) {
                showChat = false;
            }
            btn_to_chat.setVisibility(showChat ? View.VISIBLE : View.INVISIBLE);

        }
        mTabsHolder.showUnread(mQunUnreadInfo);
        mPinHolder.showUnread(mQunUnreadInfo);
        if (mCurrentTab == TAB_MEMBER_LIST) {
            showNewMemberViews();
        }
    }

    /**
     * Join button for guests: joinType 0 hides it, 1 and 2 show two different labels, other values
     * leave it as it is; non-guests and unknown permissions hide it.
     */
    private void showForGuest() {
        if (null != mQunPermission && mQunPermission.isGuest) {
            if (null != tv_join) {
                switch (mQunPermission.joinType) {
                    case 0:
                        tv_join.setVisibility(View.GONE);
                        break;

                    case 1:
                        tv_join.setText(getString(R.string.XNW_QunHome3Activity_6));
                        tv_join.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        tv_join.setText(getString(R.string.XNW_QunHome3Activity_7));
                        tv_join.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        } else {
            tv_join.setVisibility(View.GONE);
        }
    }

    /**
     * Cache file for the screen-sized banner: the cached name of the URL plus the screen width and
     * .png. Example: width 1080 gives name + 1080.png, so a new width after rotation misses the
     * cache and leads to a fresh download.
     */
    private static String getHomeIconFitPathFile(String url) {
        final String path = CacheImages.GetPathFileName(url);
        final String fit = BaseActivity.mScreenWidth + ".png";
        return path + fit;
    }

    /**
     * Reads only the image bounds and scales the height to the screen width. Returns -1 when the
     * file is missing and -2 when it cannot be decoded. Example: 640 x 200 on a 1080-wide screen
     * gives 200 * 1080 / 640 = 337 with integer division.
     */
    private int getBannerFitHeight(String file) {
        int ret = -1;
        if (ImageUtils.fileExists(file)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFile(file, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (opts.outWidth <= 0) {
                ret = -2;
            } else {
                ret = opts.outHeight * BaseActivity.getScreenWidth(QunHome5Activity.this) / opts.outWidth;
            }
        }
        return ret;
    }

    /**
     * Shows the cached banner when it decodes; otherwise downloads it on a worker thread, which
     * calls this method again on success.
     */
    private void showHomeBanner() {
        if (StringUtil.isNotEmpty(mHomeIconUrl)) {
            String file = getHomeIconFitPathFile(mHomeIconUrl);
            int height = getBannerFitHeight(file);
            if (height > 0) {
                showHomeBanner(file);
            } else {
                Thread thread = new Thread(new BannerDownloadTask(this));
                thread.start();
            }
        }
    }

    /**
     * Sets the banner height to the scaled height plus top padding, then loads the file through
     * the image loader as a file URI and stretches it to fit.
     */
    private void showHomeBanner(String file) {
        if (null != file) {
            int height = getBannerFitHeight(file);
            if (height > 0) {
                ViewGroup.LayoutParams lp = qun_home_icon.getLayoutParams();
                lp.height = height + qun_home_icon.getPaddingTop();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                qun_home_icon.setLayoutParams(lp);
            }
            try {
                final String url = Scheme.FILE.toUri(file);
                ImageLoader.getInstance(this).displayImage(url, qun_home_icon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            qun_home_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * On rotation or resize, label columns, banner size and underline widths are recomputed, and
     * relayout moves each underline under the current tab at its new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdapterLabel != null) {
            setLabelColumnCount();
            mAdapterMix.notifyDataSetChanged();
        }
        showHomeBanner();
        setTabLineWidth(mPinHolder);
        setTabLineWidth(mTabsHolder);
        mPinHolder.relayout(QunHome5Activity.this);
        mTabsHolder.relayout(QunHome5Activity.this);
    }

    /**
     * Tablets get as many label columns as whole label widths fit across the screen, e.g. 1280 /
     * 300 = 4; on phones the column count is left unchanged.
     */
    private void setLabelColumnCount() {
        if (BaseActivity.isTablet()) {
            int labelWidth = getResources().getDimensionPixelSize(R.dimen.label_width);
            int columnCount = mScreenWidth / labelWidth;

            mAdapterLabel.setColumnCount(columnCount);
        }
    }

    /**
     * Creates a loading dialog only when none is showing; off the main thread it reposts itself to
     * the UI thread.
     */
    private void showCarAnimation() {
        if (null == this.mDlg || !this.mDlg.isShowing()) {
            if (StringUtil.isMainThread()) {
                this.mDlg = new LoadingDialog(QunHome5Activity.this, "");
                this.mDlg.show();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCarAnimation();
                    }
                });
            }
        }
    }

    /**
     * Ends pull-refresh, load-more and the loading dialog. A toast shows only for a failure with a
     * non-null message and a user who is not a guest; an empty message shows the generic network
     * tip, so passing null keeps a failure silent.
     */
    private void stopAnimation(boolean bSuccess, String msg) {
        try {
            this.mListView.stopRefresh();
            this.mListView.stopLoadMore();
            dismissDlg();
            if ((null == mQunPermission || !mQunPermission.isGuest) && !bSuccess && msg != null) {
                Xnw.showToast(QunHome5Activity.this, !StringUtil.isNotEmpty(msg)
                        ? getResources().getString(R.string.net_status_tip) : msg, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void dismissDlg() {
        if (null != this.mDlg && this.mDlg.isShowing()) {
            this.mDlg.dismiss();
        }
        this.mDlg = null;
    }

    /**
     * Refreshes the current tab. Labels come with the group info and members from the server;
     * posts come from the server when first is true, unread posts exist or the channel is marked
     * changed, and otherwise the queued local posts are merged again.
     */
    private void onRefreshData(boolean first) {
        if (mQunId <= 0) {
            stopAnimation(false, null);
        } else {
            switch (mCurrentTab) {
                case TAB_LABEL:
                    refreshQun();
                    break;

                case TAB_MEMBER_LIST:
                    mGetMemberListRunner.runIfDue();
                    break;

                case TAB_WEIBO_LIST: {
                    if (jsonList.isEmpty() && first) {
                        showCarAnimation();
                    }

                    int num = UnreadMgr.getWeiboUnread(this, mQunId);
                    if (first || num > 0 || ChannelState.isChanged(Xnw.getUid(), mQunId, "weibo")) {
                        mGetWeiboListRunner.runIfDue();
                    } else {
                        // Captured before the merge, so a change from queued posts to none is
                        // seen: the queued posts were sent, and the server list is fetched again.
                        boolean hasSending = mHasSending;
                        updateFromLocalDB(true);

                        // 重启 发送
                        if (hasSending && !mHasSending) {
                            mGetWeiboListRunner.runIfDue();
                        }
                    }
                    notifyDataChanged();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads the next page with load type 2, which appends; skipped on the labels tab and once a
     * page came back empty.
     */
    private void onMoreData() {
        if (isHasMoreWeibo && mCurrentTab != TAB_LABEL) {
            this.mListView.showLoadingMore();
            new WeiboListTask(this, mQunId, mPageNumber + 1).loadWeiboList(2);
        }
    }

    /**
     * Rebuilds the local part of the post list on the posts tab: removes leading items with a
     * localid, reads ctime of the first remaining post (0 if none), asks DbSending for this
     * group's queued posts with that ctime and puts them back on top. With success, sent rows are
     * cleared from the queue first.
     */
    private void updateFromLocalDB(boolean success) {
        if (TAB_WEIBO_LIST == mCurrentTab) {
            DbSending sending = new DbSending();
            if (success) {
                sending.clearSuccessData();
            }

            {
                while (jsonList.size() > 0) {
                    JSONObject obj = jsonList.get(0);
                    if (null != obj) {
                        long localid = obj.optLong("localid");
                        if (localid > 0) {
                            jsonList.remove(0);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                long ctime = 0;
                if (jsonList.size() > 0) {
                    JSONObject obj = jsonList.get(0);
                    if (null != obj) {
                        ctime = obj.optLong("ctime");
                    }
                }

                if (mQunId > 0) {
                    ArrayList<JSONObject> ry = sending.queryByChannel(mQunId, ctime);
                    mHasSending = StringUtil.isNotEmpty(ry);
                    if (StringUtil.isNotEmpty(ry)) {
                        jsonList.addAll(0, ry);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the current tab's source (queued posts or labels) and then the mixed adapter;
     * synchronized, so task callbacks and broadcasts run it one at a time.
     */
    private synchronized void notifyDataChanged() {
        try {
            switch (mCurrentTab) {
                case TAB_WEIBO_LIST:
                    updateFromLocalDB(true);
                    break;

                case TAB_LABEL:
                    mAdapterLabel.refresh();
                    break;

                default:
                    break;
            }

            mAdapterMix.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-group cache name, e.g. group 123 gives qun123wb_text.json; CacheData also keys it by
     * user id.
     */
    private static String getSDCacheFileName(long jid) {
        return "qun" + jid + "wb_text.json";
    }

    /**
     * Routes taps from both the main list and the search result list, by tab.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (mCurrentTab) {
            case TAB_WEIBO_LIST:
                if (!parent.equals(lv_search_result)) {
                    // Any tap on the main list first lets the video controller react to the tapped
                    // row.
                    videoViewController.onListItemClick(view);
                    // The first adapter row comes before the posts, so the post index is the
                    // position less the headers and one. Example: with one header, position 3
                    // opens jsonList[1]. Queued posts still sending do not open.
                    final int i =
                            position - (this.mListView.getHeaderViewsCount() + 1);
                    if (i >= 0) {
                        try {
                            if (i < jsonList.size()) {
                                JSONObject obj = jsonList.get(i);
                                if (null != obj) {
                                    if (!DbSending.isSending(obj)) {
                                        StartActivityUtils.jumpWeiboDetail(QunHome5Activity.this, obj);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case TAB_MEMBER_LIST: {
                if (parent.equals(lv_search_result)) {
                    mAdapterSearchMember.setSchoolClass(mQunPermission.isSchoolClass());
                    mAdapterSearchMember.onItemClick(parent, view, position, id);
                    break;
                }

                // Member tab rows: index 1 opens member search, higher indexes are members shifted
                // by one for the member adapter, and index 0 is ignored.
                int index = position - this.mListView.getHeaderViewsCount();
                if (index == 1) {
                    showSearch(SEARCH_MEMBER);
                } else if (index > 1) {
                    mAdapterMember.onItemClick(parent, view, index - 1, id);
                    notifyDataChanged();
                }
            }
            default:
                break;
        }
    }

    /**
     * Ignores clicks within 500 ms of the last accepted one. Example: accepted at 1000 ms, a click
     * at 1300 is dropped because 1500 > 1300, and one at 1500 passes.
     */
    @Override
    public void onClick(final View v) {
        final long currentTime = System.currentTimeMillis();
        if (mLastClickTime + 500 <= currentTime) {
            mLastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.rl_header_net: {
                    if (mHasSending) {
                        Intent intent = new Intent(QunHome5Activity.this, SendingActivity.class);
                        startActivity(intent);
                    }
                }
                break;
                case R.id.tv_rizhi_list: {
                    switch2WeiboList();
                }
                break;
                case R.id.tv_labels: {
                    switch2Label();
                }
                break;
                case R.id.tv_members: {
                    switch2MemberList();
                }
                break;
                case R.id.fab_dock_write: {
                    goto_write();
                }
                break;
                case R.id.rl_prompt: {
                    gotoNoticeFamily(0);
                }
                break;
                case R.id.ll_right: {
                    if (mQunPermission != null) {
                        if (!mQunPermission.isGuest) {
                            gotoSetActivity();
                        }
                    }
                }
                break;
                case R.id.btn_to_chat:
                    gotoQunChat();
                    break;

                case R.id.tv_join: {
                    // joinType 1 opens the follow screen and waits for JOIN_QUN; 2 joins at once
                    // through JoinQunTask.
                    switch (mQunPermission.joinType) {
                        default:
                            break;
                        case 1: {
                            Intent intent = new Intent(this, FollowQunActivity.class);
                            intent.putExtra("qunId", mQunId);
                            intent.putExtra("fromqunhome", true);
                            QunHome5Activity.this.startActivityForResult(intent, JOIN_QUN);
                        }
                        break;
                        case 2: {
                            JoinQunTask task = new JoinQunTask(QunHome5Activity.this, mQunId);
                            task.execute();
                        }
                        break;
                    }

                }
                break;

                case R.id.qun_home_icon: {
                    // Banner editing is off while the search bar shows.
                    if (!mSearchBar.isShown()) {
                        replaceHomeIcon();
                    }
                }
                break;
                case R.id.tv_new_student:
                    addStudent();
                    break;
                case R.id.tv_new_teacher:
                    StartActivityUtils.openQunMemberForTeacherDefault(this,  mQunId);
                    break;

                case R.id.tv_invite: {
                    // Asks the server for an invite link; smsListener opens the share sheet with
                    // it.
                    InviteSmsTask task = new InviteSmsTask("",
                            false, QunHome5Activity.this, smsListener, mQunId);
                    task.execute();
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Only admins or the master may change the banner. Item 0 takes a photo into the temp file,
     * item 1 picks from the gallery; both continue in onActivityResult through cropping.
     */
    private void replaceHomeIcon() {
        if (null != mQunPermission) {
            if (mQunPermission.isAdmin || isMaster()) {
                MyAlertDialog.Builder sheetBuilder = new MyAlertDialog.Builder(this);
                MyAlertDialog dlg =
                        sheetBuilder.setTitle(R.string.qun_edit_image).setItems(R.array.set_items,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0: {
                                                if (PermissionUtil.checkCamera(QunHome5Activity.this)) {
                                                    Intent cameraIntent =
                                                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // The result intent is not read for NEW_PICTURE, so
                                                    // cropImage takes the path from this field.
                                                    mCaptureFile = getTmpFile();
                                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                            Uri.fromFile(new File(mCaptureFile)));
                                                    startActivityForResult(cameraIntent,
                                                            NEW_PICTURE);
                                                }
                                            }
                                            break;
                                            case 1: {
                                                StartActivityUtils.startPickImage(QunHome5Activity.this, UPDOWN_PICTURE);
                                            }
                                            break;
                                        }
                                    }
                                }).create();
                dlg.show();


            }
        }
    }

    private void addStudent() {
        Intent intent = new Intent(this, QunMember2AddStudentActivity.class);
        intent.putExtra("qunid", mQunId);
        startActivity(intent);
    }

    /**
     * Turns the title bar into the search bar. A member search copies mMemberList into the search
     * source and clears old results; focus waits until the bar is laid out.
     */
    private void showSearch(int type) {
        mSearchType = type;

        qun_title.setVisibility(View.GONE);
        this.fab_dock_write.setVisibility(View.GONE);
        mSearchBar.setVisibility(View.VISIBLE);
        this.ll_search_content.setVisibility(View.VISIBLE);
        mSearchBar.post(new Runnable() {
            @Override
            public void run() {
                mSearchBar.focusInput();
            }
        });

        if (mSearchType == SEARCH_MEMBER) {
            filterMemberList.clear();
            mMemberSearchList.clear();
            mMemberSearchList.addAll(mMemberList);
            lv_search_result.setAdapter(mAdapterSearchMember);
        }
        findViewById(R.id.tv_search_none).setVisibility(View.INVISIBLE);
    }

    /**
     * itag 0 (the prompt row) opens the first category with unread items, in the order notice,
     * homework, score; a WHAT_GO_ code opens that category. The opened count becomes 0 and both
     * prompt rows update. Example: 0 notices, 3 homework and 1 score with itag 0 open homework,
     * and the prompt then shows 1.
     */
    private void gotoNoticeFamily(int itag) {
        if (mQunUnreadInfo != null) {
            if (itag == 0 && mQunUnreadInfo.getNoticeCount() > 0 || itag == WHAT_GO_NOTICE) {
                mQunUnreadInfo.setNoticeCount(0);
                QunUtils.openNoticeList(QunHome5Activity.this,
                        mQunId, isMaster());
            } else if (itag == 0 && mQunUnreadInfo.getHomeworkCount() > 0
                    || itag == WHAT_GO_HOMEWORK) {
                mQunUnreadInfo.setHomeworkCount(0);
                QunUtils.openHomework(QunHome5Activity.this,
                        mQunId, isMaster(), is_school_class(), isTeacherMode(),
                        mQunPermission.isCourseHomework, mQunPermission.allowSend);
            } else if (itag == 0 && mQunUnreadInfo.getScoreCount() > 0
                    || itag == WHAT_GO_SCORE) {
                mQunUnreadInfo.setScoreCount(0);
                QunUtils.openScoreWeiboList(QunHome5Activity.this,
                        mQunId, 0, mQunPermission);
            }

            mTabsHolder.showUnread(mQunUnreadInfo);
            mPinHolder.showUnread(mQunUnreadInfo);
        }
    }

    private boolean isMaster() {
        return mQunPermission != null && mQunPermission.isMaster;
    }

    private boolean is_school_class() {
        return mQunPermission != null && mQunPermission.isSchoolClass();
    }

    /**
     * Read from the group JSON, unlike is_school_class, which asks the permission object.
     */
    private boolean is_pure_class() {
        return QunSrcUtil.isClass(mQunJson);
    }

    /**
     * 判断老师模式
     */
    private boolean isTeacherMode() {
        boolean result = false;
        if (mQunPermission != null && mQunPermission.isSchoolClass()) {
            if (mQunPermission.isAdmin || mQunPermission.isManager) {
                return true;
            }
            // Otherwise the user's own member row decides, and role 1 counts as teacher; a missing
            // row or bad JSON leaves false.
            try {
                String strMemberInfo = null;
                strMemberInfo = DbQunMember.getMemberInfo(this, mLava.getUid(), mQunId,
                        mLava.getUid());
                JSONObject member = new JSONObject(strMemberInfo);
                if (MemberRoleUtil.getRole(member) == 1) {
                    result = true;
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Clears the chat unread count first so the header shows zero. When opened from the chat,
     * finishing returns to it instead of stacking another chat.
     */
    private void gotoQunChat() {
        UnreadMgr.clearQunChatUnread(this, this.mQunId);
        showHeader();

        if (this.mIsFromQunChat) {
            log2sd("gotoQunChat qid=" + this.mQunId);
            finish();
        } else {
            // The group chat is ChatActivity with type 0 (group) and the group id as "qid".
            startActivity(new Intent(this, ChatActivity.class).putExtra("type", 0).putExtra("qid", this.mQunId));
        }
    }

    private void goto_write() {
        try {
            // The dialog reads the group's kind and name from the QunBean of the group JSON.
            new WriteDialogMgr(this, mQunId, null, mQunPermission,
                    new Gson().fromJson(mQunJson.toString(), QunBean.class)).show();
        } catch (NullPointerException e) {
            // Without group JSON the write dialog does not open.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void gotoSetActivity() {
        // The group settings screen; it returns "dismiss_qun_flag" 1 when the group was dismissed.
        QunSetActivity02.Companion.start(this, mQunId, mQunName, DISMISS_QUN);
    }

    /**
     * Name from the group JSON; null JSON is passed on to JsonFieldUtil as it is.
     */
    private String getName() {
        return JsonFieldUtil.getString(mQunJson, "name");
    }

    /**
     * Runs on a worker thread for both the database and the server load. Fields are set here, but
     * the label list bound to the adapter changes on the UI thread. setClassRole runs even after a
     * parse error.
     */
    private void setDataInBackground(long uid, JSONObject o) {
        try {
            mQunJson = o.getJSONObject("qun");
            mQunPermission = QunSrcUtil.getPermission(uid, mQunJson);
            mQunId = JsonFieldUtil.getLong(mQunJson, "id");
            mQunName = JsonFieldUtil.getString(mQunJson, "name");
            mIcon = JsonFieldUtil.getString(mQunJson, "icon");
            mHomeIconUrl = JsonFieldUtil.getString(mQunJson, "client_banner");
            final QunLabelMgr channelHelper = new QunLabelMgr(mQunJson);
            mWeiboChannel = channelHelper.getRootLabel();

            // mLabelList backs the adapter, so it is changed only on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLabelList.clear();
                    mLabelList.addAll(channelHelper.getLabels());
                    mAdapterMix.notifyDataSetChanged();
                }
            });

            mAdapterLabel.setPermission(mQunPermission);
            mAdapterMember.setQunInfo(mQunId, mQunPermission.isSchoolClass(), mQunPermission.isSuperAdmin);

            JSONArray ary = mQunJson.optJSONArray("child_list");//家长群的孩子信息
            // An empty or missing child_list keeps the previous children; entries without an id
            // are skipped.
            if (StringUtil.isNotEmpty(ary)) {
                myChildInQuns.clear();
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject itemObj = ary.getJSONObject(i);
                    String iduser = JsonFieldUtil.getString(itemObj, "id");
                    if (StringUtil.isNotEmpty(iduser)) {
                        MyChildInQun myChildInQun = new MyChildInQun();
                        myChildInQun.id = iduser;
                        myChildInQun.web_icon = JsonFieldUtil.getString(itemObj, "web_icon");
                        myChildInQun.pinyin = JsonFieldUtil.getString(itemObj, "pinyin");
                        myChildInQun.icon = JsonFieldUtil.getString(itemObj, "icon");
                        myChildInQun.account = JsonFieldUtil.getString(itemObj, "account");
                        myChildInQun.mobile = JsonFieldUtil.getString(itemObj, "mobile");
                        myChildInQun.nickname = JsonFieldUtil.getString(itemObj, "nickname");
                        myChildInQun.never_login = JsonFieldUtil.getFlag(itemObj, "never_login");
                        myChildInQuns.add(myChildInQun);
                        log2sd("child_list add " + myChildInQun.nickname);
                    }
                }
            } else {
                log2sd("child_list is null");
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        setClassRole(mQunPermission, uid, mQunId);
    }

    private String getNickname() {

        if (mQunJson == null) {
            return "";
        }
        return JsonFieldUtil.getString(mQunJson.optJSONObject("qun_card_info"), "name");
    }

    /**
     * Applies loaded group data on the UI thread. On the labels tab it only refreshes; on the
     * posts tab, which is also the start value, guests go to labels, a class with members but no
     * role-2 member goes to members, and others to posts. The member tab stays put.
     */
    private void showDataInUi() {
        mAdapterMix.notifyDataSetChanged();
        initMemberChannelData();

        showHeader();
        showForGuest();
        if (mCurrentTab == TAB_LABEL) {
            notifyDataChanged();
        } else if (mCurrentTab <= TAB_WEIBO_LIST) {
            if (mQunPermission.isGuest) {
                switch2Label();

            } else if (isSwitchMember()) {
                switch2MemberList();
            } else {
                switch2WeiboList();
            }
        }
    }

    /**
     * Marks the user's class role on the permission object from their member row: 1 teacher, 2
     * student, 3 parent, other roles none. Only for non-guest school classes; without a row it
     * fetches the member list, whose task calls this again.
     */
    private void setClassRole(QunPermission per, long uid, long qid) {
        if (per != null && per.isSchoolClass() && !per.isGuest) {
            String memberInfo = DbQunMember.getMemberInfo(this, uid, qid, uid);

            if (memberInfo == null) {
                log2sd("setClassRole null");
                mGetMemberListRunner.runIfDue();
            } else {
                try {
                    JSONObject member = new JSONObject(memberInfo);
                    int role = MemberRoleUtil.getRole(member);
                    switch (role) {
                        case 1:
                            per.isTeacher = true; // 我是老师或者交流者
                            break;
                        case 2:
                            per.isStudent = true;// 我是学生
                            break;
                        case 3:
                            per.isParent = true;// 我是家长
                            break;
                    }
                    log2sd("setClassRole " + MemberRoleUtil.getRole(member));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows posts: restores hasMore, loads cached posts when the list is empty and shows the write
     * button when the root label is editable by this user.
     */
    private void switch2WeiboList() {
        this.mCurrentTab = TAB_WEIBO_LIST;

        this.mAdapterMix.setCurrentTab(mCurrentTab);
        this.mListView.setHasMore(this.isHasMoreWeibo);

        this.initRizhiChannelData();

        boolean bShowWriteBtn = mWeiboChannel != null && mWeiboChannel.canEdit(mQunPermission);
        this.fab_dock_write.setVisibility(bShowWriteBtn ? View.VISIBLE : View.GONE);
        switchCommon();
    }

    /**
     * Labels never load more and hide the write button.
     */
    private void switch2Label() {
        this.mCurrentTab = TAB_LABEL;

        this.mAdapterMix.setCurrentTab(mCurrentTab);
        this.mListView.setHasMore(false);
        this.fab_dock_write.setVisibility(View.GONE);
        switchCommon();
    }

    /**
     * Members never load more, hide the write button and load from the database when the list is
     * empty.
     */
    private void switch2MemberList() {
        this.mCurrentTab = TAB_MEMBER_LIST;

        this.mAdapterMix.setCurrentTab(mCurrentTab);
        this.mListView.setHasMore(false);
        this.fab_dock_write.setVisibility(View.GONE);

        this.initMemberChannelData();

        switchCommon();
    }

    /**
     * The new-member bar shows only on the member tab, when new members are allowed and the user
     * is admin or manager but not super admin. Its height goes to the member adapter and the list
     * docks it; the invite link shows when joinType is not 0.
     */
    private void showNewMemberViews() {
        boolean isShow = false;

        if (mCurrentTab == TAB_MEMBER_LIST){
            if (mQunPermission != null && mQunPermission.allowNewMember) {
                if (!mQunPermission.isSuperAdmin) {
                    isShow = true;
                }
            }
        }

        if (isShow) {
            if (mQunPermission.isAdmin || mQunPermission.isManager) {
                this.rl_class_new.setVisibility(View.VISIBLE);
            } else {
                this.rl_class_new.setVisibility(View.INVISIBLE);
            }
        } else {
            this.rl_class_new.setVisibility(View.INVISIBLE);
        }
        final int height = this.rl_class_new.getVisibility() == View.VISIBLE ? this.rl_class_new.getHeight() : 0;
        this.mAdapterMember.setDockHeight(height);
        this.mListView.setDockView(this.rl_class_new.getVisibility() == View.VISIBLE ? this.rl_class_new : null);
        if (this.rl_class_new.getVisibility() == View.VISIBLE) {
            this.v_line_invite.setVisibility(mQunPermission.joinType != 0 ? View.VISIBLE : View.GONE);
            this.tv_invite.setVisibility(mQunPermission.joinType != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Common tail of a tab switch. When the tab and post lists both have content and the pinned
     * row is visible, it scrolls row 1 to a third of the pinned height from the top, on API 21 and
     * up.
     */
    private void switchCommon() {
        showNewMemberViews();
        showTabs(mCurrentTab);
        notifyDataChanged();
        {
            if (!mAdapterMix.isTabEmpty() && !jsonList.isEmpty()) {
                if (pinnedHeaderView.getVisibility() == View.VISIBLE) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        this.mListView.setSelectionFromTop(1, this.pinnedHeaderView.getHeight() / 3);
                    }
                }
            }
        }
    }

    /**
     * True when a non-empty post cache exists for this user and group.
     */
    private boolean hasWeiboCache() {
        String wbCache = CacheData.readCache(mLava.getUid(), getSDCacheFileName(mQunId));
        return StringUtil.isNotEmpty(wbCache);
    }

    /**
     * Fills an empty post list from the cache's weibo_list, merges queued posts and refreshes;
     * first is true only when both left the list empty, which shows the loading dialog and forces
     * a server load.
     */
    private void initRizhiChannelData() {
        if (jsonList.isEmpty()) {
            String wbCache = CacheData.readCache(mLava.getUid(), getSDCacheFileName(mQunId));
            if (wbCache != null && !wbCache.equals("")) {
                try {
                    this.jsonList.clear();
                    JsonUtils.parseList(this.jsonList, wbCache, "weibo_list");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            updateFromLocalDB(true);
            onRefreshData(jsonList.isEmpty());
        }
        notifyDataChanged();
    }

    /**
     * Loads members from the database when none are shown; MemberListTask turns to the server when
     * the database has none either.
     */
    private void initMemberChannelData() {
        if (this.mMemberList.isEmpty()) {
            // 先从本地加载
            MemberListTask task = new MemberListTask(QunHome5Activity.this, mQunId, false);
            task.execute();
        }
    }

    /**
     * Back first closes the search; inside MainActivity it switches the parent's tab with -1
     * instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchBar != null && mSearchBar.isShown()) {
                cancelSearchWeibo();
                return true;
            } else {
                if (isInMainActivity()) {
                    ((MainActivity) getParent()).switchTab(-1);
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes any search: restores the write button on posts, clears member results on members,
     * then shows the title again.
     */
    private void cancelSearchWeibo() {
        switch (mCurrentTab) {
            case QunHome5Activity.TAB_WEIBO_LIST: {
                boolean bShowWriteBtn = mWeiboChannel != null && mWeiboChannel.canEdit(mQunPermission);
                this.fab_dock_write.setVisibility(bShowWriteBtn ? View.VISIBLE : View.GONE);
            }
            break;
            case QunHome5Activity.TAB_LABEL:
                break;

            case QunHome5Activity.TAB_MEMBER_LIST:
                filterMemberList.clear();
                mMemberSearchList.clear();
                mAdapterSearchMember.notifyDataSetChanged();
                break;

            default:
                break;
        }

        qun_title.setVisibility(View.VISIBLE);
        mSearchBar.clearInput();
        mSearchBar.setVisibility(View.GONE);
        this.ll_search_content.setVisibility(View.GONE);
    }

    /**
     * Shows the pinned tabs once the list's tab row is above the bottom of the title; any
     * non-negative position also shows it. It always returns 0.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        int ret = 0;

        boolean visible = this.tabsHeaderView.getTop() < qun_title.getHeight();
        if (position >= 0) {
            visible = true;
        }
        this.pinnedHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return ret;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position) {

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        onRefreshData(true);
    }

    @Override
    public void onTabBarAnimation(boolean bHide) {

    }

    // 下拉更多
    @Override
    public void onMore() {
        onMoreData();
    }

    @Override
    public void onProgressbarVisible() {

    }

    @Override
    public void onProgressbarDismiss() {

    }

    /**
     * Reacts to broadcasts. Checks run in order: a group create or dismiss wins, then any intent
     * carrying this group's id refreshes the group, and the rest are matched by action.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            if (Xnw.isExiting()) {
                return;
            }
            String action = data.getAction();
            // A created or dismissed group closes a standalone screen; inside MainActivity it
            // stays.
            if (BroadcastActions.ACTION_CREATE_DISMISS_QUN.equals(action)) {
                if (!isInMainActivity()) {
                    log2sd("finish when onReceive ACTION_CREATE_DISMISS_QUN");
                    finish();
                }
            } else if (QunLabelMgr.getQunIdFromIntent(data) == mQunId) {
                refreshQun();
            } else if (BroadcastActions.ACTION_REMOVE_QUN_CHAT.equals(action)) {
                refreshQun();
            } else if (BroadcastActions.ACTION_DISMISS_QUN.equals(action) || BroadcastActions.ACTION_LEAVE_QUN.equals(action))
            {
                refreshQun();
            } else if (StringUtil.isNotEmpty(action)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    mListView.onNetworkChanged();
                } else if (action.equals(BroadcastActions.ACTION_SEND_WEIBO)) {
                    // A sent post (errcode 0) reloads the list from the server; a failure merges
                    // the current queue rows again.
                    int errcode = data.getIntExtra("errcode", -1);
                    log2sd("err=" + errcode + "# AutoSend.getSendingLocalID() =" + AutoSend.getSendingLocalID());
                    if (errcode == 0) {// 发送成功
                        mHasSending = false;
                        refreshWeiboList();
                    } else {
                        updateFromLocalDB(false);
                        mAdapterMix.notifyDataSetChanged();
                    }
                } else if (action.equals(BroadcastActions.ACTION_DELETE_WEIBO)) {
                    updateFromLocalDB(false);
                    mAdapterMix.notifyDataSetChanged();
                } else if (action.equals(BroadcastActions.ACTION_SEND_VOICE_WEIBO)) {
                    refreshWeiboList();
                } else if (action.equals(BroadcastActions.ACTION_SEND_QUN_WEIBO)) {
                    refreshWeiboList();
                } else if (action.equals(BroadcastActions.ACTION_DELETE_QUN_DONE)) {
                    refreshQun();
                } else if (action.equals(BroadcastActions.ACTION_DELETE_QUN_CHAT_DONE)) {
                    // Waits 500 ms before refreshing the group after the chat deletion.
                    qun_title.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshQun();
                        }
                    }, 500);

                } else if (action.equals(BroadcastActions.ACTION_REFRESH_LIST)) {
                    notifyDataChanged();
                } else if (BroadcastActions.ACTION_UPLOAD_PIC.equals(action)) {
                    // The banner upload runs in two rounds keyed by transfer id: when the first
                    // (picOriginal) ends, its large_id is kept as photo_fileid and the same file
                    // is uploaded again as picSmall; when that ends, the banner is sent with both
                    // ids. Example: a 940 x 300 crop gives 940x300 and 0,0,940,300.
                    int trid = data.getIntExtra("trid", -1);
                    String large_id = data.getStringExtra("large_id");
                    boolean hasSize = false;
                    if (picOriginal == trid) {
                        photo_fileid = large_id;
                        picSmall = AutoSend.uploadImage(croppedPath);
                    }
                    if (picSmall == trid) {
                        dismissDlg();
                        Rect rect = ImageUtils.getRect(croppedPath);// 计算
                        hasSize = (rect != null && rect.right > 0 && rect.bottom > 0);
                        if (hasSize) {
                            String crop_size = rect.right + "x" + rect.bottom;
                            String image_size = "0,0," + rect.right + "," + rect.bottom;
                            UpdateBannerTask task = new UpdateBannerTask(context, mQunId,
                                    photo_fileid, large_id, crop_size, image_size);
                            task.execute();
                        }
                    }
                } else if (BroadcastActions.ACTION_PRAISE.equals(action)) {
                    // Copies praise state and count into every post with this id.
                    int isYizan = data.getIntExtra("yizan", 0);
                    int yizan = data.getIntExtra("praised", 0);
                    long weiboId = data.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < jsonList.size(); i++) {
                            if (jsonList.get(i).optInt("id") == weiboId) {
                                jsonList.get(i).put("yizan", isYizan);// 点赞，修改赞状态
                                jsonList.get(i).put("up", yizan);// 点赞，修改赞数量
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapterMix.notifyDataSetChanged();
                } else if (BroadcastActions.ACTION_FOOTPRINT.equals(action)) {
                    // Updates the footprint count of the first matching post only.
                    int footprintCount = data.getIntExtra("footprint_count", 0);
                    long weiboId = data.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < jsonList.size(); i++) {
                            if (jsonList.get(i).optInt("id") == weiboId) {
                                jsonList.get(i).put("footprint_count", footprintCount);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapterMix.notifyDataSetChanged();
                } else if (BroadcastActions.ACTION_FAVORITE.equals(action)) {
                    // Updates the favorite flag without redrawing the list.
                    int isFav = data.getIntExtra("is_fav", 0);
                    long weiboId = data.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < jsonList.size(); i++) {
                            if (jsonList.get(i).optInt("id") == weiboId) {
                                jsonList.get(i).put("is_fav", isFav);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (BroadcastActions.ACTION_APPLY.equals(action)) {
                    // Copies the apply total and the user's apply flag into every post with this
                    // id.
                    int applytTotal = data.getIntExtra("applied_total", 0);
                    int apply = data.getIntExtra("applied", 0);
                    long weiboId = data.getLongExtra("wid", 0);
                    try {
                        for (int i = 0; i < jsonList.size(); i++) {
                            if (jsonList.get(i).optInt("id") == weiboId) {
                                jsonList.get(i).put("applied_total", applytTotal);
                                jsonList.get(i).put("applied", apply);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapterMix.notifyDataSetChanged();
                } else if (BroadcastActions.ACTION_QUN_MEMBER_UPDATED.equals(action)) {
                    // Reloads members from the database only for this group and only when err is
                    // 0.
                    String qid = "" + mQunId;
                    if (qid.equals(data.getStringExtra("qid"))
                            && data.getIntExtra("err", -1) == 0) {
                        MemberListTask task = new MemberListTask(QunHome5Activity.this, mQunId, false);
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Popup for label choices, full screen and focusable; a non-null background drawable lets it
     * close on outside touches and back.
     */
    private void initPopUpWindow() {
        View popupView =
                LayoutInflater.from(this).inflate(R.layout.schools_popupwindow, null);
        mMyPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMyPopupWindow.setFocusable(true);
        mMyPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap
                .createBitmap(1, 1, Bitmap.Config.RGB_565)));
        mMyPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popLv = popupView.findViewById(R.id.channel_listview);
        RelativeLayout rl_title = popupView.findViewById(R.id.rl_name);
        rl_title.setVisibility(View.GONE);
    }

    /**
     * Camera file path: app folder under external storage when writable, else the internal files
     * folder.
     */
    private String getTmpFile() {
        final File dir = Environment.getExternalStorageDirectory();
        return dir.canWrite() ? dir.getAbsolutePath() + BroadcastActions.APP_DIR + "/"+XNW_PNG : getFilesDir()
                .getAbsoluteFile() + "/"+XNW_PNG;
    }

    /**
     * Moves the crop to a per-group name, replacing an older file there. Example: /x/crop.png for
     * group 7 becomes /x/crop.png7qh.png.
     */
    private void renameCroppedPath() {
        String newPath = croppedPath + mQunId + "qh.png";
        File dst = new File(newPath);
        if (dst.exists()) {
            dst.delete();
        }
        new File(croppedPath).renameTo(dst);
        croppedPath = newPath;
    }

    /**
     * Handles pick, capture, crop, join and settings results; results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDOWN_PICTURE: { // 相册
                    try {
                        // Turns the gallery URI into a file path through the DATA column; a null
                        // path or a null pointer stops here without cropping.
                        Uri u1 = data.getData();
                        String[] ary = {MediaStore.Images.Media.DATA};
                        Cursor cursor =
                                getContentResolver().query(u1, ary, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column = cursor.getColumnIndex(ary[0]);
                            String path = column >= 0 ? cursor.getString(column) : null;
                            cursor.close();
                            if (path != null) {
                                mCaptureFile = path;
                            } else {
                                break;
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                        cropImage();
                    } catch (NullPointerException e) {
                        break;
                    }
                }
                break;
                case NEW_PICTURE: { // 拍照
                    cropImage();
                }
                break;
                case CROP_IMAGE: {
                    try {
                        // The upload id is kept in picOriginal so the upload broadcast can be
                        // matched; without network only a toast shows.
                        croppedPath = data.getExtras().getString("croppedPath");
                        renameCroppedPath();
                        if (!Xnw.isNetworkAvailable(QunHome5Activity.this)) {
                            Xnw.showToast(QunHome5Activity.this, R.string.net_status_tip,
                                    false);
                        } else {
                            picOriginal = AutoSend.uploadImage(croppedPath);
                        }
                    } catch (NullPointerException e) {
                        break;
                    }
                }
                break;
                case JOIN_QUN: { // 加入群完毕
                    // After joining, the create/dismiss broadcast is sent and the group is
                    // reloaded from the database.
                    if (data.getIntExtra("join_qun_flag", 0)  == 1) {
                        sendBroadcast(new Intent(BroadcastActions.ACTION_CREATE_DISMISS_QUN));
                        tv_footer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        loadQunByDatabase();
                    }
                }
                break;

                case DISMISS_QUN: {
                    if (null != data) {
                        // The settings screen may return search=weibo, which opens post search
                        // once the bar is ready; otherwise dismiss_qun_flag 1 closes a standalone
                        // screen.
                        String action = data.getStringExtra("search");
                        if ("weibo".equals(action)) {
                            mSearchBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSearch(SEARCH_WEIBO);
                                }
                            });
                        } else if (data.getIntExtra("dismiss_qun_flag", 0)  == 1) {
                            if (!isInMainActivity()) {
                                log2sd("finish when onActivityResult DISMISS_QUN");
                                finish();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCaptureFile = savedInstanceState.getString("mCaptureFile");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", mCaptureFile);
    }

    private int picOriginal;
    private int picSmall;
    private String photo_fileid;

    /**
     * Starts cropping the captured or picked file, passing 94 and 30 and ten times each; nothing
     * happens when the path is empty or the file is gone.
     */
    private void cropImage() {
        System.gc();

        if (!StringUtil.isNotEmpty(mCaptureFile)) {
            log2sd("cropImage mCaptureFile is null");
        } else {
            File image = new File(mCaptureFile);
            if (image.exists()) {
                Intent intent = new Intent(this, CropImageActivity.class);
                final int width = 94;
                final int height = 30;
                intent.putExtra("input", new CropImageActivity.Input(Uri.fromFile(image), 0,
                        width, height, false, width * 10, height * 10));
                startActivityForResult(intent, CROP_IMAGE);
            }
        }
    }

    private void startSearchUserTask(String keyword) {
        new SearchUserTask(this, mQunId, keyword).execute();
    }

    /**
     * Server member search for large groups; the results replace the search source and the search
     * adapter's filter is reset.
     */
    private static class SearchUserTask extends ApiWorkflow {
        private final long qunId;
        private final String keyword;

        public SearchUserTask(Context ctx, long qid, String keyword) {
            super(null, false, (BaseActivity) ctx);
            this.qunId = qid;
            this.keyword = keyword;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.searchQunMember(mCallback, qunId, keyword));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject o) {
            super.onSuccessInUiThread(o);
            JSONArray array = o.optJSONArray("data_list");
            QunHome5Activity parent = (QunHome5Activity) getLiveActivity();
            if (null != parent) {
                // An empty result shows a toast but still clears the old results.
                if (array.length() == 0) {
                    Xnw.showToast(parent, R.string.XNW_ContactsofFriendActivity_5,
                            true);
                }
                parent.mMemberSearchList.clear();
                JsonUtils.addAll(parent.mMemberSearchList, array);
                parent.mAdapterSearchMember.resetFilter();
                parent.mAdapterSearchMember.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoViewController != null) {
            videoViewController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in initReceiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Every group refresh goes through the runner.
     */
    private void refreshQun() {
        mGetQunRunner.runIfDue();
    }

    /**
     * Reads the group from the database on a new thread; QunDbLoadTask reports back to this
     * activity.
     */
    private void loadQunByDatabase() {
        long userId = Xnw.getUid();
        Thread thread = new Thread(new QunDbLoadTask(this, userId, mQunId));
        thread.start();
    }

    /**
     * On the posts tab this is a full refresh; on other tabs page 1 loads without the loading
     * dialog.
     */
    private void refreshWeiboList() {
        if (mCurrentTab == TAB_WEIBO_LIST) {
            onRefreshData(true);
        } else {
            mGetWeiboListRunner.runIfDue();
        }
    }

    /**
     * Database loader for the group; its callbacks do nothing once the activity is gone or
     * finishing.
     */
    public static class QunDbLoadTask extends BaseQunLoadTask {
        public QunDbLoadTask(BaseActivity activity, long userId, long qunId) {
            super(activity, userId, qunId);
        }

        private QunHome5Activity getAliveActivity() {
            QunHome5Activity activity = (QunHome5Activity) activityRef.get();
            return (activity == null || activity.isFinishing()) ? null : activity;
        }

        @Override
        protected void onLoadInBackground() {
            super.onLoadInBackground();
            QunHome5Activity activity = getAliveActivity();
            if (null != activity) {
                activity.setDataInBackground(userId, qunJson);
            }
        }

        @Override
        protected void onLoaded() {
            super.onLoaded();
            QunHome5Activity activity = getAliveActivity();
            if (null != activity) {
                if (activity.mCurrentTab == TAB_LABEL) {
                    activity.stopAnimation(true, null);
                }
                activity.showDataInUi();

                // A database copy judged outdated triggers a server refresh after it is shown.
                boolean mustRefresh = QunSrcUtil.isQunInfoOutdated(activity, userId, qunId,
                        activity.mQunJson);
                if (mustRefresh) {
                    activity.refreshQun();
                }
            }
        }

        @Override
        protected void onNotFound() {
            // No database row, so the server is asked.
            super.onNotFound();
            QunHome5Activity activity = getAliveActivity();
            if (null != activity) {
                if (activity.mCurrentTab == TAB_LABEL) {
                    activity.stopAnimation(true, null);
                }
                activity.refreshQun();
            }
        }
    }

    /**
     * Server loader for the group; success fills fields on the worker thread and then shows them,
     * and failure only ends the loading on the labels tab.
     */
    public static class QunInfoTask extends BaseQunInfoTask {
        public QunInfoTask(BaseActivity activity, long qunId) {
            super(qunId, null, false, activity);
        }

        private QunHome5Activity getHostActivity() {
            return (QunHome5Activity) getLiveActivity();
        }

        @Override
        protected void onSuccessInBackground(JSONObject o) {
            super.onSuccessInBackground(o);
            long userId = Xnw.getUid();
            QunHome5Activity activity = getHostActivity();
            if (null != activity) {
                activity.setDataInBackground(userId, o);
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject o) {
            super.onSuccessInUiThread(o);
            if (getHostActivity().mCurrentTab == TAB_LABEL) {
                getHostActivity().stopAnimation(true, null);
            }
            getHostActivity().showDataInUi();
        }

        @Override
        protected void onFailedInUiThread(JSONObject o, int err, String msg) {
            super.onFailedInUiThread(o, err, msg);
            if (getHostActivity().mCurrentTab == TAB_LABEL) {
                getHostActivity().stopAnimation(false, null);
            }
        }
    }

    /**
     * Loads one page of the weibo channel's posts, 20 per page. loadType 1 replaces the list and
     * writes the cache; 2 appends.
     */
    private static class WeiboListTask extends ApiWorkflow {
        private final long qunId;
        private final int page;
        private final int pageSize;
        private int loadType;

        public WeiboListTask(Context ctx, long qunId, int page) {

            super(null, false, (BaseActivity) ctx);
            this.qunId = qunId;
            this.page = page;
            this.pageSize = 20;
        }

        /**
         * loadType is set before the request is queued, so the callbacks see it.
         */
        public void loadWeiboList(int loadType) {
            super.execute();
            this.loadType = loadType;
            pushCall(ApiEnqueue.enqueue(new ApiEnqueue.Builder("/v1/weibo/get_channel_weibo_list").addLong("qid", qunId).addString("channel_id", "weibo").addInt("page", page).addInt("limit", pageSize), mCallback));
        }

        @Override
        protected void onSuccessInBackground(JSONObject o) {
            super.onSuccessInBackground(o);
            if (loadType == 1) {
                String wbText = o.toString();
                String filename = getSDCacheFileName(qunId);
                CacheData.writeCache(Xnw.getUid(), filename, wbText);
            }
            QunHome5Activity activity = getHostActivity();
            if (null != activity) {
                // Unread counts come from the post response with the user's permissions; the
                // group's log counter is then cleared and the total recounted.
                activity.mQunUnreadInfo = new QunUnreadInfo(o, activity.mQunPermission);
            }

            UnreadMgr.clearQunLog(Xnw.getAppContext(), qunId);
            UnreadMgr.startCaclQunLogTotal(Xnw.getAppContext());
        }

        @Override
        protected void onSuccessInUiThread(JSONObject o) {
            super.onSuccessInUiThread(o);
            QunHome5Activity activity = getHostActivity();
            if (null != activity) {
                activity.mPageNumber = page;
                activity.stopAnimation(true, null);
                List<JSONObject> weiboList =
                        JsonUtils.toList(o.optJSONArray("weibo_list"));

                // hasMore is false only when the response holds an empty list; a missing list
                // keeps it true.
                boolean hasMore = !(null != weiboList && weiboList.isEmpty());
                activity.isHasMoreWeibo = hasMore;
                activity.mListView.setHasMore(hasMore);
                activity.showHeader();

                {
                    if (weiboList != null) {
                        if (loadType == 1) {
                            activity.jsonList.clear();
                            activity.jsonList.addAll(weiboList);
                        } else {
                            // Before page 2 is appended, the list is cut back to its first 20
                            // items. Example: 23 items become 20, then page 2's items follow.
                            if (page == 2 && activity.jsonList.size() > 20) {
                                activity.log2sd("jsonList.size() > Xnw.PAGE_SIZE " + activity.jsonList.size());
                                while (activity.jsonList.size() > 20) {
                                    activity.jsonList.remove(20);
                                }
                            }

                            activity.jsonList.addAll(weiboList);
                        }

                        ServerDataManager.getInstance().saveWeiboList(Xnw.getAppContext(), weiboList);
                        activity.notifyDataChanged();
                        // Marks the channel as seen, so onRefreshData no longer refetches for that
                        // reason alone.
                        ChannelState.changed(Xnw.getUid(), qunId, "weibo", false);
                    }
                }
            }
        }

        private QunHome5Activity getHostActivity() {
            return (QunHome5Activity) getLiveActivity();
        }
    }

    /**
     * Member list loader: from the database (network false) with a server fallback, or from the
     * server with up to 500 members written to the database and read back.
     */
    private static class MemberListTask extends ApiWorkflow {
        private final long qunId;
        private final boolean fromNetwork;
        private List<JSONObject> memberList;

        public MemberListTask(Activity activity, long qunId, boolean network) {
            super(null, false, activity);
            this.qunId = qunId;
            this.fromNetwork = network;
        }

        @Override
        public void execute() {
            super.execute();

            // A database hit calls the success callbacks directly, the UI one on the UI thread,
            // each with an empty JSON object.
            if (!this.fromNetwork) {
                memberList =
                        DbQunMember.getMemberList(getLiveActivity(), Xnw.getUid(), qunId, null);
                if (StringUtil.isNotEmpty(memberList)) {
                    onSuccessInBackground(new JSONObject());
                    getLiveActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessInUiThread(new JSONObject());
                        }
                    });
                } else {
                    // Empty database: the server fetch runs instead.
                    getHostActivity().mGetMemberListRunner.runIfDue();
                }
            } else {
                ApiEnqueue.Builder builder =
                        new ApiEnqueue.Builder(ServerConfig.getApiHost() + "/api/get_qun_fans_list");
                builder.addParam("qid", String.valueOf(qunId));
                builder.addParam("page", "1");
                builder.addParam("limit", "500");
                pushCall(ApiEnqueue.enqueue(builder, mCallback));
            }

        }

        @Override
        protected void onSuccessInBackground(JSONObject response) {

            // Database path: only the role is refreshed. Server path: user_list is saved, the role
            // set and the list read back from the database.
            if (StringUtil.isNotEmpty(memberList)) {
                getHostActivity().setClassRole(getHostActivity().mQunPermission,
                        getHostActivity().mLava.getUid(), qunId);
            } else {
                super.onSuccessInBackground(response);

                JSONArray array = response.optJSONArray("user_list");
                if (StringUtil.isNotEmpty(array)) {
                    DbQunMember.writeMemberDb("" + qunId, array);
                    getHostActivity().setClassRole(getHostActivity().mQunPermission,
                            getHostActivity().mLava.getUid(), qunId);
                    memberList = DbQunMember.getMemberList(getLiveActivity(),
                            getHostActivity().mLava.getUid(), qunId, null);
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject o) {
            super.onSuccessInUiThread(o);

            getHostActivity().stopAnimation(true, null);

            // Captured before replacing, so the member tab is chosen automatically only on the
            // first load.
            boolean isEmpty = getHostActivity().mMemberList.isEmpty();

            getHostActivity().mMemberList.clear();
            if (StringUtil.isNotEmpty(memberList)) {
                getHostActivity().mMemberList.addAll(memberList);
            }

            getHostActivity().mAdapterMember.refresh();
            getHostActivity().mAdapterMember.notifyDataSetChanged();

            if (isEmpty) {
                if (getHostActivity().isSwitchMember()) {
                    getHostActivity().switch2MemberList();
                }
            }

            getHostActivity().notifyDataChanged();
        }

        @Override
        protected void onFailedInUiThread(JSONObject o, int err, String msg) {
            super.onFailedInUiThread(o, err, msg);

            getHostActivity().stopAnimation(false, msg);
            getHostActivity().log2sd("getQunMemberList failed " + err);
        }

        private QunHome5Activity getHostActivity() {
            return (QunHome5Activity) getLiveActivity();
        }
    }

    /**
     * Sends the uploaded ids and size strings as the new banner; on success the local crop is
     * shown and the group reloaded.
     */
    private static class UpdateBannerTask extends ApiWorkflow {
        private final long qunId;
        private final String photoFileId;
        private final String largeId;
        private final String imageSize;
        private final String cropRect;

        public UpdateBannerTask(Context ctx, long qid, String picId, String largeId, String imageSize, String cropRect) {
            super("", true, (BaseActivity) ctx);
            this.qunId = qid;
            this.largeId = largeId;
            this.photoFileId = picId;
            this.imageSize = imageSize;
            this.cropRect = cropRect;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.enqueue(new ApiEnqueue.Builder("/v1/weibo/modify_qun_banner").addLong("qid", qunId).addString("photo_fileid", photoFileId).addString("icon_fileid", largeId).addString("photo_wxh", imageSize).addString("icon_crop", cropRect), mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject o) {
            super.onSuccessInUiThread(o);

            QunHome5Activity activity = (QunHome5Activity) getLiveActivity();
            if (null != activity) {
                activity.showHomeBanner(activity.croppedPath);
                activity.refreshQun();
            }
        }
    }

    /**
     * Joins directly (joinType 2) with an empty message, then reloads the chat list and home data
     * in the background and refreshes the group.
     */
    public static class JoinQunTask extends ApiWorkflow {
        private final long qunId;

        public JoinQunTask(Context ctx, long qid) {
            super(null, false, (BaseActivity) ctx);
            this.qunId = qid;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.addFollowQunWithMessage(mCallback, qunId, ""));
        }

        @Override
        protected void onSuccessInBackground(JSONObject o) {
            super.onSuccessInBackground(o);
            ChatListManager.reload(Xnw.getAppContext(), Xnw.getUid(),
                    false);
            HomeDataManager.syncHomeData(Xnw.getAppContext(), Xnw.getUid());
            QunHome5Activity activity = (QunHome5Activity) getLiveActivity();
            if (null != activity) {
                activity.refreshQun();
            }
        }
    }

    /**
     * Downloads a screen-width copy of the banner. It first reads only the original's bounds to
     * scale the height, then adds an s:WxH segment before the file name. Example: .../b/c.jpg at
     * 640 x 200 on a 1080 screen becomes .../b/s:1080x337/c.jpg. On success showHomeBanner runs
     * again on the UI thread.
     */
    private static class BannerDownloadTask implements Runnable {
        private final WeakReference<QunHome5Activity> activityRef;

        public BannerDownloadTask(QunHome5Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                String url = activityRef.get().mHomeIconUrl;
                URL myFileUrl = new URL(url);
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                is = conn.getInputStream();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);
                if (opts.outWidth > 0) {
                    int width = BaseActivity.mScreenWidth;
                    int height = opts.outHeight * width / opts.outWidth;
                    int id = url.lastIndexOf('/');
                    String part1 = url.substring(0, id);
                    String part2 = url.substring(id, url.length());
                    String newUrl = part1 + "/s:"+width+"x"+height + part2;
                    is.close();
                    conn.disconnect();
                    String file = getHomeIconFitPathFile(url);
                    boolean ok = RequestServerUtil.downloadFileIfValid(newUrl, file);
                    if (ok) {
                        final QunHome5Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showHomeBanner();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Plays a post's video in the tapped view's parent, reading video_info.url from the JSON item
     * in the view's tag; nothing plays when the url is null.
     */
    private final View.OnClickListener WeiboVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            RelativeLayout rl = (RelativeLayout) view.getParent();
            JSONObject item = (JSONObject) view.getTag();
            JSONObject videoInfo = item != null && item.has("video_info") ? item.optJSONObject("video_info") : null;
            String url = JsonFieldUtil.getString(videoInfo, "url");
            System.out.println("url=" + url);
            if (url != null) {
                videoViewController.setContainer(rl);
                videoViewController.setUrl(url);
                videoViewController.play();
            }
        }
    };
}
