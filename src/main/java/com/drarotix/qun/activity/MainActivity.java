/*
 * Hosts the app's bottom-tab shell. onCreate registers with the application object and opens any
 * pending external-link or web-share page. It then either finishes a duplicate instance or builds
 * four tabs and wires the bottom bar. Button taps, notification intents and broadcasts all switch
 * tabs through setUiChange, which uses cur_index to know which icon to reset before drawing the
 * new selection. Unread badges come from UnreadMgr and are refreshed on resume and on each
 * broadcast MyReceiver listens for. A NotifyData under the "data" extra, delivered to onCreate or
 * onNewIntent, is routed by its message type to a tab and a page.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.homework.HomeworkTabActivity;
import com.drarotix.qun.lava;
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseTabActivity implements View.OnClickListener {
	/**
	 * With this true, showTab and setUiChange switch only the icons and never the label colours;
	 * checkTab still sets the chat label colour on its own.
	 */
	private final static boolean FIX_BOTTOM_TEXT_COLOR = true;
	private lava mApp;
	private RelativeLayout rl_fake;
	private RelativeLayout rl_qun;
	private RelativeLayout rl_chat;
	private RelativeLayout rl_contacts;
	private RelativeLayout rl_square;
	private RelativeLayout rl_my;

	private ImageView iv_qun;
	private ImageView iv_chat;
	private ImageView iv_square;
	private ImageView iv_my;
	private TextView tv_qun;
	private TextView tv_chat;
	private TextView tv_square;
	private TextView tv_my;

	private TextView tv_num_chat;
	private TextView tv_num_qun;
	private TextView tv_num_my;

	/**
	 * Index of the tab whose icon is drawn as selected; setUiChange reads it to reset that icon,
	 * so it must be updated together with every TabHost switch made through setUiChange.
	 */
	private int cur_index;
	/**
	 * Stays null when onCreate takes a finishing branch, which is how onDestroy knows whether
	 * there is anything to unregister.
	 */
	private BroadcastReceiver mReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottomtab);
		mApp = (lava) getApplication();
		gotoByScheme();
		gotoByWebShare();
		// A second instance closes unless its intent carries a "data" extra; the scheme and
		// web-share pages have already been started above, so they open even when this instance
		// finishes.
		if (mApp.isHasMainActivity() && !isNewIntent()) {
			finish();
		} else {
			mApp.activityRegister(this);
			// A gid of zero or below means no usable login, so every registered activity is closed
			// rather than showing empty tabs.
			if (mApp.getMyGid() <= 0) {
				lava.hint(mApp, "登陆异常，请重新运行!", false);
				mApp.finishAllActivity();
				finish();
			} else {
				if (mReceiver == null) {
					mReceiver = new MyReceiver();
				}
				IntentFilter filter = new IntentFilter(Constants.ACTION_NOTIFY);
				filter.addAction(Constants.ACTION_RIZHI_SENT);
				filter.addAction(Constants.ACTION_TASK_FINISHED);
				filter.addAction(Constants.ACTION_GOTO_ACTIVITY);
				filter.addAction(Constants.ACTION_FINISH_ACTIVITY);
				registerReceiver(mReceiver, filter);
				UnreadMgr.registerUnreadFilter(this, mReceiver);

				// Tabs are indexed in the order they are added: 0 messages, 1 qun list, 2 find
				// page, 3 my page; setUiChange and showTab use these indices, not the string tags.
				// The visible bar is the rl_* views found below.
				addNewBottomTab(R.drawable.tab_bottom_bg, R.string.me,
						HomeMsgActivity.class, "0");
				addNewBottomTab(R.drawable.tab_bottom_bg, R.string.me,
						HomeQunTabActivity.class, "1");
				addNewBottomTab(R.drawable.tab_bottom_bg, R.string.me,
						FindMainPageActivity.class, "3");
				addNewBottomTab(R.drawable.tab_bottom_bg, R.string.me,
						MyActivity.class, "4");
				rl_fake = findViewById(R.id.rl_fake);
				rl_qun = findViewById(R.id.rl_qun);
				rl_qun.setOnClickListener(this);
				rl_chat = findViewById(R.id.rl_chat);
				rl_chat.setOnClickListener(this);
				rl_contacts = findViewById(R.id.rl_contacts);
				rl_contacts.setOnClickListener(this);
				rl_square = findViewById(R.id.rl_square);
				rl_square.setOnClickListener(this);
				rl_my = findViewById(R.id.rl_my);
				rl_my.setOnClickListener(this);

				iv_qun = findViewById(R.id.iv_qun);
				iv_chat = findViewById(R.id.iv_chat);
				iv_square = findViewById(R.id.iv_square);
				iv_my = findViewById(R.id.iv_my);

				tv_qun = findViewById(R.id.tv_qun);
				tv_chat = findViewById(R.id.tv_chat);
				tv_square = findViewById(R.id.tv_square);
				tv_my = findViewById(R.id.tv_my);

				tv_num_qun = findViewById(R.id.tv_num_qun);
				tv_num_chat = findViewById(R.id.tv_num_chat);
				tv_num_my = findViewById(R.id.tv_num_my);
				setNumbers();

				// cur_index must start equal to the shown tab; gotoByNotifyBar runs only after all
				// icon views are found because it may call setUiChange.
				cur_index = 0;
				getTabHost().setCurrentTab(0);
				gotoByNotifyBar();

				// (A chat image width was once set here from the display metrics; nothing reads
				// such a width now.)
				lava.Loge("SCREEN", " w="
						+ getWindowManager().getDefaultDisplay().getWidth()
						+ " h="
						+ getWindowManager().getDefaultDisplay().getHeight());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the button of the tab already shown jumps that page to its first unread item
		// instead of switching; rl_contacts opens a separate page without changing tabs.
		switch (v.getId()) {
		case R.id.rl_chat:
			if (getTabHost().getCurrentTab() == 0) {
				Activity act = getLocalActivityManager().getActivity(
						getTabHost().getCurrentTabTag());
				if (act != null && act instanceof HomeMsgActivity) {
					((HomeMsgActivity) act).jumpFirstUnread();
				}
			} else
				setUiChange(0);
			break;
		case R.id.rl_qun:
			if (getTabHost().getCurrentTab() == 1) {
				Activity act = getLocalActivityManager().getActivity(
						getTabHost().getCurrentTabTag());
				if (act != null && act instanceof Home2Activity) {
					((Home2Activity) act).jumpFirstUnread();
				} else if (act != null && act instanceof HomeQunTabActivity) {
					((HomeQunTabActivity) act).jumpFirstUnread();
				}
			} else
				setUiChange(1);
			break;
		case R.id.rl_contacts:
			startActivity(new Intent(this, FastNoteActivity.class));
			break;
		case R.id.rl_square:
			setUiChange(2);
			break;
		case R.id.rl_my:
			setUiChange(3);
			// User info is refreshed off the UI thread on every tap of the my button.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mApp.updateUserInfo(true);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Draws only the selected icon for index; any index other than 0 to 3 changes nothing.
	 */
	private void showTab(int index) {
		switch (index) {
		case 0:
			iv_chat.setImageResource(R.drawable.icon_second_sel);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_chat.setTextColor(getResources().getColor(
						R.color.main_btm_sel));
			break;
		case 1:
			iv_qun.setImageResource(R.drawable.icon_first_sel);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_qun.setTextColor(getResources()
						.getColor(R.color.main_btm_sel));
			break;
		case 2:
			iv_square.setImageResource(R.drawable.icon_five_sel);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_square.setTextColor(getResources().getColor(
						R.color.main_btm_sel));
			break;
		case 3:
			iv_my.setImageResource(R.drawable.icon_fourth_sel);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_my.setTextColor(getResources().getColor(R.color.main_btm_sel));
			break;
		default:
			break;
		}
	}

	/**
	 * Example: with cur_index 0, setUiChange(2) shows tab 2, resets the chat icon to normal, marks
	 * the square icon selected and stores 2. Calling it with the current index resets and then
	 * reselects the same icon.
	 */
	public void setUiChange(int index) {
		getTabHost().setCurrentTab(index);
		switch (cur_index) {
		case 0:
			iv_chat.setImageResource(R.drawable.icon_second_nor);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_chat.setTextColor(getResources().getColor(
						R.color.main_btm_nor));
			break;
		case 1:
			iv_qun.setImageResource(R.drawable.icon_first_nor);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_qun.setTextColor(getResources()
						.getColor(R.color.main_btm_nor));
			break;
		case 2:
			iv_square.setImageResource(R.drawable.icon_five_nor);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_square.setTextColor(getResources().getColor(
						R.color.main_btm_nor));
			break;
		case 3:
			iv_my.setImageResource(R.drawable.icon_four_nor);
			if (!FIX_BOTTOM_TEXT_COLOR)
				tv_my.setTextColor(getResources().getColor(R.color.main_btm_nor));
			break;
		default:
			break;
		}
		showTab(index);
		cur_index = index;
	}

	/**
	 * Only the chat, qun and my buttons have badges; the square tab has none.
	 */
	private void setNumbers() {
		int n_chat = UnreadMgr.sumAP(this);
		int n_qun = UnreadMgr.sumQunList(this);
		int n_my = UnreadMgr.sumSetting(this);
		setTabNewNum(tv_num_chat, n_chat);
		setTabNewNum(tv_num_qun, n_qun);
		setTabNewNum(tv_num_my, n_my);
	}

	public void showTabs() {
		showTabs(true);
	}

	/**
	 * Hides or shows rl_fake.
	 */
	public void showTabs(boolean show) {
		rl_fake.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void gotoGroupChat(String qunid, String name) {
		setUiChange(0);
		StartActivityUtils.openChatFromList(this, qunid);
	}

	/**
	 * qunid must parse as a long, or Long.parseLong throws here.
	 */
	public void gotoGroupChannel(String qunid, String name, String channel_id) {
		setUiChange(1);
		QunUtils.openQun(this, Long.parseLong(qunid), channel_id);
	}

	public void gotoNotify() {
		OsNotifyMgr.clearUnreadNotifyTime(11);
		startActivity(new Intent(this, NoticeTabActivity.class));
	}

	public void gotoWork() {
		OsNotifyMgr.clearUnreadNotifyTime(12);
		startActivity(new Intent(this, HomeworkTabActivity.class));
	}

	/**
	 * On resume, when the TabHost shows a tab other than 0, the chat icon and label are reset and
	 * the current tab's icon is drawn selected; index 4 has no icon in showTab, so only the reset
	 * happens. cur_index is not changed here.
	 */
	private void checkTab() {
		int cur = getTabHost().getCurrentTab();
		switch (cur) {
		case 1:
		case 2:
		case 3:
		case 4:
			iv_chat.setImageResource(R.drawable.icon_second_nor);
			tv_chat.setTextColor(getResources().getColor(R.color.main_btm_nor));
			showTab(cur);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any exception from the resume steps is printed and swallowed so the rest of the
		// lifecycle continues.
		try {
			checkTab();
			mApp.mainActivityShow(true);
			setNumbers();
			OsNotifyMgr.cancelMsgs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the launch extras hold a non-null "data" entry, which is what lets a second
	 * instance stay open to handle a notification.
	 */
	private boolean isNewIntent() {
		boolean r = false;
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				Serializable nd = bundle.getSerializable("data");
				r = nd != null;
			}
		} catch (NullPointerException e) {
		}
		return r;
	}

	/**
	 * The "wid" query parameter is checked first, so a link carrying it never reaches the qr
	 * matching below; only that branch clears mStartParam. Otherwise the whole URI string is
	 * searched, e.g. text containing "qr/user?id=" opens the user given by its "id" parameter.
	 */
	private void gotoByScheme() {
		// 处理外部启动参数
		if (mApp.mStartParam != null) {
			String wid = mApp.mStartParam.getQueryParameter("wid");
			if (T.valid(wid)) {
				Intent intent = new Intent(this, com.drarotix.qun.activity.weibo.JournalDetailActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(mApp.mStartParam);
				startActivity(intent);
				mApp.mStartParam = null;
			} else {
				String mPath = mApp.mStartParam.toString();
				if (mPath.contains("qr/user?id=")) {
					// 转到用户信息页面
					String uid = mApp.mStartParam.getQueryParameter("id");
					if (T.valid(uid))
						StartActivityUtils.jumpUserInfo(this, uid);
				} else if (mPath.contains("qr/qun?id=")) {
					// 转到群组详情页面
					String gname = mApp.mStartParam.getQueryParameter("id");
					StartActivityUtils.jumpQunByName(this, gname);
				}
			}
		}
	}

	/**
	 * Either a pending share URI or a non-empty share string opens the chat-creation page with the
	 * share_web_src marker.
	 */
	private void gotoByWebShare() {
		if (mApp.mStartParamForWebShare != null
				|| T.valid(mApp.mStartStrForWebShare)) {
			Intent intent = new Intent(this, CreateChatActivity.class);
			intent.putExtra("share_web_src", "share_web_src");
			startActivity(intent);
		}
	}

	/**
	 * Routes a tapped notification by msgType. A missing "data" entry or null message type ends in
	 * a NullPointerException that is caught silently; bad JSON is printed. Most branches switch
	 * tab first so the opened page sits over the matching tab.
	 */
	private void gotoByNotifyBar() {
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				NotifyData nd = (NotifyData) bundle.getSerializable("data");
				String msgType = nd.getMsgType();
				if (msgType.equals("message")) {
					// 聊天消息
					setUiChange(0);
					// The sender is read from data.message.cuser; its "id" must parse as a long,
					// and the display name is built from the same object.
					JSONObject data = new JSONObject(nd.getMsgContent());
					JSONObject msgObject = data.getJSONObject("data")
							.getJSONObject("message");
					JSONObject cuser = msgObject.getJSONObject("cuser");
					String iconUrl = cuser.optString("icon");
					String userid = cuser.getString("id");
					UserTitleBean chatUser = new UserTitleBean();
					chatUser.setId(Long.parseLong(userid));
					chatUser.setTitleText(QunSrcUtil.getDisplayName(cuser));
					chatUser.setIcon(iconUrl);
					JumpPersonChatUtil.openChat(this, chatUser, false, null);
				} else if (msgType.equals("at_weibo")
						|| msgType.equals("at_comment")) {
					// Both mention types open the same at-me list.
					setUiChange(0);
					OsNotifyMgr.clearUnreadNotifyTime(14);
					startActivity(new Intent(this, MsgAtMeActivity.class));
				} else if (msgType.equals("system_notify")) {// 系统通知
					setUiChange(0);
					startActivity(new Intent(this, MsgSystemTabActivity.class));
				} else if (msgType.equals("score_notify")) {// 成绩消息
					setUiChange(0);
					OsNotifyMgr.clearUnreadNotifyTime(13);
					startActivity(new Intent(this, ScoreWeiboListActivity.class));
				} else if (msgType.equals("group_chat")) {
					// 群聊
					setUiChange(1);
					JSONObject jsonObject = new JSONObject(nd.getMsgContent());
					if ("multi_session_chat".equals(nd.getChatType())) {
						setUiChange(0);
						StartActivityUtils.openChat(this,
								jsonObject.getString("qid"),
								jsonObject.getString("qun_name"));
					} else
						gotoGroupChat(jsonObject.getString("qid"),
								jsonObject.optString("qun_name"));
				} else if (msgType.equals("weibo_reminder")) {
					// Channel "notify" opens notices, "work" opens homework, and any other or
					// empty channel opens the qun page on its log section.
					String channel = nd.getChannel();
					if (T.valid(channel) && channel.equals("notify")) {
						setUiChange(0);
						gotoNotify();
					} else if (T.valid(channel) && channel.equals("work")) {
						setUiChange(0);
						gotoWork();
					} else {
						setUiChange(1);
						// 日志消息
						Intent intent = new Intent(this, QunHome3Activity.class);
						intent.putExtra("jumpto", "rizhi");
						ChaoQun chaoQun = new ChaoQun();
						// The notification's target value is used as both qun id and qun name.
						chaoQun.setQunId(nd.getTo());
						chaoQun.setQunName(nd.getTo());
						Bundle bundle1 = new Bundle();
						bundle1.putParcelable("chaoQun", chaoQun);
						intent.putExtras(bundle1);
						startActivity(intent);
					}
				} else if (msgType.equals("new_fans")) {
					// 关注，查看关联我的
					startActivity(new Intent(this, HomeContactsActivity.class));
				} else {
					// Unknown types are only logged.
					lava.Logw("notify", "type=" + msgType);
				}
			}
		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets gotoByNotifyBar read the new extras through getIntent.
		setIntent(intent);
		mApp = (lava) getApplication();
		gotoByNotifyBar();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		OnlineData.Companion.log("MainActivity.onRestoreInstanceState");
		// Restoring after the process was killed needs the API session to be set up again.
		// The session is set up again by OnlineData when the restored page resumes.
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The application is told the main page is hidden on pause and destroy and shown again in
		// onResume.
		mApp.mainActivityShow(false);
	}

	public void quitAccount(final int flag) {
		// Posting to a view's queue runs the logout on the UI thread after the current work; the
		// login page is started before all activities are finished.
		rl_qun.post(new Runnable() {
			@Override
			public void run() {
				lava.logout(String.valueOf(mApp.getMyGid()));
				Intent intent0 = new Intent(MainActivity.this,
						LoginActivity.class);
				intent0.putExtra("flag", flag);
				startActivity(intent0);
				mApp.finishAllActivity();
			}
		});
	}

	private void reloadUI() {
		lava.Loge(
				"SCREEN",
				" w=" + getWindowManager().getDefaultDisplay().getWidth()
						+ " h="
						+ getWindowManager().getDefaultDisplay().getHeight());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every orientation, including unknown ones, only logs the new screen size.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
		case Configuration.ORIENTATION_PORTRAIT:
		default:
			reloadUI();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		// Unregisters only when onCreate completed full setup, matching the single registration
		// made there.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		mApp.mainActivityShow(false);
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A positive UnreadMgr.isAction result marks an unread-count broadcast, which only
			// needs the badges refreshed; other actions are matched by name.
			if (UnreadMgr.isAction(intent) > 0) {
				setNumbers();
			} else {
				String action = intent.getAction();
				if (Constants.ACTION_NOTIFY.equals(action)
						|| Constants.ACTION_TASK_FINISHED.equals(action)) {
					setNumbers();
				} else if (Constants.ACTION_GOTO_ACTIVITY.equals(action)) {
					// The "activity" extra picks the target: "groupchat" opens the group chat and
					// "groupchannel" opens the qun channel; any other value is ignored.
					if ("groupchat".equals(intent.getStringExtra("activity")))
						gotoGroupChat(intent.getStringExtra("qid"),
								intent.getStringExtra("qun_name"));
					else if ("groupchannel".equals(intent
							.getStringExtra("activity"))) {
						gotoGroupChannel(intent.getStringExtra("qid"),
								intent.getStringExtra("qun_name"),
								intent.getStringExtra("channel_id"));
					}
				} else if (Constants.ACTION_RIZHI_SENT.equals(action)) {
					setNumbers();
				} else if (Constants.ACTION_FINISH_ACTIVITY.equals(action)) {
					finish();
				}
			}
		}
	}

}
