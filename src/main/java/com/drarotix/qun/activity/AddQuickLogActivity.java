package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.lava;
import com.drarotix.qun.photo.PreviewImageDisplayActivity;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.CircleProgressBar;
import com.drarotix.qun.weiboviewholder.WeiBoEditManager;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {
	private static final String OnClickListener = null;

	private CircleProgressBar cpb_audio_record_play;
	private CircleProgressBar cpb_audio_file_play;

	private Button weiboVideo;
	private boolean isPicture;
	private ImageView iv_rizhi_video_ablum;

	private int express_page;

	private DataLoading dataLoad;
	private ExpressDataLoading expressDataLoading;

	private static boolean recordfinish = false;

	// 语音
	private Button weiboVoice;

	private TextView tv_audio_time;
	private TextView tv_audio_state;
	// 播放录音
	private Button btn_audio_play;

	private TimeDialogHandler timeDialogHandler;

	private Context mContext;
	private lava mApp;
	
	private static int[] audio_volume_imgs = {R.drawable.audio_volume01,R.drawable.audio_volume02,R.drawable.audio_volume03};

	
	private WeiboEditViewHelper weiboEditViewHelper; // 群群互动录入,微博录入,评论录入的辅助类
	private WeiBoEditManager weiBoEditManager;
	private LavaData lavadt;

	private MyReceiver mReceiver = null; // 广播接收者

	private Button btn_weibophoto;

	private EditText et_weibocontent;

	private Button btn_send_weibo;

	private TextView tv_mubiao_name;

    private  ArrayList<String> mPictures = new ArrayList<String>();
    private final ArrayList<String> mNewPicturesAdded = new ArrayList<String>();
	private final ArrayList<String> mServicePictures = new ArrayList<String>();

	private XnwProgressDialog mSending;

	private String photoPath; // 用户选择的图片的原路径

	private int[] mDegrees = new int[9];

	private String mTitle;

	private int mItemType = 0; // 0:text ; 1:picture; 2:audio ; 3:video; 4:many
	private boolean mChanged = false;
	private String mVideoPath = null;// 传递过来的视频路径
	private String mVoicePath = null;

	private boolean isChangingPic = false;

	private int mIndexDelete;

	private int pictrueCount = 300;
	// 分页用
	private int pic_page;
	public int page_size = 8;
	private int expression_page_size = 21;

	private boolean mIsSent;
	
	
	private boolean mComplete = false;
	private int selectionStart = 0;

	private int mVoiceCurrentPosition = 0;
	private long mVoiceDuration = 0;
	private Time mDueTime = new Time();

	private class TimeDialogHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 销毁当前对话框
				if(timeDialog != null && timeDialog.isShowing()){
					timeDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	
	public AdapterView.OnItemClickListener emotionListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view,
				int position, long id) {

			int count = lavadt.getEmoCount(AddQuickLogActivity.this);
			// count / expression_page_size is integer division, so Math.ceil has nothing to round:
			// 50 emotions at 21 per page give pageNo 2, not 3.
			int pageNo = (int) ((Math.ceil(count / expression_page_size)));
			// Each page reserves one cell that is not an emotion, so the grid size grows by one
			// per page; with 50 emotions and pageNo 2 the total becomes 53.
			count = count + pageNo + 1;

			int ct = expression_page_size;
			// On the last page only, ct is the number of cells actually used on that page; a
			// remainder of zero means the page is full, so ct stays 21.
			if (express_page == pageNo) {
				if (count % expression_page_size == 0) {
					ct = expression_page_size;
				} else {
					ct = count % expression_page_size;
				}
			}

			Log.i("AddQuickLogActivity", "emotionListener>position=" + position
					+ "#ct=" + ct + "#count=" + count);
			EmotionControl emotionControl = new EmotionControl(mContext, lavadt);

			// The last used cell of the page (position ct - 1) deletes instead of inserting, and
			// so does any position past it.
			if (position < ct - 1) {
				// Subtracting express_page skips the one reserved cell on every earlier page: page
				// 1, position 3 maps to emotion 1*21 + 3 - 1 = 23.
				int posit = express_page * expression_page_size + position
						- express_page;
				SpannableString SpannableStr = emotionControl
						.getSpannableStrById(posit);

				int selectionStart = et_weibocontent.getSelectionStart();

				et_weibocontent.getText().insert(selectionStart, SpannableStr);
			} else {
				EmotionControl.deleteExpressionOrStr(et_weibocontent);
			}
		}
	};
	public AdapterView.OnItemClickListener pictruesItemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view,
				final int position, long id) {
			levePictrues();
			
			// The grid shows page_size items per page, so the index into mPictures is the page
			// offset plus the position within the page.
			final int number = pic_page * page_size;
			final int reallyIndex = number + position;
			Log.i("AddQuickLogActivity", "pictruesItemlistener>number="
					+ number);
			// 选择图片来源
			if (reallyIndex >= mPictures.size()) {
				// A comment may carry at most one picture, and that check comes before the general
				// limit of pictrueCount.
				if(weiboEditViewHelper.isComment() && mPictures.size() >= 1){
					Toast.makeText(mApp, "评论最多可上传1张图片",
							Toast.LENGTH_LONG).show();
				}else if (mPictures.size() >= pictrueCount) {
					Toast.makeText(mApp, "客户端最多可上传" + pictrueCount + "张图片",
							Toast.LENGTH_LONG).show();
				} else {
					if(DevMountInfo.checkSDCard(AddQuickLogActivity.this)){
						isChangingPic = false;
						isPicture = true;
						// The first two cells after the last picture are actions: the first
						// shoots, the second opens the album, and any later cell does nothing.
						if (reallyIndex == mPictures.size()) {
							shootPhoteOrVideo();
						} else if (reallyIndex == mPictures.size() + 1) {
							selectPhotoOrVideoAlbum();
						}
					}
				}
			} else if (reallyIndex < mPictures.size()) {
				// 文件不存在时只能删除
				String[] menu = null;
				// A picture whose file is gone can only be deleted, so its menu leaves out
				// preview.
				if (!ImageUtils
								.fileExist(mPictures.get(reallyIndex))) {
					menu = new String[] { "删除" };
				} else {
					menu = new String[] { "删除", "预览" };
				}
				mIndexDelete = reallyIndex;
				AlertDialog dialog = new android.app.AlertDialog.Builder(
						AddQuickLogActivity.this)
						.setTitle("操作")
						.setItems(menu, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// 直接删除
									DeletePicture(position);
									break;
								case 1:
									// 预览
									isChangingPic = true;
									Log.i("AddQuickLogActivity",
											"mServicePictures="
													+ mServicePictures.size()
													+ "position=" + position);
									// Preview opens on mNewPicturesAdded only, so the index is
									// moved back past the pictures already on the server.
									int pos = reallyIndex
											- mServicePictures.size();

									try {
										Intent intent = new Intent(
												AddQuickLogActivity.this,
												PreviewImageDisplayActivity.class);
										intent.putStringArrayListExtra(
												"picture_list",
												mNewPicturesAdded); // 从相册中选择的照片路劲
										intent.putExtra("page", pos);
										startActivityForResult(intent, 31);
									} catch (Exception e) {

									}
									break;
								default:
								}
							}
						}).create();
				dialog.show();
			} else {
				Log.i("AddQuickLogActivity", "页面超出范围");
			}
			return;
		}

	};
	private enum AudioEnum {
		RECORDPREPARE, RECORDSTART, RECORDPAUSE, RECORDRESUME, RECORDSTOP, PLAYSTART, PLAYPAUSE, PLAYRESUME, PLAYSTOP
	}

	private AudioEnum AudioState = AudioEnum.RECORDPREPARE;

	ArrayList<String> mChannelNames = new ArrayList<String>();

	private TextWatcher tx_ReceiversTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			buttonEnable_TextChange();
		}
	};

	private View.OnLongClickListener weiboContentTextLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(android.view.View v) {
			android.util.Log.i("AddQuickLogActivity",
					"weiboContentTextLongClickListener");
			bottomViewHide();
			BaseAsyncSrvActivity.hideSoftInput(AddQuickLogActivity.this, et_weibocontent);
			return false;
		}
	};
	private TextWatcher weiboContentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!mChanged) {
				mChanged = true;
			}
			if (mIsSent) {
				mIsSent = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			buttonEnable_TextChange();
		}
	};


	private final List<Map<String, String>> rlist = new ArrayList<Map<String, String>>();

	private boolean mIsCheckingTimePicker = false;

	private Handler dialoghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// 语音进度.
	Handler playprogresshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long playCurrentPosition = AudioUtil.getPlayCurrentPosition();
			if(playCurrentPosition > 0){
				long playDuration = AudioUtil.getPlayDuration();
				if(playDuration > 0){
					// The position is turned into a percentage in float before the cast, so 1500
					// of 6000 gives 25; integer division there would give 0.
					int progress = (int) (((float)playCurrentPosition/ (float)playDuration)*100);
					// recordfinish picks which circle shows progress: the file-play circle once
					// recording is over, otherwise the record-play circle.
					if(recordfinish){
						cpb_audio_file_play.setProgress(progress);
					}else{
						cpb_audio_record_play.setProgress(progress);
					}
					
					Log.i("AddQuickLogActivity",
							"playCurrentPosition=" + playCurrentPosition
									+ "#playDuration=" + playDuration
									+ "#progress="+progress);
				}
			}
			super.handleMessage(msg);
		}
	};

	int volumei = 0;
	long temp1 = 0;
	long temp2 = 0;
	final Handler audioVolumeTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("AddQuickLogActivity", "msg.arg1 == recordVolume="
					+ (msg.arg1 == 1)+"#msg.what="+msg.what);
			// arg1 1 means recording and 2 means playback; msg.what picks the volume image and has
			// to be 0 to 2 to stay inside audio_volume_imgs.
			if (msg.arg1 == 1) {// 录音
				long duration = AudioUtil.getRecordDuration();
				if (duration > 0) {
					// The time and image change only when the duration has moved forward since the
					// last message, so repeated or stale readings leave the display alone.
					if(temp1 < duration){
						tv_audio_time.setBackgroundResource(audio_volume_imgs[msg.what]);
						tv_audio_time.setText(""+ TimeUtil.FormatTime(duration));
					}
					temp1 = duration;
				}
				Log.i("audio_volume", "msg.what="+msg.what+"#duration="+duration);
			} else if (msg.arg1 == 2) {// 播放
				long currentPosition = AudioUtil
						.getPlayCurrentPosition();
				if (currentPosition > 0) {
					if(temp2 < currentPosition){
						tv_audio_time.setBackgroundResource(audio_volume_imgs[msg.what]);
						tv_audio_time.setText(""
								+ TimeUtil.FormatTime(currentPosition));
					}
					temp2 = currentPosition;
				}
				Log.i("audio_volume", "msg.arg1="+msg.arg1+"#msg.what="+msg.what+"#currentPosition="+currentPosition);
			}
			super.handleMessage(msg);
		}
	};
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// If the bundle has no "Complete" key this reads false, and nothing is reset.
			mComplete = bundle.getBoolean("Complete", false);
			Log.i("AddQuickLogActivity", "mComplete=" + mComplete
					+ "#VoiceCurrentPosition=" + mVoiceCurrentPosition
					+ "#maxProgress=" + mVoiceDuration);
			// When playback ends, the player is stopped, the state set to PLAYSTOP and the worker
			// thread ended before the views are reset, so no progress update arrives after the
			// reset.
			if (mComplete) {
				
				AudioUtil.playStop();
				AudioState = AudioEnum.PLAYSTOP;
				audioThreadExit();
				tv_audio_time.setBackgroundResource(0);
				
				if(recordfinish){
					cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
					cpb_audio_file_play.setProgress(0);
					tv_audio_state.setText("录音文件");
				}else{
					btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
					cpb_audio_record_play.setBackgroundResource(R.drawable.audio_record_start);
					cpb_audio_record_play.setEnabled(true);
					cpb_audio_record_play.setProgress(0);
					tv_audio_state.setText("暂停录音");
				}
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything set up here sits inside one try, so an exception part way through leaves the
		// later fields null, and only the error is printed.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addquicklogpage);
			mApp = (lava) getApplication();
			mApp.activityRegister(this);
			weiboEditViewHelper = new WeiboEditViewHelper(getIntent(), mApp);
			mTitle = weiboEditViewHelper.getSendTitle();
			
			weiBoEditManager = new WeiBoEditManager(weiboEditViewHelper);
			
			mDueTime.setToNow();
			
			// 恢复上次保存的内容
			if (mApp.mRecover) {
				 SharedPreferences settings = getSharedPreferences(
						 (lava.GetMyGid() + "MyPrefsFile" + weiboEditViewHelper.getQunId()), 0);
				 photoPath = settings.getString("photoPathFile", null);
				 mVideoPath = settings.getString("videoPathFile", null);
				 mVoicePath = settings.getString("voicePathFile", null);
				 mVoiceDuration = settings.getLong("voiceLenPathFile", 0);
				 // A restored draft is always treated as audio, whatever the restored paths hold.
				 mItemType = 2;
				 String picstr = settings.getString("picsPathFile", null);
				 if (com.drarotix.qun.utils.T.valid(picstr)) {
					 // The saved pictures are a list text like "[a, b]": the brackets are cut off,
					 // the text is split on commas and each path trimmed. A path that contains a
					 // comma would be split in two.
					 picstr = picstr.substring(1, picstr.length() - 1);
					 String[] pics = picstr.split(",");
					 for(String pic : pics){
						 mPictures.add(pic.trim());
					 }
				 }
				 // The recover flag is cleared so only this one start restores the draft.
				 mApp.mRecover = false;
			}
			
			initDialog();
			initView();
			initData();
			initAlbumCard();
			WeiboEditUtils.setSendViewText(btn_send_weibo, weiboEditViewHelper,
					hasTarget());
			WeiboEditUtils.setTitleViewText(tv_mubiao_name, weiboEditViewHelper);
			// Each of the nine picture slots starts with a rotation of 0 degrees.
			for (int i = 0; i < 9; i++) {
				mDegrees[i] = 0;
			}
			// 恢复界面
			String textRecover = load(lava.GetMyGid(), weiboEditViewHelper.getQunId());

			if (com.drarotix.qun.utils.T.valid(textRecover)) {
				// Saved text is restored only for a new post (local id 0) and only into an empty
				// editor, so existing text is never doubled.
				if (weiboEditViewHelper.getLocalId() == 0) {
					if (et_weibocontent.getEditableText().length() == 0) {
						et_weibocontent.append(textRecover);
					}
				}
			}
			
			initAtNamePopupWindow();
			initMessagePopupWindow();
			initShareData();
			timeDialogHandler = new TimeDialogHandler();
			

			// The receiver must be registered before the broadcast below, so this screen can hear
			// replies to it.
			if (mReceiver == null)
				mReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constants.ACTION_VOICE_CODE);
			filter.addAction(Constants.ACTION_CHOOSE_PICTURE);
			filter.addAction(Constants.ACTION_RIZHI_SENT);
			filter.addAction(Constants.ACTION_RECORD);
			registerReceiver(mReceiver, filter); // 注册广播接收者
			
			sendBroadcast(new Intent(Constants.ACTION_FROM_LOG_ACTIVITY));

			mSending = new XnwProgressDialog(this, "正在发表...");
			mContext = AddQuickLogActivity.this;
			dataLoad = new DataLoading();
			expressDataLoading = new ExpressDataLoading();

			weiBoEditManager.refreshAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These run outside the try, so they still run after a failure above, and they depend on
		// views that initView should have set.
		disableAutoFit();
		doPreAction();
	}

	private void doPreAction(){

		// start_type opens a mode right away: 1 opens the album for pictures, 2 starts voice with
		// the text box unfocusable so no keyboard appears, and 3 opens the video album.
		int startType = getIntent().getIntExtra("start_type", 0);
		switch (startType) {
		case 1:{
			btn_weibophoto.performClick();
			isPicture = true;
			mItemType = 1;
			selectPhotoOrVideoAlbum();
		}
			break;
		case 2:{
			et_weibocontent.setFocusable(false);
			et_weibocontent.setFocusableInTouchMode(false);
			weiboVoice.performClick();
		}
			break;
		case 3:
		{
			weiboVideo.performClick();
			iv_rizhi_video_ablum.performClick();
		}
		break;
		default:
			break;
		}
	}
}
