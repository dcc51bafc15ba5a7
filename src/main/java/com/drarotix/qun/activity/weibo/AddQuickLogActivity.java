/*
 * Runs the compose screen for posts, notices, comments, remarks, submissions and activity entries.
 * The user writes text, adds pictures, one video, audio clips, files, a location and target
 * groups, and the screen turns all of it into request pairs for AutoSend. WeiboEditViewHelper
 * reads the launch intent and decides the mode, WeiboEditTargetsHelper holds the chosen groups and
 * receiver type, and the label, public-at-homepage and forbid presenters add their own pairs.
 * Pictures live in the shared OrderedImageList singleton. Drafts go to SharedPreferences on pause
 * and are cleared after a send or discard. Child screens answer through onActivityResult by
 * request code, and send outcomes arrive as broadcasts matched against pendingLocalId.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.homework.SaveReceiversTeamTask;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.activity.notify.TempletListActivity;
import com.drarotix.qun.activity.ExDialog;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.activity.photo.select.PictureParams;
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;
import com.drarotix.qun.activity.weibo.iView.IViewCheckBox;
import com.drarotix.qun.activity.weibo.iView.PublicCheckBox;
import com.drarotix.qun.activity.weibo.iView.TargetLabelView;
import com.drarotix.qun.activity.weibo.iView.TitlePopupWindow;
import com.drarotix.qun.activity.weibo.iView.TopCheckBoxes;
import com.drarotix.qun.activity.weibo.model.ForbidSetModel;
import com.drarotix.qun.activity.weibo.model.LabelsModel;
import com.drarotix.qun.activity.weibo.model.PublicAtHomepageModel;
import com.drarotix.qun.activity.weibo.noticeandhomework.AddClassNoticeActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.AddNoticeInClassActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.AddSchoolNoticeActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromCommonActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromSchoolActivity;
import com.drarotix.qun.activity.weibo.personselection.notice.clss.NoticeMemberClassActivity;
import com.drarotix.qun.activity.weibo.personselection.notice.common.NoticeMemberCommonActivity;
import com.drarotix.qun.activity.weibo.presenter.IPresenterLabels;
import com.drarotix.qun.activity.weibo.presenter.PresenterForbidCheckBox;
import com.drarotix.qun.activity.weibo.presenter.PresenterLabels;
import com.drarotix.qun.activity.weibo.presenter.PresenterPublicAtHomepage;
import com.drarotix.qun.activity.weibo.task.IApiWrite;
import com.drarotix.qun.activity.weibo.widget.RecordLayout;
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordLayoutContract;
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordPresenterImpl;
import com.drarotix.qun.adapter.EmotionAdapter;
import com.drarotix.qun.adapter.pagegridadapter.Item;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.DevInfoBean;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.iface.IEditing;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.pojo.StringPair;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevInfoUtil;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.weiboviewholder.WeiBoEditManager;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.simonvt.numberpicker.NumberPicker;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, list item, focus and touch listener, so onClick, onItemClick,
 * onFocusChange and onTouch each switch on the view id to serve many widgets.
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility", "InflateParams" })
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, IEditing {

	private static final String TAG = "AddQuickLogActivity";

	// Milliseconds updateReceiverList waits before it attaches a newly built adapter to the
	// receiver list.
	private static final int RECEIVER_POPUP_TIMEOUT = 500;

	// Milliseconds handleStartType waits before it presses the voice button for start_type 2.
	private static final int DATA_LOAD_TIMEOUT = 1000;

	// Row cap for AtNameAdapter in file mode. With 3 attachments it shows 4 rows (3 plus the add
	// row); at 9 or more it shows exactly 9, so the add row is no longer offered.
	private static final int MAX_AT_FRIEND = 9;

	// Channel name handed to the group selector when channelList is empty; read from resources
	// once, when the class loads.
	private static final String defaultChannelName;

	static {
		defaultChannelName = T.getString(R.string.XNW_AddQuickLogActivity_1);
	}

	// Draft preference keys for ordinary posts and for notices. Both embed the gid as it was when
	// the class loaded, because they are static final.
	private static final String nativeWeiboKey = Xnw.getGid() + "native_weibo";

	private static final String nativeNotifyKey = Xnw.getGid() + "native_notify";

	// Bottom panels that switchBottomView can open. FILE, AT and NONE all close every panel; they
	// differ only in what is done with the keyboard 100 ms later.
	public enum BottomViewEnum {
		PICTURE, AT, EXPRESS, VOICE, VIDEO, FILE, NONE
	}

	// Name/value request parameters that doSend and the presenters fill before a send. It is
	// package-visible so SendConfirmListener can pass it to AutoSend.
	final ArrayList<StringPair> extraPairs = new ArrayList<StringPair>();

	// Attached files, each either a local path or a JSON string beginning with '{'. AtNameAdapter
	// uses that first character to choose between orig_filename and the last path segment as the
	// shown name.
	private final ArrayList<String> attachmentPaths = new ArrayList<String>();

	// Channels for the post. Its first entry supplies channel_id and channel_name to pickTargets
	// and doSend, and collectPresenterPairs empties it once the labels presenter supplies
	// parameters.
	private final List<ChannelData> channelList = new ArrayList<ChannelData>();

	// Row data behind the receiver list's SimpleAdapter, one map per shown line under the key
	// RECEIVER_NAME. It is refilled in place so the adapter built once can simply be notified.
	private final List<Map<String, String>> receiverMaps = new ArrayList<Map<String, String>>();

	// Lines currently shown in the receiver list; saved as receiver_show_str in the draft.
	private final List<String> receiverNames = new ArrayList<String>();

	// Chosen target groups with their chosen members. They are passed to the notice member
	// pickers, saved as JSON in the draft, and sent to SaveReceiversTeamTask when a receiver group
	// is saved.
	protected final ArrayList<QunWithSelectedMember> selectedQuns = new ArrayList<QunWithSelectedMember>();

	// One-line receiver summary, shown while the receiver list is collapsed.
	private final List<String> receiverSummaries = new ArrayList<String>();

	// Every target name, shown when the receiver list is expanded and saved as receiver_list in
	// the draft.
	private final List<String> receiverNamesFull = new ArrayList<String>();

	// Picture-list JSON kept for the draft. onStop fills it from picturesToJson, and
	// loadSavedState or restoreFromPrefs may set it from preferences.
	private String photoPath;

	// Chooses what openPictureChooser opens: the picture gallery when true, the video picker when
	// false.
	private boolean pickFromGallery;

	// Type of the current group. Values 1, 2, 4 and 5 pick different notice screens and presenters
	// below. A negative value from the intent is replaced by a database lookup in onCreate.
	protected int qunType = 0;

	// Location chosen on the map screen, kept as strings. doSend sends them as a location JSON
	// only when address is non-empty.
	private String address, latitude, longitude;

	private TitlePopupWindow titlePopup;

	private PopupWindow messagePopup; // 发送图片、视频对话框

	private PopupWindow atNamePopup; // 文件对话框

	private IPresenterLabels labelsPresenter;

	private PresenterPublicAtHomepage publicAtPresenter;

	private PresenterForbidCheckBox forbidPresenter;

	private IViewCheckBox checkBoxView;

	private Xnw app;

	private WeiboEditViewHelper helper;

	protected WeiBoEditManager editManager;

	protected WeiboEditTargetsHelper targetsHelper;

	private RelativeLayout rightLayout, receiveLayout, receiverNameLayout, nativeForbidLayout, videoInfoLayout,
			mainLayout, videoLayout, titleLayout;

	private LinearLayout ll_rizhi_pictrues, expressLayout;

	protected LinearLayout labelAddressLayout;

	protected LinearLayout currentAddressLayout;// 当前地址查看布局

	private ImageView mustIcon, videoPlayIcon, addressDeleteIcon, videoDeleteIcon;

	private AsyncImageView videoThumb;

	private CheckBox allowDownloadCheck;

	private PagedDragDropGrid gv_picture;// 图片外层GridView

	private WeiboEditPagedDragDropGridAdapter adapter;

	private LavaData lavaData;

	private Dialog timeDialog;// 时间设置对话框

	private Dialog groupNameDialog;// 保存分组名称对话框

	private NotifySMSPrompter smsPrompter;

	private MyAlertDialog smsTimeDialog;

	private MyAlertDialog exitDialog;

	private NumberPicker timePicker;// 时间控件

	private EditText weiboContent, groupName, titleEdit;

	private Button weibo_send, msm_context_priview, plus_to_receive_people_common, voiceButton;

	private TextView pictureCountView, videoCountView, audioCountView, fileCountView, videoSizeText, videoDurationText;

	protected TextView addressText;

	private String[] list;

	private ListView receiverListView;

	private TextView replenish_time, titleText, pictureHint, atNameHint;

	private NestedScrollView sl_pullScrollView;

	// Account gid from Xnw.getGid(). It is used in draft preference names and in the phone-binding
	// checks.
	private long groupId;

	private AtNameAdapter atNameAdapter; // 文件路径adapter

	private MyReceiver receiver = null;

	private JSONObject contentData;

	private PageControlView expressionControl, expressControl;

	private ScrollLayout expressScrollLayout;

	private ExpressDataLoading expressLoader;

	private int expressPage;

	private XnwProgressDialog progressDialog;

	private RecordLayout recordLayout;

	private RecordLayoutContract.IPresenter recordPresenter;

	private int smsTime = 0;//补发信息

	private int smsHour = 0;//补发信息小时间隔

	/**
	 * 1、2 图片；3 表情/视频；4 文件
	 */
	private int pickMode = 0;

	private int startType;

	protected long qunId;

	// Set by resetInput so saveDraftState writes nothing for the now-empty editor. The next change
	// to the editor text clears it again.
	private boolean restoring;

	// Index of the attachment row picked for deletion. removeSelectedAt sets it to -1 after a
	// removal.
	private int atNameIndex;

	// True when the screen opened with a group id. Then updateReceiverList no longer flips the
	// expanded flag, and the summary counts selected members out of all members.
	private boolean hasQunId;

	// Group JSON from the intent, passed on to the group selector screens.
	private String qunJson;

	// Set by any edit, picture, video, audio or attachment. It gates the send button and decides
	// whether back asks before leaving.
	private boolean contentChanged = false;

	// The one video. It holds a local path, a path with a DbSending video prefix, or a JSON string
	// starting with '{' for a server video; it is null when there is none.
	private String videoPath = null;

	// 1 when downloading the video is allowed. setVideo derives it, and it sets the allow-download
	// check box.
	private int allowDownloadVideo;

	// Local id returned for a queued remark or submit. MyReceiver ignores send results that carry
	// any other id; the value starts at -1.
	private long pendingLocalId = -1L;

	// Whether the receiver list shows every name instead of the summary.
	private boolean receiverListExpandedFlag = false;

	// True while the screen itself opened the receiver selector (share or forced pick). A
	// cancelled selector (request 11 or 13) then closes the screen for posts and notices.
	private boolean shareFlow;

	private int shareType;

	// Set by the exit dialog before it saves through checkAndSend(false).
	private boolean skipReceiverCheck = false;

	// Editor caret position. It is saved with the draft and advanced after inserting an @account
	// or a template.
	private int cursorPosition = 0;

	private boolean editFocusToggled = false;

	private final Time nowTime = new Time();

	private boolean isForumPost = false;

	// Audio clips allowed: 10 by default, and 1 for write types 2 and 4. Above 1, the voice button
	// opens the audio list screen instead of the record panel.
	private int voiceLimit = 10;

	// start_old value from the receiver picker. A value of 1 routes the next pickTargets to
	// QunAndMemberActivity, and the value is also passed to fillTargets.
	private int oldStartMode = 0;

	// Remembered by checkAndSend so doSendCallback can pass it to doSend once the size check
	// reports back.
	private boolean sendNow;

	// Y positions of the last touch-down on the scroll view and on the editor; onTouch measures
	// drag distance from them.
	private float downY = 0.0F;

	private float downEditY = 0.0F;

	// Receives the result of targetsHelper.restoreReceivers and treats it like a result from the
	// receiver picker.
	private final WeiboEditTargetsHelper.OnGetReceivers receiversListener = new WeiboEditTargetsHelper.OnGetReceivers() {
		@Override
		public void onGetReceivers(final Intent intent) {
			onReceiversResult(intent);
		}
	};

	// CheckWriteSize.check calls this with the size mode it settled on. The send then proceeds
	// with the sendNow flag remembered by checkAndSend.
	private final CheckWriteSize.IDoSend doSendCallback = new CheckWriteSize.IDoSend() {
		@Override
		public void onChecked(final int sizeMode) {
			doSend(sendNow, sizeMode);
		}
	};

	// Links the record panel to the audio count and to audioInfos.
	private final RecordLayoutContract.ICallback recordCallback = new RecordLayoutContract.ICallback() {
		@Override
		public void onStateChange(final int count) {
			TextUtil.setCount(audioCountView, count);
			// A count of 0 means the recorder holds no clip, so the picked clip list is emptied
			// too.
			if (null != audioInfos && count == 0) {
				audioInfos.clear();
			}
		}

		@Override
		public void onComplete(@NotNull final AudioInfo audioInfo) {
			// A finished recording is appended to audioInfos and also made the presenter's current
			// clip through addAudio.
			if (null == audioInfos) {
				audioInfos = new ArrayList<>();
			}
			audioInfos.add(audioInfo);
			addAudio(audioInfo.url, audioInfo.duration);
		}

		@Override
		public void onRecordingChanged(final boolean flag) {
		}

		@Override
		public void setRecordVisible(final boolean flag) {
		}
	};

	// Audio clips sent with the post; it may be null. The audio list screen (request 10000) and
	// doSend, when the recorder holds a clip, replace it as a whole.
	ArrayList<AudioInfo> audioInfos;

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After a configuration change, all bottom panels are closed if the picture panel is open.
		if (ll_rizhi_pictrues.getVisibility() == View.VISIBLE) {
			hideBottomLayouts();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already sees it during its own setup.
		forbidTreeAudioFloatLayout = true;
		super.onCreate(savedInstanceState);
		disableScreenLock(false);
		setContentView(R.layout.addquicklogpage);
		shareFlow = false;
		app = (Xnw) getApplication();

		isForumPost = getIntent().getBooleanExtra("isforum", false);

		helper = new WeiboEditViewHelper(getIntent(), app);
		targetsHelper = new WeiboEditTargetsHelper(this, helper);
		qunId = helper.getQunId();
		qunType = helper.getQunType();

		// Write types 4 and 2 allow a single audio clip.
		if (4 == helper.getWriteType() || 2 == helper.getWriteType()) {
			voiceLimit = 1;
		}

		// A negative type from the intent means unknown, so it is looked up by group id.
		if (qunType < 0) {
			qunType = WeiboEditViewHelper.queryQunType(this, qunId);
		}
		// Receivers count as a class notice only for group type 2 in notice mode.
		targetsHelper.setClassNotify(qunType == 2 && helper.isNotify());
		editManager = new WeiBoEditManager(helper);

		nowTime.setToNow();

		groupId = Xnw.getGid();

		// Dialogs and views must exist before the draft restore below, because the restore writes
		// into replenish_time, timePicker, weiboContent and the record presenter.
		createDialogs();
		initView();
		initPresenters();
		loadSavedState();
		loadTargetState();
		initAlbumCard();

		// The send button and title depend on the mode and on whether targets exist.
		WeiboEditUtils.setupSendButton(weibo_send, helper, isMultiTarget());
		WeiboEditUtils.setupTitle(titleText, helper);

		// 帖子不可修改类型
		if (helper.getWriteType() == 0 && isForumPost) {
			String title = T.getString(R.string.post_weibo);
			titleText.setText(title);
		}
		// Per-group draft text is used only for a fresh compose (sub-activity id 0) and only when
		// the restore left the editor empty. loadDraftText deletes it after reading.
		String str = loadDraftText(groupId, qunId);

		if (T.isNotEmpty(str) && helper.getSubActivityId() == 0 && 0 == weiboContent.getEditableText().length()) {
			weiboContent.append(str);
		}

		initAtNamePopup();
		initMessagePopup();

		handleSendIntent();

		// The receiver stays registered until onDestroy. It reloads pictures and handles send
		// results.
		if (this.receiver == null) {
			this.receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.RECORD_END);
		filter.addAction(Constants.PICTURES_CHANGED);
		filter.addAction(Constants.WEIBO_SEND_RESULT);
		filter.addAction(Constants.SEND_STATE_CHANGED);
		registerReceiver(this.receiver, filter);
		sendBroadcast(new Intent(Constants.WRITE_STARTED));
		progressDialog = new XnwProgressDialog(this, getString(R.string.XNW_AddQuickLogActivity_2));
		expressLoader = new ExpressDataLoading();
		editManager.updateViews();
		// Runs after the targets were restored, so a single restored target can supply the group
		// id.
		resolveQunId_apply();
		handleStartType();

		disableAutoFit();
	}

	// Opens the notice composer and chooses the screen by group type. Type 2 goes to
	// AddNoticeInClassActivity for a single group, or AddClassNoticeActivity otherwise. Type 1
	// opened from the portal goes to AddSchoolNoticeActivity, and any other type stays on this
	// activity. The qid extra is added only when positive.
	public static void startNotify(final Context context, final int qunType, final boolean isFromPortal,
			final boolean isOnlyOneQun, final long qid) {
		Intent intent = new Intent(context, AddQuickLogActivity.class);
		intent.putExtra("channel", "notify");
		intent.putExtra("operation_type", 0);
		intent.putExtra("weibo_type", 2);
		intent.putExtra("quntype", qunType);
		intent.putExtra("qun_only_one", isOnlyOneQun);
		intent.putExtra("is_from_portal", isFromPortal);
		if (qid > 0L) {
			intent.putExtra("qid", qid);
		}
		if (qunType == 2) {
			if (isOnlyOneQun) {
				intent.setClass(context, AddNoticeInClassActivity.class);
			} else {
				intent.setClass(context, AddClassNoticeActivity.class);
			}
		} else if (qunType == 1 && isFromPortal) {
			intent.setClass(context, AddSchoolNoticeActivity.class);
		}
		context.startActivity(intent);
	}

	public static void startNotifyInQun(final Context context, final long qid, final int qunType) {
		// Class groups (type 2) use AddNoticeInClassActivity; every other type opens this screen
		// in notice mode.
		Intent intent = new Intent(context, qunType == 2 ? AddNoticeInClassActivity.class : AddQuickLogActivity.class);
		intent.putExtra("qid", qid);
		intent.putExtra("channel", "notify");
		intent.putExtra("operation_type", 0);
		intent.putExtra("weibo_type", 2);
		intent.putExtra("quntype", qunType);
		context.startActivity(intent);
	}

	// Opens this screen as a plain post (weibo_type 0) for a share. handleShareIntent later reads
	// share_type and content and opens the group selector.
	public static void startShare(@NonNull final Context context, final long qid, @NonNull final String content,
			final int shareType) {
		Intent intent = new Intent(context, AddQuickLogActivity.class);
		intent.putExtra("qid", qid);
		intent.putExtra("share_type", shareType);
		intent.putExtra("content", content);
		intent.putExtra("operation_type", 0);
		intent.putExtra("weibo_type", 0);
		context.startActivity(intent);
	}

	// Handles text or one stream shared from another app. Text with a subject becomes
	// "subject,text", so subject A with text B gives "A,B". A stream is resolved to a path and
	// routed by file type to pictures, video, audio or attachments, and the editor then gets a
	// fixed string. Any failure is only logged.
	private void handleSendIntent() {
		// 处理外部进来的分享intent
		final Intent intent = getIntent();
		final String action = intent.getAction();
		if (Intent.ACTION_SEND.equals(action)) {
			final Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
				final String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
				if (T.isNotEmpty(text)) {
					String content = text;
					if (T.isNotEmpty(subject)) {
						content = subject + "," + content;
					}
					this.weiboContent.setText(content);
				}
			} else if (extras.containsKey(Intent.EXTRA_STREAM)) {
				try {
					final String path = ImageUtils.getPath(this,
							(Uri) extras.getParcelable(Intent.EXTRA_STREAM));
					if (ImageUtils.isImage(path)) {
						addPicturePath(path);
					} else if (ImageUtils.isVideo(path)) {
						setVideo(path);
					} else if (ImageUtils.isAudio(path)) {
						addAudio(path, 0L);
					} else {
						addAttachment(path);
					}
					this.weiboContent.setText(getString(R.string.XNW_AddQuickLogActivity_3));
				} catch (final Exception e) {
					Xnw.log(getClass().getName(), e.toString());
				}
			}
		}
	}

	protected void initPresenters() {

		PublicAtHomepageModel pModel = new PublicAtHomepageModel();
		ForbidSetModel fModel = new ForbidSetModel();
		// Notices, activities, comments and replies create no presenters at all, only a non-public
		// default, so doSend skips the public and forbid parameters for them.
		if (helper.isNotify() || helper.isActivity() || helper.isComment() || helper.isReplyComment()) {
			pModel.setDefaultPublic(false);
		} else if (helper.isRemark() || helper.isSubmit()) {
			pModel.setDefaultPublic(false);
		} else if (helper.isQunPost()) {
			// Group posts get only the forbid check boxes, placed in nativeForbidLayout.
			forbidPresenter = new PresenterForbidCheckBox(fModel, null);
			setupCheckBoxes(nativeForbidLayout);
		} else if (helper.isAppend()) {
			publicAtPresenter = new PresenterPublicAtHomepage(pModel, null);
			forbidPresenter = new PresenterForbidCheckBox(fModel, null);
		} else if (helper.isFriendCircle()) {
			pModel.setDefaultPublic(true);
			checkBoxView = new PublicCheckBox(this);
			rightLayout.addView((PublicCheckBox) checkBoxView);
			rightLayout.setVisibility(View.VISIBLE);
			publicAtPresenter = new PresenterPublicAtHomepage(pModel, checkBoxView);
			forbidPresenter = new PresenterForbidCheckBox(fModel, null);
		} else {
			// Group types 5 and 4 get the public and forbid presenters but no label picker. Every
			// other type also gets PresenterLabels, whose TargetLabelView is placed in
			// rightLayout.
			if (5 == qunType) {
				publicAtPresenter = new PresenterPublicAtHomepage(pModel, null);
				forbidPresenter = new PresenterForbidCheckBox(fModel, null);
			} else if (4 == qunType) {
				publicAtPresenter = new PresenterPublicAtHomepage(pModel, null);
				forbidPresenter = new PresenterForbidCheckBox(fModel, null);
			} else {
				publicAtPresenter = new PresenterPublicAtHomepage(pModel, null);
				forbidPresenter = new PresenterForbidCheckBox(fModel, null);

				LabelsModel labelsModel = new LabelsModel();
				TargetLabelView targetLabelView = new TargetLabelView(this);
				labelsPresenter = new PresenterLabels(this, labelsModel, targetLabelView, targetsHelper);
				rightLayout.addView(targetLabelView);
				rightLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化收件人相关视图
	 */
	private void initReceiverViews(final View outLayout) {

		// Receivers are locked for homework whose receivers are fixed or which is also a notice,
		// and for forum posts of write type 3. Locked views get no click listener, the add button
		// is disabled and the selector button is hidden.
		boolean disableReceivers = helper.isReceiverLocked();
		boolean isNotifyOnly = helper.isNotify();
		boolean isHomework = helper.isHomework();
		boolean forbidReceivers = (isHomework && disableReceivers) || (isHomework && isNotifyOnly);
		if (3 == helper.getWriteType() && isForumPost) {
			forbidReceivers = true;
		}

		receiveLayout = (RelativeLayout) outLayout.findViewById(R.id.rl_receive_people);
		plus_to_receive_people_common = (Button) outLayout.findViewById(R.id.btn_add_receive);
		plus_to_receive_people_common.setOnClickListener(forbidReceivers ? null : this);
		plus_to_receive_people_common.setEnabled(!forbidReceivers);
		receiverNameLayout = (RelativeLayout) outLayout.findViewById(R.id.rl_receiver_name);
		receiverNameLayout.setOnClickListener(forbidReceivers ? null : this);
		receiverListView = (ListView) outLayout.findViewById(R.id.lv_receiver_name);
		receiverListView.setOnItemClickListener(this);
		Button bt_receiver_selector = (Button) outLayout.findViewById(R.id.bt_receiver_selector);
		bt_receiver_selector.setOnClickListener(forbidReceivers ? null : this);
		//隐藏收件人选择按钮
		bt_receiver_selector.setVisibility(forbidReceivers ? View.GONE : View.VISIBLE);

	}

	/**
	 * 标题弹层
	 */
	private void initTitlePopup() {
		// Built lazily by showTitlePopup on the first title tap. The popup carries its own check
		// boxes and receiver row, which initPopupView wires like the inline ones.
		View view = BaseActivityUtils.inflate(this, R.layout.popup_window_weibo_edit, null);
		view.getBackground().setAlpha(30);
		titlePopup = new TitlePopupWindow(view, titleText);
		setupCheckBoxes(view.findViewById(R.id.rl_ppw_forbit_checkbox));

		initPopupView(view);

	}

	private void initPopupView(final View view) {
		editManager.ppwReceiveItem = (RelativeLayout) view.findViewById(R.id.rl_ppw_receive_item);

		initReceiverViews(editManager.ppwReceiveItem);
		editManager.updatePopupViews();

	}

	private void initView() {

		Button addatName = (Button) findViewById(R.id.btn_weiboat);

		// The title field takes focus first, so the body editor does not start focused.
		titleEdit = (EditText) findViewById(R.id.tv_quick_name);
		titleEdit.requestFocus();
		msm_context_priview = (Button) findViewById(R.id.btn_msm_context_priview);
		msm_context_priview.setOnClickListener(this);
		labelAddressLayout = (LinearLayout) findViewById(R.id.rl_address_label);
		currentAddressLayout = (LinearLayout) findViewById(R.id.rl_address_current);
		// The address rows are shown only for log posts or appends when location is enabled.
		boolean showAddress = (helper.isRizhi() || helper.isAppend()) && helper.isLocationEnabled();
		labelAddressLayout.setVisibility(showAddress ? View.VISIBLE : View.GONE);
		currentAddressLayout.setVisibility(showAddress ? View.VISIBLE : View.GONE);
		addressText = (TextView) findViewById(R.id.tv_address_current);
		addressText.setOnClickListener(this);
		addressDeleteIcon = (ImageView) findViewById(R.id.iv_rizhi_address_delete);
		addressDeleteIcon.setOnClickListener(this);
		addressDeleteIcon.setVisibility(View.GONE);

		rightLayout = (RelativeLayout) findViewById(R.id.fl_right);
		editManager.nativeReceiveItem = (RelativeLayout) findViewById(R.id.rl_native_receive_item);
		editManager.replenishTimeLayout = (RelativeLayout) findViewById(R.id.rl_relenish_noitce_time);
		editManager.albumCardLayout = (RelativeLayout) findViewById(R.id.rl_album_card);
		editManager.quickBottomLayout = (RelativeLayout) findViewById(R.id.rl_quick_bottom);
		editManager.notifyTplLayout = (RelativeLayout) findViewById(R.id.rl_notify_tpl);
		editManager.ppwNotifyTplItem = (RelativeLayout) findViewById(2131298894);
		editManager.wstNotifyTplItem = (RelativeLayout) findViewById(2131299054);
		editManager.ppwReceiveItem = (RelativeLayout) findViewById(R.id.rl_ppw_receive_item);
		nativeForbidLayout = (RelativeLayout) findViewById(R.id.rl_native_forbit_checkbox);

		mainLayout = (RelativeLayout) findViewById(R.id.main_addweibo);

		// Applies the app's font scaling to the whole edit body.
		BaseActivityUtils.fitFontSize(findViewById(R.id.ll_edit_body), null);

		sl_pullScrollView = (NestedScrollView) findViewById(R.id.sl_pullScrollView);
		replenish_time = (TextView) findViewById(R.id.tx_replenish_time);
		mustIcon = (ImageView) findViewById(R.id.iv_dot_must1);

		// 补发信息
		replenish_time.setClickable(true);
		// The replenish-time text and the arrow button share one click case.
		replenish_time.setOnClickListener(this);
		Button more_time_sel = (Button) findViewById(R.id.btn_more_time_sel);
		more_time_sel.setOnClickListener(this);
		TouchUtil.expandTouchArea(this, more_time_sel);

		//图片
		expressionControl = (PageControlView) findViewById(R.id.pc_pageControl_pictrues);
		// 表情
		expressControl = (PageControlView) findViewById(R.id.pc_pageControl_express);

		gv_picture = (PagedDragDropGrid) findViewById(R.id.pddg_picture_gridview);
		// Creates the grid adapter now. With the panel hidden, no items load until a forced
		// refresh.
		refreshPictureGrid(false);
		gv_picture.setClickListeners(pictureOpenListener, pictureDeleteListener);
		gv_picture.setBackgroundColor(getResources().getColor(R.color.gray));

		// Keeps the page indicator in step with the picture grid's page count and current page.
		gv_picture.setOnPageChangedListener(new OnPageChangedListener() {

			@Override
			public void onPageChanged(final PagedDragDropGrid child, final int pageNumber) {
				expressionControl.setCount(adapter.pageCount());
				expressionControl.setCurrent(pageNumber);
			}
		});

		expressionControl.setCount(1);
		expressionControl.setCurrent(0);

		expressScrollLayout = (ScrollLayout) findViewById(R.id.cl_ScrollLayoutTest_express);

		pictureCountView = (TextView) findViewById(R.id.tv_rizhi_pictrues_count);
		videoCountView = (TextView) findViewById(R.id.tv_rizhi_video_count);
		audioCountView = (TextView) findViewById(R.id.tv_rizhi_audio_count);
		fileCountView = (TextView) findViewById(R.id.tv_rizhi_file_count);
		videoSizeText = (TextView) findViewById(R.id.tx_videosize);// 视频信息
		videoDurationText = (TextView) findViewById(R.id.tx_video_duration);// 视频信息
		videoDurationText.setVisibility(View.GONE);
		videoInfoLayout = (RelativeLayout) findViewById(R.id.rl_video_info);
		videoLayout = (RelativeLayout) findViewById(R.id.rl_rizhi_video);
		ll_rizhi_pictrues = (LinearLayout) findViewById(R.id.ll_rizhi_pictrues);
		expressLayout = (LinearLayout) findViewById(R.id.ll_rizhi_express);

		videoThumb = (AsyncImageView) findViewById(R.id.aiv_rizhi_video_thumb);
		videoThumb.setOnClickListener(this);

		//允许下载
		allowDownloadCheck = (CheckBox) findViewById(R.id.cb_allow_download);
		// The video thumbnail is a square one fifth of the shorter screen side. A 1080x1920 screen
		// gives 1080*2/10 = 216 pixels.
		int defaultImgSize = Math.min(BaseActivity.mScreenWidth, BaseActivity.mScreenHeight) * 2 / 10;
		videoThumb.setMaxHeight(defaultImgSize);
		videoThumb.setMaxWidth(defaultImgSize);
		videoThumb.setMinimumHeight(defaultImgSize);
		videoThumb.setMinimumWidth(defaultImgSize);
		videoPlayIcon = (ImageView) findViewById(R.id.iv_edittext_show_video);
		videoDeleteIcon = (ImageView) findViewById(R.id.iv_edittext_delete_video);
		videoDeleteIcon.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_quick_title);// 标题
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleText.setOnClickListener(this);
		pictureHint = (TextView) findViewById(R.id.tv_picture_limit_hint);
		weibo_send = (Button) findViewById(R.id.btn_add_send);
		weiboContent = (EditText) findViewById(R.id.et_qun_weibo_content);
		// The editor starts non-focusable so the keyboard does not open on entry. The click
		// handler makes it focusable on the first tap.
		weiboContent.setFocusable(false);
		weiboContent.setFocusableInTouchMode(false);

		weiboContent.setOnClickListener(this);
		weiboContent.addTextChangedListener(textWatcher);
		weiboContent.setOnLongClickListener(weiboContentTextLongClickListener);
		weiboContent.setOnFocusChangeListener(this);

		if (helper.hasTextLimit()) {
			// Modes with a text limit cap input at 300 characters.
			weiboContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		}

		if (helper.isFriendCircle()) {
			weiboContent.setHint(R.string.hint_write_frined_circle);
		} else if (helper.isNotify()) {
			weiboContent.setHint(R.string.str_auto_0553);
		}

		// The drag handler that slides the forbid check boxes in and out is used only when editing
		// a log post; otherwise those boxes are hidden.
		if (helper.isRizhi() && helper.isModify()) {
			sl_pullScrollView.setOnTouchListener(this);
		} else {
			nativeForbidLayout.setVisibility(View.GONE);
		}

		Button pictureBtn = (Button) findViewById(R.id.btn_picture);
		Button expressionBtn = (Button) findViewById(R.id.btn_express);
		voiceButton = (Button) findViewById(R.id.btn_voice);
		Button videoBtn = (Button) findViewById(R.id.btn_video);
		Button fileBtn = (Button) findViewById(R.id.btn_add_file);

		weibo_send.setOnClickListener(this);

		((Button) findViewById(R.id.btn_notify_tpl)).setOnClickListener(this);
		// In notice mode the @ button gets the template background.
		if (helper.isNotify()) {
			currentAddressLayout.setBackgroundDrawable(null);
			addatName.setBackgroundResource(R.drawable.notify_tpl_bg);
		}

		pictureBtn.setOnClickListener(this);
		addatName.setOnClickListener(this);
		expressionBtn.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		fileBtn.setOnClickListener(this);

		videoThumb.setOnClickListener(this);

		editManager.weiboFileLayout = (RelativeLayout) findViewById(R.id.rl_weibofile);

		// 这里处理焦点框来隐藏输入法
		if (weiboContent.requestFocus()) {
			weiboContent.clearFocus();
		}
		// Sets the counters and the send button state before the record presenter exists;
		// hasRecording treats a null presenter as no recording.
		refreshCounts();
		lavaData = app.lavaData;
		recordLayout = (RecordLayout) findViewById(R.id.voice_rcd_layout);
		recordPresenter = new RecordPresenterImpl(this, recordLayout, recordCallback);

		// NONE hides every panel and, 100 ms later, shows the keyboard on the editor if it is not
		// already visible.
		switchBottomView(BottomViewEnum.NONE);
	}

	private long getFirstQunId() {
		// Returns the first target group id, or 0 when there are no targets.
		if (T.hasItems(getQunIdList())) {
			return getQunIdList().get(0);
		} else {
			return 0;
		}
	}

	/**
	 * 作业需从作业页面发布，此处总是抛出异常
	 */
	private void rejectHomeworkFlow() {
		// The catch in restoreFromPrefs swallows this exception. From doSend, the exit dialog and
		// writeDraftFields it propagates to the caller.
		throw new IllegalArgumentException("Please start homework activity.");
	}

	private void restoreFromPrefs(String key) {
		try {
			// Restores a draft that writeDraftFields saved under key, then clears that preference
			// file so it is restored only once. The contentText entry marks a saved draft; without
			// it nothing is restored. Any exception stops the rest of the restore and is only
			// printed.
			SharedPreferences prefs = getSharedPreferences(targetsHelper.getPrefsName(key), MODE_PRIVATE);
			if (!prefs.contains("contentText")) {
				return;
			}
			targetsHelper.restoreReceivers(key, receiversListener);

			// -1 means no receiver type was saved.
			int iReceiverType = prefs.getInt("receiver_type", -1);
			if (iReceiverType >= 0) {
				ClassQunReceiverType type = ClassQunReceiverType.fromValue(iReceiverType);
				targetsHelper.setReceiverType(type.getValue());
			}

			String listExtra = prefs.getString("receiver_list", "");
			String strExtra = prefs.getString("receiver_show_str", "");

			WeiboEditUtils.parseList(listExtra, receiverNamesFull);

			String receivers = prefs.getString("receivers", "");
			if (T.isNotEmpty(receivers)) {
				ArrayList<QunWithSelectedMember> selected = fromJsonList(receivers, QunWithSelectedMember.class);
				selectedQuns.clear();
				selectedQuns.addAll(selected);
			}

			if (T.isNotEmpty(strExtra) && T.isNotEmptyList(receiverNamesFull)) {
				this.receiverSummaries.clear();
				// The saved string is a List.toString() value, so the outer brackets are cut off:
				// "[A, B]" becomes "A, B".
				String text = strExtra.substring(1, strExtra.length() - 1);
				this.receiverSummaries.add(text);
				receiverListExpandedFlag = false;
				updateReceiverList(this.receiverSummaries);
			}
			if (helper.isHomework()) {
				rejectHomeworkFlow();
			} else if (helper.isNotify()) {
				String str = prefs.getString("replenish_time", replenish_time.getText().toString());
				replenish_time.setText(str);
				mustIcon.setVisibility(View.INVISIBLE);
				int savedSmsTime = prefs.getInt("mSmsTime", 0);
				// A saved 0 keeps the current smsTime. A saved 1 also shows the SMS preview
				// button.
				smsTime = savedSmsTime == 0 ? smsTime : savedSmsTime;
				if (savedSmsTime == 1) {
					msm_context_priview.setVisibility(View.VISIBLE);
				}
				int savedSmsHour = prefs.getInt("mSmsHour", 0);
				int visibility = prefs.getInt("btn_msm_context_priview_visibility", 0);
				// A saved visibility of 0 (VISIBLE) shows the preview button; anything else hides
				// it.
				msm_context_priview.setVisibility(visibility == 0 ? View.VISIBLE : View.GONE);
				if (savedSmsHour == 0) {
					savedSmsHour = smsHour;
				}
				smsHour = savedSmsHour;
				// The picker shows the restored hour interval, so reopening the dialog starts from
				// it.
				timePicker.setValue(savedSmsHour);
			}

			String content = prefs.getString("contentText", "");
			weiboContent.setText(content);
			cursorPosition = prefs.getInt("selectionStart", 0);
			// Replaces the shared picture list with the saved set.
			restorePictures(prefs);
			String localPhotoPath = prefs.getString("photoPathFile", "");
			// An empty saved path keeps whatever loadSavedState already read.
			photoPath = !T.isNotEmpty(localPhotoPath) ? photoPath : localPhotoPath;

			String localVideoPath = prefs.getString("videoPathFile", "");
			allowDownloadVideo = prefs.getInt("allow_download_video", 0);
			if (T.isNotEmpty(localVideoPath)) {
				setVideo(localVideoPath);
			}

			String localAudioPath = prefs.getString("voicePathFile", "");
			long voiceAudioLen = prefs.getLong("voiceLenPathFile", 0L);
			if (T.isNotEmpty(localAudioPath)) {
				addAudio(localAudioPath, voiceAudioLen);
			}

			WeiboEditUtils.parseList(prefs.getString("otherFilePathFile", ""), attachmentPaths);
			refreshCounts();
			// Clears the file so the same draft is not restored twice.
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ClassQunReceiverType getReceiverType() {
		// Without the targets helper there is no receiver type, so NONE is returned.
		if (targetsHelper == null) {
			return ClassQunReceiverType.NONE;
		}
		return ClassQunReceiverType.fromValue(targetsHelper.getReceiverType());
	}

	protected void pickTargets() {
		// Collapses the receiver list and disables the add button while the picker is open.
		// onActivityResult enables it again. The views may not exist yet when this runs from
		// loadTargetState, so a null view is ignored.
		receiverListExpandedFlag = false;
		try {
			updateReceiverList(this.receiverSummaries);
			plus_to_receive_people_common.setEnabled(false);
		} catch (NullPointerException e) {
			// 收件人视图可能尚未初始化
		}
		if (helper.isNotify()) {
			Intent intent = new Intent();
			boolean noticeStart = helper.isNotify();
			boolean homeworkStart = helper.isHomework();
			// The checks run in order: old start mode 1, then a known group outside homework, then
			// common groups (type 0), school groups in notice mode (type 1), other non-class
			// types, and finally class groups (types 2 and 3). The result comes back as request
			// 13.
			if (oldStartMode == 1) {
				intent.setClass(this, QunAndMemberActivity.class);
			} else if (hasQunId && !homeworkStart) {
				intent.setClass(this, NoticeMemberCommonActivity.class);
			} else if (qunType == 0) {
				intent.setClass(this, QunSelectionFromCommonActivity.class);
			} else if (qunType == 1 && noticeStart) {
				intent.setClass(this, QunSelectionFromSchoolActivity.class);
			} else if (qunType != 2 && qunType != 3) {
				intent.setClass(this, QunAndMemberActivity.class);
			} else {
				intent.setClass(this, NoticeMemberClassActivity.class);
			}
			// The picker gets the current group, its type, the receiver type, "notice" or "zuoye",
			// and the groups already chosen.
			ClassQunReceiverType type = getReceiverType();
			intent.putExtra("qun_id", qunId);
			intent.putExtra("qun_type", qunType);
			intent.putExtra("receiver_type", type);
			intent.putExtra("type", noticeStart ? "notice" : "zuoye");
			intent.putParcelableArrayListExtra("selected", selectedQuns);
			startActivityForResult(intent, 13);
		} else {

			// Non-notice targets are chosen from groups. The first channel, or "weibo" with the
			// default name, is handed to the selector.
			UserSelector.begin();
			String channelId;
			String channelName = defaultChannelName;
			if (channelList.size() > 0) {
				channelId = channelList.get(0).id;
				channelName = channelList.get(0).name;
			} else {
				channelId = "weibo";
			}

			// 0 when the screen selects neither a group nor an append target; that case uses the
			// transfer selector and returns early.
			int p_question_jsonlist = !helper.isSelectQun() && !helper.isAppend() ? 0 : 1;
			ArrayList<Integer> mWriteQuns = new ArrayList<Integer>();
			ArrayList<Long> mArray = getQunIdList();
			if (mArray != null && mArray.size() > 0) {
				for (Long mId : mArray) {
					mWriteQuns.add(mId.intValue());
				}
			}
			if (p_question_jsonlist == 0) {
				WeiboSelectorQunTransferActivity.start(this, 11, mWriteQuns, publicAtPresenter.isPublic(), false);
				return;
			}
			Intent intent = new Intent(this, WeiboSelectorQunActivity.class);
			intent.putExtra("single", 1);
			intent.putExtra("channel_ID", channelId);
			intent.putExtra("channel_Name", channelName);
			intent.putExtra("qun", qunJson);
			intent.putIntegerArrayListExtra("mWriteQuns", mWriteQuns);
			if (helper.isModify()) {
				intent.putExtra("is_public_at_homepage", publicAtPresenter.isPublic());
			}
			// Shares from chat (share type 1) go through WeiboJumpActivity; both paths come back
			// as request 11.
			if (shareType == 1) {
				WeiboJumpActivity.startSelector(this, 11, qunJson);
			} else {
				startActivityForResult(intent, 11);
			}
		}

	}

	protected void resolveQunId_apply() {
		// With no group id but exactly one target, that target becomes the group, and its type is
		// looked up again. Notices then show the replenish-time row when the helper allows it for
		// this group.
		boolean singleQun = targetsHelper.getQunIds().size() == 1;
		long id = qunId;
		if (id <= 0 && singleQun) {
			id = targetsHelper.getQunIds().get(0);
		}
		qunId = id;

		if (qunId > 0) {
			qunType = WeiboEditViewHelper.queryQunType(this, qunId);
		}
		if (helper.isNotify() && helper.canReplenish(this, qunId)) {
			editManager.replenishTimeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化文件弹出框
	 */
	private void initAtNamePopup() {
		// Lists the attachments in file mode (pickMode 4) plus an add row. Item clicks go to
		// onItemClick under the atname_listview id.
		View view = LayoutInflater.from(this).inflate(R.layout.atname_popupwindow, null);
		atNamePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		atNamePopup.setFocusable(true);
		atNamePopup.setBackgroundDrawable(new BitmapDrawable());
		atNameHint = (TextView) view.findViewById(R.id.tv_atname_hint);
		ListView lv_atname = (ListView) view.findViewById(R.id.atname_listview);
		lv_atname.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		lv_atname.setOnItemClickListener(this);
		atNameAdapter = new AtNameAdapter(this);
		lv_atname.setAdapter(atNameAdapter);

	}

	/**
	 * 初始化messagePopup弹出框
	 */
	private void initMessagePopup() {
		// The two message buttons have no case in onClick, so only cancel does something there.
		View view = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);
		messagePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messagePopup.setFocusable(true);
		messagePopup.setBackgroundDrawable(new BitmapDrawable());
		((Button) view.findViewById(R.id.btn_msg_1)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_msg_2)).setOnClickListener(this);
		view.findViewById(R.id.btn_msg_cancle).setOnClickListener(this);

	}

	/**
	 * 选择图片或视频
	 */
	private void openPictureChooser() {
		// Opens the gallery (request 1) or the video picker (request 3). In comment and reply mode
		// at most 5 pictures can be picked; otherwise the limit is 300 minus the pictures already
		// held, so 12 pictures leave 288.
		messagePopup.dismiss();
		if (pickFromGallery) { // 从图库中选择
			OrderedImageList.getInstance().clone();
			StartActivityUtils.pickPictures(this, 1,
					!isWeiboMode() ? 300 - OrderedImageList.getInstance().getList().size() : 5);
		} else {
			StartActivityUtils.pickVideo(this, 3);
		}
	}

	private boolean isWeiboMode() {
		// Comments and replies count as the limited mode: at most 5 pictures and 1 attachment, and
		// the picture hint shows "/5".
		return helper.isComment() || helper.isReplyComment();
	}

	private boolean hasUnsavedContent() {
		// True when anything would be lost: text, pictures, files, a recording, a video or picked
		// audio clips.
		return T.isNotEmpty(weiboContent.getText().toString()) || !OrderedImageList.getInstance().getList().isEmpty()
				|| !attachmentPaths.isEmpty() || hasRecording() || T.isNotEmpty(videoPath) || T.hasItems(audioInfos);
	}

	/**
	 * 定义表情点击监听
	 */
	private final AdapterView.OnItemClickListener emotionItemListener = new AdapterView.OnItemClickListener() {

		// Each emotion page shows up to 21 cells, and the last one is the delete key.
		@Override
		public void onItemClick(final AdapterView<?> a, final View v,
								final int position, final long id) {
			int pageCount = lavaData.getEmotionCount(AddQuickLogActivity.this);
			int pageSizeTotal = (int) Math.ceil(pageCount / 21);
			pageCount += pageSizeTotal + 1;
			int count;
			if (expressPage != pageSizeTotal) {
				count = 21;
			} else {
				int hCount = pageCount % 21;
				count = (0 != hCount) ? hCount : 21;
			}
			final int ct = count;
			Log.i(TAG, "emotionListener>position=" + position + "#ct=" + ct
					+ "#count=" + pageCount);
			EmotionControl ec = new EmotionControl(AddQuickLogActivity.this, lavaData);
			// Other cells map to emotion index expressPage*21+position-expressPage, because every
			// earlier page holds 20 emotions plus that key. Page 2, cell 3 gives 42+3-2 = 43,
			// which equals 2*20+3.
			if (position < ct - 1) {
				SpannableString cs = ec.getEmotion(expressPage * 21 + position - expressPage);
				int index = weiboContent.getSelectionStart();
				weiboContent.getText().insert(index, cs);
			} else {
				// 最后一个是删除按钮
				EmotionControl.deleteEmotion(weiboContent);
			}
		}
	};

	/**
	 * Handler表情到UI展现
	 */
	private final Handler expressHandler = new Handler() {
		// Rebuilds the emotion pager on the main thread. It creates one seven-column GridView per
		// page, each backed by an EmotionAdapter for that page index, then connects the page
		// indicator and the page-change listener.
		@Override
		public void handleMessage(final Message msg) {
			int totalFonts = lavaData.getEmotionCount(AddQuickLogActivity.this);
			int pageNo;
			if (totalFonts > 21) {
				float pages = totalFonts / 21;
				pageNo = (int) pages;
				if (pages > pageNo) {
					pageNo++;
				}
				totalFonts += pageNo;
			} else {
				totalFonts++;
				pageNo = 0;
			}
			if (expressScrollLayout != null) {
				// Old pages are removed first so repeated taps on the emotion button do not stack
				// pages.
				expressScrollLayout.removeAllViews();
			}

			Log.i(TAG, "pageNo=" + pageNo + "#count=" + totalFonts + "#expression_page_size=21");
			for (int i = 0; i <= pageNo; i++) {
				GridView gv = new GridView(AddQuickLogActivity.this);
				gv.setNumColumns(7);
				gv.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				gv.setHorizontalSpacing(0);
				gv.setVerticalSpacing(0);
				gv.setPadding(0, 0, 0, 0);
				gv.setSelector(R.color.gray_light);
				gv.setOnItemClickListener(emotionItemListener);
				gv.setGravity(Gravity.CENTER_VERTICAL);
				gv.setAdapter(new EmotionAdapter(AddQuickLogActivity.this, lavaData, i));
				expressScrollLayout.addView(gv);
				expressScrollLayout.setPadding(0, 0, 0, 0);
			}
			expressControl.attachTo(expressScrollLayout);
			expressLoader.bindScrollLayout(expressScrollLayout);
		}
	};

	//点击事件处理
	@Override
	public void onClick(final View v) {
		// Each case is keyed by the clicked view's id. Cases that return skip the final break.
		switch (v.getId()) {
		case R.id.bt_receiver_selector:
			pickTargets();
			break;
		case R.id.btn_add_draft://保存草稿
			// The draft button sends with sendNow false.
			checkAndSend(false);
			break;
		case R.id.btn_group_cancel:
			groupName.setText("");
			groupNameDialog.dismiss();
			break;
		case R.id.btn_group_submit: {
			// An empty group name leaves the dialog open with a toast. Otherwise the chosen groups
			// are saved as a named receiver group and the dialog closes.
			String name = groupName.getText().toString().trim();
			if (T.isNotEmpty(name)) {
				new SaveReceiversTeamTask(this, app.getUid(), name, selectedQuns, helper.isHomework()).execute();
				groupName.setText("");
				groupNameDialog.dismiss();
				break;
			}
			Toast.makeText(this, getString(R.string.XNW_AddQuickLogActivity_51), Toast.LENGTH_LONG).show();
			return;
		}
		case R.id.btn_more_time_sel:
		case R.id.tx_replenish_time:
			// Setting a replenish time needs a verified or stored mobile number; without one the
			// bind-phone dialog opens instead.
			if (!CacheMyAccountInfo.isMobileVerified(this, groupId)
					&& !T.isNotEmpty(CacheMyAccountInfo.getMobile(this, groupId))) {
				showBindPhoneDialog();
				break;
			}
			if (helper.isNotify()) {
				// When SMS timing is allowed the dialog opens directly; otherwise the phone check
				// runs once more before it opens.
				if (targetsHelper.isSmsTimeAllowed()) {
					smsTimeDialog.show();
					break;
				}
				checkAccountBeforeTime();
			}
			break;
		case R.id.btn_msg_cancle:
			messagePopup.dismiss();
			break;
		case R.id.btn_msm_context_priview: {
			Intent intent = new Intent(this, NoticeSMSPriviewActivity.class);
			intent.putExtra("content", weiboContent.getText().toString());
			startActivity(intent);
			break;
		}
		case R.id.btn_notify_tpl:
			// The record panel is hidden before the template list opens (request 7).
			recordPresenter.setVisible(false);
			startActivityForResult(new Intent(this, TempletListActivity.class), 7);
			break;
		case R.id.btn_time_sure:
			timeDialog.dismiss();
			break;
		case R.id.btn_add_send://发送
			// Sending needs either modify mode, or changed and non-empty content. Log posts with
			// labels must also pass checkLabels for the group.
			if (helper.isModify() || contentChanged && hasUnsavedContent()) {
				BaseActivityUtils.hideSoftInputFromActivity(this);
				if (helper.isRizhi() && labelsPresenter != null && !labelsPresenter.checkLabels(qunId)) {
					break;
				}
				checkAndSend(true);
			} else {
				Toast.makeText(this, getString(R.string.XNW_AddQuickLogActivity_52), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_weiboat: {
			// Opens the @ list for the current group as request 5; the picked account is inserted
			// at the caret.
			switchBottomView(BottomViewEnum.AT);
			Log.d("btn_weiboat", "mQunId=" + qunId);
			Intent intent = new Intent(this, AtListActivity.class);
			intent.putExtra("qunId", qunId);
			intent.putExtra("type", helper.getWriteType());
			startActivityForResult(intent, 5);
			hideRecordLayout();
			break;
		}
		case R.id.btn_express:// 表情展示
			switchBottomView(BottomViewEnum.EXPRESS);
			pickMode = 3;
			// The thread only posts a message, so expressHandler still builds the views on the
			// main thread.
			new ExpressionThread().start();
			break;
		case R.id.btn_add_file:
			BaseActivityUtils.hideSoftInputFromActivity(this);
			// Files need mounted storage. The popup is refreshed for file mode before it is shown
			// at the bottom.
			if (!DevMountUtils.isMounted(this)) {
				break;
			}
			pickMode = 4; // 文件
			atNameAdapter.notifyDataSetInvalidated();
			atNameHint.setText(getString(R.string.XNW_AddQuickLogActivity_61));
			atNamePopup.setFocusable(true);
			atNamePopup.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			hideBottomLayouts();
			break;
		case R.id.btn_picture: { // 图片
			// With no pictures yet the gallery opens at once. Otherwise the panel toggles, and
			// when it was hidden a forced grid reload is posted.
			if (!DevMountUtils.isMounted(this)) {
				break;
			}
			String hint = isWeiboMode() ? "/5)" : ")";
			pictureHint.setText(getString(R.string.XNW_AddQuickLogActivity_56) + hint);
			pickMode = 2;
			if (OrderedImageList.getInstance().getList().size() == 0) {
				pickFromGallery = true;
				openPictureChooser();
				break;
			}
			boolean isVisible = !ll_rizhi_pictrues.isShown();
			switchBottomView(BottomViewEnum.PICTURE);
			if (isVisible) {
				ll_rizhi_pictrues.setVisibility(View.VISIBLE);
				pictureHandler.sendMessage(pictureHandler.obtainMessage(1, Boolean.TRUE));
			}
			break;
		}
		case R.id.btn_video:
			if (!DevMountUtils.isMounted(this)) {
				break;
			}
			// Without a video the picker opens; with one, the video panel toggles.
			if (!T.isNotEmpty(videoPath)) {
				pickFromGallery = false;
				openPictureChooser();
				break;
			}
			switchBottomView(BottomViewEnum.VIDEO);
			break;
		case R.id.btn_voice: {//语音
			if (!DevMountUtils.isMounted(this)) {
				break;
			}
			// Several allowed clips open the audio list screen (request 10000); a single clip uses
			// the record panel.
			if (voiceLimit > 1) {     //整合多语音
				StartActivityUtils.startAudioList(this, qunId, audioInfos, 10000, voiceLimit);
				break;
			}
			switchBottomView(BottomViewEnum.VOICE);
			break;
		}
		case R.id.et_qun_weibo_content:
			Log.i(TAG, "onclick>et_weibocontent");
			hideBottomLayouts();
			// The first tap turns focus on for the editor, which initView left non-focusable.
			this.editFocusToggled ^= true;
			if (null != atNamePopup) {
				atNamePopup.setFocusable(false);
				atNamePopup.dismiss();
			}
			if (!weiboContent.hasFocusable()) {
				weiboContent.setFocusable(true);
			}
			if (!weiboContent.hasFocus()) {
				weiboContent.setFocusable(true);
				weiboContent.setFocusableInTouchMode(true);
			}
			break;
		case R.id.iv_rizhi_address_delete:
			clearAddress();
			break;
		case R.id.aiv_rizhi_video_thumb://视频打开
			if (T.isNotEmpty(videoPath)) {
				// On Wi-Fi the video opens at once. Otherwise a confirmation dialog opens it only
				// from the negative button, and the positive button just closes.
				if (NetCheck.isWifi()) {
					openVideo(videoPath);
					return;
				}
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.XNW_AddQuickLogActivity_57))
						.setMessage(getString(R.string.XNW_AddQuickLogActivity_58))
						.setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_59),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								}).setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_60),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										openVideo(videoPath);
									}
								}).create().show();
				break;
			}
			// Tapping the empty thumbnail opens the video picker.
			pickFromGallery = false;
			pickMode = 3;
			openPictureChooser();
			break;
		case R.id.iv_edittext_delete_video:
			// Removing the video resets the thumbnail to the add image and hides its info.
			videoPath = null;
			videoDeleteIcon.setVisibility(View.GONE);
			videoPlayIcon.setVisibility(View.GONE);
			videoInfoLayout.setVisibility(View.GONE);
			videoThumb.setImageResource(R.drawable.weibo_edit_video_add);
			videoThumb.setClickable(true);
			refreshCounts();
			break;
		case R.id.rl_receiver_name:
			//展开收件人
			if (receiverListView.getVisibility() == View.GONE
					&& helper.getWriteType() == 0
					&& !isForumPost) {
				pickTargets();
				receiverNameLayout.setEnabled(false);
			}
			break;
		case R.id.tv_address_current:// 地址定位
			// The location screen answers through onActivityResult request 10.
			StartActivityUtils.selectLocation(this, -14, 10);
			break;
		case R.id.tv_quick_title:
			// The editor loses focus so the keyboard does not cover the title popup. The arrow
			// icon follows whether the popup is showing.
			weiboContent.setFocusable(false);
			weiboContent.setFocusableInTouchMode(false);
			showTitlePopup();
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					titlePopup.isShowing() ? R.drawable.selector_up : R.drawable.selector_down, 0);
			updateReceiverList(this.receiverSummaries);
			break;
		default:
			break;
		}
	}

	private void openVideo(final String path) {
		// A path starting with '{' is a server video whose JSON url is opened. Otherwise it is a
		// local file, and DbSending resolves a prefixed video path before the file URI is built.
		// Failures are only printed.
		try {
			if (T.isNotEmpty(path)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				//链接视频
				if (path.startsWith("{")) {
					JSONObject vJson = new JSONObject(path);
					String url = SJ.optString(vJson, "url");
					intent.setDataAndType(Uri.parse(url), "video/*");

				} else {
					//本地视频
					String openPath = path;
					if (DbSending.isVideo(path)) {
						openPath = DbSending.getVideoPath(path);
					}
					intent.setDataAndType(OpenFileUtils.getUri(new File(openPath)), "video/*");
				}
				startActivity(intent);
				PushDataMgr.onExternalOpen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addStringPairs(@NonNull final List<Pair<String, String>> pairs) {
		// Copies presenter pairs into extraPairs as BasicStringPair entries.
		for (final Pair<String, String> pair : pairs) {
			extraPairs.add(new BasicStringPair(pair.first, pair.second));
		}
	}

	// 绑定手机号提示
	private void showBindPhoneDialog() {
		// The negative button opens the phone-number screen; the positive button only closes.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(getString(R.string.XNW_AddQuickLogActivity_63));
		builder.setMessage(getString(R.string.XNW_AddQuickLogActivity_64));
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_65), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				Intent intent = new Intent(AddQuickLogActivity.this, ModifyUserPhoneActivity.class);
				startActivity(intent);
			}
		});
		MyAlertDialog dlg = builder.create();
		dlg.show();
	}

	private void collectPresenterPairs() {
		// Label parameters replace the channel list. Emptying channelList here keeps doSend, which
		// runs this before its channel step, from also adding channel_id and channel_name.
		IApiWrite labels = labelsPresenter;
		if (labels == null) {
			return;
		}
		List<Pair<String, String>> results = labels.getParams();
		if (T.isNotEmptyList(results)) {
			addStringPairs(results);
			channelList.clear();
		}
	}

	// Shows either the summary or the full name list in the receiver ListView. Empty entries are
	// skipped, so a list of "", "A" shows one row.
	private void updateReceiverList(List<String> memberInfoList) {
		try {
			// 要么是显示摘要 要么是整个列表
			if (receiverListExpandedFlag && (!T.isNotEmptyList(memberInfoList) || memberInfoList.size() == 0)) {
				memberInfoList = receiverSummaries;
			}
			// Without a preset group, each call flips between summary and full list.
			if (!hasQunId) {
				receiverListExpandedFlag = !receiverListExpandedFlag;
			}
			if (null != this.receiverListView) {
				receiverListView.setVisibility(View.VISIBLE);
			}

			receiverMaps.clear();
			this.receiverNames.clear();
			if (null != memberInfoList && memberInfoList.size() > 0) {
				for (String info : memberInfoList) {
					if (!T.isNotEmpty(info)) {
						continue;
					}
					Map<String, String> map = new HashMap<>();
					map.put("RECEIVER_NAME", T.isNotEmpty(info) ? info : "");
					receiverMaps.add(map);
					this.receiverNames.add(info);
				}
				if (null != receiverListView) {
					// The adapter is kept in the view tag. The first call builds it and attaches
					// it 500 ms later; later calls refill receiverMaps and only notify it.
					SimpleAdapter qunAdapter = (SimpleAdapter) receiverListView.getTag();
					if (qunAdapter == null) {
						qunAdapter = new SimpleAdapter(this, receiverMaps,
								R.layout.receiver_item, new String[] { "RECEIVER_NAME" },
								new int[] { R.id.tx_receiver_item_name });
						receiverListView.setTag(qunAdapter);
						receiverListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								SimpleAdapter qunAdapter = (SimpleAdapter) receiverListView.getTag();
								receiverListView.setAdapter(qunAdapter);
							}
						}, RECEIVER_POPUP_TIMEOUT);
						receiverListView.setSelector(R.color.white);
					} else {
						qunAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加图片（from json）
	 */
	private void addPictureFromJson(final JSONObject pictureobj) {
		// Adds a server picture described by JSON to the shared list.
		final ImageItem item = new ImageItem();
		item.fromJson(pictureobj);
		OrderedImageList.getInstance().add(item);
		onPicturesChanged();
	}

	private void addPicturePath(String path) {
		OrderedImageList.getInstance().addPath(path);
		onPicturesChanged();
	}

	private ArrayList<String> getPictureValues() {
		// Converts each picture to its send value. An exception stops the loop but keeps the
		// values already collected.
		ArrayList<ImageItem> items = OrderedImageList.getInstance().getList();
		ArrayList<String> pics = new ArrayList<String>();
		try {
			for (ImageItem item : items) {
				pics.add(item.toValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pics;
	}

	private void loadSavedState() {
		// app.hasDraft is a one-shot flag. When set, media paths are read from the per-group file,
		// and the flag is cleared.
		if (app.hasDraft) {
			SharedPreferences prefs = getSharedPreferences(groupId + "MyPrefsWriteFile" + qunId, MODE_PRIVATE);
			photoPath = prefs.getString("photoPathFile", null);
			videoPath = prefs.getString("videoPathFile", null);
			allowDownloadVideo = prefs.getInt("allow_download_video", 0);
			recordPresenter.restoreFromPrefs(prefs, "voicePathFile", "voiceLenPathFile");
			pickMode = 2;
			app.hasDraft = false;
		}
		String key;
		// Notices also restore their receivers before the general restore, which may restore them
		// again.
		if (helper.isNotify()) {
			key = nativeNotifyKey;
			targetsHelper.restoreReceivers(key, receiversListener);
		} else {
			key = nativeWeiboKey;
		}
		restoreFromPrefs(key);
	}

	private void addTargetQun(final long id) {
		if (targetsHelper == null) {
			return;
		}
		targetsHelper.addQun(id);
	}

	private void reloadPictures() {
		onPicturesChanged();
	}

	private void updateSendButton() {
		// Modify mode needs targets, append needs content, and every other mode needs both. For
		// example, an append with text but no groups is enabled.
		WeiboEditUtils.setupSendButton(weibo_send, helper, isMultiTarget());
		boolean enable = helper.isModify() ? isMultiTarget() : hasUnsavedContent() && isMultiTarget();
		boolean enable2 = helper.isAppend() ? hasUnsavedContent() : enable;
		weibo_send.setEnabled(enable2);
	}

	private void applySelectedQuns(final Bundle bundle) {
		// Applies the selector's chosen groups (request 11), which arrive as an id-to-name map
		// under selQuns. A missing map changes nothing.
		SerializableMap map = (SerializableMap) bundle.get("selQuns");
		if (map == null) {
			return;
		}
		Map<String, Object> quns = map.getObjectMap();
		if (quns == null) {
			return;
		}
		getQunIdList().clear();
		receiverNamesFull.clear();
		// Editing with exactly one group shows the address row.
		if (helper.isModify() && quns.size() == 1) {
			labelAddressLayout.setVisibility(View.VISIBLE);
		}
		String text = "";
		for (Map.Entry<String, Object> entry : quns.entrySet()) {
			String name = "" + entry.getValue();
			// Names are joined with a leading comma while the text is at most 100 characters long,
			// so A and B give ",A,B". Once the text passes 100 characters, further names are left
			// out of the summary but still become targets.
			if (text.length() <= 100) {
				text = text + (!T.isNotEmpty(name) ? name : "," + name);
			}
			long id = Long.parseLong(entry.getKey());
			addTargetQun(id);
			receiverNamesFull.add(name);
			// Choosing the home group makes the post public and records that id in the intent.
			if (app.getHomeQunId() == id) {
				publicAtPresenter.setPublic(true);
				getIntent().putExtra("qid", app.getHomeQunId());
				continue;
			}
			// A single non-home group becomes the current group, and its type and replenish row
			// are refreshed.
			if (quns.size() == 1) {
				qunId = id;
				resolveQunId_apply();
			}
		}
		receiverListExpandedFlag = false;
		receiverSummaries.clear();
		receiverSummaries.add(text);
		updateReceiverList(receiverSummaries);
		updateSendEnabledBySelector();
		updateSendButton();
	}

	private boolean refreshTitleState() {
		// Returns true when the target row should react to clicks, that is outside comment, reply
		// and feedback modes.
		editManager.updateViews();
		WeiboEditUtils.setupTitle(titleText, helper);
		boolean result = false;
		if (isWeiboMode()) {
			pictureHint.setText(getString(R.string.XNW_AddQuickLogActivity_28));
		} else if (!helper.isFeedback()) {
			result = true;
		}
		return result;
	}

	private void checkAndSend(final boolean sendNow) {
		// The size check decides the size mode before doSend runs through doSendCallback.
		this.sendNow = sendNow;
		int length = weiboContent.getText().length();
		CheckWriteSize.check(this, doSendCallback, length, audioInfos, videoPath, getPictureValues(), attachmentPaths);
	}

	/**
	 * 组织参数并发送
	 */
	private void doSend(boolean checkReceiver, final int sizeMode) {
		// Builds every request pair and hands the post to the AutoSend call that matches the mode.
		// A group that forbids writing stops the send with a notice.
		if (DisableWriteMgr.isForbidden(getWriteQunId())) {
			DisableWriteMgr.showForbidden(this);
			return;
		}
		String content = weiboContent.getText().toString();
		String title = titleEdit.getText().toString();
		ArrayList<String> pictureList = getPictureValues();
		ArrayList<String> attachList = new ArrayList<String>();
		if (T.isNotEmpty(videoPath)) {
			// A JSON video is sent through DbSending.makeVideoInfo; a path is sent as it is.
			// Either way the allow-download flag follows the check box.
			if (videoPath.startsWith("{")) {
				attachList.add(DbSending.makeVideoInfo(videoPath, 0));
			} else {
				attachList.add(videoPath);
			}
			extraPairs.add(new BasicStringPair("video_allow_download", allowDownloadCheck.isChecked() ? "1" : "0"));
		}
		// A clip held by the recorder replaces audioInfos with a one-element list.
		AudioInfo audioInfo = recordPresenter.buildAudioInfo();
		if (audioInfo != null) {
			audioInfos = new ArrayList<>();
			audioInfos.add(audioInfo);
		}
		if (attachmentPaths.size() > 0) {
			attachList.addAll(attachmentPaths);
		}
		boolean hasTargets;
		try {
			// The targets helper writes the target pairs and reports whether any target exists.
			// Without one, the home group becomes target_list further down.
			hasTargets = targetsHelper.fillTargets(extraPairs, oldStartMode);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			hasTargets = false;
		}
		// Presenter pairs are gathered after the targets and before the channel step.
		collectPresenterPairs();
		if (T.isNotEmpty(address)) {
			JSONObject location = new JSONObject();
			try {
				location.put("address", address);
				location.put("latitude", latitude);
				location.put("longitude", longitude);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			extraPairs.add(new BasicStringPair("location", location.toString()));
		}
		if (publicAtPresenter != null) {
			addStringPairs(publicAtPresenter.getParams());
		}
		if (!hasTargets) {
			extraPairs.add(new BasicStringPair("target_list", "" + app.getHomeQunId()));
		}
		if (forbidPresenter != null) {
			addStringPairs(forbidPresenter.getParams());
		}
		// Album cards send content type 1 with the qid and channel_id built in initAlbumCard.
		if (helper.isAlbumCard()) {
			extraPairs.add(new BasicStringPair("content_type", "1"));
			extraPairs.add(new BasicStringPair("content_data", contentData.toString()));
		}
		if (helper.isHomework()) {
			rejectHomeworkFlow();
		}
		if (helper.isRemark()) {
			if (helper.getToUserId() > 0L) {
				extraPairs.add(new BasicStringPair("ruid", "" + helper.getToUserId()));
			}
		} else if (helper.isNotify()) {
			// smsTime 0 sends -1; any other value sends 1. Notices always ask for sign-in.
			if (smsTime == 0) {
				extraPairs.add(new BasicStringPair("send_sms_time", "-1"));
			} else {
				extraPairs.add(new BasicStringPair("send_sms_time", "1"));
			}
			extraPairs.add(new BasicStringPair("need_sign", "1"));
		} else {
			checkReceiver = checkReceiver && !helper.isAppend() && !skipReceiverCheck ? true : checkReceiver;
			if (channelList.size() > 0) {
				extraPairs.add(new BasicStringPair("channel_id", channelList.get(0).id));
				extraPairs.add(new BasicStringPair("channel_name", channelList.get(0).name));
			}
		}
		// Each send carries a fresh random uuid.
		extraPairs.add(new BasicStringPair("uuid", UUID.randomUUID().toString()));
		if (T.isNotEmpty(title)) {
			extraPairs.add(new BasicStringPair("title", title));
		}

		try {
			if (helper.isActivity()) {
				// Activity entries use type 15 when new and 16 when edited; an edit also sends the
				// work id.
				int type = 15;
				if (helper.isModify()) {
					extraPairs.add(new BasicStringPair("wid", "" + helper.getWorkId()));
					type = 16;
				}
				extraPairs.add(new BasicStringPair("activity_wid", "" + helper.getActivityWid()));
				extraPairs.add(new BasicStringPair("qid", "" + qunId));
				AutoSend.sendActivity(type, content, extraPairs, attachList, pictureList, sizeMode);
			} else if (helper.isRemark()) {
				// Remarks and submits keep the returned local id so MyReceiver can match the
				// result broadcast.
				pendingLocalId = AutoSend.sendRemark(helper.getWorkId(), content, extraPairs,
						attachList, pictureList, audioInfos, sizeMode);
			} else if (helper.isSubmit()) {
				pendingLocalId = AutoSend.sendSubmit(helper.getWorkId(), content, extraPairs,
						attachList, pictureList, audioInfos, sizeMode);
			} else if (helper.isModify() && !helper.isAlbumCard()) {
				// Edits resend the group id when known and record a footprint for the work.
				if (qunId > 0) {
					extraPairs.add(new BasicStringPair("qid", Long.toString(qunId)));
				}
				AutoSend.sendEdit(helper.getWorkId(), content, extraPairs,
						attachList, pictureList, audioInfos, sizeMode);
				addWeiboFootprint.add(this, helper.getWorkId(), 0L);
			} else {
				long subActivityId = helper.getSubActivityId();
				// A sub-activity append goes to every target only when receivers are checked and
				// there are several targets.
				if (subActivityId > 0 && checkReceiver) {
					if (isMultiTarget()) {
						AutoSend.sendAppendMulti(subActivityId, content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					} else {
						AutoSend.sendAppend(subActivityId, content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					}
				} else if (helper.isAppend()) {
					long workId = helper.getWorkId();
					if (checkReceiver) {
						AutoSend.sendAppendMulti(workId, content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					} else {
						AutoSend.sendAppend(workId, content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					}
				} else if (helper.isQunPost()) {
					// Group posts go out as a plain post when receivers are not checked. Targets
					// whose first id differs from the current group go to every target; otherwise
					// the post is appended to the current work.
					if (!checkReceiver) {
						AutoSend.sendWeibo(content, extraPairs, attachList, pictureList, audioInfos, sizeMode);
					} else if (getQunIdList().size() >= 1 && getFirstQunId() != qunId) {
						AutoSend.sendWeiboMulti("", content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					} else {
						AutoSend.sendAppend(helper.getWorkId(), content, extraPairs,
								attachList, pictureList, audioInfos, sizeMode);
					}
				} else if (helper.isHomework()) {
					rejectHomeworkFlow();
				} else if (helper.isNotify()) {
					AutoSend.sendNotify(content, extraPairs, attachList, pictureList, audioInfos, sizeMode);
				} else if (helper.isFeedback()) {
					// Feedback uses a fixed channel id and appends device details formatted with
					// the idea_report string.
					extraPairs.add(new BasicStringPair("channel_id", String.valueOf(1000013)));
					try {
						DevInfoBean info = DevInfoUtil.getDevInfo(this);
						content = content + "\r\n" + String.format(Locale.CHINESE,
								getString(R.string.idea_report),
								info.deviceName, info.osVersion, info.versionName, Xnw.versionInfo);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					AutoSend.sendWeiboMulti("", content, extraPairs,
							attachList, pictureList, audioInfos, sizeMode);
				} else if (helper.isAppend()) {
					AutoSend.sendWeibo(content, extraPairs, attachList, pictureList, audioInfos, sizeMode);
				} else if (checkReceiver) {
					AutoSend.sendWeiboMulti("", content, extraPairs,
							attachList, pictureList, audioInfos, sizeMode);
				} else {
					AutoSend.sendWeibo(content, extraPairs, attachList, pictureList, audioInfos, sizeMode);
				}
			}
		} finally {
			// Runs even when a send call throws, so the draft is cleared and the input reset in
			// every case.
			onSendFinished(checkReceiver, true);
		}
	}

	// Counts the receivers of a school notice for the summary line; it runs from loadTargetState
	// for locked school notices.
	private class getSchoolNotifyReceiverTotalTask extends CC.AsyncQueryTask {

		private final long qunId;

		getSchoolNotifyReceiverTotalTask(final Context context, final long qunId) {
			super(context, "", false);
			this.qunId = qunId;
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			List<StringPair> pairs = new ArrayList<StringPair>();
			pairs.add(new BasicStringPair("gid", "" + Xnw.getGid()));
			pairs.add(new BasicStringPair("passport", Xnw.getPassport()));
			pairs.add(new BasicStringPair("qid", "" + qunId));
			// Posts gid, passport and qid; a result of 0 means success in onPostExecute.
			return get(RequestServerUtil.request("/v1/weibo/get_school_notify_receiver_total", pairs));
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			if (result.intValue() == 0) {
				final JSONArray jsonArray = mJson.optJSONArray("qun_list");
				if (T.isNotEmptyArray(jsonArray)) {
					int sum = 0;
					// Adds receiver_total over qun_list, so groups with 30 and 25 give "Name(55)".
					for (int i = 0; i < jsonArray.length(); i++) {
						sum += SJ.optInt(jsonArray.optJSONObject(i), "receiver_total");
					}
					String item = AddQuickLogActivity.this.helper.getQunName() + "(" + sum + ")";
					AddQuickLogActivity.this.receiverSummaries.clear();
					AddQuickLogActivity.this.receiverSummaries.add(item);
					AddQuickLogActivity.this.updateReceiverList(AddQuickLogActivity.this.receiverSummaries);
				}
			}
		}
	}

	private static <T> ArrayList<T> fromJsonList(final String json, final Class<T> clazz) {
		// Parses a JSON array into a list of JsonObject and then converts each element to clazz,
		// so "[{...},{...}]" yields two objects.
		final Type listType = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();

		ArrayList<JsonObject> att2 = new Gson().fromJson(json, listType);
		final ArrayList<T> list = new ArrayList<T>();
		for (final JsonObject jsonObject : att2) {
			list.add(new Gson().fromJson(jsonObject, clazz));
		}

		return list;
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Recording-end broadcasts are ignored here.
			final String action = intent.getAction();
			if (action.equals(Constants.RECORD_END)) {
				return;
			}
			if (action.equals(Constants.PICTURES_CHANGED)) {
				reloadPictures();
			} else if ((Constants.WEIBO_SEND_RESULT.equals(action) || action.equals(Constants.NOTIFY_SEND_RESULT))
					&& progressDialog.isShowing()) {
				long local = intent.getLongExtra("local", 0L);
				if (local != pendingLocalId) {
					return;
				}

				progressDialog.dismiss();
				int resultErrCode = intent.getIntExtra("errcode", 0);

				// A failure offers a retry that resends the same local id and shows the progress
				// dialog again.
				if (resultErrCode != 0) {
					new AlertDialog.Builder(AddQuickLogActivity.this)
							.setTitle(getString(R.string.XNW_AddQuickLogActivity_77))
							.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									AutoSend.resend(pendingLocalId);
									progressDialog.show();
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							}).create().show();
					return;
				}

				resetInput();
				// smsHour 1 through 25 shows when the SMS follow-up is due: the current hour plus
				// smsHour-1. At 22:xx with smsHour 5 that is 26, over 24, so the message carries
				// the excess 26-24 = 2; at 10:xx with smsHour 4 it shows 13.
				if (smsHour > 0 && smsHour < 26) {
					int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + (smsHour - 1);
					if (hour > 24) {
						String extentHour = getString(R.string.XNW_AddQuickLogActivity_78) + (hour - 24);
						Xnw.showToast(AddQuickLogActivity.this,
								getString(R.string.XNW_AddQuickLogActivity_79)
										+ extentHour
										+ getString(R.string.XNW_AddQuickLogActivity_80),
								true);
					} else if (smsHour == 1) {
						Activity activity = AddQuickLogActivity.this;
						Xnw.showToast(activity, activity.getString(R.string.XNW_AddQuickLogActivity_81), true);
					} else {
						String extentHour = "" + hour;
						Xnw.showToast(AddQuickLogActivity.this,
								getString(R.string.XNW_AddQuickLogActivity_79)
										+ extentHour
										+ getString(R.string.XNW_AddQuickLogActivity_80),
								true);
					}
				}
				// Inside the notice tabs, switches to tab 1 before closing.
				if (getParent() instanceof NoticeTabActivity) {
					((NoticeTabActivity) getParent()).setCurrentTab(1);
				}

				// Edits announce the changed work id.
				if (helper.getWorkId() > 0L) {
					sendBroadcast(new Intent(Constants.WORK_CHANGED).putExtra("work_id", helper.getWorkId()));
				}

				progressDialog.dismiss();
				finish();
			}
		}
	}

	private void setupCheckBoxes(View view) {
		// Hooks the forbid presenter to a set of check boxes. The public box joins only when a
		// public presenter exists outside friend-circle mode, and it is hidden unless the helper
		// locks the public setting.
		TopCheckBoxes topCheckBoxes = new TopCheckBoxes(view);
		forbidPresenter.setCheckBoxes(topCheckBoxes);
		forbidPresenter.setHelper(helper);
		if (null != publicAtPresenter && !helper.isFriendCircle()) {
			checkBoxView = topCheckBoxes;
			if (!helper.isPublicLocked()) {
				topCheckBoxes.hidePublic();
			}
			publicAtPresenter.setCheckBoxView(checkBoxView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver from onCreate, stops any recording or playback, and releases
		// the selector and the voice listener.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		stopAudio();

		UserSelector.release();
		VoicePlayManager.setListener(null);
	}

	/**
	 * 停止录音和播放
	 */
	private void stopAudio() {
		// Stops an active recording and any playing or paused playback.
		if (AudioUtil.isRecording()) {
			AudioUtil.stopRecord();
		}
		if (AudioUtil.isPlaying() || AudioUtil.isPaused()) {
			AudioUtil.stopPlay(true);
		}
	}

	private void clearAddress() {
		// Forgets the location, so doSend sends no location pair.
		latitude = "";
		longitude = "";
		address = "";
		addressText.setText(getString(R.string.XNW_AddQuickLogActivity_62));
		addressDeleteIcon.setVisibility(View.GONE);
	}

	// 提示删除附件
	private void confirmDeleteAt(final String name) {
		// The positive button removes the row at atNameIndex.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.XNW_AddQuickLogActivity_42) + name + "\"")
				.setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_4), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						removeSelectedAt();
						dialog.dismiss();
					}
				}).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void removeSelectedAt() {
		// Removes only an index inside the list; the counters are refreshed either way.
		int index = atNameIndex;
		if (index >= 0 && index < attachmentPaths.size()) {
			attachmentPaths.remove(atNameIndex);

			atNameIndex = -1;
			atNameAdapter.notifyDataSetChanged();
		}
		refreshCounts();
	}

	protected void updateTagIcon() {
		// The address icon shows whether a group tag is selected.
		addressText.setCompoundDrawablesWithIntrinsicBounds(targetsHelper.isTagSelected()
				? R.drawable.icon_qun_tag_select_sel : R.drawable.icon_qun_tag_select_nor, 0, 0, 0);
	}

	private void setReceiverType(ClassQunReceiverType type) {
		// A null type or missing helper changes nothing.
		if (targetsHelper != null && type != null) {
			targetsHelper.setReceiverType(type.getValue());
		}
	}

	protected void onReceiversResult(Intent data) {
		// Reads the receiver picker result and rebuilds the target lists and summary. Any error is
		// only printed.
		shareFlow = false;
		try {
			this.getQunIdList().clear();
			this.receiverNamesFull.clear();
			this.receiverSummaries.clear();
			selectedQuns.clear();

			// The current group is pre-selected, then replaced by the picker's list when one is
			// returned.
			if (qunId > 0) {
				selectedQuns.add(new QunWithSelectedMember(qunId, helper.getQunName(), new long[0]));
			}

			if (data.hasExtra("receiver_type")) {
				setReceiverType((ClassQunReceiverType) data.getSerializableExtra("receiver_type"));
			}

			ArrayList<QunWithSelectedMember> receivers = data.getParcelableArrayListExtra("selected");
			if (null != receivers) {
				selectedQuns.clear();
				selectedQuns.addAll(receivers);
			}
			String allCount;
			String ntSelectedTotal = "";
			// Counts come as strings; a value that does not parse is left out of the helper's
			// counts.
			if (data.hasExtra("count_all")) {
				allCount = data.getStringExtra("count_all");
				try {
					targetsHelper.setCountAll(Integer.parseInt(allCount));
				} catch (NumberFormatException e) {
					// 忽略无效人数
				}
			} else {
				allCount = "";
			}
			if (data.hasExtra("count_selected")) {
				ntSelectedTotal = data.getStringExtra("count_selected");
				try {
					targetsHelper.setCountSelected(Integer.valueOf(ntSelectedTotal));
				} catch (NumberFormatException e) {
					// 忽略无效人数
				}
			}

			String textTemp = targetsHelper.buildReceiverText(selectedQuns, receiverNamesFull);
			this.receiverSummaries.clear();

			// With a preset group and no class tag, the summary shows the selected and total
			// members, so count_selected 12 and count_all 40 end in "12/40)". Type 1 groups append
			// "(12)" to the built text instead.
			if (hasQunId) {
				String classTag = targetsHelper.getClassTag();
				String text = !T.isNotEmpty(classTag)
						? getString(R.string.XNW_AddQuickLogActivity_70) + ntSelectedTotal + "/" + allCount + ")"
						: classTag;
				this.receiverSummaries.add(text);
			} else if (qunType == 1 && T.isNotEmpty(ntSelectedTotal)) {
				//如果需要则加上人数
				this.receiverSummaries.add(textTemp + "(" + ntSelectedTotal + ")");
			} else {
				this.receiverSummaries.add(textTemp);
			}

			receiverListExpandedFlag = false;
			updateReceiverList(this.receiverSummaries);
			resolveQunId_apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearDraftPrefs() {
		// Clears the draft file for the current mode.
		String key = this.helper.isNotify() ? nativeNotifyKey : nativeWeiboKey;

		SharedPreferences prefs = getSharedPreferences(this.targetsHelper.getPrefsName(key), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}

	final void onSendFinished(boolean checkReceiver, boolean refresh) {

		// Clears the saved draft, then, when refresh is set, resets the input. Modes that need
		// progress show a dialog and wait for MyReceiver to close the screen; the others show a
		// toast and finish at once, announcing notice success first.
		clearDraftPrefs();
		if (refresh) {
			resetInput();
			if (helper.needProgress()) {
				progressDialog.setMessage(checkReceiver ? getString(R.string.XNW_AddQuickLogActivity_2)
						: getString(R.string.XNW_AddQuickLogActivity_35));
				progressDialog.show();
			} else {
				Xnw.showToast(this, checkReceiver ? getString(R.string.XNW_AddQuickLogActivity_2)
								: getString(R.string.XNW_AddQuickLogActivity_35),
						false);
				if (helper.isNotify()) {
					sendBroadcast(new Intent(Constants.NOTIFY_SEND_SUCCESS));
				}
				finish();
			}
		}
	}

	private void resetInput() {
		// Empties text, pictures, video, recording and files. Because restoring is set, onPause
		// does not save this empty state as a draft.
		UserSelector.getInstance().clear();
		if (weiboContent == null) {
			return;
		}
		weiboContent.setText("");
		weiboContent.setFocusable(false);
		weiboContent.setFocusableInTouchMode(false);
		restoring = true;
		OrderedImageList.getInstance().clear();

		videoPath = null;
		recordPresenter.clearRecording();
		attachmentPaths.clear();
		cursorPosition = 0;
		refreshCounts();
	}

	/**
	 * 创建确认退出的对话框
	 */
	private void showExitDialog() {

		// Builds the exit confirmation once; onKeyDown shows it. The right button's label depends
		// on the mode.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		String title = getString(R.string.XNW_AddQuickLogActivity_36);
		String okstr = getString(R.string.XNW_AddQuickLogActivity_38);

		String nooktr;

		if (helper.isActivity()) {
			title = getString(R.string.XNW_AddQuickLogActivity_39);
			nooktr = getString(R.string.XNW_AddQuickLogActivity_40);
			okstr = getString(R.string.XNW_AddQuickLogActivity_41);
		} else if (helper.isNotify()) {
			nooktr = getString(R.string.XNW_AddQuickLogActivity_37);
		} else if (helper.isRizhi() || helper.isAppend()) {
			nooktr = getString(R.string.XNW_AddQuickLogActivity_83);
			if (helper.isComment() || helper.isModify()) {
				nooktr = getString(R.string._cancle);
			}
		} else {
			nooktr = getString(R.string._cancle);
		}

		builder.setTitle(title);

		// The left button discards the draft and closes.
		builder.setLeftButton(okstr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				clearDraftPrefs();
				resetInput();
				finish();
			}
		});
		builder.setRightButton(nooktr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Notices save a draft and close. Activities and fixed targets just close the
				// dialog. Group-target posts (other than comments) and group posts send with
				// sendNow false and skip the receiver check.
				if (helper.isHomework()) {
					rejectHomeworkFlow();
				} else if (helper.isNotify()) {
					saveDraftState();
					resetInput();
					finish();
				} else if (helper.isActivity() || helper.isFixedTarget()) {
					dialog.dismiss();
				} else if ((helper.hasQunTarget() && !helper.isComment()) || helper.isQunPost()) {
					skipReceiverCheck = true;
					checkAndSend(false);
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
			}
		});
		exitDialog = builder.create();
	}

	/**
	 * 创建所有的对话框，不可重复创建
	 */
	private void createDialogs() {

		// Creates every dialog once. The replenish-time picker, group-name dialog and SMS dialog
		// must exist before restoreFromPrefs and the click handlers use them.
		timeDialog = new Dialog(this, R.style.time_dialog);
		timeDialog.setContentView(R.layout.dialog_replenish_time);
		Button tiemSure = (Button) timeDialog.findViewById(R.id.btn_time_sure);
		tiemSure.setOnClickListener(this);
		TouchUtil.expandTouchArea(this, tiemSure);
		timePicker = (NumberPicker) timeDialog.findViewById(R.id.np_replenish_time);
		// Picker labels: index 0 and 1 have fixed strings, and index i from 2 to 25 shows i-1
		// before a suffix, so index 5 shows "4".
		list = new String[26];
		for (int i = 0; i < 26; i++) {
			if (i == 0) {
				list[i] = getString(R.string.XNW_AddQuickLogActivity_15);
			} else if (i == 1) {
				list[i] = getString(R.string.XNW_AddQuickLogActivity_16);
			} else {
				list[i] = i - 1 + getString(R.string.XNW_AddQuickLogActivity_17);
			}
		}
		timePicker.setDisplayedValues(list);
		timePicker.setMaxValue(25);
		timePicker.setMinValue(0);
		timePicker.setClickable(false);
		timePicker.setOnClickListener(null);
		timePicker.setFocusable(true);
		timePicker.setFocusableInTouchMode(true);

		// Closing the time dialog applies the picked value.
		timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				applySmsTime();
			}
		});

		// 群名对话框
		groupNameDialog = new Dialog(this, R.style.channel_dialog);
		groupNameDialog.setContentView(R.layout.dialog_qun_group_name);
		groupName = (EditText) groupNameDialog.findViewById(R.id.et_qun_group_name);
		((Button) groupNameDialog.findViewById(R.id.btn_group_cancel)).setOnClickListener(this);
		((Button) groupNameDialog.findViewById(R.id.btn_group_submit)).setOnClickListener(this);

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setMessage(getString(R.string.XNW_AddQuickLogActivity_18));
		builder.setRightButton(getString(R.string.XNW_AddQuickLogActivity_15), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The right button turns the SMS follow-up off and hides the preview.
				smsTime = 0;
				replenish_time.setText(getString(R.string.XNW_AddQuickLogActivity_15));
				smsTimeDialog.dismiss();
				msm_context_priview.setVisibility(View.GONE);
			}
		});
		builder.setLeftButton(getString(R.string.XNW_AddQuickLogActivity_19),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// The left button needs a group: the first target is used when none is
						// set. The SMS prompter is created once and enables timing when the user
						// accepts.
						qunId = qunId <= 0 ? targetsHelper.getQunIds().get(0) : qunId;

						if (qunId > 0) {
							if (smsPrompter == null) {
								smsPrompter = new NotifySMSPrompter(AddQuickLogActivity.this, groupId, qunId);
								smsPrompter.setOnNotifySMSListener(new NotifySMSPrompter.OnNotifySMSListener() {
									@Override
									public void onSmsEnabled() {
										enableSmsTiming();
									}
								});
							}
							smsPrompter.show();
						}
						smsTimeDialog.dismiss();
					}
				});
		smsTimeDialog = builder.create();
	}

	private void checkAccountBeforeTime() {
		// Shows the SMS dialog only for an account with a verified or stored mobile number.
		if (!CacheMyAccountInfo.isMobileVerified(this, groupId)
				&& !T.isNotEmpty(CacheMyAccountInfo.getMobile(this, groupId))) {
			showBindPhoneDialog();
		} else {
			smsTimeDialog.show();
		}
	}

	private final View.OnClickListener pictureOpenListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// A tile with a picture opens the viewer at that index (request 1); an empty tile
			// opens the gallery.
			try {
				Item item = WeiboEditPagedDragDropGridAdapter.itemFromView(v);
				if (item != null && item.data != null) {
					int picIndex = adapter.indexOf(item);
					// The viewer gets the same limit as the chooser: 5 in comment mode, otherwise
					// 300 minus the pictures held.
					int count = isWeiboMode() ? 5 : 300 - OrderedImageList.getInstance().getList().size();
					PictureParams param = new PictureParams(ImageItem.getSelectType(), true, false, true, false, 0,
							count, picIndex, "");
					PictureActivity.start(AddQuickLogActivity.this, null, OrderedImageList.getInstance().getList(),
							null, param, 1);
				} else {
					pickFromGallery = true;
					pickMode = 1;
					openPictureChooser();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private final View.OnClickListener pictureDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// A picture tile asks before deleting; an empty tile opens the gallery.
			try {
				Item item = WeiboEditPagedDragDropGridAdapter.itemFromView(v);
				if (item != null && item.data != null) {
					final int picIndex = adapter.indexOf(item);
					String[] items = new String[] { getString(R.string.XNW_AddQuickLogActivity_4) };

					new AlertDialog.Builder(AddQuickLogActivity.this)
							.setTitle(getString(R.string.XNW_AddQuickLogActivity_5))
							.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (0 == which) {
										deletePicture(picIndex);
									}
								}
							}).create().show();
				} else {
					pickFromGallery = true;
					pickMode = 1;
					openPictureChooser();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private final Handler pictureHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// A Boolean TRUE in obj forces a grid reload even while the panel is hidden; then the
			// indicator and the count hint are updated.
			Object obj = msg.obj;
			refreshPictureGrid(obj != null && (Boolean) obj);
			expressionControl.setCount(adapter.pageCount());
			expressionControl.setCurrent(gv_picture.currentPage());
			String hint = isWeiboMode() ? "/5)" : ")";
			pictureHint.setText(getString(R.string.XNW_AddQuickLogActivity_6)
					+ OrderedImageList.getInstance().getList().size() + hint);
		}
	};

	private void deletePicture(int picIndex) {
		// Removes the picture from the shared list, updates the hint and counters, and forces a
		// grid reload.
		try {
			ArrayList<ImageItem> items = OrderedImageList.getInstance().getList();
			OrderedImageList.getInstance().remove(picIndex);
			String hint1 = isWeiboMode() ? "/5)" : ")";
			pictureHint.setText(getString(R.string.XNW_AddQuickLogActivity_6)
					+ items.size() + hint1);
			refreshCounts();
			pictureHandler.sendMessage(pictureHandler.obtainMessage(1, Boolean.TRUE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshCounts() {
		// Updates the send button and the four counters. The audio counter shows 1 for any number
		// of clips.
		updateSendButton();

		TextUtil.setCount(pictureCountView, OrderedImageList.getInstance().getList().size());
		TextUtil.setCount(videoCountView, T.isNotEmpty(videoPath) ? 1 : 0);
		if (T.hasItems(audioInfos) || hasRecording()) {
			TextUtil.setCount(audioCountView, 1);
		} else {
			TextUtil.setCount(audioCountView, 0);
		}
		TextUtil.setCount(fileCountView, attachmentPaths.size());
	}

	private void refreshPictureGrid(final boolean refresh) {
		// Creates the adapter on first use. Items reload only when forced or while the panel is on
		// screen.
		if (adapter == null) {
			adapter = new WeiboEditPagedDragDropGridAdapter(this, gv_picture);
			gv_picture.setAdapter(adapter);
		}

		if (!refresh && (ll_rizhi_pictrues == null || !ll_rizhi_pictrues.isShown())) {
			return;
		}
		adapter.reloadItems();
		gv_picture.notifyDataChanged();
		gv_picture.refreshPages();
	}

	private long getWriteQunId() {
		// The group to check for write bans: the current group, else the group of the cached post
		// being edited, else 0.
		if (qunId > 0L) {
			return qunId;
		}
		if (helper.getWorkId() > 0L) {
			JSONObject weibo = ServerDataManager.getInstance().getWeibo(helper.getWorkId());
			if (weibo != null) {
				return SJ.optLong(weibo.optJSONObject("qun"), "id");
			}
		}
		return 0L;
	}

	private ArrayList<Long> getQunIdList() {
		// Returns null only before the targets helper exists.
		if (targetsHelper == null) {
			return null;
		}
		return targetsHelper.getQunIds();
	}

	private boolean hasRecording() {
		return recordPresenter != null && recordPresenter.buildAudioInfo() != null;
	}

	private boolean isMultiTarget() {
		// True for comments, replies, remarks, edits that are not appends, or when at least one
		// target group is set.
		return isWeiboMode() || helper.isRemark() || helper.isModify() && !helper.isAppend()
				|| getQunIdList().size() > 0;
	}

	private void initAlbumCard() {
		// Album cards show the album cover and text from the intent and store qid and channel_id
		// in contentData for doSend. contentChanged is set so back asks before leaving.
		try {
			BaseActivity.fitFontSize(editManager.albumCardLayout, null);
			Intent intent = getIntent();
			boolean isAlbumCard = helper.isAlbumCard();
			if (!isAlbumCard) {
				return;
			}
			String channelId = intent.getStringExtra("channel_id");
			String albumName = intent.getStringExtra("albumName");
			String qunName = intent.getStringExtra("qunName");
			String qid = "" + qunId;
			String channelNameParent = intent.getStringExtra("channel_name_parent");
			boolean isQunMaster = intent.getBooleanExtra("is_qunmaster", false);
			boolean isOwner = intent.getBooleanExtra("isOwner", false);
			String description = intent.getStringExtra("description");
			String coverUrl = intent.getStringExtra("cover_url");
			JSONObject albumJson = new JSONObject();
			albumJson.put("isAlbumCard", isAlbumCard);
			albumJson.put("channel_id", channelId);
			albumJson.put("albumName", albumName);
			albumJson.put("qunName", qunName);
			albumJson.put("qunId", qid);
			albumJson.put("channel_name_parent", channelNameParent);
			albumJson.put("is_qunmaster", isQunMaster);
			albumJson.put("isOwner", isOwner);
			albumJson.put("description", description);
			albumJson.put("cover_url", coverUrl);
			contentData = new JSONObject();
			contentData.put("qid", qid);
			contentData.put("channel_id", channelId);
			contentChanged = true;
			((AsyncImageView) findViewById(R.id.aiv_album_card_icon))
					.setPicture(coverUrl, R.drawable.album_card_is_null);
			((TextView) findViewById(R.id.tv_album_name)).setText(albumName);
			((TextView) findViewById(R.id.tv_user_qun_src)).setText(qunName);
			((TextView) findViewById(R.id.tv_album_description)).setText(description);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleShareIntent() {
		// Applies content shared from inside the app. Nothing happens without a content type or
		// share type; otherwise the receiver list is cleared and the selector opens.
		try {
			Intent intent = getIntent();
			shareType = intent.getIntExtra("share_type", 0);
			int contentType = intent.getIntExtra("content_type", -1);
			if (contentType == -1 && shareType == 0) {
				return;
			}
			receiverNamesFull.clear();
			updateReceiverList(receiverNamesFull);
			shareFlow = true;
			pickTargets();
			if (shareType == 1) {
				applyChatShareContent(intent.getStringExtra("content"));
				return;
			}
			// Content type 0 is text, 1 a picture JSON whose pic_max is cached if missing, 2 an
			// attachment JSON, and 3 an audio JSON with its duration.
			if (contentType == 0) {
				String content = intent.getStringExtra("content");
				if (!T.isNotEmpty(content)) {
					return;
				}
				weiboContent.setText(content);
			} else if (contentType == 1) {
				String picsInfo = intent.getStringExtra("pics_info");
				if (!T.isNotEmpty(picsInfo)) {
					return;
				}
				try {
					JSONObject object = new JSONObject(picsInfo);
					String url = object.getString("pic_max");
					String localPath = CacheImages.getCachePath(url);
					if (!new File(localPath).exists()) {
						Xnw.download(localPath, url);
					}
					addPictureFromJson(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (contentType == 2) {
				String attsInfo = intent.getStringExtra("atts_info");
				if (!T.isNotEmpty(attsInfo)) {
					return;
				}
				addAttachment(attsInfo);
			} else if (contentType == 3) {
				String audioInfo = intent.getStringExtra("audio_info");
				if (!T.isNotEmpty(audioInfo)) {
					return;
				}
				addAudio(audioInfo, new JSONObject(audioInfo).getLong("duration"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从群聊转发的内容
	 */
	private void applyChatShareContent(final String json) {
		// Builds the text from a header with the group name, looked up from the chat list when the
		// helper has none, plus each text entry on its own line. Files, pictures and audio clips
		// in the JSON are then added one by one.
		try {
			if (!T.isNotEmpty(json)) {
				return;
			}
			String qunName = helper.getQunName();
			if (qunName == null) {
				long id = helper.getQunId();
				String chatJson = ChatListManager.getChatJson(this, groupId, 2, id);
				qunName = SJ.optString(new JSONObject(chatJson), "name");
			}
			String text = String.format(getResources().getString(R.string.from_qun_chat), qunName);
			JSONObject object = new JSONObject(json);
			if (object.has("text")) {
				JSONArray array = object.optJSONArray("text");
				for (int i = 0; i < array.length(); i++) {
					text = text + "\n" + array.get(i).toString();
				}
			}
			weiboContent.setText(text);
			if (object.has("file")) {
				JSONArray array = object.optJSONArray("file");
				for (int i = 0; i < array.length(); i++) {
					addAttachment(array.optJSONObject(i).toString());
				}
			}
			if (object.has("picture")) {
				JSONArray array = object.optJSONArray("picture");
				for (int i = 0; i < array.length(); i++) {
					JSONObject picture = array.optJSONObject(i);
					if (T.isNotEmptyObject(picture)) {
						String url = picture.getString("pic_max");
						String localPath = CacheImages.getCachePath(url);
						if (!new File(localPath).exists()) {
							Xnw.download(localPath, url);
						}
						addPictureFromJson(picture);
					}
				}
			}
			if (object.has("audio")) {
				JSONArray array = object.optJSONArray("audio");
				for (int i = 0; i < array.length(); i++) {
					JSONObject audio = array.optJSONObject(i);
					if (T.isNotEmptyObject(audio)) {
						long duration = audio.getLong("duration");
						addAudio(audio.toString(), duration);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadTargetState() {
		// Sets up the targets, mode-dependent title and receiver views, edit content and channels
		// from the intent. Any exception stops the rest and is only printed.
		try {
			hasQunId = qunId > 0L;
			String qunName = helper.getQunName();
			if (T.isNotEmpty(qunName) && qunId > 0L) {
				receiverNamesFull.add(qunName);
				selectedQuns.add(new QunWithSelectedMember(qunId, qunName, new long[0]));
			}
			receiverSummaries.clear();
			if (T.isNotEmpty(qunName)) {
				receiverListExpandedFlag = false;
				// Locked school notices fetch the receiver total for the summary; other modes show
				// the class tag.
				if (targetsHelper.isSchoolNotify() && helper.isReceiverLocked()) {
					new getSchoolNotifyReceiverTotalTask(this, qunId).execute();
				} else {
					receiverSummaries.add(targetsHelper.getClassTag());
				}
			}
			// Posts get a tappable title that opens the popup; notices and submits show the inline
			// receiver row instead.
			if (!helper.isNotify() && !helper.isSubmit()) {
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_down, 0);
				titleText.setClickable(true);
			} else {
				initReceiverViews(editManager.nativeReceiveItem);
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				plus_to_receive_people_common.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				titleText.setClickable(false);
				updateReceiverList(receiverSummaries);
				receiverListExpandedFlag = false;
				if (hasQunId) {
					receiverListView.setOnItemClickListener(null);
				}
			}
			// Notices for group type 4 hide the receiver row.
			if (helper.isNotify() && WeiboEditViewHelper.queryQunType(this, qunId) == 4) {
				receiveLayout.setVisibility(View.GONE);
			}
			if (helper.isFixedTarget() || helper.isActivity() || helper.isFeedback() || helper.isRemark() || isWeiboMode()) {
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				titleText.setClickable(false);
			}
			// Album cards, edits and homework with open receivers clear the targets and open the
			// picker at once.
			if (helper.isAlbumCard() || helper.isModify() || helper.isHomework() && !helper.isReceiverLocked()) {
				getQunIdList().clear();
				receiverNamesFull.clear();
				shareFlow = true;
				pickTargets();
			}
			Intent intent = getIntent();
			qunJson = intent.getStringExtra("qunJson");
			// Edits load a queued log by sub-activity id, or the JSON passed through the transfer
			// id, and restore the public flag from it.
			if (helper.isModify()) {
				if (helper.getSubActivityId() > 0L) {
					fillFromJson(new DbSending().queryQuickLog(helper.getSubActivityId()));
					contentChanged = true;
				} else {
					JSONObject object = (JSONObject) BaseActivityUtils.getTransferData(intent.hasExtra("jsontrid")
							? intent.getIntExtra("jsontrid", 0) : 0);
					fillFromJson(object);
					if (forbidPresenter != null) {
						forbidPresenter.setHelper(helper);
					}
					if (publicAtPresenter != null) {
						publicAtPresenter.setPublic(SJ.optBoolean(object, "public"));
					}
				}
			}
			if (helper.isNotify()) {
				restoreFromPrefs(nativeNotifyKey);
			}
			// A channel list in the intent goes to the labels presenter. Without one, the helper's
			// channel is used and selected as a label when has_tag is set.
			List selectedList = (List) intent.getSerializableExtra("selected_list");
			if (T.isNotEmptyList(selectedList)) {
				channelList.addAll(selectedList);
				labelsPresenter.initFromIntent(intent);
			} else {
				int hasTag = intent.hasExtra("has_tag") ? intent.getIntExtra("has_tag", 0) : 0;
				ChannelData data = new ChannelData();
				data.id = helper.getChannelId();
				data.name = helper.getChannelName();
				channelList.add(data);
				if (hasTag > 0) {
					labelsPresenter.selectChannel(data.id);
				}
			}
			if (refreshTitleState()) {
				((RelativeLayout) findViewById(R.id.rl_mubiao_all)).setOnClickListener(this);
			}
			// The title field is shown only for write types 0 and 3 outside edits; write type 2,
			// for example, hides it.
			if (helper.getWriteType() != 0 && 3 != helper.getWriteType() || helper.isModify()) {
				titleEdit.setVisibility(View.GONE);
			} else {
				titleEdit.setVisibility(View.VISIBLE);
			}
			handleShareIntent();
			updateSendButton();
			if (4 == qunType) {
				rightLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void chooseVideoCompress(final String path) {
		// Without FFmpeg support the video keeps prefix 0. Otherwise the user picks a size,
		// estimated as the file length divided by 25 or 12 or left whole.
		if (!FFMpegUtils.isSupported()) {
			setVideo(DbSending.FILE_DECLARE_VIDEO[0] + path);
			return;
		}
		File file = new File(path);
		String[] items = {
				String.format(getResources().getStringArray(R.array.compress_type)[0],
						TextUtil.formatSize(file.length() / 25L)),
				String.format(getResources().getStringArray(R.array.compress_type)[1],
						TextUtil.formatSize(file.length() / 12L)),
				String.format(getResources().getStringArray(R.array.compress_type)[2],
						TextUtil.formatSize(file.length())),
				getResources().getString(R.string.cancel) };
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0 || which == 1 || which == 2) {
					// Choices 0, 1 and 2 map to prefixes 1, 2 and 0 through (which+1)%3, so the
					// full-size choice shares prefix 0 with the unsupported case; the cancel row
					// does nothing.
					int index = (which + 1) % 3;
					setVideo(DbSending.FILE_DECLARE_VIDEO[index] + path);
				}
			}
		});
		builder.create().show();
	}

	private void showTitlePopup() {
		// The popup is built on first use.
		if (titlePopup == null) {
			initTitlePopup();
		}
		titlePopup.showAsDropDown(titleLayout);
	}

	private void updateSendEnabledBySelector() {
		// Enables send only when the selector holds at least one person and there is content.
		if (UserSelector.getInstance() == null) {
			return;
		}
		boolean enable = UserSelector.getInstance().getSelectedCount() > 0 && hasUnsavedContent();
		weibo_send.setEnabled(enable);
		if (enable) {
			Log.i(TAG, "enable=" + enable);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves picture values, picture JSON, video, download flag, recording and group id to the
		// MyPrefsWriteFile preferences.
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefsWriteFile", MODE_PRIVATE).edit();
		editor.putString("picsPathFile", getPictureValues().toString());
		photoPath = picturesToJson();
		editor.putString("photoPathFile", photoPath);
		editor.putString("videoPathFile", videoPath);
		editor.putInt("allow_download_video", allowDownloadCheck.isChecked() ? 1 : 0);
		recordPresenter.saveToPrefs(editor, "voicePathFile", "voiceLenPathFile");
		editor.putLong("qunID", qunId);
		editor.apply();

	}

	private String picturesToJson() {
		// Serializes the shared picture list with Gson.
		ArrayList<ImageItem> items = OrderedImageList.getInstance().getList();
		return new Gson().toJson(items);
	}

	private String loadDraftText(final long groupId, final long qid) {
		// Reads and then deletes the per-group draft text, so it is used only once; the caret
		// position is read too.
		String str = "";
		try {
			SharedPreferences prefs = getSharedPreferences("MyPrefsWriteFile" + groupId, MODE_PRIVATE);
			str = prefs.getString(qid + "contentText", "");
			cursorPosition = prefs.getInt(groupId + "selectionStart" + qid, 0);
			// 清除草稿以免恢复
			if (T.isNotEmpty(str)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove(qid + "contentText");
				editor.remove(groupId + "selectionStart" + qid);
				editor.apply();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return, panels are closed, emotion spans are redrawn, and the caret moves to the end
		// of non-empty text.
		hideBottomLayouts();

		try {
			String str = weiboContent.getText().toString().trim();
			EmotionControl.refresh(weiboContent, this);
			if (T.isNotEmpty(str)) {
				CharSequence text = weiboContent.getText();
				if (text instanceof Spannable) {
					Spannable sp = (Spannable) text;
					Selection.setSelection(sp, text.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the recorder before the draft is saved.
		recordPresenter.onPause();
		saveDraftState();
	}

	private void saveDraftState() {
		// Nothing is saved right after a reset, until the text changes again.
		if (restoring) {
			return;
		}

		String key = this.helper.isNotify() ? nativeNotifyKey : nativeWeiboKey;
		targetsHelper.saveReceivers(key);
		writeDraftFields(getSharedPreferences(this.targetsHelper.getPrefsName(key), MODE_PRIVATE).edit());
	}

	private void writeDraftFields(final SharedPreferences.Editor editor) {
		// Homework does not save receivers. Notices also save the SMS settings.
		if (!this.helper.isHomework()) {
			editor.putString("receiver_list",
					this.receiverNamesFull.size() > 0 ? this.receiverNamesFull.toString() : "");
			editor.putString("receiver_show_str",
					this.receiverNames.size() > 0 ? this.receiverNames.toString() : "");
			editor.putString("receivers", new Gson().toJson(selectedQuns));
		}

		editor.putString("replenish_time", replenish_time.getText().toString());
		if (helper.isHomework()) {
			rejectHomeworkFlow();
		} else if (helper.isNotify()) {
			editor.putInt("mSmsTime", smsTime);
			editor.putInt("mSmsHour", smsHour);
			editor.putInt("btn_msm_context_priview_visibility", msm_context_priview.getVisibility());
		}

		editor.putString("contentText", weiboContent.getText().toString());
		editor.putInt("selectionStart", cursorPosition = weiboContent.getSelectionStart());

		savePictureSet(editor);

		editor.putString("photoPathFile", photoPath);
		editor.putString("videoPathFile", videoPath);
		editor.putInt("allow_download_video", allowDownloadCheck.isChecked() ? 1 : 0);
		recordPresenter.saveToPrefs(editor, "voicePathFile", "voiceLenPathFile");

		editor.putString("otherFilePathFile", attachmentPaths.toString());

		// commit writes synchronously, so the draft is on disk when onPause returns.
		editor.commit();
	}

	private void savePictureSet(SharedPreferences.Editor editor) {
		// Stores each picture's URL, or its path when it has no URL, as a set. Duplicates collapse
		// and order is not kept; with no pictures the key is not written.
		Set<String> paths = new HashSet<String>();
		ArrayList<ImageItem> imageList = OrderedImageList.getInstance().getList();
		if (T.hasItems(imageList)) {
			for (ImageItem item : imageList) {
				if (item.getUrl() != null) {
					paths.add(item.getUrl());
				} else {
					paths.add(item.getPath());
				}
			}
			editor.putStringSet("picsPathFile", paths);
		}
	}

	private void restorePictures(final SharedPreferences prefs) {
		// Clears the shared list even when no set was saved.
		OrderedImageList.getInstance().clear();
		Set<String> paths = prefs.getStringSet("picsPathFile", null);
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			addPicturePath(path);
		}
	}

	private class ExpressionThread extends Thread {
		@Override
		public void run() {
			// Only posts a message so expressHandler builds the grids.
			expressHandler.sendEmptyMessage(1);

		}

	}

	private class ExpressDataLoading {
		void bindScrollLayout(final ScrollLayout sl) {

			// Tracks the visible emotion page for index mapping and the page indicator.
			sl.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
				@Override
				public void onScreenChange(final int currentIndex) {
					expressPage = currentIndex;
					expressControl.setCurrent(currentIndex);
					Log.i(TAG, getString(R.string.XNW_AddQuickLogActivity_7) + currentIndex);
				}
			});
			sl.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

				@Override
				public void onScreenChangeDataLoad(final int currentIndex) {
					Log.i(TAG, getString(R.string.XNW_AddQuickLogActivity_8) + currentIndex);
				}
			});
		}
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Gaining focus closes the panels; losing it hides the keyboard.
		if (v.getId() == R.id.et_qun_weibo_content) {
			if (hasFocus) {
				hideBottomLayouts();
				this.editFocusToggled ^= true;
			} else {
				BaseActivityUtils.hideSoftInput(weiboContent);
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// In the popup, pickMode 3 appends emotion text and pickMode 4 handles files. The row
		// after the files adds one, at most one in comment mode; a file row asks before deletion.
		int viewId = parent.getId();
		if (viewId == R.id.atname_listview) {
			if (pickMode == 3) {
				weiboContent.append(app.lavaData.getEmotionText(position));
			} else if (pickMode == 4) {
				if (position >= attachmentPaths.size()) {
					if (isWeiboMode() && attachmentPaths.size() >= 1) {
						String tip = String.format(Locale.CHINA,
								getString(R.string.XNW_AddQuickLogActivity_75), Integer.valueOf(1));
						Toast.makeText(app, tip, Toast.LENGTH_LONG).show();
					} else {
						pickFile();
					}
				} else {
					atNameIndex = position;
					TextView atname = (TextView) view.findViewById(R.id.tv_atname);
					confirmDeleteAt(atname != null ? (String) atname.getText() : "");
				}
			}
		} else if (viewId == R.id.lv_receiver_name) {
			view.setBackgroundResource(0);
			// In the receiver list, a tap toggles between summary and full names, except when the
			// expanded list holds at most one name.
			if (receiverListExpandedFlag && T.isNotEmptyList(receiverNamesFull) && receiverNamesFull.size() <= 1) {
				return;
			}
			updateReceiverList(receiverListExpandedFlag ? receiverNamesFull : this.receiverSummaries);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// With changed content, back shows the exit dialog and is consumed. Otherwise the input is
		// reset, an open record panel is closed and the key consumed, and unchanged screens
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (contentChanged && hasUnsavedContent()) {
				hideRecordLayout();
				if (exitDialog == null) {
					showExitDialog();
				}
				exitDialog.show();
				return true;
			}
			hideRecordLayout();
			resetInput();
			if (recordLayout.isShown()) {
				recordPresenter.setVisible(false);
				if (pictureHint.isShown()) {
					pictureHint.setVisibility(View.GONE);
				}
				return true;
			}
			if (!contentChanged) {
				finish();
			}
			if (getWindow().getAttributes().softInputMode == 0) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				getWindow().getAttributes().softInputMode = 0;
				return true;
			}
			if (!contentChanged) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private final View.OnLongClickListener weiboContentTextLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(final View v) {
			// A long press closes the panels and keyboard but returns false, so the editor still
			// gets its own long-press handling.
			Log.i(TAG, "weiboContentTextLongClickListener");
			hideBottomLayouts();
			BaseActivityUtils.hideSoftInput(weiboContent);
			return false;
		}
	};

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// The first change marks the content changed and ends the restoring state.
			if (!contentChanged) {
				contentChanged = true;
			}
			if (restoring) {
				restoring = false;
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			// Each edit rechecks whether send is enabled.
			updateSendButton();
		}
	};

	//文件选择器
	private void pickFile() {
		// Browses external storage; the picked file comes back as request 30.
		ExDialog.startPick(this, Environment.getExternalStorageDirectory(), 30);
	}

	private void switchBottomView(final Enum<BottomViewEnum> v) {
		// Each of the four panels opens through toggleBottomView with the other three passed as
		// views to hide.
		if (BottomViewEnum.PICTURE == v) {
			toggleBottomView(ll_rizhi_pictrues, expressLayout, videoLayout, recordLayout);
		} else if (BottomViewEnum.EXPRESS == v) {
			toggleBottomView(expressLayout, ll_rizhi_pictrues, videoLayout, recordLayout);
		} else if (BottomViewEnum.VOICE == v) {
			toggleBottomView(recordLayout, expressLayout, ll_rizhi_pictrues, videoLayout);
		} else if (BottomViewEnum.VIDEO == v) {
			toggleBottomView(videoLayout, recordLayout, expressLayout, ll_rizhi_pictrues);
		} else if (BottomViewEnum.FILE == v || BottomViewEnum.AT == v || BottomViewEnum.NONE == v) {
			ll_rizhi_pictrues.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			recordPresenter.setVisible(false);
			expressLayout.setVisibility(View.GONE);
			weiboContent.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (BottomViewEnum.NONE == v && !BaseAsyncSrvActivity.isSoftInputVisible(AddQuickLogActivity.this)) {
						BaseActivity.showSoftInput(AddQuickLogActivity.this, weiboContent);
					} else if (BottomViewEnum.FILE == v) {
						BaseActivityUtils.hideSoftInput(weiboContent);
					}
				}
			}, 100);
		}
	}

	private void toggleBottomView(final View show, final View hide, final View... hide2) {
		// Opening hides the keyboard first and swaps panels 100 ms later. Closing hides all four
		// and restores the keyboard 100 ms later.
		if (show.getVisibility() == View.GONE) {
			if (BaseAsyncSrvActivity.isSoftInputVisible(this)) {
				BaseActivityUtils.hideSoftInput(weiboContent);
			}
			weiboContent.postDelayed(new Runnable() {
				@Override
				public void run() {
					hide.setVisibility(View.GONE);
					for (final View hideView : hide2) {
						hideView.setVisibility(View.GONE);
					}

					show.setVisibility(View.VISIBLE);
					recordPresenter.setVisible(show == recordLayout);
				}
			}, 100);
		} else {
			show.setVisibility(View.GONE);
			hide.setVisibility(View.GONE);
			for (final View hide2v : hide2) {
				hide2v.setVisibility(View.GONE);
			}
			if (show == recordLayout) {
				recordPresenter.setVisible(false);
			}
			weiboContent.postDelayed(new Runnable() {
				@Override
				public void run() {
					BaseAsyncSrvActivity.restoreSoftInput(AddQuickLogActivity.this);
				}
			}, 100);

		}
	}

	private void hideBottomLayouts() {
		// A missing view is only printed, because this can run before initView finishes.
		try {
			ll_rizhi_pictrues.setVisibility(View.GONE);
			expressLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			recordPresenter.setVisible(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void hideRecordLayout() {
		recordPresenter.setVisible(false);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any result re-enables the receiver controls disabled by pickTargets and collapses the
		// list.
		if (null != plus_to_receive_people_common) {
			plus_to_receive_people_common.setEnabled(true);
		}
		if (null != receiverNameLayout) {
			receiverNameLayout.setEnabled(true);
		}
		// 重置标志
		receiverListExpandedFlag = false;

		if (resultCode == RESULT_OK) {
			Bundle bundle = null;
			if (data != null) {
				bundle = data.getExtras();
			}
			// The labels presenter handles its own request codes and may trigger a send.
			if (labelsPresenter != null && labelsPresenter.isOwnRequest(requestCode)) {
				if (labelsPresenter.handleResult(requestCode, data)) {
					checkAndSend(true);
				}
				return;
			}
			switch (requestCode) {
			// 1 is the picture gallery or viewer, 30 the file picker, 10000 the audio list, 3 the
			// video picker, 5 the @ list, 7 the template list, 10 the location screen, and 11 and
			// 13 the receiver pickers.
			case 1:
				Log.i(TAG, "onActivityResult>CHOSE_PICTURE");
				reloadPictures();
				startType = 0;
				break;
			case 30: {
				final String file = ExDialog.getPickedPath(data);
				if (T.isNotEmpty(file)) {
					addAttachment(file);
				}
				break;
			}
			case 10000:
				audioInfos = data.getParcelableArrayListExtra("audioList");
				// An empty returned clip list leaves contentChanged as it was.
				if (!audioInfos.isEmpty()) {
					contentChanged = true;
				}
				refreshCounts();
				break;
			case 3:
				try {
					String path = data.getStringExtra("video_path");
					String duration = data.getStringExtra("video_length");
					if (T.isNotEmpty(path)) {
						videoDurationText.setVisibility(View.VISIBLE);
						// Shows the picked video's size and duration, then offers compression.
						String sumSize = FFMpegUtils.formatVideoSize((int) new File(path).length());
						videoSizeText.setText(sumSize);
						videoDurationText.setText(duration);
						videoInfoLayout.setVisibility(View.VISIBLE);
						videoPlayIcon.setVisibility(View.VISIBLE);
					} else {
						videoInfoLayout.setVisibility(View.GONE);
					}
					// With no path, `setVideo` shows the "no video" toast.
					if (T.isNotEmpty(path)) {
						chooseVideoCompress(path);
					} else {
						setVideo("");
					}
					startType = 0;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					// Looks up the file path of a picked audio item and adds it with duration 0.
					Uri uri = data.getData();
					final String[] projection = { MediaStore.Audio.Media.DATA };
					final Cursor actualAudioCursor = getContentResolver().query(uri, projection, null, null, null);
					if (null != actualAudioCursor) {
						actualAudioCursor.moveToFirst();
						addAudio(actualAudioCursor.getString(actualAudioCursor.getColumnIndex(projection[0])), 0L);
						actualAudioCursor.close();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 5: {// 从好友列表中获取好友的account
				if (null == data) {
					return;
				}
				// The account is inserted at the caret as "@account "; for "abc" that is "@abc ",
				// and the caret moves 5 places.
				String account = "@" + data.getStringExtra("account") + " ";
				int index3 = weiboContent.getSelectionStart();
				weiboContent.getEditableText().insert(index3, account);
				cursorPosition = index3 + account.length();
				weiboContent.setSelection(cursorPosition);
				break;
			}
			case 7: {
				if (data == null) {
					return;
				}
				String phrase = data.getStringExtra("templet");
				int index2 = weiboContent.getSelectionStart();
				weiboContent.getEditableText().insert(index2, phrase);
				cursorPosition = index2 + phrase.length();
				weiboContent.setSelection(cursorPosition);
				break;
			}
			case 8:
				if (data == null) {
					return;
				}
				// A delay result sets the SMS time and saves with sendNow false.
				smsTime = data.getIntExtra("delay", 0);
				checkAndSend(false);
				break;
			case 9: {
				if (data == null) {
					return;
				}
				// Replaces the targets with the returned ids.
				ArrayList<Integer> targets = data.getIntegerArrayListExtra("target");
				if (T.hasItems(targets)) {
					getQunIdList().clear();
					for (Integer target : targets) {
						addTargetQun(target.longValue());
					}
				}
				break;
			}
			case 10:
				// 获取地理位置
				latitude = "" + data.getDoubleExtra("address_lat", 0.0);
				longitude = "" + data.getDoubleExtra("address_lng", 0.0);
				address = data.getStringExtra("address");
				if (T.isNotEmpty(address)) {
					addressText.setText(address);
					addressDeleteIcon.setVisibility(View.VISIBLE);
				} else {
					clearAddress();
				}
				break;
			case 11:
				// Applies the public flag and then the chosen groups.
				publicAtPresenter.applyResult(bundle);
				applySelectedQuns(bundle);
				break;
			case 12: {
				// Replaces the channels with the returned id-to-name map.
				SerializableMap temp = (SerializableMap) bundle.get("selChannel");
				if (null == temp) {
					Log.i(TAG, getString(R.string.XNW_AddQuickLogActivity_73));
					break;
				}
				Map<String, String> channels = temp.getMap();
				channelList.clear();
				for (Map.Entry<String, String> entry : channels.entrySet()) {
					ChannelData data1 = new ChannelData();
					data1.id = entry.getKey();
					data1.name = entry.getValue();
					channelList.add(data1);
				}
				break;
			}
			case 13://收件人
				try {
					// A start_old extra sends the user to another picker with that mode; otherwise
					// the receivers are applied.
					boolean shouldShowTypeSelected = data.hasExtra("start_old");
					targetsHelper.setStartOld(shouldShowTypeSelected);
					if (shouldShowTypeSelected) {
						oldStartMode = data.getIntExtra("start_old", 0);
						pickTargets();
					} else {
						onReceiversResult(data);
						updateSendButton();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			Log.i(TAG, "resultCode == RESULT_CANCELED");
			// A cancelled location screen still updates the coordinates and shows the returned or
			// default address.
			if (requestCode == 10) {
				try {
					latitude = "" + data.getDoubleExtra("address_lat", 0.0);
					longitude = "" + data.getDoubleExtra("address_lng", 0.0);
					String addressStr = data.getStringExtra("address");
					this.addressText.setText(!T.isNotEmpty(addressStr)
							? getString(R.string.XNW_AddQuickLogActivity_62) : addressStr);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 11 || requestCode == 13) {
				// A cancelled receiver picker closes the screen when the screen opened it itself
				// for a post or notice. Otherwise the selection is restored and the summary shown
				// again.
				if (shareFlow && (helper.isRizhi() || helper.isNotify())) {
					finish();
				}
				UserSelector.restore();
				if (T.isNotEmptyList(receiverSummaries)) {
					updateReceiverList(this.receiverSummaries);
				}
			}
		}
	}

	/**
	 * 图片数量变化后刷新计数与图片列表
	 */
	private void onPicturesChanged() {
		// Marks changes, updates counters and reloads the grid without forcing.
		contentChanged = true;
		refreshCounts();
		pictureHandler.sendEmptyMessage(1);
	}

	private void setVideo(String path) {
		// Sets the single video and its thumbnail. A local path gets a MINI_KIND thumbnail or the
		// default image, and allows download only for remarks and submits. A JSON video reads
		// allow_download, video_size and pic1 instead.
		if (!T.isNotEmpty(path)) {
			Toast.makeText(this, getString(R.string.XNW_AddQuickLogActivity_69), Toast.LENGTH_SHORT).show();
			videoPlayIcon.setVisibility(View.GONE);
			videoInfoLayout.setVisibility(View.GONE);
			videoDeleteIcon.setVisibility(View.GONE);
			return;
		}
		contentChanged = true;
		this.videoPath = path;

		refreshCounts();

		if (!path.startsWith("{")) {
			//本地视频
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			if (bitmap != null) {
				videoThumb.setImageBitmap(bitmap);
			} else {
				videoThumb.setImageResource(R.drawable.video_bg);
			}

			allowDownloadVideo = !helper.isRemark() && !helper.isSubmit() ? 0 : 1;
		} else {
			try {
				JSONObject vJson = new JSONObject(path);
				allowDownloadVideo = SJ.optIntDefault(vJson, "allow_download", 0);
				int size = vJson.optInt("video_size");
				videoDurationText.setVisibility(View.VISIBLE);
				String sumSize = size > 0 ? FFMpegUtils.formatVideoSize(size) : "";
				videoSizeText.setText(sumSize);
				videoDurationText.setText("");
				String pic1 = vJson.optString("pic1");
				videoThumb.setPicture(pic1, R.drawable.video_bg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		allowDownloadCheck.setChecked(allowDownloadVideo == 1);
		videoPlayIcon.setVisibility(View.VISIBLE);
		videoInfoLayout.setVisibility(View.VISIBLE);
		videoDeleteIcon.setVisibility(View.VISIBLE);
	}

	private void fillFromJson(final JSONObject obj) {
		// Fills the editor from a post JSON. Audio comes from audio_list first, then audio_info.
		// For a new post, local files, audio and video are used by path; edits keep the JSON. A
		// missing content key throws, which skips pictures, attachments, video and location,
		// though the counters still refresh.
		try {
			if (!T.isNotEmptyObject(obj)) {
				return;
			}
			String title = obj.optString("title");
			if (T.isNotEmpty(title)) {
				titleEdit.setText(title);
			}
			helper.setWeiboJson(obj);
			qunId = helper.getQunId();

			if (helper.hasQunTarget()) {
				addTargetQun(qunId);
			}

			this.receiverSummaries.clear();
			String text = helper.getQunName();
			if (T.isNotEmpty(text)) {
				receiverListExpandedFlag = false;
				this.receiverSummaries.add(text);
			}
			final JSONArray audioArray = obj.optJSONArray("audio_list");
			if (T.isNotEmptyArray(audioArray)) {
				audioInfos = new Gson().fromJson(audioArray.toString(), new TypeToken<ArrayList<AudioInfo>>() {
				}.getType());
				TextUtil.setCount(audioCountView, 1);
				recordPresenter.setAudioInfo(audioInfos.get(0));
			} else {
				final JSONObject sound = obj.optJSONObject("audio_info");
				if (T.isNotEmptyObject(sound)) {
					final long time = sound.optLong("duration", 0L);
					if (helper.isModify()) {
						addAudio(sound.toString(), time);
					} else {
						final String local = sound.optString("url");
						if (ImageUtils.isLocalPath(local)) {
							addAudio(local, time);
						} else {
							addAudio(sound.toString(), time);
						}
					}
				}
			}
			final String content = obj.getString("content");

			if (T.isNotEmpty(content)) {
				weiboContent.setText(content);
			} else {
				Xnw.log("Qun", getClass().getName() + " text is null");
			}

			if (obj.optInt("pic_count") > 0) {
				final JSONArray array = obj.optJSONArray("pic_info");
				if (T.isNotEmptyArray(array)) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						if (object != null) {
							addPictureFromJson(object);
						}
					}
				}
			}
			// 添加附件
			final JSONArray attachArray = obj.optJSONArray("attach_info");
			if (attachArray != null && T.isNotEmptyArray(attachArray)) {
				for (int i = 0; i < attachArray.length(); i++) {
					JSONObject object = attachArray.optJSONObject(i);
					if (object != null) {
						if (helper.isModify()) {
							addAttachment(object.toString());
						} else {
							final String local = object.optString("local");
							if (ImageUtils.isLocalPath(local)) {
								addAttachment(local);
							} else {
								addAttachment(object.toString());
							}
						}
					}
				}
			}

			final JSONObject video = obj.optJSONObject("video");
			if (T.isNotEmptyObject(video)) {
				if (helper.isModify()) {
					setVideo(video.toString());
				} else {
					final String local = video.optString("url");
					if (ImageUtils.isLocalPath(local)) {
						setVideo(local);
					} else {
						setVideo(video.toString());
					}
				}
			}

			if (obj.has("location")) {
				JSONObject responseObj = obj.optJSONObject("location");
				address = SJ.optString(responseObj, "address");
				longitude = SJ.optString(responseObj, "longitude");
				latitude = SJ.optString(responseObj, "latitude");
			}
			if (T.isNotEmpty(address)) {
				addressText.setText(address);
				addressDeleteIcon.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshCounts();

	}

	private void addAttachment(final String info) {
		// Adds a path or JSON attachment and refreshes the popup list and counters.
		contentChanged = true;
		attachmentPaths.add(info);
		BaseAdapter fileAdapter = atNameAdapter;
		if (fileAdapter != null) {
			fileAdapter.notifyDataSetChanged();
		}
		refreshCounts();
	}

	private void addAudio(final String val, final long time) {
		// Makes the clip the presenter's current one; audioInfos is not changed here.
		contentChanged = true;
		final AudioInfo info = new AudioInfo();
		info.url = val;
		info.duration = time;
		recordPresenter.setAudioInfo(info);
		refreshCounts();
	}

	private void applySmsTime() {
		// The picked index sets both the hour interval and smsTime, and the label comes from list.
		int value = timePicker.getValue();
		Log.i(TAG, "value=" + value);
		smsHour = value;
		smsTime = value;
		replenish_time.setText(list[value]);
	}

	private void enableSmsTiming() {
		// smsTime 1 turns on the timed SMS and shows the preview button.
		smsTime = 1;// 补发信息
		replenish_time.setText(getString(R.string.XNW_AddQuickLogActivity_20));
		msm_context_priview.setVisibility(View.VISIBLE);
	}

	private class AtNameAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		AtNameAdapter(final Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Shows no rows outside file mode. In file mode it shows the files plus one add row,
			// capped at 9 rows.
			if (pickMode != 4) {
				return 0;
			}
			int count = attachmentPaths.size();
			if (count >= MAX_AT_FRIEND) {
				return MAX_AT_FRIEND;
			}
			return count + 1;
		}

		@Override
		public Object getItem(final int position) {
			return pickMode != 4 ? null : attachmentPaths.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = this.inflater.inflate(R.layout.atname_item, null);
			}

			TextView atName = (TextView) view.findViewById(R.id.tv_atname);
			if (pickMode == 4) {
				if (position >= attachmentPaths.size()) {
					atName.setText(getString(R.string.XNW_AddQuickLogActivity_76));
				} else {
					// 文件名
					final String str = attachmentPaths.get(position);
					// JSON attachments show orig_filename. Paths show the text after the last '/',
					// so "/x/y/report.pdf" shows "report.pdf".
					if (str.startsWith("{")) {
						try {
							atName.setText(new JSONObject(str).getString("orig_filename"));
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							atName.setText(R.string.err_param_is_null);
						}
					} else {
						final int lastSep = str.lastIndexOf('/');
						if (lastSep >= 0) {
							atName.setText(str.substring(lastSep + 1));
						} else {
							atName.setText(str);
						}
					}
				}
			}
			return view;
		}

	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(final View v, final MotionEvent event) {
		// Dragging more than 30 pixels slides the forbid check boxes. Down (at the top of the
		// scroll) shows them, and up hides them with a negative top margin; a height of 80 gives
		// margin -80. Returning false lets normal scrolling continue.
		final int id = v.getId();
		switch (id) {
		case R.id.et_qun_weibo_content:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downEditY = event.getY();
				Log.i("et_weibocontent", "ACTION_DOWN>et_y1=" + downEditY);
				break;
			case MotionEvent.ACTION_UP:
				downEditY = 0.0F;
				Log.i("et_weibocontent", "ACTION_UP>");
				break;
			case MotionEvent.ACTION_MOVE: {
				int scrollY1 = sl_pullScrollView.getScrollY();
				float Yy1 = event.getY() - downEditY;
				int heightY = nativeForbidLayout.getHeight();
				if (scrollY1 == 0 && Yy1 > 30.0F) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					nativeForbidLayout.setLayoutParams(params);
				} else if (Yy1 < -30.0F) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, -heightY, 0, 0);
					nativeForbidLayout.setLayoutParams(params);
				}
				break;
			}
			default:
				break;
			}
			break;
		case R.id.sl_pullScrollView:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				Log.i("psl_pullScrollView", "ACTION_DOWN>y1=" + downY);
				break;
			case MotionEvent.ACTION_UP:
				downY = 0.0F;
				Log.i("psl_pullScrollView", "ACTION_UP>");
				break;
			case MotionEvent.ACTION_MOVE: {
				int scrollY1 = sl_pullScrollView.getScrollY();
				float Yy = event.getY() - downY;
				int height = nativeForbidLayout.getHeight();
				if (scrollY1 == 0 && Yy > 30.0F) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					nativeForbidLayout.setLayoutParams(params);
				} else if (scrollY1 > -60) {
					Log.i("psl_pullScrollView", "ACTION_MOVE>scrollY1=" + scrollY1 + "#height=" + height);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, -height, 0, 0);
					nativeForbidLayout.setLayoutParams(params);
				}
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	protected void handleStartType() {

		// start_type 1 opens the gallery, 2 presses the voice button after 1000 ms, and 3 opens
		// the video picker.
		startType = this.getIntent().getIntExtra("start_type", 0);
		if (startType == 1) {
			pickFromGallery = true;
			pickMode = 1;
			openPictureChooser();
		} else if (startType == 2) {
			weiboContent.setFocusable(false);
			weiboContent.setFocusableInTouchMode(false);
			voiceButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					voiceButton.performClick();
				}
			}, DATA_LOAD_TIMEOUT);
		} else if (startType == 3) {
			pickFromGallery = false;
			pickMode = 3;
			openPictureChooser();
		}

	}

    // Closes the dialog, sends the prepared text, paths and receivers with the activity's pairs
    // and clips, then finishes the send with the two flags.
    static final class SendConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            AutoSend.send(text, activity.extraPairs, paths, receivers, activity.audioInfos, mode);
            activity.onSendFinished(first, second);
        }

        boolean first;
        boolean second;
         AddQuickLogActivity activity;
        ArrayList paths;
        ArrayList receivers;
        String text;
         int mode;
    }

    // Only closes the dialog.
    static final class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
