package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.homework.SaveReceiversTeamTask;
import com.drarotix.qun.homework.SelectorCourseWindow;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnFocusChangeListener, View.OnTouchListener {
	private RelativeLayout rl_main_addweibo, rl_title, rl_audio_file;
	public RelativeLayout rl_receiver_name;
	private LinearLayout ll_rizhi_voice2, ll_rizhi_video_shoot;
	private EditText et_weibocontent, et_qun_group_name;
	private Button btn_send_weibo, btn_ok, btn_audio_close,
			btn_audio_record_finish, btn_notify_tpl;
	public Button btn_add_receive, bt_receiver_selector, btn_save_new_receiver;
	public ListView lv_receiver_name;
	private TextView tv_audio_state, tx_replenish_time, tv_audio_time,
			tv_picture_size, tx_rizhi_video_hint, tx_subject, tv_mubiao_name;
	private static final String OnClickListener = null;
	private Button btn_group_cancel, btn_more_subject, btn_more_time_sel,
			btn_group_submit, btn_datatime_ok, btn_weibophoto;
	private ImageView iv_rizhi_video_shoot, iv_rizhi_video_ablum, iv_del_video;
	private CircleProgressBar cpb_audio_record_play, cpb_audio_file_play;
	// 外放录音
	private Button btn_audio_play;

	private AtNameAdapter mAdapter;
	private Dialog qun_group_name, time_dialog, SubmitTime_dialog2;
	private String mVideoPath = null;
	private String mVoicePath = null;
	private AlertDialog.Builder close_dialog;
	private ViewStub viewstub;
	private lava mApp;
	private boolean isPicture;// 照片或视频列表
	// 群发名单
	private static JSONArray mJsonReceiver;
	private ArrayList<QunWithSelectedMember> mQunsEx = new ArrayList<QunWithSelectedMember>();
	private AudioVolumeThread audioVolumeThread;
	private SelectorCourseWindow mCoursePopupWindow = null;
	// 作业 课程名称
	private String mCourse;
	private PopupWindow messagePW;

	private List<String> tempnames = new ArrayList<String>();

	private TitlePopupWindow mPopupWindow;
	private WeiboEditViewHelper weiboEditViewHelper;
	private boolean voiceviewisHide = false;
	private long mVoiceDuration = 0;
	private PopupWindow pwAtName;
	private TextView mpwAtNameTitle;
	private int mItemType = 0;// 要@类型（0：@id,1:@at 2:@photo 3:@表情

	public static enum BottomViewEnum {
		PICTURE, AT, EXPRESS, VOICE, VIDEO, FILE, NONE;
	}

	private boolean mChanged = false;

	private static enum AudioEnum {
		RECORDPREPARE, RECORDSTART, RECORDPAUSE, RECORDRESUME, RECORDSTOP, PLAYSTART, PLAYPAUSE, PLAYRESUME, PLAYSTOP;
	}

	private AudioEnum AudioState = AudioEnum.RECORDPREPARE;
	// Static, so the "recording finished" state is shared across instances of this activity.
	private static boolean recordfinish = false;
	long temp1 = 0;

	// 周期性发送音量动画消息，直到 exit() 被调用
	private class AudioVolumeThread extends Thread {
		private boolean flag = true;
		private int arg1;

		public AudioVolumeThread(int volumeType) {
			arg1 = volumeType;
		}

		private void exit() {
			flag = false;
		}

		@Override
		public void run() {
			while (flag) {
				Message msg = Message.obtain(audioVolumeTime);
				msg.arg1 = arg1;
				msg.what = volumei;
				msg.sendToTarget();
				volumei++;
				// volumei cycles 0, 1, 2, 0, and so on, so the receiver only ever sees three
				// animation frames.
				volumei = volumei > 2 ? 0 : volumei;
				SystemClock.sleep(350);
			}
		}
	}

	// Keeps the arrow next to tv_mubiao_name in step with visibility: up while shown, down after
	// dismiss.
	public class TitlePopupWindow extends PopupWindow {
		public TitlePopupWindow(View contentView, int width, int height,
				boolean focusable) {
			super(contentView, width, height, focusable);
		}

		@SuppressLint("NewApi")
		@Override
		public void showAsDropDown(View anchor) {
			super.showAsDropDown(anchor);
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selector_up, 0);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selector_down, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {
			time_dialog.dismiss();
			break;
		}
		case R.id.btn_add_draft: {
			send(false);
			break;
		}
		case R.id.tv_mubiao_name: {
			// The editor loses focus while the title popup is open. Its own click handler restores
			// focus later.
			et_weibocontent.setFocusable(false);
			et_weibocontent.setFocusableInTouchMode(false);

			// The title popup and its touch handling are built once, on the first click, and
			// reused after that.
			if (mPopupWindow == null) {
				final View ppwWeiboEdit = inflate(this,
						R.layout.popup_window_weibo_edit, null);
				ppwWeiboEdit.getBackground().setAlpha(30);
				mPopupWindow = new TitlePopupWindow(ppwWeiboEdit,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOutsideTouchable(true);
				ppwWeiboEdit.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent evt) {
						int ppwBottom = ppwWeiboEdit.findViewById(
								R.id.ll_ppw_weibo_edit_root).getBottom();
						int ppwTop = ppwWeiboEdit.findViewById(
								R.id.ll_ppw_weibo_edit_root).getTop();
						int y = (int) evt.getY();
						if (evt.getAction() == MotionEvent.ACTION_UP) {
							// On ACTION_UP the popup closes whenever the touch is above the root's
							// bottom or below its top. Every event is consumed because the
							// listener returns true.
							if (y < ppwBottom) {
								mPopupWindow.dismiss();
							} else if (y > ppwTop) {
								mPopupWindow.dismiss();
							}
						}
						return true;
					}
				});
				initTopPopupWindowLump(ppwWeiboEdit);
			}
			mPopupWindow.showAsDropDown(rl_title);

			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					mPopupWindow.isShowing() ? R.drawable.selector_up
							: R.drawable.selector_down, 0);

			Log.i("AddQuickLogActivity", "mPopupWindow.isShowing()="
					+ mPopupWindow.isShowing());

			if (mPopupWindow.isShowing()) {
				updateChannelDialog();
				qunNameListAdapter(tempnames);
			}

			break;
		}

		case R.id.btn_send_weibo: {
			// Sending needs edited, non-empty content. Forwarding skips this check.
			if (!weiboEditViewHelper.isForward() && (!mChanged || !hasContent())) {
				Toast.makeText(this, "\u60a8\u8fd8\u6ca1\u6709\u8f93\u5165\u4efb\u4f55\u5185\u5bb9...", Toast.LENGTH_SHORT).show();
			} else {
				BaseAsyncSrvActivity.hideSoftInput(this);
				if (weiboEditViewHelper.isNotify()
						|| weiboEditViewHelper.isHomework()) {
					// Notify and homework posts also need a receiver list. mJsonReceiver is
					// static, so a selection made in one instance is still visible to later
					// instances.
					if (mJsonReceiver != null) {
						send(true);
					} else {
						Toast.makeText(this, "\u8bf7\u9009\u62e9\u63a5\u6536\u8005\uff01", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					send(true);
				}
			}

			break;
		}

		case R.id.tx_subject:
		case R.id.btn_more_subject: {
			if (mCoursePopupWindow == null) {
				View contentView = LayoutInflater.from(this).inflate(
						R.layout.homeworkcourse_popwin, null);
				mCoursePopupWindow = new SelectorCourseWindow(this, mCourse,
						contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			mCoursePopupWindow.showAsDropDown(v);
			break;
		}
		case R.id.tx_replenish_time:
		case R.id.btn_more_time_sel: {
			if (weiboEditViewHelper.isNotify()) {
				configSMStime();
			} else if (weiboEditViewHelper.isHomework()) {
				SubmitTime_dialog2.show();
			}

			break;
		}
		case R.id.et_weibocontent: {
			Log.i("AddQuickLogActivity", "onclick>et_weibocontent");
			bottomViewHide();
			if (!voiceviewisHide) {
				voiceviewisHide = true;
			} else {
				voiceviewisHide = false;
			}

			if (pwAtName != null) {
				pwAtName.setFocusable(false);
				pwAtName.dismiss();
			}

			if (!et_weibocontent.hasFocusable()) {
				et_weibocontent.setFocusable(true);
			}

			if (!et_weibocontent.hasFocus()) {
				et_weibocontent.setFocusable(true);
				et_weibocontent.setFocusableInTouchMode(true);
			}

			break;
		}
		case R.id.btn_weibophoto: {
			if (DevMountInfo.checkSDCard(this)) {
				// mItemType selects what the shared list shows; here 2 is used for pictures, 3 for
				// expressions and 4 for files.
				mItemType = 2;
				bottomViewSelector(BottomViewEnum.PICTURE);
				// In comment mode the picture counter shows a limit of 1; otherwise no limit is
				// shown.
				String post_fix = weiboEditViewHelper.isComment() ? "/1)" : ")";
				tv_picture_size.setText("\u624b\u673a\u76f8\u518c\u56fe\u7247(0/" + post_fix);
				pictureHandler.sendEmptyMessage(1);
			}

			break;
		}
		case R.id.btn_notify_tpl: {
			audioReplaceControl_None();
			startActivityForResult(new Intent(this, TempletListActivity.class),
					7);
			break;
		}

		case R.id.btn_weiboat: {
			bottomViewSelector(BottomViewEnum.AT);
			startActivityForResult(new Intent(this, AtListActivity.class),
					5);
			audioReplaceControl_None();
			break;
		}
		case R.id.btn_weiboexpress: {
			bottomViewSelector(BottomViewEnum.EXPRESS);
			mItemType = 3;
			new ExpressionThread().start();

			break;
		}
		case R.id.btn_weibovideo: {
			if (DevMountInfo.checkSDCard(this)) {
				bottomViewSelector(BottomViewEnum.VIDEO);
			}
			break;
		}
		case R.id.btn_weibovoice: {
			if (DevMountInfo.checkSDCard(this)) {
				bottomViewSelector(BottomViewEnum.VOICE);
			}
			break;
		}
		case R.id.btn_weibofile: {
			BaseAsyncSrvActivity.hideSoftInput(this);
			if (DevMountInfo.checkSDCard(this)) {
				mItemType = 4;
				// The adapter is invalidated because the same list now has to show files.
				mAdapter.notifyDataSetInvalidated();
				mpwAtNameTitle.setText("\u6587\u4ef6");
				pwAtName.setFocusable(true);
				pwAtName.showAtLocation(rl_main_addweibo,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				bottomViewHide();
			}
			break;
		}

		case R.id.btn_audio_close:
			// 关闭
			close_dialog = new AlertDialog.Builder(this);
			close_dialog.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u5f55\u97f3\u4e48?");
			close_dialog.setCancelable(false);
			// The positive button only cancels. It restores the file view or the paused-recording
			// view, depending on recordfinish.
			close_dialog.setPositiveButton("\u53d6\u6d88",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (recordfinish) {
								cpb_audio_file_play
										.setBackgroundResource(R.drawable.audio_file_play_start);
								cpb_audio_file_play.setProgress(0);
								tv_audio_state.setText("\u5f55\u97f3\u6587\u4ef6");
								tv_audio_time.setBackgroundResource(0);
								tv_audio_time.setText(TimeUtil
										.FormatTime(mVoiceDuration));
							} else {
								btn_audio_play
										.setBackgroundResource(R.drawable.audio_play_start_large);
								tv_audio_state.setText("\u6682\u505c\u5f55\u97f3");
								btn_audio_play.setVisibility(Button.VISIBLE);
								btn_audio_close.setVisibility(Button.VISIBLE);
								btn_audio_record_finish
										.setVisibility(Button.VISIBLE);
							}
						}
					});

			// The negative button carries out the delete. It stops recorder and player first by
			// the tracked state, then again by AudioUtil's live flags, so neither can keep running
			// after the reset.
			close_dialog.setNegativeButton("\u786e\u5b9a",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							switch (AudioState) {
							// RECORDSTART falls through to RECORDRESUME. An active recording is
							// stopped by the isRecord() check that follows the switch.
							case RECORDSTART:

							case RECORDRESUME:
								break;
							case RECORDPAUSE:
								AudioUtil.recordStop(1);
								break;
							case PLAYSTART:
							case PLAYRESUME:
								break;
							case PLAYPAUSE:
								AudioUtil.playStop();
								if (AudioUtil.isRecord()) {
									AudioUtil.recordStop(1);
								}
								break;
							default:
								break;
							}

							if (AudioUtil.isRecord()) {
								AudioUtil.recordStop(1);
							}
							if (AudioUtil.isPlay()
									|| AudioState == AudioEnum.PLAYSTART
									|| AudioState == AudioEnum.PLAYPAUSE
									|| AudioState == AudioEnum.PLAYRESUME) {
								AudioUtil.playStop();
							}
							mVoiceDuration = 0;
							AudioState = AudioEnum.RECORDPREPARE;
							prepareLayout();
							dialog.dismiss();
							ll_rizhi_voice2.setVisibility(View.GONE);
							cpb_audio_record_play.setEnabled(true);
							recordfinish = false;

							if (T.valid(mVoicePath)) {
								// deleteOnExit only marks the file; it is removed when the VM
								// exits, not here.
								new File(mVoicePath).deleteOnExit();
							}
							mVoicePath = null;
							// Tells the editor that the voice attachment (type 0) was removed.
							notifyAttachChanged(0);
						}
					});
			AlertDialog close_alert = close_dialog.create();
			// A voice path with nothing recorded yet (prepare state, not finished) only hides the
			// panel and shows no dialog. Otherwise recording is paused, or playback is paused or
			// stopped, before asking for confirmation.
			if (T.valid(mVoicePath) && AudioState == AudioEnum.RECORDPREPARE
					&& !recordfinish) {
				ll_rizhi_voice2.setVisibility(View.GONE);
			} else {
				switch (AudioState) {
				case RECORDSTART:
				case RECORDRESUME:
					AudioUtil.recordPause();
					AudioState = AudioEnum.RECORDPAUSE;
					break;
				case PLAYSTART:
				case PLAYRESUME:
					// Once a recording is finished, playback is stopped rather than paused. The
					// cancel branch then restores the file view from mVoiceDuration.
					if (recordfinish) {
						AudioUtil.playStop();
						AudioState = AudioEnum.PLAYSTOP;
					} else {
						AudioUtil.playPause();
						AudioState = AudioEnum.PLAYPAUSE;
					}
					break;
				default:
					break;
				}
				close_alert.show();
			}
			// The volume animation stops on both paths, whether or not the dialog is shown.
			audioThreadExit();
			break;

		case R.id.cpb_audio_file_play:
			if (AudioUtil.isPlay()) {
				// The elapsed duration is read before stopping, so the file view can show it after
				// playback ends.
				mVoiceDuration = AudioUtil.getPlayDuration();
				AudioUtil.playStop();
				AudioState = AudioEnum.PLAYSTOP;
			} else {
				AudioUtil.playStart(this, mVoicePath);
				AudioState = AudioEnum.PLAYSTART;
			}
			switch (AudioState) {
			case PLAYSTART:
				cpb_audio_file_play
						.setBackgroundResource(R.drawable.audio_file_play_pause);
				tv_audio_state.setText("\u5f55\u97f3\u56de\u653e");
				tv_audio_time.setText(TimeUtil.FormatTime(0));

				audioThreadStart(2);
				break;
			case PLAYSTOP:
				audioThreadExit();
				cpb_audio_file_play
						.setBackgroundResource(R.drawable.audio_file_play_start);// 播放
				cpb_audio_file_play.setProgress(0);
				tv_audio_state.setText("\u5f55\u97f3\u6587\u4ef6");
				tv_audio_time.setBackgroundResource(0);
				tv_audio_time.setText(TimeUtil.FormatTime(mVoiceDuration));
				break;

			default:
				break;
			}
			// The play handler is re-registered on every toggle, so progress callbacks reach this
			// activity.
			VoicePlayManager.setHandler(playHandler);
			break;

		case R.id.iv_rizhi_video_shoot:
			isPicture = false;
			mItemType = 2;
			shootPhoteOrVideo();
			break;

		case R.id.iv_rizhi_video_ablum:
			isPicture = false;
			mItemType = 3;
			selectPhotoOrVideoAlbum();
			break;

		case R.id.iv_del_video:
			mVideoPath = null;
			iv_del_video.setVisibility(View.GONE);
			ll_rizhi_video_shoot.setVisibility(View.VISIBLE);
			tx_rizhi_video_hint.setVisibility(View.VISIBLE);

			iv_rizhi_video_ablum
					.setImageResource(R.drawable.selector_video_from_album);
			iv_rizhi_video_ablum.setClickable(true);
			// Tells the editor that the video attachment (type 2) was removed.
			notifyAttachChanged(2);
			break;

		case R.id.btn_audio_play:// 外放声音
			VoicePlayManager.setHandler(playHandler);
			// Three-way toggle: playing pauses, paused resumes, anything else starts from
			// mVoicePath.
			if (AudioUtil.isPlay()) {
				AudioUtil.playPause();
				AudioState = AudioEnum.PLAYPAUSE;
			} else if (AudioState == AudioEnum.PLAYPAUSE) {
				AudioUtil.playResume();
				AudioState = AudioEnum.PLAYRESUME;
			} else {
				AudioUtil.playStart(this, mVoicePath);
				AudioState = AudioEnum.PLAYSTART;
			}

			switch (AudioState) {
			// PLAYSTART resets the time display, then falls through to the shared PLAYRESUME
			// setup.
			case PLAYSTART:
				tv_audio_time.setText("00:00:00");
			case PLAYRESUME:
				audioThreadStart(2);
				btn_audio_play
						.setBackgroundResource(R.drawable.audio_play_pause_large);// 暂停带喇叭
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_playing_normal);
				// Recording is disabled while playback runs. It is enabled again on PLAYPAUSE.
				cpb_audio_record_play.setEnabled(false);
				tv_audio_state.setText("\u5f55\u97f3\u56de\u653e");
				btn_audio_play.setVisibility(Button.VISIBLE);
				break;
			case PLAYPAUSE:
				audioThreadExit();
				btn_audio_play
						.setBackgroundResource(R.drawable.audio_play_start_large);// 播放带喇叭
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_record_start);
				cpb_audio_record_play.setEnabled(true);
				tv_audio_state.setText("\u6682\u505c\u56de\u653e");
				tv_audio_time.setBackgroundResource(0);
				break;
			default:
				break;
			}

			break;
		case R.id.cpb_audio_record_play:// 录音
			// While a recorder exists the button toggles pause and resume. Otherwise it starts a
			// new recording.
			if (AudioUtil.isRecord()) {
				if (AudioUtil.isRecordPause()) {
					AudioUtil.recordResume();
					AudioState = AudioEnum.RECORDRESUME;
				} else {
					AudioUtil.recordPause();
					AudioState = AudioEnum.RECORDPAUSE;
				}
			} else {
				AudioUtil.recordStart(this, 2,
						weiboEditViewHelper.getQunId());
				// The path is captured right after recordStart, so delete and playback can act on
				// the new file.
				mVoicePath = AudioUtil.getAudioPath();
				AudioState = AudioEnum.RECORDSTART;
			}
			// Any record action marks the recording as unfinished again.
			recordfinish = false;
			cpb_audio_record_play.setProgress(0);

			switch (AudioState) {
			case RECORDSTART:
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_record_pause);
				btn_audio_play.setVisibility(Button.INVISIBLE);
				btn_audio_record_finish.setVisibility(Button.INVISIBLE);// 打勾消失
				tv_audio_state.setText("\u6b63\u5728\u5f55\u97f3");
				// At most one volume thread is started. A thread that already exists is reused
				// when recording resumes, until audioThreadExit() is called.
				if (audioVolumeThread == null) {
					audioVolumeThread = new AudioVolumeThread(1);
					audioVolumeThread.start();
				}

				break;
			case RECORDPAUSE:
				audioRecordPauseLayout();

				tv_audio_time.setBackgroundResource(0);
				break;
			case RECORDRESUME:
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_record_pause);
				cpb_audio_record_play.setProgress(0);
				tv_audio_state.setText("\u6b63\u5728\u5f55\u97f3");
				btn_audio_play.setVisibility(Button.INVISIBLE);
				btn_audio_record_finish.setVisibility(Button.INVISIBLE);
				if (audioVolumeThread == null) {
					audioVolumeThread = new AudioVolumeThread(1);
					audioVolumeThread.start();
				}
				break;
			default:
				break;
			}
			break;

		case R.id.btn_audio_record_finish:// 打勾
			stopAudioAlert(0);
			// The state is reset before prepareLayout so the layout is rebuilt from the prepare
			// state.
			AudioState = AudioEnum.RECORDPREPARE;
			audioThreadExit();
			prepareLayout();
			ll_rizhi_voice2.setVisibility(View.GONE);
			// A temp1 below 1000 counts as too short. The recording is stopped and discarded, and
			// nothing is reported as attached.
			if (temp1 < 1000) {
				Toast.makeText(this, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\uff01", Toast.LENGTH_SHORT).show();
				if (AudioUtil.isRecord()) {
					AudioUtil.recordStop(1);
				}
				if (AudioUtil.isPlay() || AudioState == AudioEnum.PLAYPAUSE) {
					AudioUtil.playStop();
				}
				ll_rizhi_voice2.setVisibility(View.GONE);
				cpb_audio_record_play.setEnabled(true);
				recordfinish = false;
				if (T.valid(mVoicePath)) {
					new File(mVoicePath).deleteOnExit();
				}
				mVoicePath = null;
				break;
			}
			tv_audio_time.setText(TimeUtil.FormatTime(mVoiceDuration));
			viewstub.setVisibility(View.GONE);
			tv_audio_state.setText("\u5f55\u97f3\u6587\u4ef6");
			btn_audio_close
					.setBackgroundResource(R.drawable.audio_delete);// 删除文件
			rl_audio_file.setVisibility(View.VISIBLE);

			// Only a kept recording notifies the editor of a voice attachment.
			notifyAttachChanged(0);
			break;

		case R.id.btn_datatime_ok:
			SubmitTime_dialog2.dismiss();
			break;
		case R.id.btn_group_cancel:
			et_qun_group_name.setText("");
			qun_group_name.dismiss();
			break;
		case R.id.btn_group_submit:
			String group_name = et_qun_group_name.getText().toString().trim();
			// The group name is trimmed, and a blank name is rejected with a toast and the dialog
			// left open.
			if (T.valid(group_name)) {
				new SaveReceiversTeamTask(this, mApp.getMyGid(), group_name,
						mQunsEx, weiboEditViewHelper.isHomework()).execute();
				et_qun_group_name.setText("");
				qun_group_name.dismiss();
			} else {
				Toast.makeText(this, "\u8bf7\u6b63\u786e\u586b\u5199\u7fa4\u53d1\u540d\u5355\u540d\u79f0\uff01", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_show:
			confirmClearAll();
			break;

		case R.id.btn_msg_cancle:
			messagePW.dismiss();
			break;
		case R.id.btn_add_receive:
		case R.id.bt_receiver_selector:
			addReceivers();
			break;
		case R.id.rl_receiver_name:
			// Opens the receiver picker only while the list is hidden. The row is then disabled so
			// repeated taps do not open it again.
			if (lv_receiver_name.getVisibility() == View.GONE) {
				addReceivers();
				rl_receiver_name.setEnabled(false);
			}
			break;
		case R.id.btn_save_new_receiver:
			qun_group_name.show();
			break;
		}
	}

	// Posts message 1 to expressionHandler from a worker thread; the handler does the actual
	// loading.
	private class ExpressionThread extends Thread {
		@Override
		public void run() {
			expressionHandler.sendEmptyMessage(1);
		}
	}
}
