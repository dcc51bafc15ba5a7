/*
 * Shows one post, such as a journal, notice, homework or group activity, with a header that
 * renders the post and a list below it of comments, forwards, readers, praises or receipt lists.
 * The post JSON is either handed over by key from the launching screen or fetched from a deep-link
 * wid. Every later refresh (GetWeiboTask, broadcasts, praise or tag changes) replaces mJsonWeibo
 * and reruns initData, which rebinds the header, both counter bars and the bottom bar.
 * changeColumn switches tabs 1 to 4 and starts the matching background task; each task writes its
 * count back into mJsonWeibo and repaints the bars through setBarText. The bottom-bar buttons, the
 * more dialog and the share paths all act on the shared mWeiboId, mByid and mJsonWeibo; a share
 * first fetches a share URL when none is known.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.GridUsersAdapter;
import com.drarotix.qun.adapter.GroupGameAppliedAdapter;
import com.drarotix.qun.adapter.NotifyReceiptAdapter;
import com.drarotix.qun.adapter.WeiboMoreAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.task.DeleteWeiBoTask;
import com.drarotix.qun.common.task.WeiboFavoriteSetTask;
import com.drarotix.qun.common.task.WeiboTopSetTask;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.homework.HomeworkHolderUtils;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils.JTYPE;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.MyWebviewclient;
import com.drarotix.qun.weiboviewholder.DetailMixAdapter;
import com.drarotix.qun.weiboviewholder.GroupGameHolder;
import com.drarotix.qun.weiboviewholder.HomeworkSentBarHolder;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.NoticeRecvBarHolder;
import com.drarotix.qun.weiboviewholder.NoticeSentBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称: 个人动态点击中的日志动态
 * 功能：浏览微博文章（日志、通知、作业）
 */
