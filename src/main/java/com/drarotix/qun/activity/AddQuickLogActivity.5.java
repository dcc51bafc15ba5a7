package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.CircleProgressBar;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {
	// Both keys are built once, when the class is initialised, from the gid at that moment, so a
	// later change of gid does not change these prefixes.
	private static final String NATIVE_ZUOYE = lava.GetMyGid() + "native_zuoye";
	private static final String NATIVE_NOTIFY = lava.GetMyGid() + "native_notify";

	private static final String OnClickListener = null;

	private LinearLayout ll_rizhi_voice2, ll_rizhi_express, ll_rizhi_pictrues, ll_rizhi_video;
	private EditText et_weibocontent;
	private TextView tx_subject, tv_audio_time, tv_audio_state, tx_replenish_time, tv_picture_size;
	private CheckBox cb_online_submit_homework;
	private RelativeLayout rl_audio_file;
	private ViewStub viewstub;
	private Button btn_audio_play;
	private Button btn_audio_close;
	private Button btn_audio_record_finish;
	private lava mApp;
	private CircleProgressBar cpb_audio_record_play, cpb_audio_file_play;
	private final ArrayList<Long> target_list = new ArrayList<Long>();
	private final ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
	private final ArrayList<String> mFiles = new ArrayList<String>();
	private XnwProgressDialog mSending;
	private ArrayList<String> mPictures = new ArrayList<String>();
	private int mSmsTime = -10;
	private String photoPath, mVideoPath = null, mVoicePath = null;
	private String mCourse;
	private List<String> receiverList = new ArrayList<String>();
	private boolean isBackKey = false;
	private boolean mIsSent;

	private int mSmsHour = 0;

	private int selectionStart = 0;
	private long mVoiceDuration = 0;
	private Time mDueTime = new Time();
	private AudioVolumeThread audioVolumeThread;
	private static boolean recordfinish = false;
	private WeiboEditViewHelper weiboEditViewHelper;
	private AudioEnum AudioState = AudioEnum.RECORDPREPARE;

	private static enum AudioEnum {
		RECORDPREPARE, // 准备
		RECORDSTART, // 开始
		RECORDPAUSE, // 暂停
		RECORDRESUME, // 继续
		RECORDSTOP, // 停止

		PLAYSTART, // 开始播放
		PLAYPAUSE, // 播放暂停
		PLAYRESUME, // 播放继续
		PLAYSTOP, // 播放停止
	}

	public enum BottomViewEnum {
		PICTURE, // 点击 显示图片界面
		AT, // @好友
		EXPRESS, // 显示表情界面
		VOICE,// 点击语音
		VIDEO,// 点击视频
		FILE, // 文件
		NONE
	}

	private void sendFinish(boolean toSend, boolean isClear) {
		Log.i(AddQuickLogActivity.class.getSimpleName(), "mParams=" + mParams + "#isClear=" + isClear);
		if (weiboEditViewHelper.isNotify() || weiboEditViewHelper.isHomework()) {
			// The preferences file name is the gid-prefixed key with the gid appended again, so it
			// must match the names built in confirmExit exactly or the saved draft will not be
			// found or cleared.
			SharedPreferences settings = this.getSharedPreferences((weiboEditViewHelper.isNotify() ? NATIVE_NOTIFY : NATIVE_ZUOYE)+lava.GetMyGid(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.commit();

			if (weiboEditViewHelper.isHomework()) {
				SharedPreferences preferences2 = this.getSharedPreferences(lava.GetMyGid() + "ZUOYE_COURSE",
						Context.MODE_PRIVATE);
				// The course is written after the draft file is cleared, so it outlives the
				// cleared draft and survives in a separate per-gid file.
				settings = preferences2;
				editor = settings.edit();
				editor.putString("Course", mCourse);
				editor.commit();
			}

		}
		// With isClear false, only the draft preferences are touched; the form keeps its contents
		// and the activity stays open.
		if (isClear) {
			clearSent();
			// The homework-detail path keeps the activity open behind a progress dialog instead of
			// finishing, and sends no broadcast.
			if (weiboEditViewHelper.isJumpHomeworkDetailPage()) {
				mSending.setDialogText(toSend ? "正在发表..." : "正在保存");
				mSending.show();
			} else {
				lava.hint(this, toSend ? "正在发表..." : "正在保存", false);
				if (weiboEditViewHelper.isNotify()) {
					sendBroadcast(new Intent(Constants.ACTION_NOTIFY_SENT));
				} else if (weiboEditViewHelper.isHomework()) {
					sendBroadcast(new Intent(Constants.ACTION_QUN_NOTIFY_RECEIPT));
				}
				finish();
			}
		}
	}

	// Resets the form to an empty, unfocusable state and marks it sent; the general draft file
	// "MyPrefsFile" plus gid is also wiped.
	private void clearSent() {
		if (mApp.mUserSelector != null)
			mApp.mUserSelector.unselectAll();
		et_weibocontent.setText("");
		et_weibocontent.setFocusable(false);
		et_weibocontent.setFocusableInTouchMode(false);
		tx_subject.setText("");
		mIsSent = true;
		mPictures.clear();
		mVideoPath = null;
		mVoicePath = null;
		mFiles.clear();
		selectionStart = 0;
		cb_online_submit_homework.setChecked(false);
		// Zero tells the attachment indicator that nothing is attached now that all lists and
		// paths are reset.
		notifyAttachChanged(0);

		SharedPreferences settings = this.getSharedPreferences("MyPrefsFile"+lava.GetMyGid(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	// The positive button discards the draft; the negative button's label and effect depend on the
	// mode: notify and homework save locally, a qun target or an edit sends with toSend false, and
	// otherwise the dialog only closes.
	private void confirmExit() {
		AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(this);
		alertExitbuilder.setTitle("确认取消后，您的文本会丢失");
		alertExitbuilder.setPositiveButton("不保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(weiboEditViewHelper.isHomework()||weiboEditViewHelper.isNotify()){
					String cachekey=weiboEditViewHelper.isNotify()?NATIVE_NOTIFY:NATIVE_ZUOYE;
					SharedPreferences settings = getSharedPreferences(cachekey+lava.GetMyGid(), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.clear();
					editor.commit();
				}
				clearSent();
				finish();
			}

		});

		// Both non-"取消" branches show "保存"; the label is "取消" only when the post is neither
		// notify, homework, a qun target nor an edit, matching the branch that just dismisses.
		String alert = weiboEditViewHelper.isNotify()||weiboEditViewHelper.isHomework() ? "保存":weiboEditViewHelper.hasQunTarget()||weiboEditViewHelper.isModifyWeibo()?"保存":"取消";
		alertExitbuilder.setNegativeButton(alert, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (weiboEditViewHelper.isHomework()) {
					SharedPreferences settings = getSharedPreferences(NATIVE_ZUOYE+lava.GetMyGid(),
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					saveToLocal(editor);
					clearSent();
					finish();
				} else if (weiboEditViewHelper.isNotify()) {
					SharedPreferences settings = getSharedPreferences(NATIVE_NOTIFY+lava.GetMyGid(),
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					saveToLocal(editor);
					clearSent();
					finish();
				}else if(!weiboEditViewHelper.hasQunTarget()&& !weiboEditViewHelper.isModifyWeibo()){
					dialog.dismiss();
				}else{
					// Set before send(false) so the send path can tell this save came from backing
					// out.
					isBackKey=true;
					send(false);
					dialog.dismiss();
					finish();
				}
			}

			// Lists are stored with toString(), giving a bracketed form such as "[1, 2]"; whatever
			// restores the draft must parse that form. An empty receiver list is stored as ""
			// rather than "[]".
			private void saveToLocal(SharedPreferences.Editor editor) {
				editor.putString("target_list", target_list.toString());
				editor.putString("receiver_list", receiverList.size() > 0 ? receiverList.toString() : "");
				editor.putString("replenish_time", tx_replenish_time.getText().toString());
				if (weiboEditViewHelper.isHomework()) {
					editor.putString("Course", mCourse);
					// toMillis(false) lets Time apply its daylight-saving flag when converting the
					// due time.
					editor.putLong("zouye_commit_time", mDueTime.toMillis(false));
					editor.putBoolean("zouye_need_commit", cb_online_submit_homework.isChecked());
				} else if (weiboEditViewHelper.isNotify()) {
					editor.putInt("mSmsTime", mSmsTime);
					editor.putInt("mSmsHour", mSmsHour);
				}
				editor.putString("contentText", et_weibocontent.getText().toString());
				editor.putString("picsPathFile", mPictures.toString());
				editor.putString("photoPathFile", photoPath);
				editor.putString("videoPathFile", mVideoPath);
				editor.putString("voicePathFile", mVoicePath);
				editor.putLong("voiceLenPathFile", mVoiceDuration);
				editor.putString("otherFilePathFile", mFiles.toString());
				editor.commit();

			}
		});
		alertExitbuilder.create().show();
	}

	private void confirmDeleteFile(final String filePath) {
		AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(this)
				.setTitle("删除文件\"" + filePath + "\"")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteFile();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertExitbuilder.create().show();
	}

	// Clears every kind of attachment, not just the one named in the confirm dialog title.
	private void clearAll() {
		if(!mPictures.isEmpty()) {
			mPictures.clear();
			// In comment mode the label shows a limit of one picture, e.g. "手机相册图片(0/1)".
			String alt = weiboEditViewHelper.isComment() ? "/1)" : ")";
			tv_picture_size.setText("手机相册图片(" +mPictures.size()+alt );
		}
		if (!mFiles.isEmpty())
			mFiles.clear();
		if (T.valid(mVideoPath))
			mVideoPath = null;
		if (T.valid(mVoicePath)) {
			tv_picture_size.setText("");
			mVoicePath = null;
		}
		if(tv_picture_size.isShown()){
			tv_picture_size.setVisibility(View.GONE);
		}
	}

	// The title names the first non-empty kind in the order pictures, files, video, voice; with
	// nothing attached no dialog is shown.
	private void confirmClearAll() {
		String title = null;
		if (!mPictures.isEmpty()) {
			title = "您确定清除所有图片吗？";
		} else if (!mFiles.isEmpty()) {
			title = "您确定清除所有文件吗？";
		} else if (T.valid(mVideoPath)) {
			title = "您确定清除视频吗？";
		} else if (T.valid(mVoicePath)) {
			title = "您确定清除语音吗？";
		} else {
			return;
		}

		AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.message_prompt)
				.setMessage(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearAll();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertExitbuilder.create().show();
	}

	public void setCourse(String course) {
		Log.i(AddQuickLogActivity.class.getSimpleName(), "course=" + course);
		mCourse = course;
		tx_subject.setText(course);
	}

	private void selectFile() {
		final Intent intent = new Intent();
		intent.setDataAndType(Uri.fromFile(Environment.getExternalStorageDirectory()), "*/*");
		intent.setClass(this, ExDialog.class);
		// request code 30: file picked via ExDialog
		this.startActivityForResult(intent, 30);
	}

	private void bottomViewHide() {
		ll_rizhi_pictrues.setVisibility(View.GONE);
		ll_rizhi_express.setVisibility(View.GONE);
		ll_rizhi_video.setVisibility(View.GONE);
		ll_rizhi_voice2.setVisibility(View.GONE);
		audioReplaceControl_None();
	}
	// PICTURE, EXPRESS, VOICE and VIDEO toggle one panel; FILE, AT and NONE hide all panels, and
	// only NONE (to show) or FILE (to hide) touch the keyboard afterwards.
	private void bottomViewSelector(final Enum voiceEnum) {
		if (BottomViewEnum.PICTURE == voiceEnum) {
			changeView( ll_rizhi_pictrues, ll_rizhi_express,ll_rizhi_video,ll_rizhi_voice2 );
		}
		else if (BottomViewEnum.EXPRESS == voiceEnum) {
			changeView(ll_rizhi_express, ll_rizhi_pictrues,ll_rizhi_video,ll_rizhi_voice2);
		}
		else if (BottomViewEnum.VOICE==voiceEnum) {
			changeView(ll_rizhi_voice2, ll_rizhi_express,ll_rizhi_pictrues,ll_rizhi_video);
		}
		else if (BottomViewEnum.VIDEO==voiceEnum) {
			changeView(ll_rizhi_video, ll_rizhi_voice2,ll_rizhi_express,ll_rizhi_pictrues);
		}
		else if (BottomViewEnum.FILE == voiceEnum||BottomViewEnum.AT == voiceEnum||BottomViewEnum.NONE==voiceEnum) {
			ll_rizhi_pictrues.setVisibility(View.GONE);
			ll_rizhi_video.setVisibility(View.GONE);;
			ll_rizhi_voice2.setVisibility(View.GONE);
			ll_rizhi_express.setVisibility(View.GONE);

			// The 100 ms delay lets the panel changes settle before the soft keyboard is shown or
			// hidden.
			et_weibocontent.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (BottomViewEnum.NONE==voiceEnum&&!BaseAsyncSrvActivity.isActiveSoftInput(AddQuickLogActivity.this)) {
						BaseAsyncSrvActivity.showSoftInput(AddQuickLogActivity.this,et_weibocontent);
					}else if(BottomViewEnum.FILE == voiceEnum){
						BaseAsyncSrvActivity.hideSoftInput(AddQuickLogActivity.this,et_weibocontent);
					}
				}
			}, 100);
		}
	}

	// Toggles changeview: if hidden, the keyboard is dismissed first and the panels swap 100 ms
	// later so they do not jump while the keyboard closes; if shown, all four panels hide and the
	// keyboard state is restored.
	private void changeView(final View changeview, final View goneview1,final View goneview2,final View goneview3) {
		int visibility=changeview.getVisibility();
		if(visibility==View.GONE){
			if(BaseAsyncSrvActivity.isActiveSoftInput(this)){
				BaseAsyncSrvActivity.hideSoftInput(this,et_weibocontent);
			}
			et_weibocontent.postDelayed(new Runnable() {
				@Override
				public void run() {
					goneview1.setVisibility(View.GONE);
					goneview2.setVisibility(View.GONE);
					goneview3.setVisibility(View.GONE);
					changeview.setVisibility(View.VISIBLE);
					if(changeview==ll_rizhi_voice2){
						// A finished recording shows the saved-file row; otherwise the recorder
						// stub is shown so a new recording can start or continue.
						if(T.valid(mVoicePath)&&recordfinish){
							viewstub.setVisibility(View.GONE);
							rl_audio_file.setVisibility(View.VISIBLE);
							tv_audio_time.setText(TimeUtil.FormatTime(mVoiceDuration));
							tv_audio_state.setText("录音文件");
							btn_audio_close.setBackgroundResource(R.drawable.audio_delete);
						}else{
							viewstub.setVisibility(View.VISIBLE);
							rl_audio_file.setVisibility(View.GONE);
						}
					}else{
						audioReplaceControl_None();
					}
				}
			}, 100);
		}else{
			changeview.setVisibility(View.GONE);
			goneview1.setVisibility(View.GONE);
			goneview2.setVisibility(View.GONE);
			goneview3.setVisibility(View.GONE);
			if(changeview==ll_rizhi_voice2){
				audioReplaceControl_None();
			}
			et_weibocontent.postDelayed(new Runnable() {
				@Override
				public void run() {
					BaseAsyncSrvActivity.autoSoftInput(AddQuickLogActivity.this);
				}
			}, 100);
		}
	}
	// Leaving the voice panel pauses an active recording and stops or pauses playback so audio
	// does not run while the panel is hidden.
	private void audioReplaceControl_None() {
		if(AudioUtil.isRecord()&&!AudioUtil.isRecordPause()){
			AudioUtil.recordPause();
			AudioState=AudioEnum.RECORDPAUSE;
			audioRecordPauseLayout();
		}

		if(VoicePlayManager.isPlay()){
			audioThreadExit();
			// Playback of a finished recording is stopped, resetting progress; playback during an
			// unfinished recording is only paused so it can resume.
			if(recordfinish){
				AudioUtil.playStop();
				AudioState=AudioEnum.PLAYSTOP;
				audioPlayStopLayout();
			}else{
				AudioUtil.playPause();
				AudioState=AudioEnum.PLAYPAUSE;
				audioPlayPauseLayout();
			}
		}
	}
	private void audioPlayPauseLayout() {
		btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
		cpb_audio_record_play.setBackgroundResource(R.drawable.audio_record_start);
		cpb_audio_record_play.setEnabled(true);
		tv_audio_state.setText("暂停播放");
		tv_audio_time.setBackgroundResource(0);
	}
	private void audioPlayStopLayout() {
		cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
		tv_audio_time.setBackgroundResource(0);
		cpb_audio_file_play.setProgress(0);
	}
	// Stops and drops the volume thread; audioVolumeThread must be non-null here, and a second
	// call before a new thread is created would fail.
	private void audioRecordPauseLayout() {
		cpb_audio_record_play.setBackgroundResource(R.drawable.audio_playing_normal);
		tv_audio_state.setText("暂停录音");
		tv_audio_time.setBackgroundResource(0);
		btn_audio_play.setVisibility(View.VISIBLE);
		btn_audio_record_finish.setVisibility(View.VISIBLE);
		audioVolumeThread.exit();
		audioVolumeThread=null;
	}
}
