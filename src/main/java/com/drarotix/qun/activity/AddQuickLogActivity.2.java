package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.weiboviewholder.WeiBoEditManager;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnTouchListener {

	private static final String NATIVE_ZUOYE = lava.GetMyGid() + "native_zuoye";
	private static final String NATIVE_NOTIFY = lava.GetMyGid() + "native_notify";

	private final ArrayList<Long> target_list = new ArrayList<>();
	private final ArrayList<String> mFiles = new ArrayList<>();
	private ArrayList<String> mPictures = new ArrayList<>();
	private final ArrayList<String> mNewPicturesAdded = new ArrayList<>();
	private final ArrayList<String> mServicePictures = new ArrayList<>();

	private JSONObject mContentCardJson;
	private JSONObject mContent_dataJson;
	private WeiBoEditManager weiBoEditManager;

	private int mSmsTime = -10;

	private boolean mChanged = false;

	private Time mDueTime = new Time();
	private Calendar calendar;

	private boolean islist = false;
	private WeiboEditViewHelper weiboEditViewHelper;

	private ArrayList<QunWithSelectedMember> mQunsEx = new ArrayList<>();
	private List<Map<String, String>> receivers;
	private List<String> receiverList = new ArrayList<>();
	public RelativeLayout rl_receive_people;// 显示发布给谁显示栏
	public RelativeLayout rl_receiver_name;// 初始显示为空，如果有选中班级则会显示receiver list
	public ListView lv_receiver_name;// 显示已选班级人的名 使用者有可能修改文字
	public Button bt_receiver_selector;// 点击进入选择班级人
	public Button btn_save_new_receiver;// 如果改变了班级人名，保存
	public Button btn_add_receive;// 对应选择班级人

	private static JSONArray mJsonReceiver;
	private List<String> tempnames = new ArrayList<>();
	private List<ChannelData> mChannelDatas = new ArrayList<>();

	private TextView tx_replenish_text;
	private TextView tx_replenish_time;
	private NumberPicker np_replenish_time;

	private List<String> selGroups = new ArrayList<>();

	private TextView tv_mubiao_name;
	private Button btn_msg_1;
	private Button btn_msg_2;
	private PopupWindow messagePW;
	private int mSmsHour = 0;
	private EditText et_weibocontent;
	private RelativeLayout rl_ppw_forbit_checkbox;
	private HorizontalListView lv_channel_names;
	private String photoPath;

	private void initShareData() {
		Intent intent = getIntent();

		final String action = intent.getAction();
		// Only ACTION_SEND is handled. Text takes priority over a stream; a subject is prefixed to
		// the text with a comma, e.g. "Title,body".
		if (Intent.ACTION_SEND.equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				String share_content = intent.getStringExtra(Intent.EXTRA_TEXT);
				String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
				if (com.drarotix.qun.utils.T.valid(share_content)) {
					if (com.drarotix.qun.utils.T.valid(subject)) {
						share_content = subject + "," + share_content;
					}
					et_weibocontent.setText(share_content);
				}
			} else if (extras.containsKey(Intent.EXTRA_STREAM)) {
				// Any failure resolving the shared URI is only logged, leaving the editor empty
				// apart from what was already set.
				try {
					Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					String path = ImageUtils.getRealPathFromURI(this, uri);
					if (ImageUtils.isPictureFile(path)) {
						// 照片的原始资源地址
						AddPicture(path);
					} else if (ImageUtils.isVideoFile(path)) {
						// 视频的原始资源地址
						AddVideo(path);
					} else if (ImageUtils.isAudioFile(path)) {
						// 音频原始资源地址
						AddVoice(path, 0);
					} else {
						AddFile(path);
					}
					// Shared files get the fixed text "分享" so the post is not empty.
					et_weibocontent.setText("分享");
				} catch (Exception e) {
					lava.Loge(getClass().getName(), e.toString());
				}
			}
		}
	}

	private PopupWindow pwAtName;
	private TextView mpwAtNameTitle;
	private ListView atnameListview;

	private void initAtNamePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.atname_popupwindow, null);
		// An explicit background drawable lets a focusable popup close on an outside touch.
		pwAtName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwAtName.setFocusable(true);
		pwAtName.setBackgroundDrawable(new BitmapDrawable());

		mpwAtNameTitle = (TextView) view.findViewById(R.id.tv_title);
		atnameListview = (ListView) view.findViewById(R.id.atname_listview);
		atnameListview.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		atnameListview.setOnItemClickListener(this);

		mAdapter = new AtNameAdapter(this);
		atnameListview.setAdapter(mAdapter);
	}

	private AsyncImageView aiv_album_card_icon;
	private TextView tv_album_name;
	private TextView tv_user_qun_src;
	private TextView tv_album_description;
	private CheckBox cb_online_submit_homework;

	private CheckBox cb_modify_comment;
	private CheckBox cb_modify_transpond;

	private void initAlbumCard() {
		try {
			// Every failure in building the card, including JSON errors, is swallowed, so the
			// album card may be left partly filled in.
			BaseActivity.fitFontSize(this.weiBoEditManager.rl_album_card, null);
			Intent intent = getIntent();
			boolean isAlbumCard = weiboEditViewHelper.isAlbumCard();

			if (isAlbumCard) {
				String channel_id = intent.getStringExtra("channel_id");
				String albumName = intent.getStringExtra("albumName");
				String qunName = intent.getStringExtra("qunName");
				String qunId = weiboEditViewHelper.getQunId() + "";
				String channel_name_parent = intent.getStringExtra("channel_name_parent");
				boolean mIsMaster = intent.getBooleanExtra("is_qunmaster", false);
				boolean mIsCreator = intent.getBooleanExtra("isOwner", false);
				String description = intent.getStringExtra("description");
				String cover_url = intent.getStringExtra("cover_url");

				mContentCardJson = new JSONObject();
				mContentCardJson.put("isAlbumCard", isAlbumCard);
				mContentCardJson.put("channel_id", channel_id);
				mContentCardJson.put("albumName", albumName);
				mContentCardJson.put("qunName", qunName);
				mContentCardJson.put("qunId", qunId);
				mContentCardJson.put("channel_name_parent", channel_name_parent);
				mContentCardJson.put("is_qunmaster", mIsMaster);
				mContentCardJson.put("isOwner", mIsCreator);
				mContentCardJson.put("description", description);
				mContentCardJson.put("cover_url", cover_url);

				mContent_dataJson = new JSONObject();
				mContent_dataJson.put("qid", qunId);
				mContent_dataJson.put("channel_id", channel_id);

				// An album card counts as a change so that the content is treated as edited even
				// before the user types.
				mChanged = true;

				aiv_album_card_icon = (AsyncImageView) findViewById(R.id.aiv_album_card_icon);
				aiv_album_card_icon.setPicture(cover_url, R.drawable.album_card_is_null);

				tv_album_name = (TextView) findViewById(R.id.tv_album_name);
				tv_album_name.setText(albumName);

				tv_user_qun_src = (TextView) findViewById(R.id.tv_user_qun_src);
				tv_user_qun_src.setText(qunName);

				tv_album_description = (TextView) findViewById(R.id.tv_album_description);
				tv_album_description.setText(description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String OnClickListener = null;

	// A target exists when the edit mode implies one (comment, homework commit or comment, or
	// editing a non-draft) or when at least one qun or group is selected. The && binds tighter
	// than ||, so isModify only counts when isDraft is false.
	private boolean hasTarget() {
		boolean rtn = weiboEditViewHelper.isComment() || weiboEditViewHelper.isCommitHomework()
				|| weiboEditViewHelper.isCommentHomework()
				|| weiboEditViewHelper.isModify() && !weiboEditViewHelper.isDraft()
				|| target_list.size() > 0
				|| selGroups.size() > 0;
		return rtn;
	}

	private AtNameAdapter mAdapter;
	private int selectionStart = 0;

	private void levePictrues() {
		mNewPicturesAdded.clear();
		mServicePictures.clear();
		for (int i = 0; i < mPictures.size(); i++) {
			// Paths containing "source_s_thumb" are treated as pictures already on the server;
			// every other path counts as newly added. Both lists are rebuilt from mPictures on
			// each call.
			boolean isFromServer = mPictures.get(i).contains("source_s_thumb");
			if (isFromServer) {
				mServicePictures.add(mPictures.get(i));
			} else {
				mNewPicturesAdded.add(mPictures.get(i));
			}
		}
	}

	private void initData() {
		receivers = new ArrayList<Map<String, String>>();
		if (weiboEditViewHelper.hasQunTarget()) {
			target_list.add(weiboEditViewHelper.getQunId());
		}
		try {
			long defaultQunid = weiboEditViewHelper.getQunId();
			String full_name = weiboEditViewHelper.getQunName();
			if (com.drarotix.qun.utils.T.valid(full_name)) {
				receiverList.add(full_name);
			}
			// Builds the default receiver list with the current qun and an empty uid_list, which
			// means the whole qun. mJsonReceiver is static, so it is shared by every instance of
			// this activity.
			String JsonReceiver = "[{\"qid\":\"" + defaultQunid + "\",\"uid_list\":[]}]";
			mJsonReceiver = new JSONArray(JsonReceiver);
			mQunsEx.add(new QunWithSelectedMember(defaultQunid, full_name, null));
		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tempnames.clear();
		if (com.drarotix.qun.utils.T.valid(weiboEditViewHelper.getQunName())) {
			islist = false;
			tempnames.add(weiboEditViewHelper.getQunName());
		}
		if (weiboEditViewHelper.isNotify() || weiboEditViewHelper.isHomework()) {
			if (weiboEditViewHelper.isHomework()) {
				tx_replenish_text.setText("提交时间：");
				// Default homework due time is tomorrow at 08:00:00 local time, e.g. a call at
				// 21:30 gives 08:00 the next day. Milliseconds are not cleared, so the result can
				// carry a sub-second part.
				Calendar cal = Calendar.getInstance(Locale.CHINA);
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.DAY_OF_YEAR, 1);
				Date date = cal.getTime();
				date.setHours(8);
				date.setMinutes(0);
				date.setSeconds(0);
				mDueTime.set(date.getTime());

				showDueTime();
			}
			initReceiveLump(this.weiBoEditManager.rl_native_receive_item);
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			this.btn_add_receive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_mubiao_name.setClickable(false);
			qunNameListAdapter(tempnames);
		} else {
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_down, 0);
			tv_mubiao_name.setClickable(true);
		}
		// Comments, homework replies and edits of an existing log keep their target fixed, so the
		// drop-down arrow is removed and the target cannot be clicked.
		if (weiboEditViewHelper.isCommentHomework() || weiboEditViewHelper.isCommitHomework()
				|| weiboEditViewHelper.isComment() || weiboEditViewHelper.isRizhi() && weiboEditViewHelper.isModify()) {
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_mubiao_name.setClickable(false);
		}
		if (weiboEditViewHelper.isAlbumCard() || weiboEditViewHelper.isForward()) {
			addReceivers();
		}

		Intent intent = getIntent();
		// A positive local id means a draft saved in the local sending database. Otherwise the
		// JSON is taken out of a StartActivityUtils slot keyed by "jsontrid", and slot 0 is used
		// when the extra is missing.
		if (weiboEditViewHelper.isModify()) {
			if (weiboEditViewHelper.getLocalId() > 0) {
				DbSending db = new DbSending();
				initDataByJson(db.queryQuickLog(weiboEditViewHelper.getLocalId()));
				mChanged = true;
			} else {
				JSONObject json = (JSONObject) StartActivityUtils.remove(intent.hasExtra("jsontrid") ? intent.getIntExtra("jsontrid", 0) : 0);
				initDataByJson(json);
				// cb_modify_transpond exists only after the top popup has been initialised, so
				// permissions are applied here only in that case.
				if (cb_modify_transpond != null) {
					setForbid();
				}
			}
		}

		// Notify and homework drafts are stored in separate preference files, so each kind
		// restores only its own state.
		if (weiboEditViewHelper.isNotify()) {
			getLocalSaveinfo(NATIVE_NOTIFY);
		} else if (weiboEditViewHelper.isHomework()) {
			getLocalSaveinfo(NATIVE_ZUOYE);
			String Course = getSharedPreferences(lava.GetMyGid() + "ZUOYE_COURSE", 0).getString("Course", "");
			if (com.drarotix.qun.utils.T.valid(Course)) {
				setCourse(Course);
			}
			initSubmitTimeDialog();
		}
		// Always adds the channel from the helper, even when its id or name is empty.
		ChannelData mChannelData = new ChannelData();
		mChannelData.id = weiboEditViewHelper.getChannelId();
		mChannelData.name = weiboEditViewHelper.getChannelName();
		mChannelDatas.add(mChannelData);

		if (changeTitle()) {
			RelativeLayout rl_mubiao_all = (RelativeLayout) findViewById(R.id.rl_mubiao_all);
			rl_mubiao_all.setOnClickListener(this);
		}
		initChat2Log();
		buttonEnable_TextChange();
	}

	private void getLocalSaveinfo(String spname) {
		try {
			// The file name is the prefix followed again by the gid, since the prefix constants
			// already start with the gid.
			SharedPreferences preferences = getSharedPreferences(spname+ lava.GetMyGid(), 0);

			String temp;
			temp = preferences.getString("target_list", "");
			// Appends to target_list, which may already hold the default qun id added in initData,
			// so that id can appear twice.
			WeiboEditUtils.str2ListLong(temp, target_list);

			temp = preferences.getString("receiver_list", "");
			WeiboEditUtils.str2List(temp, receiverList);

			if (com.drarotix.qun.utils.T.valid(receiverList) && com.drarotix.qun.utils.T.valid(temp)) {
				tempnames.clear();

				// 去掉保存时的首尾括号
				temp = temp.substring(1, temp.length() - 1);
				tempnames.add(temp);

				qunNameListAdapter(tempnames);
			}

			// Pairs target_list and receiverList by index, so both must have been saved in the
			// same order; a receiverList shorter than target_list throws and the rest of the
			// restore is skipped.
			if (com.drarotix.qun.utils.T.valid(target_list) && com.drarotix.qun.utils.T.valid(receiverList)) {
				for (int i = 0; i < target_list.size(); i++) {
					mQunsEx.add(new QunWithSelectedMember(target_list.get(i), receiverList.get(i), null));
				}
			}

			if (weiboEditViewHelper.isHomework()) {
				temp = preferences.getString("replenish_time", tx_replenish_time.getText().toString());
				tx_replenish_time.setText(temp);

				temp = preferences.getString("Course", "");
				if (com.drarotix.qun.utils.T.valid(temp))
					setCourse(temp);

				// Only a positive stored time replaces the due time computed in initData (tomorrow
				// at 08:00).
				long deutime = preferences.getLong("zouye_commit_time", 0);
				if (deutime > 0)
					mDueTime.set(deutime);
				boolean ostemp = preferences.getBoolean("zouye_need_commit", false);
				cb_online_submit_homework.setChecked(ostemp);
			} else if (weiboEditViewHelper.isNotify()) {
				temp = preferences.getString("replenish_time", tx_replenish_time.getText().toString());
				tx_replenish_time.setText(temp);

				// Zero is read as "not saved", so a stored value of 0 can never be restored and
				// the field default (-10 for mSmsTime, 0 for mSmsHour) is kept instead.
				int smstime = preferences.getInt("mSmsTime", 0);
				if (smstime == 0)
					smstime = mSmsTime;
				mSmsTime = smstime;

				int smshour = preferences.getInt("mSmsHour", 0);
				if (smshour == 0)
					smshour = mSmsHour;
				mSmsHour = smshour;
				np_replenish_time.setValue(mSmsHour);
			}

			temp = preferences.getString("contentText", "");
			et_weibocontent.setText(temp);
			temp = preferences.getString("picsPathFile", "");
			if (com.drarotix.qun.utils.T.valid(temp)) {
				List<String> tempaths = new ArrayList<String>();
				WeiboEditUtils.str2List(temp, tempaths);
				takePictures(tempaths);
			}
			temp = preferences.getString("photoPathFile", "");
			if (com.drarotix.qun.utils.T.valid(temp))
				photoPath = temp;
			temp = preferences.getString("videoPathFile", "");
			if (com.drarotix.qun.utils.T.valid(temp))
				AddVideo(temp);
			temp = preferences.getString("voicePathFile", "");
			long duration = preferences.getLong("voiceLenPathFile", 0);
			if (com.drarotix.qun.utils.T.valid(temp))
				AddVoice(temp, duration);
			temp = preferences.getString("otherFilePathFile", "");
			WeiboEditUtils.str2List(temp, mFiles);
			notifyAttachChanged(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String load(long qid, long cid) {
		String content_text = "";
		try {
			SharedPreferences settings = getSharedPreferences("MyPrefsFile" + qid, 0);

			content_text = settings.getString(cid + "contentText", "");
			// The cursor key includes both qid and cid, while the text key uses only cid because
			// the file name already carries qid.
			selectionStart = settings.getInt(qid + "selectionStart" + cid, 0);
			if (weiboEditViewHelper.isHomework()) {
				String course = settings.getString(qid + "Course", "");
				if (com.drarotix.qun.utils.T.valid(course))
					setCourse(course);
			}
			// Saved draft text is consumed once: after a non-empty read, the text and cursor keys
			// are removed so the draft is not offered again. Nothing is removed when the text is
			// empty.
			if (com.drarotix.qun.utils.T.valid(content_text)) {
				SharedPreferences.Editor editor = settings.edit();

				editor.remove(cid + "contentText");

				editor.remove(qid + "selectionStart" + cid);

				editor.commit();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return content_text;

	}

	private void initMessagePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);
		messagePW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messagePW.setFocusable(true);
		messagePW.setBackgroundDrawable(new BitmapDrawable());
		btn_msg_1 = (Button) view.findViewById(R.id.btn_msg_1);
		btn_msg_1.setOnClickListener(this);
		btn_msg_2 = (Button) view.findViewById(R.id.btn_msg_2);
		btn_msg_2.setOnClickListener(this);
		view.findViewById(R.id.btn_msg_cancle).setOnClickListener(this);
	}

	private void initTopPopupWindowLump(View view) {
		this.weiBoEditManager.rl_ppw_receive_item = (RelativeLayout) view.findViewById(R.id.rl_ppw_receive_item);
		this.weiBoEditManager.rl_channel_lump = (RelativeLayout) view.findViewById(R.id.rl_channel_lump);

		initReceiveLump(this.weiBoEditManager.rl_ppw_receive_item);
		this.weiBoEditManager.refreshTopPopupWindow();

		rl_ppw_forbit_checkbox = (RelativeLayout) view.findViewById(R.id.rl_ppw_forbit_checkbox);
		initPermissionCheckBox(view);
		getIntent();
		lv_channel_names = (HorizontalListView) view.findViewById(R.id.lv_channel_names);
		updateChannelDialog();
	}

	private void initPermissionCheckBox(View view) {
		cb_modify_comment = (CheckBox) view.findViewById(R.id.cb_modify_comment);
		cb_modify_transpond = (CheckBox) view.findViewById(R.id.cb_modify_transpond);
		setForbid();
	}

	private void initReceiveLump(View view) {
		rl_receive_people = (RelativeLayout) view.findViewById(R.id.rl_receive_people);
		btn_add_receive = (Button) view.findViewById(R.id.btn_add_receive);
		btn_add_receive.setOnClickListener(this);

		rl_receiver_name = (RelativeLayout) view.findViewById(R.id.rl_receiver_name);
		rl_receiver_name.setOnClickListener(this);

		lv_receiver_name = (ListView) view.findViewById(R.id.lv_receiver_name);
		lv_receiver_name.setOnItemClickListener(this);

		bt_receiver_selector = (Button) view.findViewById(R.id.bt_receiver_selector);
		bt_receiver_selector.setOnClickListener(this);

		btn_save_new_receiver = (Button) view.findViewById(R.id.btn_save_new_receiver);
		btn_save_new_receiver.setOnClickListener(this);
	}

}
