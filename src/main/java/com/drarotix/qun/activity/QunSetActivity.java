/*
 * Group settings screen. It takes the group passed in the launching intent, fetches the full group
 * record with GetQunTask, and setView fills the rows and shows or hides them by the permission
 * derived from that record. Clicks open editing screens or start background tasks; each task
 * changes local stores, toggles or shared fields only when its result code is 0. Changing the icon
 * is a chain: camera or gallery, then crop, then two uploads matched by transfer id in MyReceiver,
 * then ModifyQunIconTask. When the screen is not opened from the group home page, chat rows are
 * shown and chat settings are read from the local chat list.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunPasswordActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QunSetActivity.java
 * 群设置页面
 */
public class QunSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them. UPDOWN_PICTURE
	 * is the gallery pick, NEW_PICTURE the camera, and CROP_IMAGE the crop screen.
	 */
	private static final int UPDOWN_PICTURE = 1; // 上传原图
	private static final int NEW_PICTURE = 2; // 拍照
	private static final int CROP_IMAGE = 3; // 缩略图

	/**
	 * SET_GROUP is used when opening AddGroupActivity; a result under SHOW_RELATION finishes this
	 * screen.
	 */
	private static final int SET_GROUP = 11; // 设置群组
	private static final int SHOW_RELATION = 12;  // 显示关系

	private AsyncImageView iv_qun_icon;
	private RelativeLayout rl_qun_name, rl_qun_password, rl_qun_notice, rl_qun_description, rl_qun_card;
	private ImageView iv_make_qun_top, iv_make_qunchat_top, iv_hide_qunchat_card, qun_icon_right;
	private ImageView iv_qunset_3, iv_qunset_1, iv_qunset_name; // 箭头
	private TextView tv_qunset_name, tv_qunset_description, tv_qunset_card, tv_qunset_notice, tv_qunset_team; // 文字
	private CheckBox cb_qunchat_push, cb_qunlog_push; 
	private RelativeLayout rl_invite_member, rl_qunset_msg, rl_qunchat_set, rl_qun_team; 
	private RelativeLayout rl_qun_top, rl_manage_member, rl_qun_qr_code, rl_qun_icon, rl_qun_inspector;
	private FontSizeTextView btn_quit_qun, btn_dismiss_qun, btn_transfer_qun;

	private String qun_password;
	/**
	 * Holds 1 or 0. setView derives it from the locally stored top time, MakeQunTopTask flips it
	 * on success, and its current value picks whether the next click asks to pin or to unpin.
	 */
	private int status_is_qun_top; // 群是否置顶
	/**
	 * icon_fileid and photo_fileid are server file ids taken from upload-complete broadcasts;
	 * ModifyQunIconTask sends both of them.
	 */
	private String mQunId, icon_fileid, photo_fileid;
	private String mQunName;
	/**
	 * Icon URL from the last loaded record; it is evicted from the image cache after a new icon is
	 * saved.
	 */
	private String iconPath;
	/**
	 * Path of the cropped image from the crop screen. It is uploaded second, shown on success and
	 * then deleted.
	 */
	private String croppedPath;
	/**
	 * mBelong is the team name shown in the team row, or the placeholder "未分组" after showBelong
	 * runs.
	 */
	private String notice,description, cardname,mBelong;
	/**
	 * is_chat_top and is_hide_card cache the current chat toggles, so a click can send their
	 * negation.
	 */
	private boolean is_chat_top, is_hide_card,mIsQunHome;
	/**
	 * Stays null until the first successful GetQunTask; the icon click checks for null before
	 * using it.
	 */
	private QunPermission mQunPermission;
	private lava mApp;
	private ChaoQun mChaoQun;
	/**
	 * Set when the hide-card toggle is clicked, so that onBackPressed broadcasts one name-card
	 * refresh.
	 */
	private boolean isClickHideCard=false;

	/**
	 * mQunJson is the server record; mChatJson is the local chat info and is only filled in chat
	 * mode. getChaoQun picks one by mode.
	 */
	private JSONObject mQunJson, mChatJson;

	private MyReceiver myReceiver;

	/**
	 * Transfer ids returned by AutoSend.uploadImage, compared with the "trid" extra of upload
	 * broadcasts to tell the two uploads apart.
	 */
	private int picOriginal, picSmall;
	/**
	 * Source image path, either the camera output file or the picked gallery file. It is saved and
	 * restored with the instance state so it outlives the activity being recreated while the
	 * camera is open.
	 */
	private String mCaptureFile;

	/**
	 * initView must run first, because it creates mChaoQun, which the intent handling below writes
	 * into, and it looks up the views that initQunChat hides.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunsetpage);
		mApp = (lava) getApplication();
		initView();
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		// The receiver listens for four actions: "qun.set" edit results, record refresh, upload
		// completion and name-card refresh.
		IntentFilter filter = new IntentFilter("qun.set");// 创建IntenFilter
		filter.addAction(Constants.ACTION_REFRESH_QUN);
		filter.addAction(Constants.ACTION_UPLOAD_IMAGE);
		filter.addAction(Constants.ACTION_REFRESH_QUN_NAME_CARD);
		registerReceiver(myReceiver, filter);
		
		Intent intent = getIntent();
		// The extra defaults to false, so an intent without it gets the chat layout.
		mIsQunHome = intent.getBooleanExtra("isQunHome", false);
		if (!mIsQunHome) {
			initQunChat();
		}
		// Without a "chaoQun" extra the parcelable is null, and the NullPointerException closes
		// the screen. Only name and id come from the extra; GetQunTask loads everything else.
		try {
			// 获取圈子详情由群主页带过来
			ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
			mQunName = chaoQun.getQunName();
			mChaoQun.setQunName(mQunName);
			mQunId = chaoQun.getQunId();
			mChaoQun.setQunId(mQunId);
			((TextView) findViewById(R.id.tv_qunset_id)).setText(mQunId);
			new GetQunTask(QunSetActivity.this, mQunId).execute();
		} catch (NullPointerException e) {
			finish();
		}
	}

	/**
	 * Looks up the views and attaches click handlers for the rows every user can reach. The name,
	 * notice and description rows get their handlers only later in setView, and only for the
	 * master.
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		mChaoQun = new ChaoQun();
		rl_qun_icon = (RelativeLayout) findViewById(R.id.rl_qun_icon);
		rl_qun_icon.setOnClickListener(this);

		qun_icon_right=(ImageView)findViewById(R.id.qun_icon_right);
		iv_qun_icon = findViewById(R.id.iv_qun_icon);
		// Shows a placeholder icon until the record arrives.
		iv_qun_icon.setPicture(null, R.drawable.icon_lava1_blue);
		rl_qun_name = (RelativeLayout) findViewById(R.id.rl_qun_name);
		rl_qun_qr_code = (RelativeLayout) findViewById(R.id.rl_qun_qr_code);
		rl_qun_qr_code.setOnClickListener(this);
		tv_qunset_name = (TextView) findViewById(R.id.tv_qunset_name);
		iv_qunset_name = (ImageView) findViewById(R.id.iv_qunset_name);
		tv_qunset_notice = (TextView) findViewById(R.id.tv_qunset_notice);
		tv_qunset_card = (TextView) findViewById(R.id.tv_qunset_card);
		tv_qunset_description = (TextView) findViewById(R.id.tv_qunset_description);
		rl_qun_notice = (RelativeLayout) findViewById(R.id.rl_qun_notice);
		rl_qun_team = (RelativeLayout) findViewById(R.id.rl_qun_team);
		rl_qun_team.setOnClickListener(this);
		tv_qunset_team = (TextView) findViewById(R.id.tv_qunset_team);
		// The relation row is always hidden on this screen.
		findViewById(R.id.rl_qun_relative).setVisibility(View.GONE);
		rl_qun_card = (RelativeLayout) findViewById(R.id.rl_qun_card);
		rl_qun_card.setOnClickListener(this);
		rl_qun_description = (RelativeLayout) findViewById(R.id.rl_qun_description);
		
		rl_qunset_msg = (RelativeLayout)findViewById(R.id.rl_qunset_msg);
		rl_qunset_msg.setOnClickListener(this);
		rl_qunchat_set = (RelativeLayout) findViewById(R.id.rl_qunchat_set);
		rl_qunchat_set.setOnClickListener(this);
		
		cb_qunchat_push = (CheckBox) findViewById(R.id.cb_qunchat_push);
		cb_qunlog_push = (CheckBox) findViewById(R.id.cb_qunlog_push);
		// Only the log push box gets a listener here; the chat push box gets one through
		// setChecked in setView, in chat mode.
		cb_qunlog_push.setOnCheckedChangeListener(this);
		
		rl_qun_password = (RelativeLayout) findViewById(R.id.rl_qun_password);
		rl_qun_password.setOnClickListener(this);
		rl_invite_member = (RelativeLayout) findViewById(R.id.rl_invite_member);
		rl_invite_member.setOnClickListener(this);
		rl_manage_member = (RelativeLayout) findViewById(R.id.rl_manage_member);
		rl_manage_member.setOnClickListener(this);
		btn_dismiss_qun = (FontSizeTextView) findViewById(R.id.btn_dismiss_qun);
		btn_dismiss_qun.setOnClickListener(this);
		btn_transfer_qun = (FontSizeTextView) findViewById(R.id.btn_transfer_qun);
		btn_transfer_qun.setOnClickListener(this);
		iv_qunset_1 = (ImageView) findViewById(R.id.iv_qunset_1);
		iv_qunset_3 = (ImageView) findViewById(R.id.iv_qunset_3);
		btn_quit_qun = (FontSizeTextView) findViewById(R.id.btn_quit_qun);
		btn_quit_qun.setOnClickListener(this);		
		iv_make_qun_top = (ImageView)findViewById(R.id.iv_make_qun_top);
		iv_make_qun_top.setOnClickListener(this);		
		rl_qun_top = (RelativeLayout)findViewById(R.id.rl_qun_top);
		rl_qun_inspector = (RelativeLayout) findViewById(R.id.rl_qun_inspector);
		rl_qun_inspector.setOnClickListener(this);

	}
	
	/**
	 * Chat-mode layout. The two chat toggles are looked up only here, so in home mode they stay
	 * null; showChecker allows for that.
	 */
	private void initQunChat() {
		rl_qun_top.setVisibility(View.GONE);
		rl_qunset_msg.setVisibility(View.GONE);
		findViewById(R.id.rl_qunchat_top).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_qunset_card_prompt)).setText("我的群聊名片");
		findViewById(R.id.rl_hide_qunchat_card).setVisibility(View.VISIBLE);
		rl_qunchat_set.setVisibility(View.VISIBLE);
		iv_make_qunchat_top = (ImageView) findViewById(R.id.iv_make_qunchat_top);
		iv_make_qunchat_top.setOnClickListener(this);
		iv_hide_qunchat_card = (ImageView) findViewById(R.id.iv_hide_qunchat_card);
		iv_hide_qunchat_card.setOnClickListener(this);
	}



	// 设置是否在显示
	private void showItems() {
		// Guests lose the card, pin, message and chat settings rows. Nothing shows these rows
		// again afterwards.
		if (mQunPermission.isGuest) {
			rl_qun_card.setVisibility(View.GONE);
			rl_qun_top.setVisibility(View.GONE);
			rl_qunset_msg.setVisibility(View.GONE);
			rl_qunchat_set.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Returns without doing anything when iv is null, which is the case for the chat toggles in
	 * home mode.
	 */
	private void showChecker(ImageView iv, boolean isOn) {
		if(iv!=null){
			iv.setImageResource(isOn ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn);
		}
	}
	
	/**
	 * Builds a new ChaoQun from the intent extra and adds icon, uid, master flag (0 when missing)
	 * and description from the JSON that matches the mode. Before that JSON is loaded it is null,
	 * and the NullPointerException is caught, so only the intent's values are returned.
	 */
	private ChaoQun getChaoQun() {
		ChaoQun chaoQun = getIntent().getParcelableExtra("chaoQun");
		JSONObject jo = mIsQunHome ? mQunJson : mChatJson;
		try {
			chaoQun.setQunIcon(jo.optString("icon"));
			chaoQun.setUid(jo.optString("uid"));
			chaoQun.setMaster(jo.optInt("is_qunmaster", 0));
			chaoQun.setDescription(jo.optString("description"));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return chaoQun;
	}

	// 设置群详情
	private void setView(JSONObject qun) {
		// The inner catch stops filling at the first null, leaving later rows as they were; the
		// outer catch handles chat info that is not valid JSON.
		try {
			try {
				mChaoQun.setQunNumber(qun.optString("member_count"));
				mChaoQun.setWeiboNumber(qun.optString("weibo_count"));
				mChaoQun.setQunId(mQunId);
				String qunIcon = qun.optString("icon");
				iconPath = qunIcon;
				mChaoQun.setQunIcon(qunIcon);
				iv_qun_icon.setPicture(qunIcon);
				tv_qunset_name.setText(mQunName = qun.optString("full_name"));

				mChaoQun.setQunName(mQunName);
				// The pinned state comes from local data, not from the server record: any top time
				// above 0 gives 1, and 0 or less gives 0.
				long top_time = HomeDataManager
						.getTopTime(this, mApp.getMyGid(), Long.parseLong(mQunId));
				status_is_qun_top = (top_time > 0) ? 1 : 0;
				showChecker(iv_make_qun_top,status_is_qun_top == 1);
				
				// With no "qun_group" object the name stays empty, and showBelong shows the
				// placeholder.
				String belong = "";
				JSONObject jo_group = qun.optJSONObject("qun_group");
				if (jo_group != null) {
					belong = jo_group.optString("name");
				}
				showBelong(belong);
				description = qun.optString("description");
				tv_qunset_description.setText(description);
				
				
				notice = qun.optString("notice");
				tv_qunset_notice.setText(notice);
				
				JSONObject card = qun.optJSONObject("qun_card_info");
				// cardname holds the raw card name, used to prefill the edit screen; the displayed
				// text comes from QunSrcUtil and can differ.
				cardname = (card == null) ?  "" : card.optString("name");
				tv_qunset_card.setText(QunSrcUtil.getDisplayName(card));
				
				// A checked box means isPush returned false. setChecked sets the box without
				// firing onCheckedChanged, so loading the record never sends a server request. The
				// type value 4 here matches the one in SetQunPushTask.
				boolean isPush = PushStatusMgr.isPush(QunSetActivity.this, 4, Long.parseLong(mQunId));
				setChecked(cb_qunlog_push,!isPush);
				// Every visibility decision below depends on this permission, derived from the
				// current user's gid and the record.
				mQunPermission = QunSrcUtil.getPermission(lava.GetMyGid(),qun);
				if (mQunPermission.canManage) {
					rl_manage_member.setVisibility(View.VISIBLE);
				}
				qun_icon_right.setVisibility(mQunPermission.isMaster ?View.VISIBLE:View.GONE);
				iv_qunset_name.setVisibility(mQunPermission.isMaster ?View.VISIBLE:View.GONE);
				rl_qun_password.setVisibility((mQunPermission.isMaster|| mQunPermission.isOwner) ?View.VISIBLE:View.GONE);
				iv_qunset_3.setVisibility(mQunPermission.isMaster ?View.VISIBLE:View.GONE);
				iv_qunset_1.setVisibility(mQunPermission.isMaster ?View.VISIBLE:View.GONE);
				
				 
				// The edit handlers and the stored password exist only for the master; for
				// everyone else qun_password stays null.
				if (mQunPermission.isMaster) {
					qun_password = qun.optString("password");
					rl_qun_name.setOnClickListener(this);
					rl_qun_notice.setOnClickListener(this);
					rl_qun_description.setOnClickListener(this);
				} 
				
				// Runs after the rows above are set, so hiding rows from guests overrides them.
				showItems();
				rl_invite_member.setVisibility(mQunPermission.canInvite ? View.VISIBLE : View.GONE);
				btn_dismiss_qun.setVisibility(mQunPermission.isOwner ? View.VISIBLE : View.GONE);
				btn_transfer_qun.setVisibility(mQunPermission.isOwner ? View.VISIBLE : View.GONE);
				btn_quit_qun.setVisibility(mQunPermission.isOwner ? View.GONE : View.VISIBLE);
				
				// In chat mode each load reads the chat push state (type 3) and the local chat
				// info again, then redraws both chat toggles.
				if (!mIsQunHome) {
					setChecked(cb_qunchat_push,!PushStatusMgr.isPush(QunSetActivity.this, 3, Long.parseLong(mQunId)));
					String chatProp = ChatListManager.getInfo(this, mApp.getMyGid(), 0,Long.parseLong(mQunId));
					mChatJson = new JSONObject(chatProp);
					showChecker(iv_make_qunchat_top, isChatTop());
					showChecker(iv_hide_qunchat_card, isHideChatName());
				}
				// The inspector row is visible only when the group is identified and the user is
				// master or owner; otherwise it is hidden.
				if (QunSrcUtil.isIdentified(qun)) {
					if (mQunPermission.isMaster || mQunPermission.isOwner) {
						rl_qun_inspector.setVisibility(View.VISIBLE);
					}else{
						rl_qun_inspector.setVisibility(View.GONE);
					}
				}else{
					rl_qun_inspector.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the pinned flag from the local chat list and caches it, so the toggle click can send
	 * the opposite value.
	 */
	private boolean isChatTop() {
		is_chat_top = ChatListManager.isTop(this, mApp.getMyGid(), 0,Long.parseLong(mQunId));
		return is_chat_top;
	}
	
	/**
	 * True only when "hide_card" equals 1. Any other value, or a null mChatJson, gives false.
	 */
	private boolean isHideChatName() {
		is_hide_card= false;
		try {
			is_hide_card = 1== SJ.optInt(mChatJson, "hide_card") ? true : false;
		} catch (NullPointerException e) {
		}
		return is_hide_card;
	}
	
	/**
	 * Each click builds an intent carrying a fresh getChaoQun snapshot. The edit, QR, card,
	 * password, inspector and member cases reuse it; the other cases build their own intent or
	 * start a task.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("chaoQun", getChaoQun());
		intent.putExtras(bundle);
		switch (v.getId()) {
		case R.id.iv_qun_icon:
		case R.id.rl_qun_icon:
			// Before the record loads, or for non-masters, clicking the icon does nothing.
			if (mQunPermission != null && mQunPermission.isMaster) {
				new AlertDialog.Builder(QunSetActivity.this)
						.setTitle(R.string.qun_edit_icon)
						.setItems(R.array.set_items,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										// Item 0 starts the camera with its output set to a
										// temporary "xnw.png" path. Item 1 opens the gallery. Both
										// results arrive in onActivityResult.
										case 0:
											Intent captureIntent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											mCaptureFile = getTmpFile("xnw.png");
											File out = new File(mCaptureFile);
											Uri uri = Uri.fromFile(out);
											captureIntent.putExtra(
													MediaStore.EXTRA_OUTPUT, uri);
											startActivityForResult(
													captureIntent, NEW_PICTURE);
											break;
										case 1:
											StartActivityUtils.startPickImage
											(QunSetActivity.this, UPDOWN_PICTURE);
											break;
										}
									}
								}).create().show();
			}
			break;
		// After confirmation, the owner's dismiss request runs DismissQunTask, which closes the
		// screen on success.
		case R.id.btn_dismiss_qun:
			new AlertDialog.Builder(this)
					.setTitle(R.string.message_prompt)
					.setMessage("退出并解散该群,会自动删除掉群内所有日志.")
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new DismissQunTask(mQunId).execute();
									dialog.dismiss();
								}
							}).create().show();
			break;
		// After confirmation, leaving the group runs DeleteFollowQunTask.
		case R.id.btn_quit_qun:
			new AlertDialog.Builder(this)
					.setTitle(R.string.message_prompt)
					.setMessage("确定退出此群吗？")
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new DeleteFollowQunTask(QunSetActivity.this, mApp,
											mQunId).execute();
									dialog.dismiss();
								}
							}).create().show();

			break;
		// The same QunNoticeActivity edits the name, notice or description; the "qunsetflag" value
		// picks which one (0 name, 1 notice, 3 description).
		case R.id.rl_qun_name:
			intent.putExtra("name", mQunName);
			intent.putExtra("qunsetflag", 0);
			intent.setClass(this, QunNoticeActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_qun_qr_code:
			intent.putExtra("mChaoQun", mChaoQun);
			intent.setClass(this, MyQRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_qun_description:
			intent.putExtra("description", description);
			intent.putExtra("qunsetflag", 3);
			intent.setClass(this, QunNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_invite_member:
			startActivity(new Intent(this, InviteEntryActivity.class)
			.putExtra("qunId", mQunId));
			break;
		case R.id.rl_qun_notice:
			intent.putExtra("notice", notice);
			intent.putExtra("qunsetflag", 1);
			intent.setClass(this, QunNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_qun_card:
			intent.putExtra("cardname", cardname);
			intent.setClass(this, ModifyQunCardActivity.class);
			startActivity(intent);
			break;
		// Both chat toggles send the negation of the cached state. The image changes only after
		// the server accepts.
		case R.id.iv_hide_qunchat_card:
			isClickHideCard=true;
			new HideChatCardTask(this, !is_hide_card).execute();
			break;
		case R.id.iv_make_qunchat_top:
			new TopChatTask(this, !is_chat_top).execute();
			break;
		case R.id.iv_make_qun_top:
			new MakeQunTopTask().execute();
			break;
		// Passes the current team name. When AddGroupActivity returns, SET_GROUP reads the team
		// again from local data.
		case R.id.rl_qun_team:
			startActivityForResult(new Intent(this, AddGroupActivity.class)
					.putExtra("qunid", Long.parseLong(mQunId)).putExtra(
							"in_group", mBelong), SET_GROUP);
			break;
		case R.id.rl_qun_password:
			intent.putExtra("qunid", mQunId);
			intent.putExtra("qun_password", qun_password);
			intent.setClass(this, QunPasswordActivity.class);
			startActivity(intent);
			break;
		// This screen gets the id as a Long, while the member screens get it as a String under the
		// same "qunId" key.
		case R.id.rl_qun_inspector: {
			intent.setClass(this, QunInspectorActivity.class);
			intent.putExtra("qunId", Long.valueOf(mQunId));
			startActivity(intent);
		}
			break;
		case R.id.rl_manage_member:
			intent.setClass(this, GroupMemberManagerActivity.class);
			intent.putExtra("qunId", mQunId);
			startActivity(intent);
			break;
		case R.id.btn_transfer_qun:
			Intent intent2 = new Intent(this, KickAndChangeMasterActivity.class);
			intent2.putExtra("qunid", mQunId);
			intent2.putExtra("action", "转让群主");
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Sets the team name and colors a circle drawable by team. mutate() gives this view its own
	 * drawable state, so setColor does not change other users of the same resource. If any step
	 * throws NullPointerException, the circle is skipped but the text is still set.
	 */
	private void showBelong(String name) {
		mBelong = name;
		try {
			QunTeamManager qtm = QunTeamManager.getInstance();
			int color = qtm.getGroupColor(mBelong);
			@SuppressWarnings("deprecation")
			GradientDrawable dr = (GradientDrawable) getResources()
					.getDrawable(R.drawable.shape_circle_color).mutate();
			dr.setColor(color);
			Drawable drawables[] = { dr, null, null, null };
			this.tv_qunset_team.setCompoundDrawablesWithIntrinsicBounds(
					drawables[0], drawables[1], drawables[2], drawables[3]);
		} catch (NullPointerException e) {
		}
		mBelong = T.valid(mBelong) ? mBelong : "未分组";
		tv_qunset_team.setText(mBelong);
	}
	
	/**
	 * Only RESULT_OK is handled; cancelled pick, camera or crop screens leave everything
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Turns the content Uri into a file path through the DATA column. With no row or no
			// such column, fp stays null and cropping is skipped. A null Uri or cursor throws, and
			// the exception is swallowed.
			case UPDOWN_PICTURE:
				if (resultCode == RESULT_OK) {
					try {
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.MediaColumns.DATA };
						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						String fp = null;
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (columnIndex >= 0) {
								fp = cursor.getString(columnIndex);
							}
						}
						cursor.close();
						if (fp != null) {
							mCaptureFile = fp;
							cropImage();
						}
					} catch (NullPointerException e) {
					}
				}
				break;
			// The camera has already written to mCaptureFile; cropImage checks that the file
			// exists.
			case NEW_PICTURE:
				if (resultCode == RESULT_OK) {

					cropImage();
				}
				break;
			// When offline, only a hint is shown and nothing is uploaded. Otherwise the source
			// image, compressed, is uploaded first and its transfer id is kept. The cropped image
			// is uploaded only after MyReceiver sees this first upload finish.
			case CROP_IMAGE:
				if (resultCode == RESULT_OK) {
					try {
						Bundle extras = data.getExtras();
						croppedPath = extras.getString("croppedPath");
						if( !lava.getNetwork(this) ){
							lava.hint(this, R.string.net_status_tip, false );
							break;
						}
						String updatePath = ImageUtils.compressImagePath(
								ImageUtils.toPathWithDegree(mCaptureFile, 0),
								12);
						
						picOriginal = AutoSend.uploadImage(updatePath);
					} catch (NullPointerException e) {
					}
				}
				break;
			case SET_GROUP:
				showBelong(HomeDataManager.getTeam(this, mApp.getMyGid(), Long
						.parseLong(mQunId)));
				break;
			case SHOW_RELATION:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 删除本地记录
	 */
	private static void deleteLocalRecord(lava app, long qunid) {
		// Removes the group's chat entry and the group from the local home data. The method is
		// static so that the static DeleteFollowQunTask can call it.
		ChatListManager.deleteChat(app, app.getMyGid(), 0, qunid);
		HomeDataManager.deleteQun(app, app.getMyGid(), qunid);
	}

	/**
	 * 置顶群
	 */
	private class MakeQunTopTask extends CC.MakeQunTopTask {
		/**
		 * Asks the server to pin when status_is_qun_top is 0 and to unpin when it is 1. Example:
		 * status 0 sends true, and on code 0 the image turns on and status becomes 1. On any other
		 * code nothing changes.
		 */
		public MakeQunTopTask() {
			super(QunSetActivity.this, Long.parseLong(mQunId),
					status_is_qun_top == 0);
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			if (code == 0) {
				if (status_is_qun_top == 0) {
					iv_make_qun_top.setImageResource(R.drawable.noticeset_on_btn);
					status_is_qun_top = 1;
				} else {
					iv_make_qun_top.setImageResource(R.drawable.noticeset_off_btn);
					status_is_qun_top = 0;
				}
			}
		}
	}
	
	
	/**
	 * Detaches the listener while setting the state, so a change made by the code does not reach
	 * onCheckedChanged and start a server task. Afterwards the listener is always this activity,
	 * even if there was none before.
	 */
	private void setChecked(CheckBox cb, boolean checked) {
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(checked);
		cb.setOnCheckedChangeListener( this );
	}

	/**
	 * status true sends "sub" and, on success, adds the group to PushStatusMgr's no-push list for
	 * type 4; false sends "unsub" and removes it. On failure the box is flipped back without
	 * firing the listener, so it matches the unchanged server state.
	 */
	private class SetQunPushTask extends CC.QueryTask {
		private String qid;
		private boolean status;

		public SetQunPushTask(String qid, boolean status) {
			super(QunSetActivity.this, "", true);
			this.qid = qid;
			this.status = status;
		}

		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.performQunAction(Long
					.toString(lava.GetMyGid()),
					"/api/set_qlog_push_status", qid, status ? "sub"
							: "unsub");
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				if (status) {
					PushStatusMgr.add_nopush(mContext, 4, Long.parseLong(qid));
				} else {
					PushStatusMgr.remove_nopush(mContext, 4, Long
							.parseLong(qid));
				}
				mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
			} else {
				setChecked( cb_qunlog_push, !cb_qunlog_push.isChecked() );
			}
		}
	}

	/**
	 * The same pattern as SetQunPushTask for chat push: "1" or "0", type 3, then a chat list
	 * refresh. On failure the chat box is restored.
	 */
	private class SetQunChatPushTask extends CC.QueryTask {
		private String qid;
		private boolean status;

		public SetQunChatPushTask(String qid, boolean status) {
			super(QunSetActivity.this, "", true);
			this.qid = qid;
			this.status = status;
		}

		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.setQunStatus(Long
					.toString(lava.GetMyGid()),
					"/api/set_chat_push_status", qid, status ? "1"
							: "0");
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				if (status) {
					PushStatusMgr.add_nopush(mContext, 3, Long.parseLong(qid));
				} else {
					PushStatusMgr.remove_nopush(mContext, 3, Long
							.parseLong(qid));
				}
				mApp.mChatListManager.start(mContext, mApp.getMyGid(),false);
			} else {
				setChecked( cb_qunchat_push, !cb_qunchat_push.isChecked() );
			}
		}
	}

	/**
	 * Sends 1 or 0. On success it updates is_hide_card, the toggle image and the local "hide_card"
	 * field, then restarts the chat list so other screens see the change.
	 */
	private class HideChatCardTask extends CC.QueryTask {
		private boolean mEnable;

		public HideChatCardTask(Context con, boolean enable) {
			super(con, "", true);
			mEnable = enable;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonStr = WeiBoData.setHideCard(Long.toString(lava
					.GetMyGid()), "/api/set_groupcard", mQunId,
					mEnable ? 1 : 0);
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				showChecker(iv_hide_qunchat_card, is_hide_card = mEnable );
				ChatListManager.updateJson(mContext, mApp.getMyGid(), 0, Long.parseLong(mQunId), "hide_card", mEnable ? 1 : 0);
				mApp.mChatListManager.start(mContext, mApp.getMyGid(),false);
			}
		}
	}

	/**
	 * 置顶群聊天
	 */
	private class TopChatTask extends CC.MakeChatTopTask {
		/**
		 * Chat type 0 with this group's id. On success the superclass's isTop becomes the cached
		 * state shown by the toggle.
		 */
		public TopChatTask( Context context, boolean enableTop) {
			super(context, 0, Long.parseLong(mQunId), enableTop);
		}

		@Override
		protected void onPostExecute(Integer code) {
			super.onPostExecute(code);
			if (code == 0) {
				showChecker(iv_make_qunchat_top, is_chat_top = isTop);
			}
		}
	}

	/**
	 * The server task receives the negation of the new checked state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_qunlog_push:
			new SetQunPushTask(mQunId, !isChecked).execute();
			break;
		case R.id.cb_qunchat_push:
			new SetQunChatPushTask(mQunId, !isChecked).execute();
			break;
		}
	}

	/**
	 * 获取一个群的信息
	 */
	private class GetQunTask extends CC.QueryTask {
		/**
		 * On success it keeps the "qun" object as mQunJson and redraws the whole screen.
		 * MyReceiver runs it again on every refresh broadcast.
		 */
		private String qid;

		public GetQunTask(Context context, String qid) {
			super(context, "");
			this.qid = qid;
		}

		@Override
		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.getQun(Long.toString(lava.GetMyGid()),
					"/api/get_qun", qid);
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				JSONObject qun = mJson.optJSONObject("qun");
				mQunJson = qun;
				setView(qun);
			}
		}
	}

	/**
	 * 删除关注群
	 */
	public static class DeleteFollowQunTask extends CC.QueryTask {

		/**
		 * Public and static, with the activity passed in, so it can be run from outside this
		 * screen. On success it removes local records, restarts the home and chat lists,
		 * broadcasts the dismiss action, sets RESULT_OK with "dismiss_qun_flag" 1 and finishes the
		 * activity it was given.
		 */
		private lava mApp;
		private String qid;
		private Activity mActivity;

		public DeleteFollowQunTask(Activity activity, lava app, String qid) {
			super(activity, "", true);
			mActivity = activity;
			mApp = app;
			this.qid = qid;
		}

		@Override
		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.dismissQun(Long.toString(lava
					.GetMyGid()), "/api/delete_follow_qun", qid);
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				deleteLocalRecord(mApp, Long.parseLong(qid));
				mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
				mApp.mChatListManager.start(mContext, mApp.getMyGid(),false);
				mContext.sendBroadcast( new Intent(Constants.ACTION_CREATE_DISMISS_QUN) );
				mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1) );
				mActivity.finish();
			}
		}
	}

	/**
	 * 解散群
	 */
	private class DismissQunTask extends CC.QueryTask {
		/**
		 * The same success steps as DeleteFollowQunTask, but it calls "/api/dismiss_qun" and
		 * finishes this screen.
		 */
		private String qid;

		public DismissQunTask(String qid) {
			super(QunSetActivity.this, "", true);
			this.qid = qid;
		}

		@Override
		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.dismissQun(Long.toString(lava
					.GetMyGid()), "/api/dismiss_qun", qid);
			return get(jsonStr);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				deleteLocalRecord(mApp, Long.parseLong(qid));
				mApp.mHomeDataManager.start(QunSetActivity.this, lava.GetMyGid(), null, false);
				mApp.mChatListManager.start(QunSetActivity.this, lava.GetMyGid(),false);
				QunSetActivity.this.sendBroadcast( new Intent(Constants.ACTION_CREATE_DISMISS_QUN) );
				setResult(Activity.RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1) );
				finish();
			}
		}
	}

	/**
	 * Refresh broadcasts reload the record. Upload broadcasts drive the icon chain. "qun.set"
	 * copies edited text into the fields.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_REFRESH_QUN.equals(action)) {
				new GetQunTask(context, mQunId).execute();
			} else if (Constants.ACTION_UPLOAD_IMAGE.equals(action)) {
				// Example: the original upload returned 7. A broadcast with trid 7 stores its
				// large_id and starts the cropped upload, which returns, say, 8. A later broadcast
				// with trid 8 stores the icon id and sends both ids to the server.
				int trid = intent.getIntExtra("trid", -1);
				String large_id = intent.getStringExtra("large_id");
				if (picOriginal == trid) {
					photo_fileid = large_id;
					picSmall = AutoSend.uploadImage(croppedPath);
				}
				if (picSmall == trid) {
					icon_fileid = large_id;
					new ModifyQunIconTask(QunSetActivity.this, mQunId, photo_fileid, icon_fileid)
							.execute();
				}
			}else if( "qun.set".equals(action)){
				
				String qname = intent.getStringExtra("qname");
				String qun_notice = intent.getStringExtra("notice");
				String qun_des = intent.getStringExtra("description");
				String card = intent.getStringExtra("card");
				if (T.valid(qname)){
					tv_qunset_name.setText(mQunName = qname);
				}
				if (qun_notice != null && !"".equals(qun_notice)) {
					notice = qun_notice;
					tv_qunset_notice.setText(qun_notice);
				}
				if (qun_des != null && !"".equals(qun_des)) {
					description = qun_des;
					tv_qunset_description.setText(qun_des);
				}
				if (card != null && !"".equals(card)) {
					cardname = card;
					tv_qunset_card.setText(card);
				}
				sendBroadcast( new Intent(Constants.ACTION_REFRESH_QUN) );
				
			}
		}
	}

	/**
	 * 修改群头像
	 */
	public class ModifyQunIconTask extends CC.QueryTask {
		/**
		 * After the server accepts both file ids, the background step restarts the home and chat
		 * lists. onPostExecute then shows the cropped bitmap, deletes the cropped file, evicts the
		 * old icon URL from the cache and broadcasts a refresh.
		 */
		private String qunid, photo_fileid, icon_fileid;

		public ModifyQunIconTask(Context context, String qunid,
				String photo_fileid, String icon_fileid) {
			super(context, "", true);
			this.qunid = qunid;
			this.icon_fileid = icon_fileid;
			this.photo_fileid = photo_fileid;
		}

		@Override
		protected Integer doInBackground(Void... miscArgs) {
			String jsonStr = WeiBoData.modifyQunIcon(Long.toString(lava
					.GetMyGid()), "/api/modify_qun_icon", qunid, photo_fileid,
					icon_fileid);
			int code = get(jsonStr);
			if (code == 0) {
				mApp.mHomeDataManager.start(mContext, mApp.getMyGid(), null, false);
				mApp.mChatListManager.start(mContext, mApp.getMyGid(), null, false);
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				Bitmap bmp = ImageUtils.getBitmapFromFile(croppedPath);
				iv_qun_icon.setImageBitmap(bmp);
				File file = new File(croppedPath);
				if (file.exists()) {
					file.delete();
				}
				AsyncImageLoader.removeFromCache(iconPath, 16);
				sendBroadcast( new Intent( Constants.ACTION_REFRESH_QUN ) );
			}
		}
	}

	/**
	 * Uses the external storage root under Constants.SDCARD_ROOT when it is writable, and the
	 * app's private files directory otherwise.
	 */
	private String getTmpFile(String fn) {
		String s;
		File f = Environment.getExternalStorageDirectory();
		if (f.canWrite()) {
			s = f.getAbsolutePath() + Constants.SDCARD_ROOT + "/" + fn;
		} else {
			s = getFilesDir().getAbsoluteFile() + "/" + fn;
		}
		return s;
	}

	/**
	 * Restores the source image path, so a camera or crop result that arrives after recreation
	 * still finds it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCaptureFile = savedInstanceState.getString("mCaptureFile");
	}
	
	/**
	 * Saves the source image path for onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCaptureFile", mCaptureFile);
	}
	
	/**
	 * Returns silently when the path is invalid or the file does not exist, so the crop screen
	 * never opens without a source image.
	 */
	private void cropImage() {
		System.gc();
		if (!T.valid(mCaptureFile)) {
			return;
		}
		File f = new File(mCaptureFile);
		if (!f.exists()) {
			return;
		}
		CropImageActivity.actionStart(this, mCaptureFile, CROP_IMAGE);
	}
	
	/**
	 * Sends at most one name-card refresh per click session, marked with "refresh" = "qun", then
	 * clears the flag.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(isClickHideCard){
			sendBroadcast( new Intent( Constants.ACTION_REFRESH_QUN_NAME_CARD )
			.putExtra("refresh", "qun") );
			isClickHideCard = false;
		}
	}
	/**
	 * Unregisters the receiver that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}
}