@SuppressLint("InflateParams")
public class JournalDetailActivity extends WithCommentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Values of the "from" intent extra. onCreate maps them onto WeiboItem.FROM, and FROM_RECYCLE
	 * turns the bottom bar into restore and delete-forever buttons and hides both counter bars.
	 */
	public static final int FROM_NORMAL = 0;
	public static final int FROM_RECYCLE = 1;
	public static final int FROM_ARCHIVE = 2;

	/**
	 * A "weibo_type" extra equal to this marks a found post: initData writes the type into the
	 * JSON and always refetches the full post on first load.
	 */
	public static final int WEIBO_TYPE_FIND = 1;

	/**
	 * Static, so every instance of this activity and the anonymous top-setting tasks read and
	 * toggle the same flag. initData sets it from "is_top" only on the first load. A successful
	 * top request flips it after showing its toast, so the toast wording describes the action just
	 * done.
	 */
	private static boolean is_top=false;

	/**
	 * Microphone animation frames, indexed by VoicePlayHandler with msg.what. VoicePlayThread
	 * sends 1, 2, 3, 0, 1 and so on; index 3 lies past the end, and its
	 * ArrayIndexOutOfBoundsException is caught, so that tick keeps the previous frame.
	 */
	private static int[] voice_play={ R.drawable.rizhi_speak_voice_1,
							R.drawable.rizhi_speak_voice_2,
							R.drawable.rizhi_speak_voice_3,};
	
	/**
	 * Static copy of the entry mode handed to WeiboItem.initView. It is reassigned only when a
	 * post object was passed in; otherwise the value left by an earlier instance stays.
	 */
	private static WeiboItem.FROM mfrom = WeiboItem.FROM.NORMAL;

	/**
	 * Ids of the more-dialog entries. They go into MoreItenBeen, and onItemClick compares them
	 * with the clicked item view's id, so each must stay distinct within one list.
	 */
	private static final int MORE_ITEM_COPY_LINK = 0;
	private static final int MORE_ITEM_COPY_CONTEXT = 1;
	private static final int MORE_ITEM_UPDATE = 2;
	private static final int MORE_ITEM_SET_TAG = 3;
	private static final int MORE_ITEM_CLASSIFY  = 4;
	private static final int MORE_ITEM_SHARE  = 5;
	private static final int MORE_ITEM_SET_TOP = 6;
	private static final int MORE_ITEM_WECHAT_FRIEND = 7;
	private static final int MORE_ITEM_WECHAT_CIRCLE = 8;
	private static final int MORE_ITEM_DELETE  = 9;
	private static final int MORE_ITEM_SAVE_ARCHIVES  = 10;
	
	private RelativeLayout relative_homeitem;
	private RelativeLayout linear_homeitem;
	private TextView tv_yizan;

	/**
	 * startX and width drive setUiChange: width is the screen width divided by the number of
	 * visible bottom buttons, and startX keeps the last slot offset.
	 */
	private int startX;
	private int width;

	/**
	 * Action codes carried by ShareTask; once the share URL arrives, its onPostExecute runs the
	 * matching share, copy or link action.
	 */
	private static final int FUNC_SHARE = 1;
	private static final int FUNC_COPY = 2;
	private static final int FUNC_COPYLINK = 3;
	private static final int FUNC_SHARE_WXTimeLine = 4;
	private static final int FUNC_SHARE_WXSceneSession = 5;

	private boolean is_find_weibo;

	@Deprecated
	public static final int IS_MARKDOWN_BLOG = 1;

	@Deprecated
	public static final int IS_HTML_BLOG = 3;

	/**
	 * Values of the post's "is_long" field. checkToWebView renders 4, 6, 7 and 8 in the web view,
	 * initData takes "long_weibo_content" for 5 and 6, and doMoreView offers editing except for 7
	 * and 8.
	 */
	public static final int IS_NORMAL_WEIBO = 0;	//短微博
	public static final int IS_MARKDOWN_WEIBO = 4;  //有markdown 标记的微博
	public static final int IS_NORMAL_WEIBO_LONG = 5;	//长微博（以前的long 微博）
	public static final int IS_MARKDOWN_WEIBO_LONG = 6;  //有markdown 标记的长微博
	public static final int IS_HTML_WEIBO = 7;  //有html 标记的微博
	public static final int IS_HTML_WEIBO_LONG = 8;  //有html 标记的长微博

	/**
	 * Group tags of the post, read on first load; a non-empty array changes the label of the tag
	 * entry in the more dialog.
	 */
	private JSONArray qtag_list;

	/**
	 * Each bar kind has two holders. The plain one lives in the list header (rl_toolbar) and the
	 * _t one in the floating bar above the list (rl_bar); setBarText binds both from the same JSON
	 * so their counts match.
	 */
	private JournalBarHolder.Holder mJournalBar;
	private JournalBarHolder.Holder mJournalBar_t;//顶栏实例

	private NoticeSentBarHolder.Holder mNoticeSentBar;
	private NoticeSentBarHolder.Holder mNoticeSentBar_t;//顶栏实例

	private HomeworkSentBarHolder.Holder mHomeworkSentBar;
	private HomeworkSentBarHolder.Holder mHomeworkSentBar_t;//顶栏实例

	/**
	 * Receiver-side bar, used when a notice or homework is viewed by someone who may not check it;
	 * it is only bound in the header.
	 */
	private NoticeRecvBarHolder.Holder mNoticeRecvBar;
	private GroupGameHolder.Holder mQunSportHolder;

	/**
	 * Decided from the handed-over JSON before initView, which branches on it. toGroupGameView
	 * later switches it to QUN_ACTIVITY if fetched data turns out to be a group activity.
	 */
	private WeiboViewHolderUtils.JTYPE mJType = JTYPE.NORMAL;	//条目类型，初始为默认值NORMAL

	/**
	 * Data behind the tabs. Forwards feed DetailMixAdapter; mGridUserList backs the footer grid
	 * and is refilled from mUpList or mFootprintList; mReceiptList backs both receipt adapters and
	 * the group-activity applied list.
	 */
	private final List<JSONObject> mForwardList = new ArrayList<>();
	private List<JSONObject> mFootprintList = new ArrayList<>();
	private List<JSONObject> mUpList = new ArrayList<>();
	private final List<JSONObject> mGridUserList = new ArrayList<>();
	private final List<JSONObject> mReceiptList = new ArrayList<>();

	private JSONObject  mJsonWeibo;

	/**
	 * Raw user arrays per receipt state, filled by QunNotifyReceiptTask,
	 * GetHomeworkPersonStateTask or GetActivityAppliedListTask. notifyReceiptChanged copies the
	 * one for the current tab into mReceiptList. Each stays null until its request succeeds.
	 */
	private JSONArray mUnreceiptedArray;
	private JSONArray mReceiptedArray;

	private JSONArray mUncommitedArray;
	private JSONArray mCommitedArray;

	/**
	 * Read from the handed-over JSON's "is_qun_master". It gates the top, tag and delete entries
	 * and hides the bottom bar for notices.
	 */
	private boolean mIs_qun_master;
	private RelativeLayout commentLayout;
	private RelativeLayout forwardLayout;
	private RelativeLayout favLayout;
	private RelativeLayout moreLayout;
	private RelativeLayout chatLayout;
	private RelativeLayout copyLayout;
	private RelativeLayout yizanLayout;
	private TextView tv_forward;
	private TextView tv_fav;
	private TextView tv_comment;
	private TextView tv_course;
	private ImageView iv_type;
	private View rl_toolbar;
	private TextView tv_commit_time;
	/**
	 * Author id ("uid") of the handed-over post. When it equals the current user, chat is disabled
	 * and the edit and classify entries are granted.
	 */
	private long mSendGId;
	private GridView grid_member;
	private GridUsersAdapter mGridUsersAdapter;
	private DetailMixAdapter mMixAdapter;
	private NotifyReceiptAdapter mNotifyReceiptAdapter;
	private GroupGameAppliedAdapter mQunSportMixAdapter;
	private TextView btn_more_member;
	/**
	 * Active tab: 1 forward or applied, 2 comments, 3 footprints, 4 praises; for notices and
	 * homework the same numbers select receipt arrays instead. It starts at 0, so the first
	 * changeColumn call always runs.
	 */
	private int mCurrentColumn;
	/**
	 * Channel sent with the top request; it falls back to "weibo" when empty.
	 */
	private String current_channel_id;
	private ViewHolderItem mWeiboiewHolder;
	private Dialog moreDialog;
	private Button btn_more_cannel;

	private RelativeLayout rl_bar;
	
	/**
	 * 1 when the post is in the user's favourites, 0 otherwise; the favourite task receives the
	 * current value and flips it on success.
	 */
	private int isFav=0;
	/**
	 * Number of bottom buttons used to split the width: 1 or 2 in the recycle view, 3 for notices,
	 * 4 otherwise.
	 */
	private int bottom_num;
	/**
	 * Plain-text form of the post and any forwarded source, rebuilt by each initData for copying
	 * and sharing.
	 */
	private StringBuffer shareContent;
	private TextToSpeech mSpeech = null;
	/**
	 * 0 when speech is unavailable, 1 after Chinese was set, 2 after falling back to English; it
	 * picks the read-aloud menu entry.
	 */
	private int mSpeechLang = 0;

	/**
	 * Forward id sent as fwid with fetches and share-URL requests; only positive values reach
	 * ShareTask as byid.
	 */
	private long mByid;//转发id

	/**
	 * Group-activity apply state, computed by setQunActivityBottomStatus and checked before
	 * applying or cancelling from the bottom bar.
	 */
	private boolean isHidenApplied;
	private boolean isEnableApplied;
	private int activity_status;

	/**
	 * Becomes true once the group-activity header is in place, so initData does not swap the
	 * header again.
	 */
	private boolean initGroupGame;
	private AllSentReceiver mReceiverComment;
	private View mFootForAutoList;
	private View mHeaderView;
	/**
	 * Raw "from" extra; it is read only when a post object was handed over, otherwise it stays 0.
	 */
	private int mtFrom;
	/**
	 * Null until ShareTask fetches it. While it is empty, share, copy and link actions call
	 * ShareTask first; afterwards they use the URL directly.
	 */
	private String mShareUrl = null;
	/**
	 * Given to the web-view setup; message 0 refits the footer once the page reports back.
	 */
	private cbHandler mSelectHandler = new cbHandler(this);
	/**
	 * Forward and comment blocks, recomputed on every initData. setForbid only ever sets them, so
	 * initData clears them first.
	 */
	private boolean mIsForbidForward = false;
	protected boolean mIsForbidComment = false;

	/**
	 * Order matters here: the receiver is registered, the post is taken from the launcher, the
	 * static layout is built, deep links are handled, data is bound, adapters are set, and the
	 * first tab is loaded last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journaldetailpage);
		mApp = (lava)getApplication();

		// The receiver listens for post, receipt and tag changes for the whole life of the screen.
		// unregister removes it in onDestroy, or earlier after a deletion.
		mReceiverComment = new AllSentReceiver();
		IntentFilter filter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
		filter.addAction(Constants.ACTION_QUN_NOTIFY_RECEIPT);
		filter.addAction(Constants.ACTION_SET_QUN_TAG);
		registerReceiver(mReceiverComment, filter);

		Intent intent = getIntent();
		mJsonWeibo = null;
		is_find_weibo = intent.getIntExtra("weibo_type", 0) == WEIBO_TYPE_FIND;
		// A positive "jsontrid" is the key under which the launching screen stored the post
		// object; StartActivityUtils.remove takes it out of that store.
		int trid = intent.getIntExtra("jsontrid", 0);
		if (trid > 0 ) {
			mJsonWeibo = (JSONObject) StartActivityUtils.remove(trid);
			if (T.valid(mJsonWeibo)) {
				mIs_qun_master = SJ.optBoolean(mJsonWeibo, "is_qun_master");
				mByid = SJ.optLong(mJsonWeibo, "byid");
				mSendGId = SJ.optLong(mJsonWeibo, "uid");
				current_channel_id = SJ.optString(mJsonWeibo, "current_channel_id");
				mtFrom = getIntent().getIntExtra("from",0);
				switch (mtFrom){
					case FROM_RECYCLE:
						mfrom = WeiboItem.FROM.RECYCLE;
						break;
					case FROM_ARCHIVE:
						mfrom = WeiboItem.FROM.ARCHIVE;
						break;
					default:
						mfrom = WeiboItem.FROM.NORMAL;
						break;
				}

				// The type must be known before initView, which builds titles, bars and header by
				// type.
				mJType = WeiboViewHolderUtils.getJType(mJsonWeibo);

			}
		}

		initView();

		String action = intent.getAction();
		// Deep-link launch: wid, and fwid for a forward, come from the URI query. A missing or
		// non-numeric wid makes Long.parseLong throw, and so does a null URI; both are caught and
		// close the screen.
		if(Intent.ACTION_VIEW.equals(action)){
			Uri uri = intent.getData();
			String widStr = uri.getQueryParameter("wid");
			String fwidStr = uri.getQueryParameter("fwid");
			try{
				mWeiboId = Long.parseLong(widStr);
				if( T.valid(fwidStr) ) {
					mByid = Long.parseLong(fwidStr);
				}
				// The fetch completes later, replaces mJsonWeibo and reruns initData.
				GetWeiboTask tsk = new GetWeiboTask(widStr, fwidStr);
				tsk.execute();
			}catch(Exception e){
				finish();
			}
		}


		
		// First bind, with init true, which also starts the refetch and records the footprint.
		// After a deep link mJsonWeibo is still null here; initData catches any exception raised
		// while binding.
		initData(mJsonWeibo ,true);

		// Created here but only used once a voice clip is tapped.
		voicePlayHandler = new VoicePlayHandler(this);
		// Group activities list comments and applicants in one adapter. Other posts list comments
		// and forwards, with a separate receipt adapter that initColumn installs for notice and
		// homework checkers. The header was added in initView before any adapter is set, as
		// ListView requires on older platform versions.
		if(isQunActivity()){
			mQunSportMixAdapter = new GroupGameAppliedAdapter(this,mCommentList,mReceiptList,mApp.getMyGid(),mJsonWeibo);
            mListView.setAdapter(mQunSportMixAdapter);
		}else{
			mMixAdapter = new DetailMixAdapter(this,mCommentList,mForwardList, mApp.getMyGid());
			mListView.setAdapter(mMixAdapter);
			mNotifyReceiptAdapter = new NotifyReceiptAdapter(this,mReceiptList,mApp.getMyGid(), mJsonWeibo);
		}


        // Text-to-speech exists only in dev builds. Chinese is tried first; when its data is
        // missing or unsupported, English is tried, and mSpeechLang records which one took so the
        // dev menu can offer the right entry.
        if(PathUtil.isDevVer()){
			mSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
					if (status == TextToSpeech.SUCCESS) {
						int result = mSpeech.setLanguage(Locale.CHINESE);
						if (result == TextToSpeech.LANG_MISSING_DATA|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
							result = mSpeech.setLanguage(Locale.ENGLISH);
							if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
								mSpeechLang = 2;
							}
						}else{
							mSpeechLang = 1;
						}
					}
				}
			});
		}

        // initData derives mWeiboId from the JSON; a post without a positive id closes the screen
        // with a hint.
        if (mWeiboId <= 0){
			lava.hint(mApp, "日志参数错误。", true);
			finish();
		}
		// Runs after the adapters exist because it may replace the list adapter and it loads the
		// first tab.
		initColumn();
		disableAutoFit();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebinds with init false, so rotation repeats no network fetch or footprint record, then
		// recomputes the grid columns for the new width.
		initData(mJsonWeibo ,false);
		resetGridCoulmn();
		// After 100 ms a visible web view is shrunk to 10 px and reloaded. The global layout
		// listener in initWeiBoContentView spots the 10 px height and returns it to WRAP_CONTENT,
		// so the page measures itself again at the new width.
		relative_homeitem.postDelayed(new Runnable() {
			@Override
			public void run() {
				if( mWeiboiewHolder !=null && mWeiboiewHolder.webview!=null && mWeiboiewHolder.webview.isShown()){
					ViewGroup.LayoutParams layoutParams = mWeiboiewHolder.webview.getLayoutParams();
					layoutParams.height = 10;
					mWeiboiewHolder.webview.setLayoutParams(layoutParams);	//先修改高度，强制重绘webview
					mWeiboiewHolder.webview.reload();
				}
			}
		},100);
	}
	/**
	 * Uses one column fewer than getColumnNumber(60, true) reports; it is skipped when the footer
	 * has no grid.
	 */
	public void resetGridCoulmn() {
		if(grid_member!=null)
			grid_member.setNumColumns(getColumnNumber(60,true)-1);

	}
	
	/**
	 * Builds the fixed parts of the screen for mJType: the title, the floating bar (rl_bar) and
	 * its holder, the list header and footer, the scroll listener that shows the floating bar, and
	 * the bottom action bar. It is called once from onCreate, before any adapter is set.
	 */
	private void initView() {
		relative_homeitem = (RelativeLayout) findViewById(R.id.relative_homeitem);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		
		// For notices the floating bar is the notice-sent bar, which only exists for users who may
		// check receipts. Homework uses the general bar with the homework holder; journals and
		// group activities use the journal holder.
		switch (mJType) {
		case NOTICE:
			{
				tv_title.setText("通知详情");
				findViewById(R.id.rl_bar).setVisibility(View.GONE);

				if (WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid())) {
					rl_bar = (RelativeLayout) findViewById(R.id.rl_notice_sent_bar);
					mNoticeSentBar_t = new NoticeSentBarHolder.Holder();
					NoticeSentBarHolder.init(rl_bar, mNoticeSentBar_t, this);
				}else{
					findViewById(R.id.rl_notice_sent_bar).setVisibility(View.GONE);
				}
			}
			break;
		case HOMEWORK:
			tv_title.setText("作业详情");

			if (WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid())) {
				rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
				mHomeworkSentBar_t = new HomeworkSentBarHolder.Holder();
				HomeworkSentBarHolder.init(rl_bar, mHomeworkSentBar_t, this);
			}else{
				findViewById(R.id.rl_bar).setVisibility(View.GONE);
			}

			findViewById(R.id.rl_notice_sent_bar).setVisibility(View.GONE);
			break;
		case QUN_ACTIVITY:
		case NORMAL:
			tv_title.setText(mJType == JTYPE.QUN_ACTIVITY?"群活动":"日志详情");
			findViewById(R.id.rl_notice_sent_bar).setVisibility(View.GONE);
			rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
			mJournalBar_t = new JournalBarHolder.Holder();
			JournalBarHolder.init(rl_bar, mJournalBar_t, this);
			break;
		default:
			break;
		}
		// A vote keeps this title whatever its type.
		if(isVote()){
			tv_title.setText("投票");
		}
		// Lab builds make the title area clickable; onClick still opens its menu only in dev
		// builds.
		if(PathUtil.isLab()){
			findViewById(R.id.relative_homeitem).setOnClickListener(this);
		}


		// The header holds the post itself. initQunSportContentView and initWeiBoContentView also
		// pick rl_toolbar, the counter bar inside the header that the scroll listener compares
		// against.
		if(isQunActivity()){
			mHeaderView = LayoutInflater.from(this).inflate(R.layout.group_game_detail,null);
			LinearLayout ll_group_game_body = (LinearLayout) mHeaderView.findViewById(R.id.ll_group_game_body);
			BaseActivity.fitFontSize(ll_group_game_body,null);
			initQunSportContentView(mHeaderView);
			initGroupGame=true;
		}else {
			mHeaderView = LayoutInflater.from(this).inflate(R.layout.weibo_all_detail,null);
			initWeiBoContentView(mHeaderView);
		}
		mListView = (ListView) findViewById(R.id.comment_listview);
		
		mListView.setCacheColorHint(0);

		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));

		mListView.addHeaderView(mHeaderView);


		// The recycle view shows no counter bars at all.
		if(mtFrom == FROM_RECYCLE){
			findViewById(R.id.rl_bar).setVisibility(View.GONE);
			findViewById(R.id.rl_notice_sent_bar).setVisibility(View.GONE);
		}

		// The footer starts one screen tall so the header can always scroll far enough;
		// matchFootViewToScreen and adjustFootViewHeight shrink it later.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDisplayMetrics.heightPixels);

		// Checkers of notices and homework get a bare white spacer, so the view lookups below
		// return null and the grid code is skipped. COMMENT gets no footer; other types get the
		// user grid with its icon and more button.
		switch (mJType) {
			case NOTICE:
				if (WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid()))
				{
					mFootForAutoList = new View(this);
					mFootForAutoList.setBackgroundColor(Color.WHITE);
				}
				break;
			case HOMEWORK:

				if (WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid()))
				{
					mFootForAutoList = new View(this);
					mFootForAutoList.setBackgroundColor(Color.WHITE);
				}

				break;
			case COMMENT:
				break;
			default:
				mFootForAutoList = LayoutInflater.from(this).inflate(R.layout.weibo_grid_users, null);
				break;
		}

		if( mFootForAutoList != null ){
			mFootForAutoList.setLayoutParams(params);
			mListView.addFooterView(mFootForAutoList);

			iv_type = (ImageView) mFootForAutoList.findViewById(R.id.iv_type);
			grid_member = (GridView) mFootForAutoList.findViewById(R.id.grid_member);
			mGridUsersAdapter = new GridUsersAdapter(this, mGridUserList);
			btn_more_member = (TextView) mFootForAutoList.findViewById(R.id.btn_more_member);
			
			if(grid_member!=null){
				resetGridCoulmn();
				grid_member.setVerticalSpacing(0);
				grid_member.setSelector(new ColorDrawable(0));
				grid_member.setAdapter(mGridUsersAdapter);
				grid_member.setOnItemClickListener(mGridUsersAdapter);
			}
			
			if(btn_more_member!=null)
				btn_more_member.setOnClickListener(this);
		}
		
		
		// Long clicks go to onItemLongClick, which passes them to the base class only on the
		// comments tab.
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		//日志详情中滑动底栏出现或隐藏
		if( rl_bar != null && rl_toolbar!=null ) {
			// Shows the floating bar once the header's own counter bar has scrolled away. With the
			// header first on screen, offset is the header height below the toolbar. Example: a
			// header 800 px tall with the toolbar bottom at 780 gives offset 20, so with a 100 px
			// toolbar the bar appears when the header's bottom is at 80 px or less. Without a
			// first child the NullPointerException is caught and the bar stays hidden. Votes never
			// show it.
			if (mtFrom != FROM_RECYCLE) mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					boolean showTopBar = firstVisibleItem > 0;
					if ( (!showTopBar) && firstVisibleItem== 0) {
						try {
							View head = mListView.getChildAt(0);
							int offset = head.getHeight() - rl_toolbar.getBottom();
							showTopBar = (head.getBottom() + offset) <= rl_toolbar.getHeight();
						} catch (NullPointerException e) {
						}
					}
					rl_bar.setVisibility(showTopBar&&!isVote()?View.VISIBLE:View.GONE);
				}
			});
		}

		linear_homeitem = (RelativeLayout) findViewById(R.id.linear_homeitem);

		commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
		tv_comment = (TextView) findViewById(R.id.tv_comment);

		tv_comment.setOnClickListener(this);

		forwardLayout = (RelativeLayout) findViewById(R.id.rl_forward);
		tv_forward = (TextView) findViewById(R.id.tv_forward);
		

		tv_forward.setOnClickListener(this);
		
		favLayout = (RelativeLayout) findViewById(R.id.rl_fav);

		
		moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
		
		chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);//回复

		copyLayout = (RelativeLayout) findViewById(R.id.rl_copy);//复制
		
		commentLayout.setOnClickListener(this);
		forwardLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		
		//赞
		tv_yizan = (TextView) findViewById(R.id.tv_yizan);
		yizanLayout = (RelativeLayout)findViewById(R.id.rl_yizan);
		yizanLayout.setOnClickListener(this);
		
		// Chat is disabled on the user's own posts, except in the recycle view, where this button
		// becomes restore.
		if( mtFrom != FROM_RECYCLE && mSendGId == mApp.getMyGid() ) {
			chatLayout.setClickable(false);
		} else {
			chatLayout.setOnClickListener(this);
		}

		copyLayout.setOnClickListener(this);
		tv_fav=(TextView) findViewById(R.id.tv_fav);
		tv_fav.setOnClickListener(this);

		// Recycle view: the copy button becomes delete-forever. When a post object exists, chat
		// becomes restore, greyed and disabled when "is_recover" is false. bottom_num counts the
		// visible buttons for the width.
		if( mtFrom == FROM_RECYCLE ) {
			bottom_num = 1;
			commentLayout.setVisibility(View.GONE);// 回复
			if( mJsonWeibo != null ) {
				bottom_num++;
				chatLayout.setVisibility(View.VISIBLE);
				TextView tv_chat = (TextView) findViewById(R.id.tv_chat);
				tv_chat .setText("恢复");
				tv_chat .setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.selector_recycle_restore, 0, 0);
				tv_chat.setOnClickListener(this);
				if(!SJ.optBoolean(mJsonWeibo,"is_recover",true)){
					tv_chat.setTextColor(getResources().getColor(R.color.gray_99));
					tv_chat .setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.selector_recycle_restore, 0, 0);
					tv_chat.setEnabled(false);
				}



			}
			forwardLayout.setVisibility(View.GONE);//转发
			copyLayout.setVisibility(View.VISIBLE);
			TextView tv_copy = (TextView) findViewById(R.id.tv_copy);
			tv_copy.setOnClickListener(this);
			tv_copy.setText("彻底删除");
			tv_copy .setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.selector_recycle_del, 0, 0);
			
			moreLayout.setVisibility(View.GONE);
			yizanLayout.setVisibility(View.GONE);//赞
			favLayout.setVisibility(View.GONE);//收藏
		} else if( mJType == JTYPE.NOTICE ) {
			// Notices keep only chat and copy.
			bottom_num = 3;
			commentLayout.setVisibility(View.GONE);
			chatLayout.setVisibility(View.VISIBLE);
			forwardLayout.setVisibility(View.GONE);
			copyLayout.setVisibility(View.VISIBLE);
			
			moreLayout.setVisibility(View.GONE);
			yizanLayout.setVisibility(View.GONE);
			favLayout.setVisibility(View.GONE);
		} else{
			bottom_num = 4;

		}

		// Notice masters, notice checkers and homework checkers get no bottom bar.
		if( mJType == JTYPE.NOTICE && mIs_qun_master
				|| mJType == JTYPE.NOTICE && WeiboViewHolderUtils.canCheckNotify(mJsonWeibo,mApp.getMyGid())
				|| mJType == JTYPE.HOMEWORK && WeiboViewHolderUtils.canCheckWork(mJsonWeibo,mApp.getMyGid()) ) {
			linear_homeitem.setVisibility(View.GONE);
		}

		// Slot width used by setUiChange; for example, 1080 px over 4 buttons gives 270.
		width = mScreenWidth/bottom_num;
	}

	/**
	 * Reads the type from the current mJsonWeibo on every call, so unlike mJType it follows a
	 * refetched post.
	 */
	private boolean isQunActivity() {
		return WeiboViewHolderUtils.getJType(mJsonWeibo) ==  JTYPE.QUN_ACTIVITY;
	}
	private boolean isVote(){
		return WeiboViewHolderUtils.isVote(mJsonWeibo);
	}


	/**
	 * Turns a screen built for another type into the group-activity layout when fetched data
	 * reveals a group activity. The header is replaced and the group adapter is set again so the
	 * list picks up the new header.
	 */
	private void toGroupGameView(){
		initGroupGame=true;
		mJType = JTYPE.QUN_ACTIVITY;

		mListView.removeHeaderView(mHeaderView);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.group_game_detail,null);
		LinearLayout ll_group_game_body = (LinearLayout) mHeaderView.findViewById(R.id.ll_group_game_body);
		BaseActivity.fitFontSize(ll_group_game_body,null);
		initQunSportContentView(mHeaderView);

		mListView.addHeaderView(mHeaderView);
		if(mQunSportMixAdapter == null){
			mQunSportMixAdapter = new GroupGameAppliedAdapter(this,mCommentList,mReceiptList,mApp.getMyGid(),mJsonWeibo);
		}
		mListView.setAdapter(mQunSportMixAdapter);
	}

	/**
	 * Group activities hide both activity-level bars and use the journal bar inside their own
	 * header as rl_toolbar, bound with the journal holder.
	 */
	private void initQunSportContentView(View headerView){
		mQunSportHolder = new GroupGameHolder.Holder();
		GroupGameHolder.initView(headerView,mQunSportHolder,this);
		findViewById(R.id.rl_notice_sent_bar).setVisibility(View.GONE);
		findViewById(R.id.rl_bar).setVisibility(View.GONE);

		rl_toolbar = headerView.findViewById(R.id.journal_bar);
		mJournalBar = new JournalBarHolder.Holder();
		JournalBarHolder.init(rl_toolbar,mJournalBar,this);
	}

	/**
	 * Chooses which bars of the shared header stay visible and which one becomes rl_toolbar. The
	 * checks run in order, and later ones overwrite rl_toolbar: the journal bar for NORMAL, the
	 * homework-sent bar in the journal slot for homework checkers, the notice-sent bar for notice
	 * checkers, and the receiver bar for other notice or homework readers.
	 */
	private void initWeiBoContentView(View headerView){
		if(mJType != JTYPE.HOMEWORK){
			headerView.findViewById(R.id.homework_info).setVisibility(View.GONE);
		}

		if( mJType == JTYPE.NORMAL ) {
			rl_toolbar = headerView.findViewById(R.id.journal_bar);
			mJournalBar = new JournalBarHolder.Holder();
			JournalBarHolder.init(rl_toolbar, mJournalBar, this);
		}else if(mJType == JTYPE.HOMEWORK && WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid())){
			rl_toolbar = headerView.findViewById(R.id.journal_bar);
			tv_commit_time = (TextView) headerView.findViewById(R.id.tv_commit_time);
			tv_course = (TextView) headerView.findViewById(R.id.tv_course);
			mHomeworkSentBar= new HomeworkSentBarHolder.Holder();
			HomeworkSentBarHolder.init(headerView.findViewById(R.id.journal_bar), mHomeworkSentBar,this);
		}else{
			headerView.findViewById(R.id.journal_bar).setVisibility(View.GONE);
		}


		if (mJType == JTYPE.NOTICE && WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid()) )
		{
			rl_toolbar = headerView.findViewById(R.id.notice_sent_bar);
			mNoticeSentBar= new NoticeSentBarHolder.Holder();
			NoticeSentBarHolder.init(headerView.findViewById(R.id.notice_sent_bar), mNoticeSentBar ,this);
		} else {
			headerView.findViewById(R.id.notice_sent_bar).setVisibility(View.GONE);
		}

		if (  mJType == JTYPE.NOTICE && !WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid()) ||
				mJType == JTYPE.HOMEWORK && !WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid()) ) {
			rl_toolbar = headerView.findViewById(R.id.notice_recv_bar);
			mNoticeRecvBar= new NoticeRecvBarHolder.Holder();
			NoticeRecvBarHolder.init(headerView.findViewById(R.id.notice_recv_bar),
					mNoticeRecvBar,
					NoticeRecvBarHolder.createListener(this));
		} else {
			headerView.findViewById(R.id.notice_recv_bar).setVisibility(View.GONE);
		}


		// WeiboItem.initView wires the holder's text and media views; the web view is added here
		// because only the detail header has one.
		mWeiboiewHolder = new ViewHolderItem();
		WeiboItem.initView(headerView,mWeiboiewHolder, WeiboItem.STYLE.DETAIL, mfrom);
		mWeiboiewHolder.enableShowTags = false;
		mWeiboiewHolder.webview = (WebView) headerView.findViewById(R.id.webview);

		// Second half of the resize trick in onConfigurationChanged: a height of exactly 10 means
		// a reload was forced, so the listener gives the web view back its natural height.
		mWeiboiewHolder.webview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams layoutParams = mWeiboiewHolder.webview.getLayoutParams();
				if( layoutParams.height == 10 ) {
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					mWeiboiewHolder.webview.setLayoutParams(layoutParams);	//先修改高度，强制重绘webview
				}
			}//end onGlobalLayout
		});
		// Page scripts can call android.showimg(pos, src) to open the image viewer.
		mWeiboiewHolder.webview.addJavascriptInterface(new InJavaScriptLocalObj(), "android");
		TextUtil.setTextIsSelectable(mWeiboiewHolder.wvContent,true);//内容支持复制
		// Tapping the source group name opens that group.
		mWeiboiewHolder.tvSrcQun.setOnClickListener(this);
	}


	/**
	 * Binds the counters of both bar copies from json; callers write fresh counts into mJsonWeibo
	 * first. Notices and homework choose sender or receiver bars by the same rights check used
	 * when the bars were created. COMMENT binds nothing.
	 */
	private void setBarText(final JSONObject json) {
		switch (mJType){
			case NOTICE:
				if (WeiboViewHolderUtils.canCheckNotify(json, mApp.getMyGid())) {
					NoticeSentBarHolder.bind(JournalDetailActivity.this, mNoticeSentBar, json);
					NoticeSentBarHolder.bind(JournalDetailActivity.this, mNoticeSentBar_t, json);

				} else {
					NoticeRecvBarHolder.bind(mNoticeRecvBar, json);
				}
				break;
			case HOMEWORK:
				if (WeiboViewHolderUtils.canCheckWork(json, mApp.getMyGid())) {
					HomeworkSentBarHolder.bind(JournalDetailActivity.this, mHomeworkSentBar, json);
					HomeworkSentBarHolder.bind(JournalDetailActivity.this, mHomeworkSentBar_t, json);
				} else {
					NoticeRecvBarHolder.bind(mNoticeRecvBar, json);
				}
				break;
			case QUN_ACTIVITY:
				JournalBarHolder.bindWithType(JournalDetailActivity.this, mJournalBar, json, 4, true);
				JournalBarHolder.bind(JournalDetailActivity.this, mJournalBar_t, json, true);

				break;
			case NORMAL:
				JournalBarHolder.bind(JournalDetailActivity.this, mJournalBar, json, true);
				JournalBarHolder.bind(JournalDetailActivity.this, mJournalBar_t, json, true);

				break;
			}
	}



	/**
	 * Marks the counter with id rid in both the header toolbar and the floating bar. A bar lacking
	 * that id throws NullPointerException, which is caught after the earlier bar was already
	 * updated.
	 */
	private void setSelected(int rid,boolean sel){
		try{
			if(rl_toolbar!=null)
				rl_toolbar.findViewById(rid).setSelected(sel);
			if(rl_bar!=null)
				rl_bar.findViewById(rid).setSelected(sel);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Records the tab and highlights only its counter: 1 forward, 2 comment, 3 read, 4 praise.
	 */
	private void setSelected(int index) {
		mCurrentColumn = index;
		setSelected(R.id.tv_forward_count,index == 1);
		setSelected(R.id.tv_comment_count,index == 2);
		setSelected(R.id.tv_be_read_count,index == 3);
		setSelected(R.id.tv_up_count,index == 4);
	}

	/**
	 * Follows rt_weibo recursively, and each flag is only ever set, so a block on the post or on
	 * any forwarded source blocks the action; initData clears the flags before calling. Outside
	 * the recycle view, a group activity configures its apply button instead.
	 */
	private void setForbid(JSONObject jsonWeibo) {
		if (jsonWeibo == null) return;

		if(WeiboViewHolderUtils.getJType(jsonWeibo) ==  JTYPE.QUN_ACTIVITY && mtFrom != FROM_RECYCLE){
			setQunActivityBottomStatus(jsonWeibo);
		}else{
			if(!mIsForbidForward)
				mIsForbidForward = SJ.optInt(jsonWeibo,"forbid_rt",0)== 1;
			if(!mIsForbidComment)
				mIsForbidComment = SJ.optInt(jsonWeibo,"forbid_comment",0)==1;
			if(jsonWeibo.has("rt_weibo"))
				setForbid(jsonWeibo.optJSONObject("rt_weibo"));
			//could not forward
			tv_forward.setCompoundDrawablesWithIntrinsicBounds(0, mIsForbidForward ? R.drawable.tabbottom_forward_forbid:R.drawable.tabbottom_forward,0,0);
			tv_forward.setTextColor(getResources().getColorStateList(mIsForbidForward ? R.color.tabbottom_text_gray3:R.color.tabbottom_text));
			//could not comment
			tv_comment.setCompoundDrawablesWithIntrinsicBounds(0, mIsForbidComment ? R.drawable.tabbottom_comment_forbid : R.drawable.tabbottom_comment, 0, 0);
			tv_comment.setTextColor(getResources().getColorStateList(mIsForbidComment ? R.color.tabbottom_text_gray3:R.color.tabbottom_text));
		}
	}

	/**
	 * Turns the forward button into apply or cancel-apply. By "activity_status": 0 lets members
	 * apply, 1 allows it only to users who already applied (so they can cancel), 2 and 3 disable
	 * it, and other values leave it enabled. The button is hidden for non-members, and the more
	 * button shows only for group masters and the author.
	 */
	private void setQunActivityBottomStatus(JSONObject jsonWeibo){
		JSONObject jso=jsonWeibo.optJSONObject("user");
		boolean isAuthor = SJ.optInt(jso,"id")== mApp.getMyGid()?true:false;
		boolean isQunMember = SJ.optInt(jsonWeibo,"is_qun_member")>0?true:false;
		boolean isApplied = SJ.optInt(jsonWeibo,"applied")==1?true:false;

		isEnableApplied = true;
		isHidenApplied =  !isQunMember ;

		activity_status = SJ.optInt(jsonWeibo,"activity_status",0);
		switch (activity_status){
			case 0:
				isEnableApplied = isQunMember;
				break;
			case 1:
				isEnableApplied = isApplied;
				break;
			case 2:
				isEnableApplied = false;
				break;
			case 3:
				isEnableApplied = false;
				break;
		}

		// Example: status 0 for a member with apply_deadline one hour ahead stays enabled; with
		// the deadline already passed it is disabled.
		long current_time = System.currentTimeMillis()/1000;
		long apply_deadline = SJ.optLong(jsonWeibo,"apply_deadline");
		// The deadline check is made last and can only disable what the status switch above
		// allowed. Times are in seconds since the epoch.
		isEnableApplied = isEnableApplied && apply_deadline>current_time;

		// Non-members keep the default label, but their button is hidden anyway.
		if(isQunMember){
			tv_forward.setText(isApplied?"取消报名":"报名");
		}

		forwardLayout.setEnabled(isEnableApplied);
		tv_forward.setEnabled(isEnableApplied);
		forwardLayout.setVisibility(isHidenApplied?View.GONE:View.VISIBLE);

		tv_forward.setCompoundDrawablesWithIntrinsicBounds(0,
				isEnableApplied?R.drawable.tabbottom_applied:R.drawable.tabbottom_applied_forbid, 0, 0);
		tv_forward.setTextColor(getResources().getColorStateList(
				isEnableApplied?R.color.tabbottom_text:R.color.tabbottom_text_gray3));

		boolean isHidenMore =  !mIs_qun_master && !isAuthor; //群管理员，拥有者可以看到
		moreLayout.setVisibility(isHidenMore?View.GONE:View.VISIBLE);
	}

	/**
	 * Central binder, rerun whenever mJsonWeibo changes. init is true only for the onCreate call:
	 * it reads is_top and tags and may start GetWeiboTask, whose result calls back here with
	 * false, so the refetch cannot loop. Any exception inside the try, such as a homework without
	 * "deadline", stops the remaining binding, but the forbid flags and receipt lists below are
	 * still refreshed.
	 */
	private void initData(JSONObject jsonWeibo ,boolean init) {
		try {
			// A later fetch can reveal a group activity; the header is swapped once, guarded by
			// initGroupGame.
			if(WeiboViewHolderUtils.getJType(jsonWeibo) ==  JTYPE.QUN_ACTIVITY && !initGroupGame)
				toGroupGameView();

			if(is_find_weibo)
				jsonWeibo.put("weibo_type", WEIBO_TYPE_FIND);

			// The id is read from mJsonWeibo rather than from the parameter; every caller passes
			// mJsonWeibo.
			mWeiboId =  SJ.optLong(mJsonWeibo, new String[]{"wid", "id"});

			//是否原创
			long rt_wid = SJ.optLong(mJsonWeibo,"rt_wid");
			//是否收藏
			isFav = SJ.optInt(jsonWeibo,"is_fav");
			// The favourite icon and colour follow "is_fav"; the favourite task flips them locally
			// after success.
			Drawable d;
			d = getResources().getDrawable(isFav==1?R.drawable.tabbottom_fav_click:R.drawable.tabbottom_fav);
			tv_fav.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			tv_fav.setTextColor(getResources().getColorStateList(isFav == 1?R.color.tabbottom_text_other:R.color.tabbottom_text));

			mQunId = jsonWeibo.optLong("qid");
			mIsMyWeibo = mApp.getMyGid() == jsonWeibo.optLong("uid");//是否是自己的微博
			// The special-forward check decides below whether the full post is fetched.
			int is_special_rt = WeiboViewHolderUtils.is_special_rt(jsonWeibo);
			
			setBarText(jsonWeibo);

			// getLong and getString throw when homework fields are missing, which skips everything
			// after this point.
			if(mJType == JTYPE.HOMEWORK ){
				long  deadline =jsonWeibo.getLong("deadline");
				String course=jsonWeibo.getString("course");

				tv_commit_time.setText(deadline > 0?HomeworkHolderUtils.commit_time_Str(deadline):"");
				tv_course.setText(course);
			}


			boolean isTag = false;
			isTag = JournalBarHolder.isPraised(jsonWeibo);
			
			// Praise counters in both bars get their default drawable and colour back, and any
			// running animation stops. The bottom praise label turns orange when the user has
			// praised.
			if(tv_yizan!=null && rl_toolbar!=null && rl_bar!=null) {
				TextView tv_up_count;

				if ((tv_up_count = (TextView) rl_bar.findViewById(R.id.tv_up_count)) != null) {
					tv_up_count.setTextColor(getResources().getColorStateList(R.color.selector_journal_toolbar_text));
					tv_up_count.clearAnimation();
					BaseActivity.setCompoundDrawables(tv_up_count, 0, 0, 0, R.drawable.selector_4to1_btn);
				}
				if ((tv_up_count = (TextView) rl_toolbar.findViewById(R.id.tv_up_count)) != null) {
					BaseActivity.setCompoundDrawables(tv_up_count, 0, 0, 0, R.drawable.selector_4to1_btn);
					tv_up_count.setTextColor(getResources().getColorStateList(R.color.selector_journal_toolbar_text));
					tv_up_count.clearAnimation();
				}

				tv_yizan.setSelected(isTag);

				tv_yizan.setText("赞");
				tv_yizan.setTextColor(getResources().getColor(isTag ? R.color.orange : R.color.tabbottom_text));

			}

			// A "type" of 7 is also handled as a group activity here, so such posts skip the text
			// bind and use GroupGameHolder.
			if(mJType != JTYPE.QUN_ACTIVITY && SJ.optInt(jsonWeibo,"type")!=7){
				WeiboItem.bindWeiboItem( this,
						mWeiboiewHolder,
						jsonWeibo);
				checkToWebView(mWeiboiewHolder ,jsonWeibo);
				
				// The first audio row is for the post itself, the second for the forwarded source.
				setAudio(0, this , mWeiboiewHolder , jsonWeibo );
				JSONObject rt_weibo = jsonWeibo.optJSONObject("rt_weibo");
				if( T.valid(rt_weibo) ) {
					setAudio(1, this , mWeiboiewHolder , rt_weibo );
				}


				// is_long defaults to -1 and status to 1 when absent.
				int isLong = SJ.optInt(jsonWeibo, "is_long", -1);
				int status = 1;
				if(jsonWeibo.has("status"))
					status = SJ.optInt(jsonWeibo, "status");

				// Homework, notices seen by a master, and posts whose status is not 1 hide the
				// bottom bar. The recycle view keeps it, because there it carries restore and
				// delete.
				if( mJType == JTYPE.HOMEWORK || (mJType == JTYPE.NOTICE && mIs_qun_master) || status!=1){
					linear_homeitem.setVisibility(mtFrom==FROM_RECYCLE?View.VISIBLE:View.GONE);
				}else {
					linear_homeitem.setVisibility(View.VISIBLE);
				}

				String usercontent;
				// Long formats 5 and 6 keep the full text in "long_weibo_content". Example:
				// is_long 6 with status 1 reads that field; is_long 0 reads "content".
				if (status >= 0 && (isLong == IS_NORMAL_WEIBO_LONG || isLong == IS_MARKDOWN_WEIBO_LONG)) {
					usercontent = jsonWeibo.optString("long_weibo_content");
				} else {
					usercontent = jsonWeibo.optString("content");
				}

				// First load outside the recycle view only.
				if(init && mtFrom != FROM_RECYCLE){
					is_top = SJ.optLong(jsonWeibo,"is_top",0) == 1;
					qtag_list = jsonWeibo.optJSONArray("qtag_list");
					
					// 点击非原创日志，获取原创日志的详情
					if (   (is_special_rt == 0 && (!T.valid(usercontent) || lava.GetMyGid() == mSendGId ) )
							 || is_find_weibo) {
						// The full post is fetched when is_special_rt is 0 and either the shown
						// text is empty or the user wrote it, or always for a found post; in every
						// case "content" must be non-empty unless the post is a found one.
						// Example: is_long 5 with "long_weibo_content" missing and "content" "abc"
						// leaves usercontent empty, so the fetch runs.
						if( T.valid(jsonWeibo.optString("content")) || is_find_weibo ) {
							new GetWeiboTask( Long.toString(mWeiboId), jsonWeibo.optString("byid")).execute();
						}
					}
					// This records that the current user viewed the item, with the forwarded-source
					// id as fwid.
					addWeiboFootprint addftp = new addWeiboFootprint(this, mWeiboId, rt_wid);
					addftp.execute();
				}
				// The recycle view hides the counter bars on every bind.
				if(mtFrom == FROM_RECYCLE) {
					hideListBar();
				}
			
				// Rebuilt on each bind: the post's HTML is flattened to text, and a forwarded
				// source appends its author account and content. A forwarded source without "user"
				// or "content" throws and stops the bind here.
				shareContent = new StringBuffer();
				Spanned spanned = Html.fromHtml(usercontent, null, null);
				shareContent.append(spanned);
				JSONObject weibo = jsonWeibo.optJSONObject("rt_weibo");
				if( weibo != null ) {
					JSONObject user = weibo.getJSONObject("user");
					String subContent = "@"+user.optString("account")+":"+weibo.getString("content");
					Spanned sp = Html.fromHtml(subContent, null, null);
					shareContent.append(" \n转自于"+ sp);
				}
			} else {
				// Group activities always fetch the full post on first load.
				if(init){
					is_top = SJ.optLong(jsonWeibo,"is_top",0) == 1;
					new GetWeiboTask( Long.toString(mWeiboId) , jsonWeibo.optString("byid")).execute();
				}
				
				//设置群活动视图
				GroupGameHolder.setView(this, mQunSportHolder, jsonWeibo);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so a failed bind still resets and recomputes the blocks and
		// refreshes receipts.
		mIsForbidForward = false;
		mIsForbidComment = false;
		setForbid(jsonWeibo); //禁止转发和评论
		// Passes true on every call, so the redirect branch in updateNotifyReceipt never runs from
		// here; notice checkers refetch both receipt lists on each bind.
		updateNotifyReceipt(true);
	}//end initData

	/**
	 * Notice checkers reload the unsigned (0) and signed (1) lists. On a receipt broadcast
	 * (isOnCreate false), a group manager who did not write the notice is sent to the general post
	 * detail, and this screen closes.
	 */
	private void updateNotifyReceipt(boolean isOnCreate){
		if (mJType == JTYPE.NOTICE) {
			if (WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid())) {
				new QunNotifyReceiptTask(mWeiboId, 0).execute();
				new QunNotifyReceiptTask(mWeiboId, 1).execute();
			} else if (!isOnCreate){
				if( !WeiboViewHolderUtils.isWriter(mJsonWeibo,mApp.getMyGid()) && WeiboViewHolderUtils.isQunManager(mJsonWeibo)  ) {
					StartActivityUtils.jumpWeiboDetail(this, mJsonWeibo);
					finish();
				}
			}
		}
	}

	/**
	 * Sets the footer to the space left between the title area and the bottom bar, e.g. 1920 - 150
	 * - 130 = 1640 px.
	 */
	private void matchFootViewToScreen() {
		if (mFootForAutoList != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int hMax = dm.heightPixels - relative_homeitem.getHeight() -linear_homeitem.getHeight();//扣除列表，留下理想空间
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hMax);
			mFootForAutoList.setLayoutParams(params);
		}
	}
	//初始化设置扩展子视图(保持现有子项全部可见,但是不超过理想尺寸)
	private void adjustFootViewHeight(final boolean toTop) {
		// Runs after layout so row heights are known. Child 0 is taken as the header and the last
		// child as the footer, and the rows between are summed. If the rows leave more free space
		// than the more button (or 60 px), the footer fills the rest: hMax 1640 with rows of 600
		// and a 90 px button gives 1040. Rows of 1600 leave only 40, so the footer wraps its
		// content.
		if( rl_toolbar != null && mFootForAutoList != null ) {
			mListView.post( new Runnable() {
				@Override
				public void run() {
					int hFootMin =  (btn_more_member!= null) ?btn_more_member.getHeight() : 60;
					int h = 0;
					for (int i = 1; i < mListView.getChildCount() - 1; i++) {
						h += mListView.getChildAt(i).getHeight();
					}
					
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int hMax = dm.heightPixels - relative_homeitem.getHeight() -linear_homeitem.getHeight();
					
					if (h < hMax && (hMax-h) > hFootMin ) h = hMax-h;
					else h = ViewGroup.LayoutParams.WRAP_CONTENT;
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
					mFootForAutoList.setLayoutParams(params);
					// toTop then scrolls so the first row after the header sits below the header's
					// counter bar, offset by the span from that bar's top to the bottom of its
					// parent.
					if (toTop) {
						mListView.post( new Runnable() {
							@Override
							public void run() {
								mListView.setSelectionFromTop(1, ((View)rl_toolbar.getParent()).getHeight()-rl_toolbar.getTop());
							}
						});
					}
				}
			});
		}
	}

    /**
     * The "column" extra picks the first tab; a missing or non-positive value means comments (2).
     * A given column also scrolls the list to the tab. Notice and homework checkers switch the
     * list to the receipt adapter before loading the tab; other readers of those types load no
     * tab.
     */
    private void initColumn() {
		int n = getIntent().getIntExtra("column",-1);
		if (n <= 0) {
			n = 2;
		}else {
			adjustFootViewHeight(true);
		}
		switch (mJType) {
		case NOTICE:
			{
				if(WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid())) {
					mListView.setAdapter(mNotifyReceiptAdapter);
					mListView.setOnItemClickListener(mNotifyReceiptAdapter);
					changeColumn(n);
				}
			}
			break;
		case HOMEWORK:
			{
				if(WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid())) {
					mListView.setAdapter(mNotifyReceiptAdapter);
					mListView.setOnItemClickListener(mNotifyReceiptAdapter);
					changeColumn(n);
				}
			}
			break;
		case NORMAL:
		case QUN_ACTIVITY:
			changeColumn(n);
			break;
		default:
			break;
		}
	}
	/**
	 * On the comments tab, the more button shows only while the server total exceeds the loaded
	 * rows; for example, 25 total with 20 loaded shows it.
	 */
	private void updateViews(){
		switch (mJType) {
		case NORMAL:
		case QUN_ACTIVITY:
			if (mCurrentColumn == 2 && btn_more_member != null) {
				btn_more_member.setVisibility(mComm_Total <= (mJType == JTYPE.NORMAL? mMixAdapter.getCount() : mQunSportMixAdapter.getCount() )? View.INVISIBLE : View.VISIBLE);
			}
			break;
		case NOTICE:
		case HOMEWORK:
		default:break;
		}
	}
    /**
     * Switching to the current tab does nothing. Otherwise the tab is highlighted, the footer
     * resized and the tab's data reloaded; notice and homework tabs rebuild the receipt list and
     * return before the grid code. Exceptions are caught, so a failed switch leaves the screen as
     * it is.
     */
    private void changeColumn(int index) {
    	try {
    		if( index != mCurrentColumn ) {
        		setSelected(index);
        		
        		//布局加载完时
        		matchFootViewToScreen();
        		// Once the list is past the header row, it is re-anchored to the new tab; near the
        		// top it stays where it is.
        		if (mListView.getFirstVisiblePosition() > 1) {
        			adjustFootViewHeight(true);
        		}else {
        			adjustFootViewHeight(false);
        		}
        		
        		boolean showGrid = false;
        		boolean showMore = false;
        		switch (mJType) {
				case NORMAL:
				case QUN_ACTIVITY:
					{
						// The user grid is shown for footprints and praises. The more button
						// appears when the footprint or praise count exceeds 30, e.g. "up" 45 on
						// tab 4, or on tab 2 while comments are not all loaded.
						showGrid = (mCurrentColumn == 3 || mCurrentColumn == 4);
						showMore = ((mCurrentColumn == 3 && mJsonWeibo.optInt("footprint_count", 0) > 30) || (mCurrentColumn == 4 && mJsonWeibo.optInt("up", 0) > 30));
						showMore |= mCurrentColumn == 2 && mComm_Total > (mJType == JTYPE.NORMAL? mMixAdapter.getCount() : mQunSportMixAdapter.getCount());
					}
					break;
				case NOTICE:
					{
						if (WeiboViewHolderUtils.canCheckNotify(mJsonWeibo, mApp.getMyGid())) {
							notifyReceiptChanged();
						}
						
					}
					return;
				case HOMEWORK:
					if(WeiboViewHolderUtils.canCheckWork(mJsonWeibo, mApp.getMyGid())) {
						notifyReceiptChanged();
						// Homework also fetches the tab's list; that result rebuilds the receipt
						// list again.
						new GetHomeworkPersonStateTask(this, mWeiboId, mCurrentColumn).execute();
					}
					return;
				default:
					break;
				}
        		if(iv_type!=null)
        			iv_type.setImageResource(mCurrentColumn==3 ? R.drawable.footprint_flag:R.drawable.icon_pic_praise_nor);
        		if (grid_member!=null) ((View)grid_member.getParent()).setVisibility(showGrid ? View.VISIBLE:View.INVISIBLE);
        		if (btn_more_member!=null)  btn_more_member.setVisibility(!showMore ? View.INVISIBLE:View.VISIBLE);
        		
        		// Emptied before the fetch, so the previous tab's users are not shown while the
        		// new list loads.
        		mGridUserList.clear();

        		switch(mCurrentColumn) {
			        case 1:
						{
							// A type 7 post shows its applicants on tab 1 instead of forwards.
							if (SJ.optInt(mJsonWeibo, "type") == 7)
								new GetActivityAppliedListTask(this, mWeiboId).execute();
							else
								new GetWeiboForwardListTask(this, mWeiboId).execute();
						}
			        	break;
			        case 2:
						new GetWeiboCommentTask(this, Long.toString(mWeiboId)).execute();
						break;
					case 3:
						new GetFootprintListTask(this, mWeiboId).execute();
						mGridUsersAdapter.setViewType(0);//足迹
						break;
			        case 4:
			        	mGridUserList.clear();
						new GetUpListTask(this, mWeiboId).execute();
						mGridUsersAdapter.setViewType(1);//赞
			        	break;
					default:
						break;
			     }
        		// The active adapter is told the tab so it knows which list to show.
        		mGridUsersAdapter.notifyDataSetChanged();
		        if(isQunActivity()){
					mQunSportMixAdapter.setViewType(mCurrentColumn);
			        mQunSportMixAdapter.notifyDataSetChanged();
				}else{
					mMixAdapter.setTab(mCurrentColumn);
			        mMixAdapter.notifyDataSetChanged();
				}
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * Speaks the long text when present, else the short one, cut to its first 2048 characters;
     * QUEUE_FLUSH drops anything still being spoken. Without the engine, as in non-dev builds, the
     * NullPointerException is caught and nothing happens.
     */
    private void readAloud() {
		try {
			JSONObject  jsonWeibo = mJsonWeibo;
			String text = jsonWeibo.optString("long_weibo_content");
			if( !T.valid(text)) text = jsonWeibo.getString("content");
			if(T.valid(text)) {
				if( text.length() > 2048 ) text = text.substring(0, 2048);
				mSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			}
		} catch (NullPointerException e) {
		} catch (JSONException e) {
		}
	}
    
	/**
	 * With a known share URL, the copied text is prefixed by the app name and that URL.
	 */
	private String getShareContent() {
		return T.valid(mShareUrl)? getResources().getString(R.string.app_name) + ": "+ mShareUrl +" \n" + shareContent.toString(): shareContent.toString();
	}

	/**
	 * Prepares a share of the post's web page. The title is the post's "title". If that is absent
	 * and there is text, a timeline share takes the first 30 characters plus "..." and a chat
	 * share leaves it unset; without text, setShareTitle gives a media label. When a title exists,
	 * the title and the two characters after it are dropped from the front of the text: "Trip"
	 * followed by two newlines and "We went" leaves "We went". The text is then capped at 512
	 * characters plus "...".
	 */
	private void shareToWXprepar(boolean isTimeLine)
	{
		try {
			String webpageUrl = mShareUrl;
			String description;
			description = shareContent.toString();
			String title = SJ.optString(mJsonWeibo, "title");

			if( !T.valid(title) ) {
				if (T.valid(description)) {
					if(isTimeLine) {
						if (description.length() > 30) {
							title = description.subSequence(0, 30) + "...";
						} else {
							title = description;
						}
					}
				} else {
					title = setShareTitle(mJsonWeibo);
				}

			} else {
				description = description.substring(title.length() + 2);
			}

			if (T.valid(description)) {
				if (description.length() >= 512) {
					description = description.substring(0, 512) + "...";
				}
			}
			// The user icon is rendered to PNG bytes and passed on only for timeline shares; an
			// icon with no drawing cache throws NullPointerException, which is caught.
			AsyncImageView userIcon = mWeiboiewHolder.userIcon;
			userIcon.buildDrawingCache();
			Bitmap bm = userIcon.getDrawingCache();

			ByteArrayOutputStream baos= new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG,32, baos);
			byte[] thumbData = baos.toByteArray();

			ShareToWeiXin(webpageUrl, title, description, isTimeLine ? thumbData : null, isTimeLine);


		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a label from the first attachment kind present, in the order picture, video, audio,
	 * attachment. Failing those it recurses into the forwarded source; a post with none of these
	 * yields an empty string.
	 */
	private String setShareTitle(JSONObject json){
		String title="";
		if(json.has("pic_info")){
			title="[图片]";
		} else if(json.has("video")){
			title = "[视频]";
		} else if(json.has("audio_info")){
			title = "[音频]";
		} else if(json.has("attach_info")){
			title = "[附件]";
		} else if( json.has("rt_weibo") ){
			JSONObject rt_weibo = json.optJSONObject("rt_weibo");
			title = setShareTitle(rt_weibo);
		}

		return title;
	}
	
	/**
	 * Sends a web-page message through the WX SDK with the page URL, title and text, using the
	 * bundled share logo scaled to 150 by 150 as thumbnail; a failing decode only leaves the
	 * thumbnail out. The scene is either the timeline or a chat. The request is sent before the
	 * install check, and a missing or unsupported client is reported in place of the failure
	 * toast.
	 */
	public void ShareToWeiXin(String webpageUrl , String title , String description , byte[] thumbData ,boolean isTimeline)
	{
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID",false);
		api.registerApp("YOUR_WX_APP_ID");
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		try {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
			Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();

			msg.thumbData = Util.bmpToByteArray(bmp2, true);
		}catch(Exception e){
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time serves as transaction id, so each request carries its own id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean result2 = api.sendReq(req);
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();

		if(!sIsWXAppInstalledAndSupported){
			Toast.makeText(this, "抱歉！您的的手机没有安装微信客户端。", Toast.LENGTH_SHORT).show();
		}else{
			// The toast shows when sending the request failed.
			if(!result2){
				Toast.makeText(this, "分享到微信失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Offers a system share of a 30-character excerpt plus the share URL. Only text/plain handlers
	 * whose package name contains neither entry of NAMES are listed; packages matching either name
	 * are left out of the chooser.
	 */
	private void shareApp() {
		String NAMES[] = { "com.drarotix", "com.tencent.mm"};
		String share_title = getResources().getString(R.string.share_title);
		String app_name = getResources().getString(R.string.app_name);
		Intent intentEmail = new Intent(Intent.ACTION_SEND); /*发送文本*/
		intentEmail.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intentEmail, 0);
		
		if (!resInfo.isEmpty()){
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			
			 for (ResolveInfo info : resInfo) {
	                ActivityInfo activityInfo = info.activityInfo;
	                
		            boolean find = false;
		            for( String s : NAMES ) {
		            	if( activityInfo.packageName.contains(s)) {
		            		find = true;
		            		break;
		            	}
		            }
		            
		            if( !find ) {
		                Log.i("share", activityInfo.packageName + " <> "  + activityInfo.name);
		                Intent targeted = new Intent(Intent.ACTION_SEND);
		                String sContent = shareContent.toString();
						if( sContent.length() > 30 ) sContent = sContent.subSequence(0,30) + "...";
		                targeted.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name+share_title);
		                targeted.putExtra(android.content.Intent.EXTRA_TEXT, sContent + " " + 
		                    		mShareUrl +" [校内外]");
		                targeted.setType("text/plain");
		                targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                targeted.setPackage(activityInfo.packageName);
		                targeted.setClassName(activityInfo.packageName, activityInfo.name);
		                targetedShareIntents.add(targeted);
		            }
			 }
			 
			 // The first filtered target becomes the chooser's main intent and the rest are extra
			 // initial intents. If every handler matched a package in NAMES, the list is empty and
			 // no chooser is shown.
			 if( targetedShareIntents.isEmpty() ) return;
			 Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), share_title );
			 if( chooserIntent != null ) {
				 chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {} ));
			     startActivity(chooserIntent);
			 }
		}
	}
	
	/**
	 * Uses android.text.ClipboardManager; getShareContent already includes the URL when it is
	 * known.
	 */
	private void copyText() {
		try {
			ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(getShareContent());
			Toast.makeText(this, "日志内容已经复制到剪贴板。", Toast.LENGTH_SHORT).show();
		} catch (NullPointerException e) {
		}
	}
	
	private void copyLink() {
		try {
			ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(mShareUrl);
			Toast.makeText(this, "日志链接已经复制到剪贴板。", Toast.LENGTH_SHORT).show();
		} catch (NullPointerException e) {
		}
	}
	
	private void classify( JSONObject weibo ) {
		Intent intent = new Intent(this, JournalClassifyActivity.class);
		intent.putExtra("weiboid", mWeiboId);
		intent.putExtra("qunid", mQunId);
		startActivity(intent);
	}
	
    /**
     * Builds the bottom sheet of the more menu: full width, content height, no decor padding,
     * pinned to the bottom. Both horizontal lists report clicks to this activity, and onItemClick
     * tells them apart by list id. The dialog is kept in moreDialog so the cancel button and item
     * clicks can dismiss it.
     */
    private Dialog moreDialog(List<MoreItenBeen> otherItems, List<MoreItenBeen> appItems) {
    	moreDialog = new Dialog(this,R.style.more_dialog);
    	moreDialog.setContentView(R.layout.weibo_detail_do_more);
    	btn_more_cannel = (Button)moreDialog.findViewById(R.id.btn_more_cannel);
    	btn_more_cannel.setOnClickListener(this);
    	HorizontalListView hzlv_share_other_app = (HorizontalListView)moreDialog.findViewById(R.id.hzlv_share_other_app);
        hzlv_share_other_app.setOnItemClickListener(this);
        HorizontalListView hzlv_this_app_aperation = (HorizontalListView)moreDialog.findViewById(R.id.hzlv_this_app_aperation);
        hzlv_this_app_aperation.setOnItemClickListener(this);
        
        Window win = moreDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        
        win.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
		WeiboMoreAdapter otherItemAdapter = new WeiboMoreAdapter(this, otherItems);
        hzlv_share_other_app.setAdapter(otherItemAdapter);
        WeiboMoreAdapter appItemAdapter = new WeiboMoreAdapter(this, appItems);
        hzlv_this_app_aperation.setAdapter(appItemAdapter);
        return moreDialog;
    }

	/**
	 * Fills the more menu by rights. Copy link, copy text and archive are always there. Posts
	 * other than notices and homework add edit for the author unless the format is HTML (7 or 8),
	 * plus a tag entry for masters and classify, both hidden in the archive view. Share follows,
	 * then, for masters outside the archive view, top or untop. Delete follows the classify right.
	 */
	protected void doMoreView() {
		List<MoreItenBeen> appItems = new ArrayList<MoreItenBeen>();
		List<MoreItenBeen> otherItems = new ArrayList<MoreItenBeen>();
		appItems.add( new MoreItenBeen( MORE_ITEM_COPY_LINK , "复制链接" , R.drawable.more_item_copy_link));
		appItems.add( new MoreItenBeen( MORE_ITEM_COPY_CONTEXT , "复制内容" , R.drawable.more_item_copy_context));
		appItems.add( new MoreItenBeen(	MORE_ITEM_SAVE_ARCHIVES,"存档",  R.drawable.more_item_save_archives));
		boolean hasClassify = false;
		if (mJType == JTYPE.NOTICE || mJType == JTYPE.HOMEWORK) {

		} else {
			int format = mJsonWeibo.optInt("is_long");

			if (mSendGId == lava.GetMyGid() && format != IS_HTML_WEIBO && format != IS_HTML_WEIBO_LONG)
				appItems.add(new MoreItenBeen(MORE_ITEM_UPDATE, "修改", R.drawable.more_item_update));
			// In the user's home group only the author may classify; elsewhere a group master may
			// too. The same flag grants delete below.
			if (mApp.getMyHomeId() == mQunId) {
				hasClassify = (mSendGId == lava.GetMyGid());
			} else
				hasClassify = mIs_qun_master || (mSendGId == lava.GetMyGid());

			if(mIs_qun_master ) {
				boolean hasTag = qtag_list!=null&&qtag_list.length()>0;
				if(mtFrom != FROM_ARCHIVE){
					String s=hasTag ? "修改群标签" : "贴群标签";
					appItems.add(new MoreItenBeen(MORE_ITEM_SET_TAG, s, R.drawable.more_item_set_tag));
				}
			}
			if(hasClassify && mtFrom != FROM_ARCHIVE){
				appItems.add(new MoreItenBeen(MORE_ITEM_CLASSIFY, "归类", R.drawable.more_item_classify));
			}
		}
		appItems.add( new MoreItenBeen(MORE_ITEM_SHARE, "分享", R.drawable.more_item_sys_share));
		if(mIs_qun_master && mtFrom != FROM_ARCHIVE){
			String s=is_top ? "取消置顶": "置顶";
			if(is_top)
				appItems.add(new MoreItenBeen(MORE_ITEM_SET_TOP, s, R.drawable.more_item_set_top));
			else
				appItems.add(new MoreItenBeen(MORE_ITEM_SET_TOP, s, R.drawable.more_item_set_top));
		}



		otherItems.add(new MoreItenBeen(MORE_ITEM_WECHAT_FRIEND, "微信好友", R.drawable.more_item_wechat_friend));
		otherItems.add(new MoreItenBeen(MORE_ITEM_WECHAT_CIRCLE, "微信好友圈", R.drawable.more_item_wechat_circle));

		if (hasClassify) {
		appItems.add(new MoreItenBeen(MORE_ITEM_DELETE, "删除", R.drawable.more_item_delete));
		}

		moreDialog(otherItems,appItems);
		moreDialog.show();
	}

	/**
	 * The group-activity menu lists only the allowed entries, so the tapped position is remapped
	 * to fixed cases: 0 edit, 1 delete or cancel, 2 top. Example: a master who is not the author
	 * sees [delete, top]; tap 0 becomes 1 (delete) and tap 1 becomes 2 (top). An author who is not
	 * a master, at status 1, sees [edit, cancel]; tap 1 stays 1 and asks to cancel.
	 */
	private void moreDialog4GroupGame(){
		List<String> itemStr = new ArrayList<>();
		boolean hasModify = mSendGId == lava.GetMyGid() && activity_status <3;
		// Delete is for group masters, and for the author once the status is 3; below status 3 the
		// author gets cancel instead.
		boolean hasDelete = mIs_qun_master || (mIs_qun_master && mSendGId == lava.GetMyGid()) ||
				(mSendGId == lava.GetMyGid() &&activity_status == 3);//删除与取消二选一
		boolean hasCannel = mSendGId == lava.GetMyGid() && activity_status <3;
		
		
		if(hasModify)
			itemStr.add("修改活动");
		if(hasDelete)
			itemStr.add("删除活动");
		else if(hasCannel)
			itemStr.add("取消活动");
		if(mIs_qun_master)
			itemStr.add(is_top?"取消置顶":"置顶");
			
		String[] items = new String[]{ };
		items = itemStr.toArray(items);
		
		
		final boolean modifyEnabled = hasModify;
		final boolean deleteEnabled = hasDelete;
		final boolean cancelEnabled = hasCannel;
		
		moreDialog = new AlertDialog.Builder(this)
        .setTitle("更多")
        .setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            if(!modifyEnabled) ++which;
            if(!deleteEnabled&&!cancelEnabled&&which>=1) ++which;//活动信息（查看删除/取消活动，修改活动详情）
            if(!mIs_qun_master&&which>=2) ++which;//置顶
            
            switch (which) {
                case 0:
            	{
                	JSONObject qun = mJsonWeibo.optJSONObject("qun");
                	String qid = ""+SJ.optInt(qun, "id");
                	StartActivityUtils.openGroupGameSponsor(JournalDetailActivity.this, qid, ""+mWeiboId,""+mByid);
                }
                    break;
                case 1:
            	{
            		// Cancel and delete both run the delete request; only the wording differs.
            		boolean isFirst = true;
            		isFirst = !deleteEnabled;
            		String messageStr;
            		if(isFirst)
            			messageStr = "活动取消后会被删除，你确定要取消活动吗？";
            		else
            			messageStr = "活动删除后将无法恢复，您确定要执行此操作？";
            		String button1;
            		if(isFirst){
            			button1 = "是";
            		}else{
            			button1 = "确定";
            		}
            		String button2;
            		if(isFirst){
            			button2 = "否";
            		}else{
            			button2 = "取消";
            		}
                	new AlertDialog.Builder(JournalDetailActivity.this)
        			.setTitle(R.string.message_prompt)
        			.setMessage(messageStr)
        			.setPositiveButton(button1,
        					new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog,
        								int which) {
        							// Success closes the screen through deleteWeiboResult; failure
        							// shows the server message.
        							new DeleteWeiBoTask(JournalDetailActivity.this, mWeiboId+"" ){
        								@Override
        								protected void onPostExecute(
        										Integer result) {
        									super.onPostExecute(result);
        									if( result == 0 ) {
        										deleteWeiboResult();
        									} else {
        										Toast.makeText(
        												JournalDetailActivity.this,
        												mErrMsg,
        												Toast.LENGTH_LONG)
        												.show();
        									}
        								}
        							}.execute();
        						}
        					})
        			.setNegativeButton(
        					button2,
        					new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog,
        								int which) {
        							dialog.cancel();
        						}
        					}).show();
                	}
                    break;
                case 2:
                	if(!T.valid(current_channel_id))
                		current_channel_id = "weibo";
            	{
            		new WeiboTopSetTask(JournalDetailActivity.this,""+mWeiboId, current_channel_id ,JournalDetailActivity.is_top){
                			
            			@Override
            			protected void onPostExecute(Integer result) {
            				super.onPostExecute(result);
            				// Results 0 and 3 both count as success. The broadcast also reaches
            				// this screen's own receiver, which refetches the post.
            				if( result == 0 || result == 3 ) {
            					Toast.makeText(JournalDetailActivity.this , JournalDetailActivity.is_top ? "取消置顶成功":"置顶成功" , Toast.LENGTH_LONG).show();
            					JournalDetailActivity.this.sendBroadcast(new Intent(Constants.ACTION_RIZHI_SENT).putExtra("errcode", 0));//通知刷新
            					JournalDetailActivity.is_top = !JournalDetailActivity.is_top;
            				} else {
            					Toast.makeText(JournalDetailActivity.this , JournalDetailActivity.is_top? "取消置顶失败":"置顶失败！" , Toast.LENGTH_LONG).show();
            				}
            			}
            		}.execute();
            	}
                    break;
                }
            }
        }).create(); 
		
		// Nothing is shown when the user has no entries.
		if (items.length > 0) moreDialog.show();
	}
	

    /**
     * Dispatches taps from the title area, the header, both counter bars, the bottom bar and the
     * more dialog's cancel button.
     */
    @Override
	public void onClick(View v) {
		Drawable img_off = getResources().getDrawable(R.drawable.note_detail_cur_b1);

		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
    	switch (v.getId()) {
			case R.id.user_qun_src:
				StartActivityUtils.jumpQunByName(this, mQunId + "");
				break;
		case R.id.tv_forward:
		case R.id.rl_forward:
			// setUiChange records the tapped slot.
			setUiChange(1);	
			if(isQunActivity()){
				// Applies, or cancels when "applied" is 1; the button acts only while it is
				// enabled and visible.
				if (!isHidenApplied && isEnableApplied) {
					int applied = 0;
					try {
						applied = SJ.optInt(mJsonWeibo, "applied", 0);
					} catch (Exception e) {
					}
					new SetApplyActivityTask(this, mWeiboId + "", applied).execute();
				}
			}else{
				if( !mIsForbidForward ) {
					// Opens the forward editor, carrying over whether comments are blocked.
					StartActivityUtils.openWriteWeiboForbidComment(this, mWeiboId , SJ.optBoolean(mJsonWeibo,"forbid_comment"));
				} 
			}
			break;
		case R.id.relative_homeitem:
			// Dev-only menu; position 1 is the read-aloud entry, present only when a speech
			// language was set.
			if( PathUtil.isDevVer() ) {
				ArrayList<CharSequence> itemStr = new ArrayList<CharSequence>();
				itemStr.add("打印");
				if (mSpeechLang == 2)
					itemStr.add("英文朗读");
				else if (mSpeechLang == 1)
					itemStr.add("朗读");

				CharSequence[] items = new CharSequence[0];
				items = itemStr.toArray(items);
				new AlertDialog.Builder(this)
						.setTitle("更多")
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 1:
								/* 朗读 */
										readAloud();
										break;
								}
							}
						}).create().show();
			}
			break;
		case R.id.rl_comment:
		case R.id.tv_comment:
			setUiChange(0);
			if(!mIsForbidComment){
				StartActivityUtils.openWriteCommentById(this, mWeiboId);
			}
			break;
		// Counter taps in either bar switch tabs.
		case R.id.rl_forward_list:
			
			changeColumn(1);
			break;
		case R.id.rl_comment_list:
			changeColumn(2);
	        break;
		case R.id.rl_be_read_list:
			changeColumn(3);
	        break;
		case R.id.rl_up_list:
			changeColumn(4);
	        break;
		case R.id.rl_copy:
		case R.id.tv_copy:
			setUiChange(1);
			// In the recycle view this button is delete-forever. Otherwise, a group post without a
			// share URL fetches one first so the copied text contains it.
			if( mtFrom == FROM_RECYCLE ) {
				removeFromRecycle();
			} else {
				if( !T.valid(mShareUrl) && mQunId > 0 ) {
					new ShareTask( FUNC_COPY , mWeiboId , mByid, this).execute();
				}else {
					copyText();
				}
			}
			break;
			case R.id.tv_chat:
			case R.id.rl_chat:
				setUiChange(0);
				// In the recycle view this button restores the post when allowed; elsewhere it
				// opens a private chat with the author.
				if ( mtFrom == FROM_RECYCLE ) {
					boolean isRecover = SJ.optBoolean(mJsonWeibo,"is_recover",true);
					if(isRecover) {
						new DoRecycleWeiboTask(this, mWeiboId, true).execute();
					}
				} else {
					JSONObject userObject = mJsonWeibo.optJSONObject("user");
					if(T.valid( userObject )  ) {
						Intent intent = new Intent(this, MessageListActivity.class);
						intent.putExtra("nickname", userObject.optString("nickname"));
						intent.putExtra("iconPath", userObject.optString("icon"));
						intent.putExtra("target", userObject.optString("id"));
						startActivity(intent);
					}
				}
			break;
		case R.id.tv_fav:
		case R.id.rl_fav:
			setUiChange(2);
			// Sends the current isFav. On success the icon is drawn from the old value (0 means
			// the post is now a favourite), then the flag is flipped, stored in mJsonWeibo and
			// broadcast with the post id. The server message is shown either way.
			new WeiboFavoriteSetTask( this, ""+mWeiboId ,isFav){
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					Toast.makeText( JournalDetailActivity.this, mErrMsg, Toast.LENGTH_SHORT).show();
					if(result == 0) {
						Drawable d = JournalDetailActivity.this.getResources().getDrawable(JournalDetailActivity.this.isFav == 0 ?R.drawable.tabbottom_fav_click:R.drawable.tabbottom_fav);
						tv_fav.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
						tv_fav.setTextColor(JournalDetailActivity.this.getResources().getColorStateList(JournalDetailActivity.this.isFav == 0?R.color.tabbottom_text_other:R.color.tabbottom_text));
						JournalDetailActivity.this.isFav = JournalDetailActivity.this.isFav==0?1:0;
						try {
							JournalDetailActivity.this.mJsonWeibo.put("is_fav", JournalDetailActivity.this.isFav);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(Constants.ACTION_WEIBO_FAVORITES);
						intent.putExtra("is_fav", JournalDetailActivity.this.isFav);
						intent.putExtra("wid", JournalDetailActivity.this.mWeiboId);
						mContext.sendBroadcast( intent );
					}
				}
			}.execute();
			break;
		case R.id.rl_yizan://非赞的接口错误代码时3(已赞，也就是可以取消赞)
			// Praise or unpraise, decided from the JSON when the task is constructed.
			SetPraiseTask setPraiseTask = new SetPraiseTask(this);
			setPraiseTask.execute();
			break;
		case R.id.rl_more:
			setUiChange(3);
			// Group activities get the list dialog; other posts get the bottom sheet.
			if(isQunActivity()){
				moreDialog4GroupGame();
			}else {
				doMoreView();
			}
			break;
			case R.id.btn_more_cannel:
			moreDialog.dismiss();
			break;
		case R.id.btn_more_member:
			// Tab 2 loads more comments in place; tabs 3 and 4 open the full member list of
			// footprints or praises.
			switch (mCurrentColumn) {
			case 2:
				new GetWeiboCommentTask(this, mWeiboId+"" ,true, true).execute();
				break;
			case 3:
			case 4:
				startActivity(new Intent(this, GroupMemberActivity.class).putExtra("wid", mWeiboId).putExtra("wtype", mCurrentColumn==3?"footprint":"up"));				
				break;
			}
			break;
		default:break;
    	}
    }
    
	/**
	 * Confirms permanent deletion; the OK action sits on the negative button and cancel on the
	 * neutral one. Success sets the result and closes the screen.
	 */
	private void removeFromRecycle() {
		AlertDialog dialog = new AlertDialog.Builder( JournalDetailActivity.this )
		.setTitle( "确认彻底删除?" )
		.setNegativeButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new DoRecycleWeiboTask( JournalDetailActivity.this,
								mWeiboId, false)
								.execute();
					}
				})
		.setNeutralButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}

    /**
     * Stops and releases the speech engine before teardown, then drops the receiver.
     */
    @Override
	protected void onDestroy() {
    	if(mSpeech != null) {
    		mSpeech.stop();
    		mSpeech.shutdown();
    		mSpeech = null;
    	}
    	super.onDestroy();
		unregister();
	}

	/**
	 * Nulls the field after unregistering, so a second call, such as onDestroy after a deletion,
	 * does nothing.
	 */
	private void unregister() {

		if (mReceiverComment != null) {
			unregisterReceiver(mReceiverComment);
			mReceiverComment = null;
		}
	}

    /**
     * Names the deleted type in the toast and unregisters first, so this screen ignores its own
     * refresh broadcast. It then tells other screens to refresh and closes.
     */
    private void deleteWeiboResult() {
		String delete_weibo_success = "日志";
		switch(mJType){
			case NORMAL:
				break;
			case HOMEWORK:
				delete_weibo_success = "作业";
				break;
			case COMMENT:
				delete_weibo_success = "评论";
				break;
			case QUN_ACTIVITY:
				delete_weibo_success = "活动";
				break;
			case NOTICE:
				delete_weibo_success = "通知";
				break;
		}
		Toast.makeText(this, "删除"+ delete_weibo_success +"成功", Toast.LENGTH_LONG).show();
		unregister();
		Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
		intent.putExtra("errcode", 0);
		sendBroadcast( intent );
		finish();
	}

	/**
	 * 功能：含有HTML 内容转成 webview获取显示；
	 */
	private boolean checkToWebView(ViewHolderItem holder , JSONObject jsonObject){
		// Returns true when the post format (is_long 4, 6, 7 or 8) needs the web view. The text
		// view is hidden, and the rendered page is loaded from the markdown URL with the id,
		// screen width, user, encoded passport and current font size index minus one, plus fwid
		// for a forward. Only a positive "id" triggers the load, although wid may come from "wid".
		boolean handled = false;

		long wid = jsonObject.optLong("wid");
		if (wid <= 0 ){
			wid = jsonObject.optLong("id");
		}
		int isLong = jsonObject.optInt("is_long");

		if(isLong == IS_HTML_WEIBO|| isLong == IS_HTML_WEIBO_LONG||
				isLong == IS_MARKDOWN_WEIBO_LONG|| isLong == IS_MARKDOWN_WEIBO
				){ //有HTML/Markdown 标记
			handled = true;
			holder.wvContent.setVisibility(View.GONE);//隐藏文本域
			if( isVote() ){//日志中，投票数据条隐藏
				hideListBar();
			}

			holder.webview.setVisibility(View.VISIBLE);
			WeiboViewHolderUtils.initWebView(holder.webview,this,mSelectHandler);

			if (jsonObject.optLong("id") > 0) {   /*mdblog js */
				DisplayMetrics dm = getResources().getDisplayMetrics();

				String url = PathUtil.MDBLOG_URL()
						+ "?id=" + wid
						+ "&wd=" + dm.widthPixels
						+ "&gid=" + mApp.getMyGid()
						+ "&passport=" + Uri.encode(lava.GetPassport())
						+ "&fs=" + (FontSizeMgr.getCurrent()-1);

				Log.i("checkToWebView", "webview>id=" + wid);
				String byId = jsonObject.optString("byid");

				if( T.valid(byId)){  //转发
					url = url + "&fwid=" + byId ;
				}

				// The web view's tag must hold the MyWebviewclient set up by initWebView; its
				// working indicator shows while the page loads.
				MyWebviewclient myweb = (MyWebviewclient) holder.webview.getTag();
				myweb.showWorking();
				holder.webview.loadUrl(url);
				// The logged URL has the passport value blanked.
				RequestServerUtil.log("/api/mdblog",url.replaceAll("passport=[^&]*", "passport="));
			}
		}
		return handled;
	}


	//隐藏赞/评论/转发列表
	private void hideListBar() {
		// A null bar throws before the later steps run; the vote block is hidden unless the post
		// is a vote.
		try {
			rl_bar.setVisibility(View.GONE);
			rl_toolbar.setVisibility(View.GONE);
			if(!isVote()) {
				mHeaderView.findViewById(R.id.rl_vote).setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}


	}

	/**
	 * type 0 binds the post's voice row and 1 the forwarded source's; other values do nothing. The
	 * duration in milliseconds is rounded to whole seconds: 1499 shows 1, 1500 shows 2. A tap
	 * points the animation at this row's icon and toggles playback. A missing "audio" field
	 * throws, clearing the listener while the row stays visible.
	 */
	private void setAudio(int type , Context context , ViewHolderItem holder , JSONObject jsonObject ) {
		//声音
		RelativeLayout relative_voice ;
		TextView voice_time;
		ImageView audio_bg;

		switch( type ) {
		case 0:
			relative_voice = holder.rl_voice;
			voice_time = holder.tv_voice_time;
			audio_bg = holder.iv_audio_bg;
			break;
		case 1 :
			relative_voice = holder.rt_rl_voice;
			voice_time = holder.rt_tv_voice_time;
			audio_bg = holder.rt_audio_bg;
			break;
		default:
			return;
		}

		final ImageView audio_bg_2 = audio_bg;

		if( relative_voice != null && voice_time != null ) {
			try {
				JSONObject jsonVideo = jsonObject.optJSONObject("audio_info");
				if( T.valid(jsonVideo) ) {
					relative_voice.setVisibility(View.VISIBLE);
					final String fileid = jsonVideo.getString("audio");
					int duration = jsonVideo.optInt("duration");
					voice_time.setText((duration + 500)/1000 + "\"");

					relative_voice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							voicePlayAnim = audio_bg_2;
							voicePlay("" , fileid );
						}
					});
				} else {
					relative_voice.setVisibility(View.GONE);
					relative_voice.setOnClickListener(null);
				}
			} catch (JSONException e) {
				relative_voice.setOnClickListener(null);
			}
		}
	}

	/**
	 * Runs on the main thread, so the thread's ticks can change the icon. The weak reference lets
	 * a closed activity be collected, and messages arriving after that are dropped. -1 shows the
	 * resting frame.
	 */
	private static class VoicePlayHandler extends Handler {
		WeakReference<JournalDetailActivity> mActivity;
		VoicePlayHandler( JournalDetailActivity activity) {
			mActivity = new WeakReference<JournalDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			JournalDetailActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case -1:
					theActivity.voicePlayAnim.setImageResource(R.drawable.rizhi_speak_voice_3);
					break;
				default:
					try {
						theActivity.voicePlayAnim.setImageResource(
								voice_play[msg.what]);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
					break;
				}
			}
		}
	}

	/**
	 * Ticks every 200 ms while playback runs, cycling the frame index, and ends when playback
	 * stops or exit is called; the final -1 resets the icon in both cases. running is volatile
	 * because exit is called from the main thread.
	 */
	private class VoicePlayThread extends Thread {
		private volatile boolean running = true;
		private int mFack = 0;
		public void exit() {
			running = false;
		}
		public void run() {
			while (running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!VoicePlayManager.isPlay()) break;
				if (!running) break;
				++mFack;
				if (mFack > 3) mFack = 0;
				voicePlayHandler.sendEmptyMessage(mFack);
			}
			voicePlayHandler.sendEmptyMessage(-1);
		}
	}

	private VoicePlayThread voicePlayThread;
	private ImageView voicePlayAnim;
	private VoicePlayHandler voicePlayHandler;

	/**
	 * Toggles playback: a playing clip is stopped along with its animation thread; otherwise the
	 * thread starts and the clip plays. Playback state comes from VoicePlayManager, so tapping any
	 * row also stops a clip started from another row.
	 */
	private void voicePlay( String audioPath , String fileID ) {
		if( VoicePlayManager.isPlay() ) {
			VoicePlayManager.voiceStop();//停止声音
			if (voicePlayThread != null) {
				voicePlayThread.exit(); //结束更新线程
				voicePlayThread = null;
			}
		} else {
			voicePlayThread = new VoicePlayThread();    //启动线程更新话筒图片
			voicePlayThread.start();
			VoicePlayManager.play(this, audioPath, fileID);
		}
	}


	/**
	 * Remembers the slot offset, width times index; e.g. 270 times 2 is 540.
	 */
	private void setUiChange(int index){
		moveFrontBg(startX, width*index);
		startX = width*index;
	}

	public void moveFrontBg(int startX, int toX) {

		TranslateAnimation anim = new TranslateAnimation(startX, toX, 0, 0);
		anim.setDuration(200);//动画时间
		anim.setFillAfter(true);//保持动画结束时的状态
	}
	/**
	 * Drops the current user, matched by "uid" or else "id", from the list. The loop ends right
	 * after the removal, before the for-each iterator could see the changed list, so only the
	 * first match is removed.
	 */
	private void clearMeFromList( List<JSONObject> list ) {
		try {
			long me = mApp.getMyGid();
			for( JSONObject usr : list ) {
				long id = usr.optLong("uid");
				if( id == 0 ) id = usr.optLong("id");
				if( id == me ) {
					list.remove(usr);
					break;
				}
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Speech stops when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mSpeech != null) mSpeech.stop();
	}
	/**
	 * Adds the detail-only web view and two voice rows to the shared holder; the rt_ rows are for
	 * the forwarded source.
	 */
	private class ViewHolderItem extends WeiboItem.BaseHolder{
		WebView webview;

		RelativeLayout rl_voice;
		TextView tv_voice_time;
		ImageView iv_audio_bg;

		RelativeLayout rt_rl_voice;
		TextView rt_tv_voice_time;
		ImageView rt_audio_bg;
	}

	/**
	 * Redraws the list and writes mComm_Total into "comment_count". It then rebinds the post
	 * without fetches so the counters match, and finally re-evaluates the more button.
	 */
	@Override
	public void notifyChanged() {
		if(isQunActivity()) mQunSportMixAdapter.notifyDataSetChanged();
		else mMixAdapter.notifyDataSetChanged();//刷新评论列表
		try{
			mJsonWeibo.put("comment_count", mComm_Total);
			initData(mJsonWeibo ,false);
		}catch(NullPointerException e){
		} catch ( JSONException e) {
			e.printStackTrace();
		}
		updateViews();//更新查看更多的状态，方便全局操作
	}
	
	/**
	 * Clicks from the more sheet are told apart by list id, then by the item view's id, which
	 * holds a MORE_ITEM value. Share actions without a share URL start ShareTask, which finishes
	 * the action once the URL arrives. Other clicks come from the main list; on tab 1, position 1
	 * is the first row because position 0 is the header.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		switch (adapterview.getId()) {
			case MORE_ITEM_SAVE_ARCHIVES:	//存档
				Intent intent = new Intent(this,MyArchivesActivity.class);
				intent.putExtra("from", "from_Archives_filing");
				intent.putExtra("wid", mWeiboId);
				startActivity(intent);
				break;
				case R.id.hzlv_share_other_app:
					switch (view.getId()) {
						case MORE_ITEM_WECHAT_FRIEND://微信好友
							if( T.valid(mShareUrl) ) {
								shareToWXprepar(false);
							}else{
								new ShareTask( FUNC_SHARE_WXSceneSession , mWeiboId , mByid , JournalDetailActivity.this ).execute();
							}
							break;
						case MORE_ITEM_WECHAT_CIRCLE://微信好友圈
							if( T.valid(mShareUrl) ) {
								shareToWXprepar(true);
							}else{
								new ShareTask( FUNC_SHARE_WXTimeLine , mWeiboId , mByid , JournalDetailActivity.this ).execute();
							}
							break;
						}
					moreDialog.dismiss();
					break;
				case R.id.hzlv_this_app_aperation:
					switch (view.getId()) {
						case MORE_ITEM_COPY_LINK://复制链接
							if( T.valid(mShareUrl) ) {
								copyLink();
							}else {
								new ShareTask( FUNC_COPYLINK , mWeiboId , mByid, this ).execute();
							}
							break;
						case MORE_ITEM_COPY_CONTEXT://复制内容
							if( !T.valid(mShareUrl) && mQunId > 0 ) {
								new ShareTask( FUNC_COPY , mWeiboId , mByid, this).execute();
							}else {
								copyText();
							}
							break;
						case MORE_ITEM_SHARE://分享
							if( T.valid(mShareUrl) ) {
								shareApp();//其他app分享（朋友圈除外）
							}else {
								new ShareTask( FUNC_SHARE , mWeiboId , mByid , JournalDetailActivity.this ).execute();
							}
							break;
						case MORE_ITEM_SET_TAG:
							StartActivityUtils.jumpWeiboTag( JournalDetailActivity.this, mJsonWeibo );
							break;
						case MORE_ITEM_UPDATE://修改
							if( SJ.optInt(mJsonWeibo,"type",0) == 7 ) {
								//群活动
								JSONObject qun = mJsonWeibo.optJSONObject("qun");
								String qid = ""+SJ.optInt(qun, "id");
								StartActivityUtils.openGroupGameSponsor(JournalDetailActivity.this, qid, ""+mWeiboId,""+mByid);
							}else
								new UpdateTask(""+mWeiboId,""+mByid ).execute();
							break;
						case MORE_ITEM_CLASSIFY://归类
								classify(mJsonWeibo);
							break;
						case MORE_ITEM_SET_TOP://置顶
							if(!T.valid(current_channel_id))
								current_channel_id = "weibo";
							new WeiboTopSetTask(this,""+mWeiboId, ""+current_channel_id ,JournalDetailActivity.is_top){

								@Override
								protected void onPostExecute(Integer result) {
									super.onPostExecute(result);
									if( result == 0 || result == 3 ) {
										Toast.makeText(JournalDetailActivity.this , JournalDetailActivity.is_top ? "取消置顶成功":"置顶成功" , Toast.LENGTH_LONG).show();
										JournalDetailActivity.this.sendBroadcast(new Intent(Constants.ACTION_RIZHI_SENT).putExtra("errcode", 0));//通知刷新
										JournalDetailActivity.is_top = !JournalDetailActivity.is_top;
									} else {
										Toast.makeText(JournalDetailActivity.this , JournalDetailActivity.is_top? "取消置顶失败":"置顶失败！" , Toast.LENGTH_LONG).show();
									}
								}
							}.execute();
							break;
						case MORE_ITEM_DELETE:
							new AlertDialog.Builder(this).setTitle(R.string.message_prompt)
									.setMessage("确定删除？")
									.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											new DeleteWeiBoTask(JournalDetailActivity.this, mWeiboId + "") {
												@Override
												protected void onPostExecute(Integer result) {
													super.onPostExecute(result);
													if (result == 0) {
														deleteWeiboResult();
													} else {
														Toast.makeText(JournalDetailActivity.this, mErrMsg, Toast.LENGTH_LONG).show();
													}
												}
											}.execute();
										}
									})
									.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
							break;
						case MORE_ITEM_SAVE_ARCHIVES:	//存档
							 intent = new Intent(this,MyArchivesActivity.class);
							intent.putExtra("from", "from_Archives_filing");
							intent.putExtra("wid", mWeiboId);
							startActivity(intent);
							break;
				}
				moreDialog.dismiss();
				break;
			default:
				if(mCurrentColumn == 1){
					if(isQunActivity()){
						mQunSportMixAdapter.onItemClick(adapterview, view, position, id);
					}else{
						mMixAdapter.notifyForwardItem(position-1);
					}
					// Redraws the mix adapter after the click has been handled.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							if(WeiboViewHolderUtils.getJType(mJsonWeibo)!= JTYPE.QUN_ACTIVITY){
								mMixAdapter.notifyDataSetChanged();
							}
						}
					});
					
				}
				break;
		}
	}
	
	/**
	 * Long clicks reach the base class only on the comments tab.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		return mCurrentColumn == 2 ? super.onItemLongClick(parent, view, position, id) : false;
	}
	
	/**
	 * Loads the praise list. A valid result replaces mUpList and removes the current user from it.
	 * Only while tab 4 is still active are the "up" count and the grid updated; the count is the
	 * full server count, user included. An invalid result changes nothing.
	 */
	public class GetUpListTask extends CC.GetArrayTask {
		long mWeiboId;
		public GetUpListTask( Context context , long weiboId ) {
			super(context, null);
			mWeiboId = weiboId;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String jsonData = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_log_up_list" , ""+mWeiboId );
			return parseArray(jsonData, "praise_list");
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if(T.valid(result)) {
				mUpList.clear();
				CqObjectUtils.AddToList(mUpList, result);
				clearMeFromList(mUpList);
				if( mCurrentColumn == 4 ) {
					try {
						mJsonWeibo.put("up", result.length());
						setBarText(mJsonWeibo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mGridUserList.clear();
					mGridUserList.addAll(mUpList);
					mGridUsersAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Same flow for footprints on tab 3, without removing the current user.
	 */
	public class GetFootprintListTask extends CC.GetArrayTask {
		long mWeiboId;
		public GetFootprintListTask( Context context , long weiboId ) {
			super(context, null);
			mWeiboId = weiboId;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String jsonData = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_log_footprint_list" , ""+mWeiboId );
			return parseArray(jsonData, "fp_list");
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if(T.valid(result)) {
				mFootprintList.clear();
				CqObjectUtils.AddToList(mFootprintList, result);
				
				if (mCurrentColumn==3)
				{
					try {
						mJsonWeibo.put("footprint_count", result.length());
						setBarText(mJsonWeibo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mGridUserList.clear();
					mGridUserList.addAll(mFootprintList);
					mGridUsersAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Loads forwards. The "rt_count" counter updates whatever tab is active, and the mix adapter
	 * redraws.
	 */
	public class GetWeiboForwardListTask extends CC.GetArrayTask {
		long mWeiboId;
		public GetWeiboForwardListTask( Context context , long weiboId ) {
			super(context, null);
			mWeiboId = weiboId;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String jsonData = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_log_retweet_list" , ""+mWeiboId );
			return parseArray(jsonData, "retweet_list");
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if(T.valid(result)) {
				try {
					mJsonWeibo.put("rt_count", result.length());
					setBarText(mJsonWeibo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				mForwardList.clear();
				CqObjectUtils.AddToList(mForwardList, result);
				
				mMixAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Copies the cached array for the active tab into mReceiptList: 1 receipted, 2 unreceipted, 3
	 * committed, 4 uncommitted. Any NullPointerException here is caught, leaving the list as far
	 * as it was filled. setIsReceipted gets false only for tab 2. For notices, the signed and
	 * unsigned totals go into the JSON and the bars once both arrays exist.
	 */
	private void notifyReceiptChanged() {

		mReceiptList.clear();
		try {
			switch (mCurrentColumn) {
				case 1:
					CqObjectUtils.AddToList(mReceiptList, mReceiptedArray);
					break;
				case 2:
					CqObjectUtils.AddToList(mReceiptList, mUnreceiptedArray);
					break;
				case 3:
					CqObjectUtils.AddToList(mReceiptList, mCommitedArray);
					break;
				case 4:

					CqObjectUtils.AddToList(mReceiptList, mUncommitedArray);
					break;
				default:
					break;

			}
		}catch (NullPointerException e){

		}

		mNotifyReceiptAdapter.setIsReceipted(mCurrentColumn != 2);

		if (mJType == JTYPE.NOTICE) {
			try {
				mJsonWeibo.put("signed_total", mReceiptedArray.length());
				mJsonWeibo.put("unsigned_total", mUnreceiptedArray.length());
				setBarText(mJsonWeibo);
			}catch (NullPointerException e){

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mNotifyReceiptAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches one half of a notice's receipts: signed 0 is the unsigned list, 1 the signed list.
	 * Each half refreshes the list on its own, so both counts show once both requests have
	 * returned. A non-zero errcode shows the server message.
	 */
	private class QunNotifyReceiptTask extends AsyncTask<Void, Void, String> {
		private long nid;
		private int signed;// 0:未回执  1:已回执

		private QunNotifyReceiptTask(long nid, int signed) {
			this.nid = nid;
			this.signed = signed;

		}

		@Override
		protected String doInBackground(Void... params) {
			String jsonData = queryReceipt("/api/get_notify_signed_list", ""+nid, signed, false);

			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean valid = T.valid(result);

			try {
				if (valid) {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.getInt("errcode")==0) {
						if(signed==0){
							mUnreceiptedArray = jsonObject.optJSONArray("user_list");
						}else {
							mReceiptedArray = jsonObject.optJSONArray("user_list");
						}
						notifyReceiptChanged();
					} else {
						String msg =  jsonObject.getString("msg");
						lava.hint(JournalDetailActivity.this, msg,true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}//end.task

	/**
	 * Fetches the homework list for a tab. Tabs 1 and 2 use the signed list and 3 and 4 the
	 * committed list; the flag is column % 2, so 1 and 3 send 1, while 2 and 4 send 0. Example:
	 * column 3 asks for the committed list with committed=1.
	 */
	private class GetHomeworkPersonStateTask extends CC.GetArrayTask {
		private long nid;
		private int column;// 1:已回执  2:未回执 3:已提交 4:未提交

		public GetHomeworkPersonStateTask(Context context, long nid, int column) {
			super(context, "");

			this.nid = nid;
			this.column = column;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {

			String jsonData = queryReceipt(
					(column <=2)?"/api/get_work_signed_list":"/api/get_work_committed_list", nid+"", column%2,column >2);

			return parseArray(jsonData, "user_list");
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			// The base task sets errCode from the response; only success stores the array and
			// refreshes.
			if(errCode==0 ){
				switch (column) {
					case 1:
						//已回执
						mReceiptedArray = result;
						break;
					case 2:
						//未回执
						mUnreceiptedArray = result;
						break;
					case 3:
						//已提交
						mCommitedArray = result;
						break;
					case 4:
						//未提交
						mUncommitedArray = result;
						break;
				}

				notifyReceiptChanged();//更新界面
			}
		}
	}

	/**
	 * Recovers or destroys the post in the recycle bin. On success the caller gets RESULT_OK with
	 * a "recover" or "shift_delete" extra, and the screen closes.
	 */
	public class DoRecycleWeiboTask extends CC.QueryTask {
		long wid;
		boolean isRecover;

		public DoRecycleWeiboTask(Context context, long wid, boolean recover) {
			super(context, "", true);
			this.wid = wid;
			isRecover = recover;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.deleteWeibo(Long.toString(lava.GetMyGid()),
					isRecover ? "/api/recover_weibo" : "/api/destroy_weibo", "" + wid);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				setResult(RESULT_OK, new Intent().putExtra(isRecover ? "recover" : "shift_delete", true));
				finish();
			}
		}
	}

	/**
	 * Loads applicants only for group members; for others the result is null and nothing changes.
	 * A result updates "applied_total", the bars and the receipt list.
	 */
	private class GetActivityAppliedListTask extends CC.GetArrayTask {
		long mWeiboId;

		public GetActivityAppliedListTask(Context context, long wid) {
			super(context, null);
			mWeiboId = wid;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray array = null;
			int joined = SJ.optInt(mJsonWeibo, "is_qun_member", 0);
			if (joined > 0) {
				String jsonData = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_activity_applied_list", "" + mWeiboId);
				array = parseArray(jsonData, "user_list");
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					mJsonWeibo.put("applied_total", result.length());//更新原始数据
					setBarText(mJsonWeibo);//刷新统计框
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mReceiptList.clear();
				mReceiptedArray = result;
				CqObjectUtils.AddToList(mReceiptList, result);
				mQunSportMixAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches the post by wid and optional byid. Only errcode 0 yields the "content" object; that
	 * result is cached in the server data manager, becomes mJsonWeibo and is rebound with init
	 * false.
	 */
	private class GetWeiboTask extends AsyncTask<Void, Void, JSONObject> {
		protected String wid , byid;
		public GetWeiboTask ( String wid , String byid ) {
			this.wid = wid;
			this.byid = byid;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String jsonData = WeiBoData.queryWeiboSource(Long.toString(lava.GetMyGid()), "/api/get_weibo"  , wid , byid ) ;
			JSONObject json = null;
			try {
				if(T.valid(jsonData)){
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.getInt("errcode")==0){
						json =  jsonObject.getJSONObject("content");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}//end doInBackground
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(T.valid(result)) {
				mApp.mServerDataManger.updateWeibo(Integer.parseInt(wid), result, System.currentTimeMillis());
				
				mJsonWeibo = result;
				initData(mJsonWeibo,false);
			}
		}

	}//end GetWeiboTask

	/**
	 * Fetches a fresh copy before opening the editor, so edits start from the server's version.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, JSONObject> {
		protected String wid ,byid;
		public UpdateTask(String wid,String byid) {
			this.wid = wid;
			this.byid = byid;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String jsonData = WeiBoData.queryWeiboSource(Long.toString(lava.GetMyGid()), "/api/get_weibo"  , wid ,byid) ;

			JSONObject json = null;
			try {
				if(T.valid(jsonData)){
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.getInt("errcode")==0){
						json =  jsonObject.getJSONObject("content");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}//end doInBackground

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(T.valid(result)) {
				mApp.mServerDataManger.updateWeibo(Integer.parseInt(wid), result, System.currentTimeMillis());
				mJsonWeibo = result;
				StartActivityUtils.openEditJournal(JournalDetailActivity.this, mJsonWeibo);
			}
		}
	}//end UpdateTask

	/**
	 * Praise or unpraise; the current state is read once in the constructor. Result 0 flips the
	 * local state. Result 3 keeps the state read at construction: a cancel answered with 3 keeps
	 * the praise, and a praise answered with 3 drops it. Either way the user entry is added to or
	 * removed from the front of mUpList, a praise broadcast goes out, the post is rebound and the
	 * grid is refilled.
	 */
	private class SetPraiseTask extends CC.QueryTask {
		private boolean isPraise;
		private String TAG = "SetPraiseTask";
		public SetPraiseTask(Context context) {
			super(context, (String) null);
			isPraise = JournalBarHolder.isPraised(mJsonWeibo);
		}	

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = "";
			if(isPraise){
				jsonData =  WeiBoData.queryWeiboInfo(Long.toString(mApp.getMyGid()), "/api/cancel_weibo_up" ,  Long.toString(mWeiboId));
			} else {
				jsonData =  WeiBoData.queryWeiboInfo(Long.toString(mApp.getMyGid()), "/api/weibo_up" , Long.toString(mWeiboId) );
			}
			return get(jsonData);
		}//end doInBackground

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			try {
				if(result == 0 || result ==3){
					int tempyizan = 0;
					int praised = 0;
					switch (result) {
					case 0:
						if(isPraise){//取消赞
							tempyizan = 0;
							praised = JournalBarHolder.cancelPraise(mJsonWeibo);
							if (mUpList.size() > 0 && mUpList.get(0).optLong("id") == mApp.getMyGid()) {
								mUpList.remove(0);
							}
						} else{//点赞
							praised = JournalBarHolder.addPraise(mJsonWeibo);
							tempyizan = 1;
							JSONObject up = new JSONObject();
							up.put("id", mApp.getMyGid());
							up.put("icon", lava.getUserIcon(mApp, mApp.getMyGid()));
							up.put("nickname", lava.getDisplayName(mApp, mApp.getMyGid()));
							if (!mUpList.contains(up)) {
								mUpList.add(0, up);
							}
						}
						break;
					case 3:
						if(isPraise){
							praised = JournalBarHolder.addPraise(mJsonWeibo);
							tempyizan = 1;//赞
							JSONObject up = new JSONObject();
							up.put("id", mApp.getMyGid());
							up.put("icon", lava.getUserIcon(mApp, mApp.getMyGid()));
							up.put("nickname", lava.getDisplayName(mApp, mApp.getMyGid()));
							if (!mUpList.contains(up)) {
								mUpList.add(0, up);
							}
						}else{
							tempyizan = 0;
							praised = JournalBarHolder.cancelPraise(mJsonWeibo);
							if (mUpList.size() > 0 
									&& mUpList.get(0).optLong("id") == mApp.getMyGid()) {
								mUpList.remove(0);
							}
						}
						break;
					default:
						break;
					}
					Intent intent = new Intent(Constants.ACTION_WEIBO_PRAISE);
					intent.putExtra("yizan", tempyizan );
					intent.putExtra("wid", mWeiboId);
					intent.putExtra("praised", praised);
					mContext.sendBroadcast(intent);
					initData(mJsonWeibo,false);
					mGridUserList.clear();
					mGridUserList.addAll(mUpList);
					mGridUsersAdapter.notifyDataSetChanged();
				} else {
					Log.i( TAG , "操作失败" );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Applies (applied 0) or cancels (applied 1). On success the predicted total is broadcast,
	 * e.g. 5 becoming 6 on apply, while the post and the applicant list are fetched again.
	 */
	private class SetApplyActivityTask extends CC.QueryTask {
		private int mApplied;
		private String mWid;
		private Context mContext;
		private SetApplyActivityTask(Context context, String wid, int applied) {
			super(context, "", true);
			mApplied = applied;
			mWid = wid;
			mContext = context;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData;
			if (mApplied == 1) {
				jsonData = WeiBoData.fetchWeiboByWid(Long.toString(lava.GetMyGid()), "/api/cancel_apply_activity", mWid);
			} else {
				jsonData = WeiBoData.fetchWeiboByWid(Long.toString(lava.GetMyGid()), "/api/apply_activity", mWid);
			}
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				int applied = 0;
				int applied_total = SJ.optInt(mJsonWeibo, "applied_total");
				if (mApplied == 1) {
					mApplied = 0;
					applied = 0;
					applied_total--;
				} else {
					mApplied = 1;
					applied = 1;
					applied_total++;
				}

				new GetWeiboTask(Long.toString(mWeiboId),mJsonWeibo.optString("byid")).execute();
				new GetActivityAppliedListTask(mContext, mWeiboId).execute();

				Intent intent = new Intent(Constants.ACTION_GROUP_GAME_APPLIED);
				intent.putExtra("wid", mWeiboId);
				intent.putExtra("applied_total", applied_total);
				intent.putExtra("applied", applied);
				mContext.sendBroadcast(intent);
			}
		}


	}//end.SetApplyActivityTask

	/**
	 * Reacts to three broadcasts. A sent or changed post with errcode 0 refetches the post and,
	 * outside notices, the applicant or forward list and the comments. A receipt change reruns
	 * updateNotifyReceipt with its redirect check; both of these cases need a connection. A tag
	 * change reloads the post from the server data cache. A NullPointerException in any branch is
	 * caught and leaves the screen unchanged.
	 */
	private class AllSentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if(Constants.ACTION_RIZHI_SENT.equals(action) && lava.getNetwork(mApp )) {
					if( intent.getIntExtra("errcode", -1) == 0 ) {
						new GetWeiboTask(Long.toString(mWeiboId),mJsonWeibo.optString("byid")).execute();
						if(mJType!=JTYPE.NOTICE){
							if( WeiboViewHolderUtils.getJType(mJsonWeibo) == JTYPE.QUN_ACTIVITY){
								new GetActivityAppliedListTask( context , mWeiboId).execute();
							}else {
								new GetWeiboForwardListTask( context , mWeiboId ).execute();
							}
							new GetWeiboCommentTask( JournalDetailActivity.this , Long.toString(mWeiboId)).execute();
						}
					}
				}else if(Constants.ACTION_QUN_NOTIFY_RECEIPT.equals(action) && lava.getNetwork(mApp )){
					updateNotifyReceipt(false);
				}else if(Constants.ACTION_SET_QUN_TAG.equals(action)){
					long wid = intent.getLongExtra("wid",0);
					ServerDataManager.ServerData data =  mApp.mServerDataManger.updateWeibo((int)wid,mJsonWeibo,1);
					JSONObject jsonObject = (JSONObject) data.ref.get();
					mJsonWeibo = jsonObject;
					initData(mJsonWeibo ,false);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}//end.AllSentReceiver

	/**
	 * Web-view callback handler; the weak reference lets the activity be collected. Message 0
	 * refits the footer and re-anchors the list when a starting tab was given.
	 */
	public static class cbHandler extends Handler {
		WeakReference<JournalDetailActivity> mActivity;
		public cbHandler(JournalDetailActivity activity) {
			mActivity = new WeakReference<JournalDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			JournalDetailActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case 0:
					if(theActivity.getIntent().getIntExtra("column",-1)>0) {
						theActivity.adjustFootViewHeight(true);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Object exposed to page scripts as "android"; an image tap opens the viewer at pos, ignoring
	 * null or empty sources.
	 */
	final class InJavaScriptLocalObj {

		public void showimg(int pos, String src){
			if( src != null && !"".equals(src) ) {
				StartActivityUtils.openWebPageImages(JournalDetailActivity.this, src, pos);
			}
		}
	}//end InJavaScriptLocalObj


	/**
	 * Fetches the share URL, then runs the action given by mType. The URL is stored in mShareUrl
	 * so later actions skip this request. A non-zero code leaves mUrl null, and then nothing
	 * further happens.
	 */
	private class ShareTask extends CC.QueryTask {
		private int mType;
		private String m_WeiboId;
		private String byid;
		private String mUrl;
		
		public ShareTask(int type , long mWeiboId , long mFwId, Context context) {
			super(context, context.getResources().getString(R.string.server_proc));
			mType = type;
			m_WeiboId = Long.toString(mWeiboId);
			if( mFwId > 0 ) byid = Long.toString(mFwId);
			else byid = null;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The share url is asked as weibo.DetailWorkflowSet asks it: wid, and fwid when there is one.
			java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
			map.put("wid", m_WeiboId);
			if (T.isNotEmpty(byid)) {
				map.put("fwid", byid);
			}
			String jsonData =  WeiBoData.sendRequestWithParams(Long.toString(lava.GetMyGid()), "/api/get_share_url", map);
			int n = get(jsonData);
			mUrl = null;
			if( n == 0 ) {
				try { mUrl = new JSONObject(jsonData).getString("share_url"); } catch (JSONException e) { e.printStackTrace(); }
			}
			return n;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if( T.valid( mUrl ) ) {
				mShareUrl = mUrl;
				switch( mType ) {
					case FUNC_SHARE_WXSceneSession:
					shareToWXprepar(false);
					break;
					case FUNC_SHARE_WXTimeLine:
					shareToWXprepar(true);
					break;
					case FUNC_COPY:
					copyText();
					break;
					case FUNC_COPYLINK:
					copyLink();
					break;
					case FUNC_SHARE:
					shareApp();
					break;
				}

			}
		}
	}//end share task

	/**
	 * The receipt lists of a notice or work: the post as wid with "signed" (or "committed" for the
	 * committed list), the fields weibo.JournalDetailActivity and weibo.DetailWorkflowSet send.
	 */
	private static String queryReceipt(String url, String wid, int flag, boolean committed) {
		// The parameters keep insertion order, with wid first.
		java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
		map.put("wid", wid);
		map.put(committed ? "committed" : "signed", String.valueOf(flag));
		return WeiBoData.sendRequestWithParams(Long.toString(lava.GetMyGid()), url, map);
	}
}
