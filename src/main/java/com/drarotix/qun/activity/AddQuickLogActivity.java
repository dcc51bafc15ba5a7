/*
 * Composes a post (text plus pictures, one video, one voice recording and files) and queues it
 * through AutoSend. The kind of post comes from the starting intent through WeiboEditViewHelper:
 * plain post, comment, forward, draft, homework or notice. onCreate runs initDialog, initView and
 * initData in that order, restoring text and attachments from SharedPreferences as it goes. Each
 * attachment change passes through notifyAttachChanged, which recounts the badges and re-evaluates
 * the send and draft buttons. Recording and playback go through AudioUtil and VoicePlayManager,
 * with two polling threads feeding handlers. send builds mParams and picks a queue call, and
 * sendFinish clears saved state and closes the screen.
 */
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
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.HorizontalListView;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import net.simonvt.numberpicker.NumberPicker;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Dialog;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;
import java.util.Iterator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.utils.SettingHelper;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import android.os.Environment;
import com.drarotix.qun.protocol.VoicePlayManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import com.drarotix.qun.homework.SaveReceiversTeamTask;
import com.drarotix.qun.homework.SelectorCourseWindow;
import java.io.File;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.photo.ImageItem;
import com.drarotix.qun.selectpeople.QunAndMemberActivity;
import com.drarotix.qun.selectpeople.WeiboSelectorQunActivity;
import com.drarotix.qun.utils.TextUtil;
import java.util.HashMap;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.photo.ImageBucketActivity;
import com.drarotix.qun.utils.OpenFileUtils;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.text.Selection;
import android.text.Spannable;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import com.google.gson.Gson;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.photo.AlbumHelper;
import com.drarotix.qun.photo.FullImageList;

/**
 * The activity is its own click, item-click, focus and touch listener. One onClick switch on view
 * ids therefore serves the page, its dialogs and its popups alike, and any id that appears in more
 * than one of those layouts reaches the same case.
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {
	private static final String OnClickListener = null;

	// Record-mode ring. It plays back a recording that is not yet finished and shows that
	// playback's progress while recordfinish is false.
	private CircleProgressBar cpb_audio_record_play;
	// File-mode ring. It plays a finished or loaded recording; playprogresshandler and playHandler
	// drive this ring instead of the record ring whenever recordfinish is true.
	private CircleProgressBar cpb_audio_file_play;

	private Button weiboVideo;
	// Chooses between photo and video inside shootPhoteOrVideo and selectPhotoOrVideoAlbum; every
	// caller sets it just before calling one of them.
	private boolean isPicture;
	private ImageView iv_rizhi_video_ablum;

	// Index of the emoticon page on screen. ExpressDataLoading's screen-change listener keeps it
	// current, and emotionListener reads it to turn a cell position into an emoticon index.
	private int express_page;

	private DataLoading dataLoad;
	private ExpressDataLoading expressDataLoading;

	// True once a recording is finished, or once a voice attachment is loaded, shared or converted
	// in. It decides whether the voice counts as an attachment, which ring playback drives, and
	// whether leaving the panel stops playback or only pauses it.
	private static boolean recordfinish = false;

	// 语音
	private Button weiboVoice;

	private TextView tv_audio_time;
	private TextView tv_audio_state;
	// 播放录音
	private Button btn_audio_play;

	// Receives the message that MyReceiver posts 500 ms after an ACTION_VOICE_CODE broadcast.
	private TimeDialogHandler timeDialogHandler;

	private Context mContext;
	private lava mApp;
	
	// Three volume frames for the time label. The index comes from msg.what, which
	// AudioVolumeThread cycles through 0, 1, 2 and back to 0.
	private static int[] audio_volume_imgs = {R.drawable.audio_volume01,R.drawable.audio_volume02,R.drawable.audio_volume03};

	
	private WeiboEditViewHelper weiboEditViewHelper; // 群群互动录入,微博录入,评论录入的辅助类
	// Built on the helper. Its refresh shows or hides the editor rows that depend on the post
	// kind, and it holds nativeReceiveItem and relenishNoticeTime, which initView assigns.
	private WeiBoEditManager weiBoEditManager;
	private LavaData lavadt;

	private MyReceiver mReceiver = null; // 广播接收者

	private Button btn_weibophoto;

	private EditText et_weibocontent;

	private Button btn_send_weibo;

	private TextView tv_mubiao_name;

    // Picture attachments in grid order. An entry is a local file path, or a JSON string for a
    // picture that exists only on the server. The camera and album cells come right after the last
    // entry.
    private  ArrayList<String> mPictures = new ArrayList<String>();
    // Both lists are rebuilt by levePictrues, which splits mPictures into local and server
    // pictures. Preview hands mNewPicturesAdded to PreviewImageDisplayActivity, and request 31
    // puts the server list back in front of what returns.
    private final ArrayList<String> mNewPicturesAdded = new ArrayList<String>();
	private final ArrayList<String> mServicePictures = new ArrayList<String>();

	private XnwProgressDialog mSending;

	private String photoPath; // 用户选择的图片的原路径

	// Nine rotation slots, all zeroed in onCreate.
	private int[] mDegrees = new int[9];

	private String mTitle;

	private int mItemType = 0; // 0:text ; 1:picture; 2:audio ; 3:video; 4:many
	// Set by any edit or attachment. While it is false the send button refuses every post except a
	// forward, and the back key asks for confirmation only when it is true and there is content.
	private boolean mChanged = false;
	private String mVideoPath = null;// 传递过来的视频路径
	private String mVoicePath = null;

	// Set true when a picture preview opens and false before a new shot or album pick.
	private boolean isChangingPic = false;

	// Index of the file to delete for DeleteFile; the picture dialog also stores its global index
	// here. DeleteFile resets it to -1 after a removal.
	private int mIndexDelete;

	// Picture cap. The album picker's limit is whatever remains: with 5 pictures attached it may
	// return up to 295 more.
	private int pictrueCount = 300;
	// 分页用
	private int pic_page;
	// Picture cells per grid page, which is two rows of four columns. pictureHandler,
	// AddLogPhotoAdapter, pictruesItemlistener and DeletePicture all page with this value, so they
	// stay in agreement only while it is shared.
	public int page_size = 8;
	// Emoticon cells per page, delete cell included. A 7-column page therefore holds 20 emoticons
	// and one delete cell.
	private int expression_page_size = 21;

	// Set by clearSent after a send or discard and cleared by the next keystroke. onPause saves
	// the typed text only while it is false, so text that was just sent is not restored on the
	// next start.
	private boolean mIsSent;
	
	
	// Copy of the Complete flag carried by the last playHandler message.
	private boolean mComplete = false;
	// Cursor position. load restores it, onPause saves it, and requests 5 and 7 move it past the
	// text they insert.
	private int selectionStart = 0;

	private int mVoiceCurrentPosition = 0;
	// Length of the attached recording. The file card shows it and send passes it as
	// AudioInfo.duration.
	private long mVoiceDuration = 0;
	// Homework deadline. initData sets it to 08:00 on the next day, the wheel listeners edit it
	// field by field, and send converts it to seconds for the deadline param.
	private Time mDueTime = new Time();

	// Runs on the main thread, where the handler was created in onCreate; what 0 closes the SMS
	// delay dialog if it is showing, and any other value is ignored.
	private class TimeDialogHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 销毁当前对话框
				if(time_dialog != null && time_dialog.isShowing()){
					time_dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	
	// Pages hold 21 cells, and the last cell of each page deletes. count / expression_page_size is
	// integer division, so pageNo is its floor: 50 emoticons give pageNo 2, and count becomes 50 +
	// 3 = 53 cells. ct is the cell count of the page shown, 21 except on the last page, where 53 %
	// 21 = 11. A position below ct - 1 is an emoticon whose index drops by one per earlier page:
	// page 1, position 3 gives 21 + 3 - 1 = 23. Any other position deletes before the cursor.
	public AdapterView.OnItemClickListener emotionListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view,
				int position, long id) {

			int count = lavadt.getEmotionCount(AddQuickLogActivity.this);
			int pageNo = (int) ((Math.ceil(count / expression_page_size)));
			count = count + pageNo + 1;

			int ct = expression_page_size;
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

			if (position < ct - 1) {
				int posit = express_page * expression_page_size + position
						- express_page;
				SpannableString SpannableStr = emotionControl
						.getSpannableStrById(posit);

				int selectionStart = et_weibocontent.getSelectionStart();

				// Inserted at the cursor rather than appended, so the emoticon lands where the
				// user is typing.
				et_weibocontent.getText().insert(selectionStart, SpannableStr);
			} else {
				EmotionControl.deleteExpressionOrStr(et_weibocontent);
			}
		}
	};
	// Maps a tap to a global index, pic_page * page_size + position; page 1, position 2 is index
	// 10. Index size opens the camera and size + 1 opens the album, the two extra cells
	// AddLogPhotoAdapter draws. Comments stop at one picture and all posts stop at pictrueCount. A
	// picture's own index opens a dialog with delete, plus preview when the file exists locally.
	public AdapterView.OnItemClickListener pictruesItemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Rebuilds the local/server split first, so the preview list and the offset below
			// match mPictures as it is now.
			levePictrues();
			
			final int number = pic_page * page_size;
			final int reallyIndex = number + position;
			Log.i("AddQuickLogActivity", "pictruesItemlistener>number="
					+ number);
			// 选择图片来源
			if (reallyIndex >= mPictures.size()) {
				if(weiboEditViewHelper.isComment() && mPictures.size() >= 1){
					Toast.makeText(mApp, "评论最多可上传1张图片",
							Toast.LENGTH_LONG).show();
				}else if (mPictures.size() >= pictrueCount) {
					Toast.makeText(mApp, "客户端最多可上传" + pictrueCount + "张图片",
							Toast.LENGTH_LONG).show();
				} else {
					// Nothing opens when checkSDCard reports no storage.
					if(DevMountInfo.checkSDCard(AddQuickLogActivity.this)){
						isChangingPic = false;
						isPicture = true;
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
				if (!ImageUtils
								.fileExist(mPictures.get(reallyIndex))) {
					menu = new String[] { "删除" };
				} else {
					menu = new String[] { "删除", "预览" };
				}
				// The global index is recorded here, but the delete case passes the page-relative
				// position; DeletePicture adds pic_page * page_size back itself.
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
									// Offset into mNewPicturesAdded: the server-picture count is
									// subtracted, so with 2 server pictures the picture at index 4
									// opens as page 2. This matches while server pictures stand in
									// front of local ones, which is the order request 31 restores.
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
										// The edited local list comes back under request 31.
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
	// States of the recorder and the player. The record ring and the close button set the record
	// states, and both play buttons set the play states; together they decide which buttons and
	// labels the audio panel shows.
	private enum AudioEnum {
		RECORDPREPARE, RECORDSTART, RECORDPAUSE, RECORDRESUME, RECORDSTOP, PLAYSTART, PLAYPAUSE, PLAYRESUME, PLAYSTOP
	}

	private AudioEnum AudioState = AudioEnum.RECORDPREPARE;

	// Distinct, valid channel names shown in the title popup's channel list.
	ArrayList<String> mChannelNames = new ArrayList<String>();

	// Watches the subject label. setCourse changes it, and homework can be sent only once a course
	// is set, so the send button is re-evaluated on each change.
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

	// Returning false lets the EditText's own long-press handling, such as text selection, go on
	// after the panels and the keyboard are hidden.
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
	// Any keystroke marks the post changed and undoes mIsSent, so onPause saves the text again
	// from then on.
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


	// Backing list of the receiver ListView's SimpleAdapter. qunNameListAdapter clears and refills
	// this same list, so after the adapter is first created only notifyDataSetChanged is needed.
	private final List<Map<String, String>> rlist = new ArrayList<Map<String, String>>();

	// Guard set while checkTimePicker moves the pickers back, so the change callbacks that move
	// triggers do not run the check again.
	private boolean mIsCheckingTimePicker = false;

	private Handler dialoghandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// 语音进度.
	Handler playprogresshandler = new Handler() {
		// Polled every 100 ms by AudioplayprogressThread. Progress is the player's position over
		// its duration as a percentage: position 3000 of duration 12000 gives 25. Nothing changes
		// while either value is 0. The file ring is driven when recordfinish is true, the record
		// ring otherwise.
		@Override
		public void handleMessage(Message msg) {
			long playCurrentPosition = VoicePlayManager.getCurrentPosition();
			if(playCurrentPosition > 0){
				long playDuration = VoicePlayManager.getDuration();
				if(playDuration > 0){
					int progress = (int) (((float)playCurrentPosition/ (float)playDuration)*100);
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

	// Next volume frame index. AudioVolumeThread advances it, and it lives on the activity so a
	// new thread continues the same cycle.
	int volumei = 0;
	// Last recording length seen by audioVolumeTime. The finish button rejects a recording while
	// this is below 1000.
	long lastRecordDuration = 0;
	// Last player position seen, so the label only moves forward.
	long lastPlayPosition = 0;
	// Target of AudioVolumeThread. arg1 is 1 while recording and 2 while playing. The label gets
	// the next volume frame and the new time only when the duration or the position has grown
	// since the previous message, so a paused recorder or player leaves it still.
	final Handler audioVolumeTime = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("AddQuickLogActivity", "msg.arg1 == recordVolume="
					+ (msg.arg1 == 1)+"#msg.what="+msg.what);
			if (msg.arg1 == 1) {// 录音
				long duration = AudioUtil.getSpeechDuration();
				if (duration > 0) {
					if(lastRecordDuration < duration){
						tv_audio_time.setBackgroundResource(audio_volume_imgs[msg.what]);
						tv_audio_time.setText(""+ TimeUtil.FormatTime(duration));
					}
					lastRecordDuration = duration;
				}
				Log.i("audio_volume", "msg.what="+msg.what+"#duration="+duration);
			} else if (msg.arg1 == 2) {// 播放
				long currentPosition = VoicePlayManager
						.getCurrentPosition();
				if (currentPosition > 0) {
					if(lastPlayPosition < currentPosition){
						tv_audio_time.setBackgroundResource(audio_volume_imgs[msg.what]);
						tv_audio_time.setText(""
								+ TimeUtil.FormatTime(currentPosition));
					}
					lastPlayPosition = currentPosition;
				}
				Log.i("audio_volume", "msg.arg1="+msg.arg1+"#msg.what="+msg.what+"#currentPosition="+currentPosition);
			}
			super.handleMessage(msg);
		}
	};
	// Receives VoicePlayManager's messages; both play buttons register it with setHandler. On a
	// Complete flag it stops the player, ends both polling threads and resets the ring of the
	// current mode to its start state and label.
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			mComplete = bundle.getBoolean("Complete", false);
			Log.i("AddQuickLogActivity", "mComplete=" + mComplete
					+ "#VoiceCurrentPosition=" + mVoiceCurrentPosition
					+ "#maxProgress=" + mVoiceDuration);
			if (mComplete) {
				
				VoicePlayManager.stop();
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
	

	// Setup is wrapped, so a failure in any step is only printed. disableAutoFit and doPreAction
	// still run afterwards.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addquicklogpage);
			mApp = (lava) getApplication();
			mApp.activityRegister(this);
			// The helper parses the starting intent. Nearly every later step asks it for the post
			// kind, qun and ids, so it is built before anything else.
			weiboEditViewHelper = new WeiboEditViewHelper(getIntent(), mApp);
			mTitle = weiboEditViewHelper.getSendTitle();
			
			weiBoEditManager = new WeiBoEditManager(weiboEditViewHelper);
			
			mDueTime.setToNow();
			
			// 恢复上次保存的内容
			if (mApp.mRecover) {
				 // Restores attachments that onStop wrote to the <gid>MyPrefsFile<qunId> file.
				 // picsPathFile holds ArrayList.toString output: "[a.jpg, b.jpg]" has its brackets
				 // cut, is split on commas, and each piece is trimmed to give a.jpg and b.jpg.
				 SharedPreferences settings = getSharedPreferences(
						 (lava.GetMyGid() + "MyPrefsFile" + weiboEditViewHelper.getQunId()), 0);
				 photoPath = settings.getString("photoPathFile", null);
				 mVideoPath = settings.getString("videoPathFile", null);
				 mVoicePath = settings.getString("voicePathFile", null);
				 mVoiceDuration = settings.getLong("voiceLenPathFile", 0);
				 mItemType = 2;
				 String picstr = settings.getString("picsPathFile", null);
				 if (com.drarotix.qun.utils.T.valid(picstr)) {
					 picstr = picstr.substring(1, picstr.length() - 1);
					 String[] pics = picstr.split(",");
					 for(String pic : pics){
						 mPictures.add(pic.trim());
					 }
				 }
				 // Reset so the restore happens only on this start.
				 mApp.mRecover = false;
			}
			
			// initDialog must come before initData, whose getLocalSaveinfo sets np_replenish_time.
			// initData, initAlbumCard and the setup calls that follow all use the views initView
			// looks up.
			initDialog();
			initView();
			initData();
			initAlbumCard();
			WeiboEditUtils.setupSendButton(btn_send_weibo, weiboEditViewHelper,
					hasTarget());
			WeiboEditUtils.setupTitle(tv_mubiao_name, weiboEditViewHelper);
			for (int i = 0; i < 9; i++) {
				mDegrees[i] = 0;
			}
			// 恢复界面
			String textRecover = load(lava.GetMyGid(), weiboEditViewHelper.getQunId());

			// Text saved by onPause is restored only for a new post (local id 0) and only into an
			// empty box, so it never overwrites text that a modify, share or saved draft has
			// already put there.
			if (com.drarotix.qun.utils.T.valid(textRecover)) {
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
			

			// Listens for the voice code, chosen pictures, sent posts and recorder events;
			// onDestroy unregisters it.
			if (mReceiver == null)
				mReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constants.ACTION_VOICE_CODE);
			filter.addAction(Constants.ACTION_CHOOSE_PICTURE);
			filter.addAction(Constants.ACTION_RIZHI_SENT);
			filter.addAction(Constants.ACTION_RECORD);
			registerReceiver(mReceiver, filter); // 注册广播接收者
			
			sendBroadcast(new Intent(Constants.ACTION_FROM_LOG_ACTIVITY));

			// dataLoad and expressDataLoading are created after initData, although AddPicture
			// there posts to pictureHandler. The handler runs that message only once onCreate has
			// returned to the main loop, and by then both objects exist.
			mSending = new XnwProgressDialog(this, "正在发表...");
			mContext = AddQuickLogActivity.this;
			dataLoad = new DataLoading();
			expressDataLoading = new ExpressDataLoading();

			// A final refresh after all data is in, so the rows match the loaded post.
			weiBoEditManager.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

		disableAutoFit();
		doPreAction();
	}

	// start_type from the intent opens a panel straight away. 1 opens the picture panel and the
	// album. 2 opens the voice panel with the editor unfocusable, so no keyboard covers it. 3
	// opens the video panel and then the video picker. Any other value does nothing.
	private void doPreAction(){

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


	// Both prefixes are evaluated once, when the class loads. The prefs file names add the gid
	// again, as in NATIVE_ZUOYE + lava.GetMyGid().
	private static final String NATIVE_ZUOYE = lava.GetMyGid() + "native_zuoye";
	private static final String NATIVE_NOTIFY = lava.GetMyGid() + "native_notify";

	// Qun ids the post goes to. The helper, saved prefs, the selectors (requests 11, 13 and 9) or
	// the chat conversion fill it, and send joins it into the comma list sent as target_list.
	private final ArrayList<Long> target_list = new ArrayList<>();
	// Attached files. Each entry is either a local path or a JSON string for a file on the server.
	private final ArrayList<String> mFiles = new ArrayList<>();

	// mContentCardJson describes the album card; mContent_dataJson, holding qid and channel_id, is
	// what send posts as content_data.
	private JSONObject mContentCardJson;
	private JSONObject mContent_dataJson;

	// SMS delay for notices: -1 means no SMS, 0 means at once, and any other value is a number of
	// hours from now, as updateSmsTime maps the picker. It starts at -10, and request 8 may also
	// set it.
	private int mSmsTime = -10;
	private Calendar calendar;

	// Flipped by each qunNameListAdapter call. Callers set it to false first when they need the
	// joined summary line shown.
	private boolean islist = false;

	// Selected quns with their members. It goes to QunAndMemberActivity as the current selection
	// and to SaveReceiversTeamTask when a group is saved.
	private ArrayList<QunWithSelectedMember> mQunsEx = new ArrayList<>();
	private List<Map<String, String>> receivers;
	// Display names, one per qun. When both are restored from prefs it is index-aligned with
	// target_list.
	private List<String> receiverList = new ArrayList<>();
	public RelativeLayout rl_receive_people;// 显示发布给谁显示栏
	public RelativeLayout rl_receiver_name;// 初始显示为空，如果有选中班级则会显示receiver list
	public ListView lv_receiver_name;// 显示已选班级人的名 使用者有可能修改文字
	public Button bt_receiver_selector;// 点击进入选择班级人
	public Button btn_save_new_receiver;// 如果改变了班级人名，保存
	public Button btn_add_receive;// 对应选择班级人

	// Receiver array sent with homework and notices, in the form [{qid, uid_list}]. It is static,
	// so every instance of this screen shares it, and the send button checks it for null.
	private static JSONArray mJsonReceiver;
	// Joined receiver summary, kept as a single line and shown in the receiver list.
	private List<String> tempnames = new ArrayList<>();
	// Chosen channels. Only the first is sent, and only the first is passed to the qun selector.
	private List<ChannelData> mChannelDatas = new ArrayList<>();

	private TextView tx_replenish_text;
	private TextView tx_replenish_time;
	private NumberPicker np_replenish_time;

	// Friend-circle group names. Any valid one makes send add to_hyq and group_name.
	private List<String> selGroups = new ArrayList<>();
	private Button btn_msg_1;
	private Button btn_msg_2;
	private PopupWindow messagePW;
	// Picker index, 0 to 25, for the SMS delay; it is saved and restored with the notice draft.
	private int mSmsHour = 0;
	private RelativeLayout rl_ppw_forbit_checkbox;
	private HorizontalListView lv_channel_names;

	// Handles ACTION_SEND. Shared text, with the subject prepended as "subject,text", fills the
	// editor. A shared stream is resolved to a path and attached as a picture, video, audio or
	// file according to its type, and the editor is then given a fixed text.
	private void initShareData() {
		Intent intent = getIntent();

		final String action = intent.getAction();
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
				try {
					Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					String path = ImageUtils.getRealPathFromUri(this, uri);
					if (ImageUtils.isImageFile(path)) {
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

	// Popup listing attached files (mItemType 4) with an add row. Clicks in its ListView reach
	// onItemClick under R.id.atname_listview. A background drawable is set because a PopupWindow
	// needs one to close on outside touches and the back key.
	private void initAtNamePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.atname_popupwindow, null);
		pwAtName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwAtName.setFocusable(true);
		pwAtName.setBackgroundDrawable(new BitmapDrawable());

		mpwAtNameTitle = view.findViewById(R.id.tv_title);
		atnameListview = view.findViewById(R.id.atname_listview);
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

	// For album cards, copies the intent extras into two JSON objects and fills the card row.
	// mChanged is set so the card can be sent without any typing.
	private void initAlbumCard() {
		try {
			BaseActivity.fitFontSize(rl_album_card, null);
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

				mChanged = true;

				aiv_album_card_icon = findViewById(R.id.aiv_album_card_icon);
				aiv_album_card_icon.setPicture(cover_url, R.drawable.album_card_is_null);

				tv_album_name = findViewById(R.id.tv_album_name);
				tv_album_name.setText(albumName);

				tv_user_qun_src = findViewById(R.id.tv_user_qun_src);
				tv_user_qun_src.setText(qunName);

				tv_album_description = findViewById(R.id.tv_album_description);
				tv_album_description.setText(description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// && binds tighter than ||, so a modify counts only when it is not a draft. Comments, homework
	// commits and homework comments always have a target; every other post needs a qun in
	// target_list or a friend-circle group.
	private boolean hasTarget() {
		boolean rtn = weiboEditViewHelper.isComment() || weiboEditViewHelper.isCommitHomework()
				|| weiboEditViewHelper.isCommentHomework()
				|| weiboEditViewHelper.isModify() && !weiboEditViewHelper.isDraft()
				|| target_list.size() > 0
				|| selGroups.size() > 0;
		return rtn;
	}

	private AtNameAdapter mAdapter;

	// Splits mPictures by whether an entry contains source_s_thumb. Those entries go to
	// mServicePictures and the rest to mNewPicturesAdded, keeping their order within each list.
	private void levePictrues() {
		mNewPicturesAdded.clear();
		mServicePictures.clear();
		for (int i = 0; i < mPictures.size(); i++) {
			boolean isFromServer = mPictures.get(i).contains("source_s_thumb");
			if (isFromServer) {
				mServicePictures.add(mPictures.get(i));
			} else {
				mNewPicturesAdded.add(mPictures.get(i));
			}
		}
	}

	// Fills targets and receivers and sets the rows for the post kind (due time, native receiver
	// row, SMS time). It then layers the post being modified, and any locally saved notice or
	// homework draft, on top. Order matters: the saved prefs overwrite the defaults set earlier.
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
			// Default receiver for homework and notices: the qun with no members picked, so qun 12
			// gives [{"qid":"12","uid_list":[]}].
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
				// Default deadline: the same time tomorrow, then set to 08:00:00 on that day.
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
			// For homework and notices, binds the receiver fields to the native row. Opening the
			// title popup may rebind them later.
			initReceiveLump(this.weiBoEditManager.nativeReceiveItem);
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			this.btn_add_receive.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_mubiao_name.setClickable(false);
			qunNameListAdapter(tempnames);
		} else {
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_down, 0);
			tv_mubiao_name.setClickable(true);
		}
		if (weiboEditViewHelper.isCommentHomework() || weiboEditViewHelper.isCommitHomework()
				|| weiboEditViewHelper.isComment() || weiboEditViewHelper.isRizhi() && weiboEditViewHelper.isModify()) {
			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_mubiao_name.setClickable(false);
		}
		if (weiboEditViewHelper.isAlbumCard() || weiboEditViewHelper.isForward()) {
			addReceivers();
		}

		Intent intent = getIntent();
		// A record with a local id is reloaded from DbSending. Otherwise the JSON is taken from
		// StartActivityUtils under the jsontrid extra, or under 0 when that extra is absent.
		if (weiboEditViewHelper.isModify()) {
			if (weiboEditViewHelper.getLocalId() > 0) {
				DbSending db = new DbSending();
				initDataByJson(db.queryQuickLog(weiboEditViewHelper.getLocalId()));
				mChanged = true;
			} else {
				JSONObject json = (JSONObject) StartActivityUtils.remove(intent.hasExtra("jsontrid") ? intent.getIntExtra("jsontrid", 0) : 0);
				initDataByJson(json);
				if (cb_modify_transpond != null) {
					setForbid();
				}
			}
		}

		// Restores an unsent notice or homework that confirmExit saved. Homework also recalls the
		// last course sent and builds the deadline dialog.
		if (weiboEditViewHelper.isNotify()) {
			getLocalSaveinfo(NATIVE_NOTIFY);
		} else if (weiboEditViewHelper.isHomework()) {
			getLocalSaveinfo(NATIVE_ZUOYE);
			String Course = getSharedPreferences(lava.GetMyGid() + "ZUOYE_COURSE", MODE_PRIVATE).getString("Course", "");
			if (com.drarotix.qun.utils.T.valid(Course)) {
				setCourse(Course);
			}
			initSubmitTimeDialog();
		}
		// The helper's channel becomes the default first channel, which send and the qun selector
		// use.
		ChannelData mChannelData = new ChannelData();
		mChannelData.id = weiboEditViewHelper.getChannelId();
		mChannelData.name = weiboEditViewHelper.getChannelName();
		mChannelDatas.add(mChannelData);

		// The title row becomes clickable only when the title may change.
		if (changeTitle()) {
			RelativeLayout rl_mubiao_all = findViewById(R.id.rl_mubiao_all);
			rl_mubiao_all.setOnClickListener(this);
		}
		initChat2Log();
		buttonEnable_TextChange();
	}

	// Reads the keys that confirmExit's saveToLocal writes. Lists are stored in List.toString
	// form, so a receiver_list of "[A, B]" becomes one summary line, "A, B". target_list and
	// receiverList are paired by index into mQunsEx. For notices, a stored 0 for mSmsTime or
	// mSmsHour is treated as absent and the current value is kept.
	private void getLocalSaveinfo(String spname) {
		try {
			SharedPreferences preferences = getSharedPreferences(spname+ lava.GetMyGid(), MODE_PRIVATE);

			String temp;
			temp = preferences.getString("target_list", "");
			WeiboEditUtils.parseLongList(temp, target_list);

			temp = preferences.getString("receiver_list", "");
			WeiboEditUtils.parseStringList(temp, receiverList);

			if (com.drarotix.qun.utils.T.valid(receiverList) && com.drarotix.qun.utils.T.valid(temp)) {
				tempnames.clear();

				// 去掉保存时的首尾括号
				temp = temp.substring(1, temp.length() - 1);
				tempnames.add(temp);

				qunNameListAdapter(tempnames);
			}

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

				long deutime = preferences.getLong("zouye_commit_time", 0);
				if (deutime > 0)
					mDueTime.set(deutime);
				boolean ostemp = preferences.getBoolean("zouye_need_commit", false);
				cb_online_submit_homework.setChecked(ostemp);
			} else if (weiboEditViewHelper.isNotify()) {
				temp = preferences.getString("replenish_time", tx_replenish_time.getText().toString());
				tx_replenish_time.setText(temp);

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

			// Text and attachments go last, so they arrive through the same Add methods, which
			// mark the post changed.
			temp = preferences.getString("contentText", "");
			et_weibocontent.setText(temp);
			temp = preferences.getString("picsPathFile", "");
			if (com.drarotix.qun.utils.T.valid(temp)) {
				List<String> tempaths = new ArrayList<String>();
				WeiboEditUtils.parseStringList(temp, tempaths);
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
			WeiboEditUtils.parseStringList(temp, mFiles);
			notifyAttachChanged(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Restores typed text saved by onPause. onCreate passes the gid and the qun id, so this reads
	// file MyPrefsFile<gid>, key <qunId>contentText, and cursor key <gid>selectionStart<qunId>.
	// Both keys are removed once text is found, so the text comes back only once.
	private String load(long qid, long cid) {
		String content_text = "";
		try {
			SharedPreferences settings = getSharedPreferences("MyPrefsFile" + qid, MODE_PRIVATE);

			content_text = settings.getString(cid + "contentText", "");
			selectionStart = settings.getInt(qid + "selectionStart" + cid, 0);
			if (weiboEditViewHelper.isHomework()) {
				String course = settings.getString(qid + "Course", "");
				if (com.drarotix.qun.utils.T.valid(course))
					setCourse(course);
			}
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

	// Photo-source popup. Both the shoot path and the album path dismiss it before opening their
	// screen.
	private void initMessagePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);
		messagePW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messagePW.setFocusable(true);
		messagePW.setBackgroundDrawable(new BitmapDrawable());
		btn_msg_1 = view.findViewById(R.id.btn_msg_1);
		btn_msg_1.setOnClickListener(this);
		btn_msg_2 = view.findViewById(R.id.btn_msg_2);
		btn_msg_2.setOnClickListener(this);
		view.findViewById(R.id.btn_msg_cancle).setOnClickListener(this);
	}

	// The page's own row for the editor's layout (WeiBoEditManager shows or hides them); these the
	// old editor keeps itself.
	private RelativeLayout rl_album_card, rl_ppw_receive_item, rl_channel_lump, rl_subject,
			rl_online_submit_homework, rl_notify_tpl, rl_quick_at, rl_weibovideo, rl_weibofile;
	// Saves as a draft through send(false); enabled whenever there is content.
	private Button btn_add_draft;

	// The popup's receiver row stands in for the page's own receiver row (WeiBoEditManager shows
	// that for homework and notices), and channels go only with the other posts (as send() adds
	// channel_id only there).
	private void refreshTopPopupWindow() {
		boolean nativeReceivers = weiboEditViewHelper.isHomework() || weiboEditViewHelper.isNotify();
		rl_ppw_receive_item.setVisibility(nativeReceivers ? View.GONE : View.VISIBLE);
		rl_channel_lump.setVisibility(nativeReceivers ? View.GONE : View.VISIBLE);
	}

	// Builds the title popup's rows. initReceiveLump here points rl_receive_people,
	// btn_add_receive, lv_receiver_name and the other receiver fields at the popup's copies. From
	// then on, receiver code updates the popup rather than the page.
	private void initTopPopupWindowLump(View view) {
		rl_ppw_receive_item = (RelativeLayout) view.findViewById(R.id.rl_ppw_receive_item);
		rl_channel_lump = (RelativeLayout) view.findViewById(R.id.rl_channel_lump);

		initReceiveLump(rl_ppw_receive_item);
		refreshTopPopupWindow();

		rl_ppw_forbit_checkbox = view.findViewById(R.id.rl_ppw_forbit_checkbox);
		initPermissionCheckBox(view);
		getIntent();
		lv_channel_names = view.findViewById(R.id.lv_channel_names);
		updateChannelDialog();
	}

	// Points both permission checkboxes at this view's copies and sets them from the post being
	// edited.
	private void initPermissionCheckBox(View view) {
		cb_modify_comment = view.findViewById(R.id.cb_modify_comment);
		cb_modify_transpond = view.findViewById(R.id.cb_modify_transpond);
		setForbid();
	}

	// Looks up the receiver row inside view and routes its clicks and item clicks to this
	// activity.
	private void initReceiveLump(View view) {
		rl_receive_people = view.findViewById(R.id.rl_receive_people);
		btn_add_receive = view.findViewById(R.id.btn_add_receive);
		btn_add_receive.setOnClickListener(this);

		rl_receiver_name = view.findViewById(R.id.rl_receiver_name);
		rl_receiver_name.setOnClickListener(this);

		lv_receiver_name = view.findViewById(R.id.lv_receiver_name);
		lv_receiver_name.setOnItemClickListener(this);

		bt_receiver_selector = view.findViewById(R.id.bt_receiver_selector);
		bt_receiver_selector.setOnClickListener(this);

		btn_save_new_receiver = view.findViewById(R.id.btn_save_new_receiver);
		btn_save_new_receiver.setOnClickListener(this);
	}

	private RelativeLayout rl_title;
	private Dialog qun_group_name;
	

	// SMS delay picker dialog for notices. Dismissing it, by any means, stores the choice through
	// updateSmsTime.
	private Dialog time_dialog;
	// Labels indexed by picker value: 0 is no SMS, 1 to 24 are hours, and 25 is at once.
	private String[] displayvalues;
	// Pagers holding one grid per page, rebuilt by pictureHandler and expressionHandler.
	private ScrollLayout cl_ScrollLayoutTest_pictrues,
			cl_ScrollLayoutTest_express;

	private RelativeLayout rl_add_pictrues, rl_add_express;
	private PageControlView pc_pageControl_pictrues, pc_pageControl_express;
	private LinearLayout ll_rizhi_video, ll_rizhi_voice2, ll_rizhi_express,
			ll_rizhi_pictrues;
	private LinearLayout ll_rizhi_video_shoot;
	
	private EditText et_qun_group_name;
	private Button btn_more_time_sel;

	private Button btn_more_subject;
	private Button btn_group_cancel;
	private Button btn_group_submit;
	private Button btn_ok;
	
	private Button weiboAt;
	private Button weiboExpress;
	private Button weiboFile;


	
	private Button btn_notify_tpl;
	private TextView tx_subject, tx_rizhi_video_hint;
	private RelativeLayout rl_native_forbit_checkbox, rl_main_addweibo;
	private ScrollView sl_pullScrollView;
	
	private RelativeLayout rl_audio_file;
	private TextView tv_picture_size;
	private Button btn_audio_close, btn_audio_record_finish;
	private ViewStub viewstub;

	private ImageView iv_del_video, iv_rizhi_video_shoot;
	
	private ImageView iv_photo_delete, iv_add_quick_photo;
	private TextView tv_photo_count, tv_video_count, tv_voice_count,
			tv_file_count;
	
	// Homework course. Homework cannot be sent without it, and sendFinish remembers it in
	// <gid>ZUOYE_COURSE.
	private String mCourse;
	
	
	// Which bottom panel to show. FILE, AT and NONE hide all four panels.
	public enum BottomViewEnum {
		PICTURE, AT, EXPRESS, VOICE, VIDEO, FILE, NONE
	};

	// Builds both dialogs once. The picker has 26 values, 0 to 25, showing displayvalues.
	private void initDialog() {

		time_dialog = new Dialog(this, R.style.time_dialog);
		time_dialog.setContentView(R.layout.dialog_replenish_time);

		btn_ok = time_dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_ok);

		np_replenish_time = (NumberPicker) time_dialog
				.findViewById(R.id.np_replenish_time);

		int maxValue = 25;

		displayvalues = new String[maxValue + 1];
		for (int i = 0; i < displayvalues.length; i++) {
			if (i == 0) {
				displayvalues[i] = "不发送短信";
			} else if (i == maxValue) {
				displayvalues[i] = "立即短信通知";
			} else {
				displayvalues[i] = i + "小时后";
			}
		}

		np_replenish_time.setDisplayedValues(displayvalues);
		np_replenish_time.setMaxValue(maxValue);
		np_replenish_time.setMinValue(0);
		np_replenish_time.setClickable(false);
		np_replenish_time.setOnClickListener(null);
		np_replenish_time.setFocusable(true);
		np_replenish_time.setFocusableInTouchMode(true);

		time_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				updateSmsTime();
			}
		});

		qun_group_name = new Dialog(this, R.style.channel_dialog);
		qun_group_name.setContentView(R.layout.dialog_qun_group_name);

		et_qun_group_name = (EditText) qun_group_name
				.findViewById(R.id.et_qun_group_name);

		btn_group_cancel = (Button) qun_group_name
				.findViewById(R.id.btn_group_cancel);
		btn_group_cancel.setOnClickListener(this);
		btn_group_submit = (Button) qun_group_name
				.findViewById(R.id.btn_group_submit);
		btn_group_submit.setOnClickListener(this);
	}

	// Maps the picker value to mSmsTime: 0 gives -1 (no SMS), 25 gives 0 (at once), and any other
	// value is the hour count, so 3 gives 3. mSmsHour keeps the raw value for restoring the
	// picker.
	private void updateSmsTime() {

		int value = np_replenish_time.getValue();
		Log.i("AddQuickLogActivity", "value=" + value);
		mSmsHour = value;
		mSmsTime = mSmsHour;
		// 0: no SMS, 25: notify by SMS at once
		if (mSmsHour == 0) {
			mSmsTime = -1;
		} else if (mSmsHour == 25) {
			mSmsTime = 0;
		}

		tx_replenish_time.setText(displayvalues[mSmsHour]);
	}
	// Rebuilds the popup's channel list from mChannelDatas, dropping duplicate and invalid names.
	// With none left it shows a single default name.
	private void updateChannelDialog() {
		mChannelNames.clear();
		for (Iterator<ChannelData> iterator = mChannelDatas.iterator(); iterator
				.hasNext();) {
			ChannelData channel = iterator.next();
			String name = channel.name;
			if (mChannelNames.contains(name))
				continue;
			if(!T.valid(name))
				continue;
			mChannelNames.add(name);
		}
		if(mChannelNames.size()==0)
			mChannelNames.add("日志");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.channel_item_name, R.id.tx_channel_item_name,
				mChannelNames);

		lv_channel_names.setAdapter(adapter);

	}

	// Looks up and wires the page's views. bindViews runs first, so the manager holds its rows
	// before the fields below are taken from the same layout.
	private void initView() {
		// the manager's own rows (album card, bottom bar, @, video, file ...) for refresh()
		weiBoEditManager.bindViews(getWindow().getDecorView());
		weiBoEditManager.nativeReceiveItem = (RelativeLayout) this
				.findViewById(R.id.rl_native_receive_item);
		rl_subject = (RelativeLayout) this
				.findViewById(R.id.rl_subject);
		weiBoEditManager.relenishNoticeTime = (RelativeLayout) this
				.findViewById(R.id.rl_relenish_noitce_time);
		rl_online_submit_homework = (RelativeLayout) this
				.findViewById(R.id.rl_online_submit_homework);
		rl_album_card = (RelativeLayout) this
				.findViewById(R.id.rl_album_card);
		rl_notify_tpl = (RelativeLayout) this
				.findViewById(R.id.rl_notify_tpl);
		rl_quick_at = (RelativeLayout) this
				.findViewById(R.id.rl_quick_at);
		rl_weibovideo = (RelativeLayout) this
				.findViewById(R.id.rl_weibovideo);
		rl_ppw_receive_item = (RelativeLayout) this
				.findViewById(R.id.rl_ppw_receive_item);
		
		btn_add_draft = (Button) this
				.findViewById(R.id.btn_add_draft);
		btn_add_draft.setOnClickListener(this);

		rl_native_forbit_checkbox = (RelativeLayout) this
				.findViewById(R.id.rl_native_forbit_checkbox);
		rl_main_addweibo = (RelativeLayout) this
				.findViewById(R.id.main_addweibo);
		BaseActivity.fitFontSize(this.findViewById(R.id.ll_edit_body), null);

		sl_pullScrollView = (ScrollView) this
				.findViewById(R.id.sl_pullScrollView);
		btn_audio_close = (Button) this.findViewById(R.id.btn_audio_close);
		btn_audio_close.setOnClickListener(this);

		tv_audio_time = this.findViewById(R.id.tv_audio_time);
		tv_audio_time.setBackgroundResource(0);
		tv_audio_state = this.findViewById(R.id.tv_audio_state);

		// Inflated at once so its children (the play, record and finish buttons and the file ring)
		// exist for the findViewById calls that follow.
		viewstub = (ViewStub) this
				.findViewById(R.id.viewstub_audio_rizhi_bottom);
		viewstub.inflate();

		btn_audio_play = this.findViewById(R.id.btn_audio_play);
		btn_audio_play.setOnClickListener(this);
		btn_audio_play.setVisibility(View.INVISIBLE);
		cpb_audio_record_play = (CircleProgressBar) this
				.findViewById(R.id.cpb_audio_record_play);
		cpb_audio_record_play.setOnClickListener(this);
		btn_audio_record_finish = (Button) this
				.findViewById(R.id.btn_audio_record_finish);
		btn_audio_record_finish.setOnClickListener(this);
		btn_audio_record_finish.setVisibility(View.INVISIBLE);

		cpb_audio_file_play = (CircleProgressBar) this
				.findViewById(R.id.cpb_audio_file_play);
		cpb_audio_file_play.setOnClickListener(this);

		rl_audio_file = findViewById(R.id.rl_audio_file);
		rl_audio_file.setVisibility(View.GONE);

		tx_subject = (TextView) this.findViewById(R.id.tx_subject);
		tx_subject.setText("");

		tx_subject.setOnClickListener(this);
		tx_subject.addTextChangedListener(tx_ReceiversTextWatcher);
		btn_more_subject = this.findViewById(R.id.btn_more_subject);// 科目-增加
		btn_more_subject.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_more_subject);

		tx_replenish_text = this.findViewById(R.id.tx_replenish_text);
		tx_replenish_time = this.findViewById(R.id.tx_replenish_time);
		tx_replenish_time.setClickable(true);

		tx_replenish_time.setOnClickListener(this);
		btn_more_time_sel = this.findViewById(R.id.btn_more_time_sel);
		btn_more_time_sel.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_more_time_sel);

		cb_online_submit_homework = (CheckBox) this
				.findViewById(R.id.cb_online_submit_homework);

		pc_pageControl_pictrues = (PageControlView) this
				.findViewById(R.id.pc_pageControl_pictrues);
		pc_pageControl_express = (PageControlView) this
				.findViewById(R.id.pc_pageControl_express);

		ll_rizhi_video_shoot = ((LinearLayout) findViewById(R.id.ll_rizhi_video_shoot));

		tx_rizhi_video_hint = (TextView) findViewById(R.id.tx_rizhi_video_hint);

		cl_ScrollLayoutTest_pictrues = (ScrollLayout) this
				.findViewById(R.id.cl_ScrollLayoutTest_pictrues);
		cl_ScrollLayoutTest_express = (ScrollLayout) this
				.findViewById(R.id.cl_ScrollLayoutTest_express);
		rl_add_pictrues = (RelativeLayout) this
				.findViewById(R.id.rl_add_pictrues);
		rl_add_express = (RelativeLayout) this.findViewById(R.id.rl_add_express);
		iv_add_quick_photo = (ImageView) findViewById(R.id.iv_add_quick_photo);
		iv_photo_delete = (ImageView) findViewById(R.id.iv_photo_delete);

		tv_photo_count = (TextView) findViewById(R.id.tv_photo_count);

		tv_video_count = (TextView) findViewById(R.id.tv_video_count);
		tv_voice_count = (TextView) findViewById(R.id.tv_voice_count);
		tv_file_count = (TextView) findViewById(R.id.tv_file_count);

		ll_rizhi_video = (LinearLayout) findViewById(R.id.ll_rizhi_video);
		ll_rizhi_pictrues = (LinearLayout) findViewById(R.id.ll_rizhi_pictrues);
		ll_rizhi_express = (LinearLayout) findViewById(R.id.ll_rizhi_express);
		ll_rizhi_voice2 = (LinearLayout) findViewById(R.id.ll_rizhi_voice2);

		iv_rizhi_video_ablum = ((ImageView) findViewById(R.id.iv_rizhi_video_ablum));
		iv_rizhi_video_ablum.setOnClickListener(this);

		iv_rizhi_video_shoot = ((ImageView) findViewById(R.id.iv_rizhi_video_shoot));
		iv_rizhi_video_shoot.setOnClickListener(this);

		// The video buttons are capped at a fifth of the shorter screen side, which is 144 px on a
		// 720-px-wide screen.
		int maxsizeImage = Math.min(mScreenWidth, mScreenHeight) * 2 / 10;
		iv_rizhi_video_ablum.setMaxHeight(maxsizeImage);
		iv_rizhi_video_ablum.setMaxWidth(maxsizeImage);

		iv_rizhi_video_shoot.setMaxHeight(maxsizeImage);
		iv_rizhi_video_shoot.setMaxWidth(maxsizeImage);

		iv_del_video = ((ImageView) findViewById(R.id.iv_del_video));
		iv_del_video.setOnClickListener(this);

		tv_mubiao_name = findViewById(R.id.tv_mubiao_name);
		rl_title = findViewById(R.id.rl_title);

		tv_mubiao_name.setOnClickListener(this);
		tv_picture_size = findViewById(R.id.tv_picture_size);

		btn_send_weibo = findViewById(R.id.btn_send_weibo);

		et_weibocontent = this.findViewById(R.id.et_weibocontent);
		et_weibocontent.setOnClickListener(this);
		et_weibocontent.setFocusable(true);
		et_weibocontent.setFocusableInTouchMode(true);
		et_weibocontent.addTextChangedListener(weiboContentTextWatcher);
		et_weibocontent
				.setOnLongClickListener(weiboContentTextLongClickListener);
		et_weibocontent.setOnFocusChangeListener(this);
		// Only a log being modified builds the native permission row and gets the editor touch
		// listener that slides that row.
		if (weiboEditViewHelper.isRizhi()&&weiboEditViewHelper.isModify()) {
			initPermissionCheckBox(rl_native_forbit_checkbox);
			et_weibocontent.setOnTouchListener(this);
		}

		btn_weibophoto = findViewById(R.id.btn_weibophoto);
		weiboAt=findViewById(R.id.btn_weiboat);
		
		weiboExpress=findViewById(R.id.btn_weiboexpress);
		
		weiboVoice=findViewById(R.id.btn_weibovoice);
		weiboVideo=findViewById(R.id.btn_weibovideo);
		weiboFile=findViewById(R.id.btn_weibofile);
		btn_send_weibo.setOnClickListener(this);
		btn_notify_tpl = findViewById(R.id.btn_notify_tpl);
		btn_notify_tpl.setOnClickListener(this);

		btn_weibophoto.setOnClickListener(this);
		weiboAt.setOnClickListener(this);
		weiboExpress.setOnClickListener(this);
		
		weiboVoice.setOnClickListener(this);
		weiboVideo.setOnClickListener(this);
		weiboFile.setOnClickListener(this);
		
		iv_rizhi_video_ablum.setOnClickListener(this);

		rl_weibofile = (RelativeLayout) this
				.findViewById(R.id.rl_weibofile);

		// take the focus once, then release it so no keyboard shows at start
		boolean testFocus = et_weibocontent.requestFocus();
		if(testFocus){
			et_weibocontent.clearFocus();
		}
				
		// Badges and buttons start from whatever attachments have been restored so far.
		notifyAttachChanged(0);

		// emotionListener and expressionHandler read the emoticons from this.
		lavadt = mApp.lavadata;

		bottomViewSelector(BottomViewEnum.NONE);
		
	}

	// Send is enabled when a forward has a target, or when any other post has both content and a
	// target; homework also needs a course. A draft ignores targets and needs only content. The
	// draft button needs only content.
	private void buttonEnable_TextChange() {
		WeiboEditUtils.setupSendButton(btn_send_weibo,
				this.weiboEditViewHelper, hasTarget());
		boolean canSend = false;
		if (this.weiboEditViewHelper.isForward()) {
			canSend = hasTarget();
		} else if (hasContent() && hasTarget()) {
			canSend = true;
		}
		if (this.weiboEditViewHelper.isHomework() && canSend) {
			canSend = T.valid(mCourse);
		}
		if (this.weiboEditViewHelper.isDraft()) {
			canSend = hasContent();
		}
		btn_send_weibo.setEnabled(canSend);
		btn_add_draft.setEnabled(hasContent());
	}

	// Refreshes the rows and the title, and returns whether the receiver title may be changed: it
	// may not for comments, homework or ideas.
	private boolean changeTitle() {
		weiBoEditManager.refresh();
		WeiboEditUtils.setupTitle(tv_mubiao_name, weiboEditViewHelper);

		boolean canChangeMubiao = true;
		if (weiboEditViewHelper.isComment()) {
			tv_picture_size.setText("手机相册图片(0/1)");
			canChangeMubiao = false;
		} else if (weiboEditViewHelper.isHomework()) {

			canChangeMubiao = false;

			et_weibocontent.setHint("");

		} else if(weiboEditViewHelper.isIdea()){
			canChangeMubiao=false;
		}
		return canChangeMubiao;
	}

    private AlertDialog.Builder builder;
    // Rebuilt on each send; pairs() copies it for the queue.
    private final ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
    // Local id from queueType12 for a homework commit. MyReceiver matches sent broadcasts against
    // it.
    private long mSendId = -1L;
    // Loads a post being modified or forwarded. A forward keeps the server JSON of every
    // attachment. Otherwise a picture, file, video or audio becomes its local path while that file
    // still exists on disk, and its JSON when it does not. Any exception ends loading early, but
    // the badges are refreshed afterwards.
    private void initDataByJson(JSONObject json) {
    	try {
    		if (!T.valid(json)) {
    			return;
    		}
    		weiboEditViewHelper.setWeiboJson(json);
    		if (weiboEditViewHelper.hasQunTarget()) {
    			target_list.add(Long.valueOf(weiboEditViewHelper.getQunId()));
    		}
    		tempnames.clear();
    		if (T.valid(weiboEditViewHelper.getQunName())) {
    			islist = false;
    			tempnames.add(weiboEditViewHelper.getQunName());
    		}
    		final JSONObject audio = json.optJSONObject("audio_info");
    		if (T.valid(audio)) {
    			// Set early, so the voice added further down survives notifyAttachChanged.
    			recordfinish = true;
    		} 
    		String text = null;
    		int isLong = json.optInt("is_long");
    		// For is_long 5 or 6 the full text is in long_weibo_content. content is the fallback,
    		// and getString throws when that is missing too.
    		if (isLong == 5 || isLong == 6) {
    			text = json.optString("long_weibo_content");
    		}
    		if (!T.valid(text)) {
    			text = json.getString("content");
    		}
    		if (T.valid(text)) {
    			et_weibocontent.setText(text);
    		} else {
    			lava.Loge("Qun", getClass().getName() + " text is null");
    		}
    		final int piccount = json.optInt("pic_count");
    		if (piccount > 0) {
    			final JSONArray pics = json.optJSONArray("pic_info");
    			if (T.valid(pics)) {
    				for (int i = 0; i < pics.length(); i++) {
    					final JSONObject pic = pics.optJSONObject(i);
    					if (pic != null) {
    						if (weiboEditViewHelper.isForward()) {
    							AddPicture(pic.toString());
    						} else {
    					        final String path = pic.optString("big_pic");
    							if (ImageUtils.fileExist(path)) {
    								AddPicture(path);
    							} else {
    								AddPicture(pic.toString());
    							}
    						}
    					}
    				}
    			}
    		}
			final JSONArray attaches = json.optJSONArray("attach_info");
			if (attaches != null && T.valid(attaches)) {
				for (int i = 0; i < attaches.length(); i++) {
					final JSONObject file = attaches.optJSONObject(i);
					if (file != null) {
						if (weiboEditViewHelper.isForward()) {
							AddFile(file.toString());
						} else {
							final String path = file.optString("local");
							if (ImageUtils.fileExist(path)) {
								AddFile(path);
							} else {
								AddFile(file.toString());
							}
						}
					}
				}
			}
    		final JSONObject video = json.optJSONObject("video");
    		if (T.valid(video)) {
    			if (weiboEditViewHelper.isForward()){
    				AddVideo(video.toString());
    			} else {
			        final String path = video.optString("url");
					if (ImageUtils.fileExist(path)) {
						AddVideo(path);
					} else {
						AddVideo(video.toString());
					}
				}
    		}
    		if (T.valid(audio)) {
    			recordfinish = true;
    			final long dura = audio.optLong("duration", 0);
    			if (weiboEditViewHelper.isForward()) {
    				AddVoice(audio.toString(), dura);
    			} else {
    				final String path = audio.optString("url");
    				if (ImageUtils.fileExist(path)) {
    					AddVoice(path, dura);
    				} else {
    					AddVoice(audio.toString(), dura);
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	notifyAttachChanged(0);
    }
    
    // cb_modify_comment ends up checked when comments are forbidden (checked holds the opposite),
    // and cb_modify_transpond when forwarding is forbidden. The native row is tinted when both
    // rt-forbid flags are set.
    private void setForbid(){
    	try {
    		boolean checked;
        	if(weiboEditViewHelper.isForbidComment() || weiboEditViewHelper.isRtForbidComment()){
        		checked = false;
        	}else{
        		checked = true;
        	}
        	
        	cb_modify_comment.setChecked(!checked);
        	
        	if(weiboEditViewHelper.isForbidForword() || weiboEditViewHelper.isRtForbidForword()){
        		cb_modify_transpond.setChecked(true);
        	}else{
        		cb_modify_transpond.setChecked(false);
        	}
        	
        	if(weiboEditViewHelper.isRtForbidForword() && weiboEditViewHelper.isRtForbidComment()){
        		
        		rl_native_forbit_checkbox.setBackgroundColor(getResources().getColor(R.color.message_list_color));
        	}else{
        		rl_native_forbit_checkbox.setBackgroundColor(getResources().getColor(R.color.white));
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    // Set by the exit dialog's save, so send's no-target branch saves the draft at once instead of
    // showing its own dialog.
    private boolean isBackKey = false;
    // Voice attachments for the queue, rebuilt on each send.
    private final ArrayList<com.drarotix.qun.activity.model.AudioInfo> audios = new ArrayList<com.drarotix.qun.activity.model.AudioInfo>();

    // The send queue (AutoSend.queueTypeN, N the send type) stores StringPair params.
    private ArrayList<com.drarotix.qun.pojo.StringPair> pairs() {
    	// A copy taken at call time: a param added after pairs() is called does not reach that
    	// queue call. This is why qid is added before queueType8.
    	ArrayList<com.drarotix.qun.pojo.StringPair> list = new ArrayList<com.drarotix.qun.pojo.StringPair>();
    	for (NameValuePair pair : mParams) {
    		list.add(new com.drarotix.qun.pojo.BasicStringPair(pair.getName(), pair.getValue()));
    	}
    	return list;
    }

    // Gathers text, files, pictures and voice, builds mParams for the post kind, then picks an
    // AutoSend queue call. The finally block calls sendFinish unless the no-target dialog path was
    // taken. That includes the forward branch's early return, where finish is false and nothing is
    // cleared. The homework checks return before the try block and skip sendFinish.
    private void send(boolean toSend){
		boolean needSend = true;
		boolean finish = true;
    	String contentText = et_weibocontent.getText().toString();
    	ArrayList<String> files = new ArrayList<String>();
    	if(T.valid(mVideoPath)){
    		if(mVideoPath.startsWith("{")){
        		try {
        			org.json.JSONObject json = new org.json.JSONObject(mVideoPath);
        			json.remove("type");
        			mVideoPath = json.toString();
        		} catch (Exception e) {
        		} 
    		}
    		files.add("video://"+mVideoPath);
    	}
    	// Voice is attached only once a recording has finished or a loaded post carried
    	// audio_info.
    	// (the send queue takes a recording as an AudioInfo with its duration)
    	audios.clear();
    	mParams.clear();
    	if(T.valid(mVoicePath) && recordfinish){
    		com.drarotix.qun.activity.model.AudioInfo audio = new com.drarotix.qun.activity.model.AudioInfo();
    		audio.local = mVoicePath;
    		audio.duration = mVoiceDuration;
    		audio.filename = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date());
    		audio.filetype = "g71";
    		audios.add(audio);
    	}
    	if(mFiles.size() > 0){
    		files.addAll(mFiles);
    	}
    	
    	// (the send queue files each post under the signed-in user's gid itself)
    	
    	boolean tohq = false;

    	// Comma list of positive qun ids: targets [12, 0, 34] give "12,34". With no targets, the
    	// helper's qun is used if it is positive. Any qun makes tohq true.
    	String quns = "";
    	if(target_list.size() > 0){
    		for (Long q : target_list) {
				if(q > 0){
					quns += (T.valid(quns)?","+q:q);
				}
			}
    	}else if(weiboEditViewHelper.getQunId() > 0){
    		quns += (T.valid(quns)?","+weiboEditViewHelper.getQunId():weiboEditViewHelper.getQunId());
    	}
    	if(T.valid(quns)){
    		tohq = true;
    	}
    	
    	if(selGroups != null && selGroups.size() > 0){
    		String gr = "";
    		for (String sel : selGroups) {
				if(T.valid(sel)){
					gr += (T.valid(gr)?","+sel:sel);
				}
			}
    		if(T.valid(gr)){
    			mParams.add(new BasicNameValuePair("to_hyq", "1"));
    			mParams.add(new BasicNameValuePair("group_name", gr));
    			tohq = true;
    		}
    	}
    	
    	// Present only when a permission row was built, either for a modified log or in the title
    	// popup.
    	if(cb_modify_comment != null){
    		mParams.add(new BasicNameValuePair("forbid_comment", cb_modify_comment.isChecked()?"1":"0"));
    		mParams.add(new BasicNameValuePair("forbid_rt", cb_modify_transpond.isChecked()?"1":"0"));
    	}
    	
    	// Album cards carry content_type 1 and the card's qid and channel_id.
    	if(weiboEditViewHelper.isAlbumCard()){
    		mParams.add(new BasicNameValuePair("content_type", "1"));
    		mParams.add(new BasicNameValuePair("content_data", mContent_dataJson.toString()));
    	}
    	
    	if(weiboEditViewHelper.isHomework()){
    		if(!tohq){
    			lava.hint(this, "请选择接收者!",true);
    			return;
    		}
    		if(!T.valid(mCourse)){
    			lava.hint(this, "请选择科目!",true);
    			return;
    		}
    		// the course is remembered for the next homework by sendFinish (<gid>ZUOYE_COURSE)
    		mParams.add(new BasicNameValuePair("course", mCourse));
    		Time time = new Time();
    		time.setToNow();
    		// A deadline already past becomes one hour from now, in seconds; otherwise mDueTime is
    		// sent in seconds.
    		if(mDueTime.before(time)){
    			long current_time = System.currentTimeMillis() / 1000;
    			mParams.add(new BasicNameValuePair("deadline", Long.toString(current_time + 3600)));
    		}else{
    			mParams.add(new BasicNameValuePair("deadline", Long.toString(mDueTime.toMillis(false) / 1000)));
    		}
    		mParams.add(new BasicNameValuePair("need_commit", cb_online_submit_homework.isChecked()?"1":"0"));
    		mParams.add(new BasicNameValuePair("receiver", mJsonReceiver.toString()));
    	}else if(weiboEditViewHelper.isNotify()){
    		// mSmsTime -1, or the initial -10, sends -1, and 0 sends "0". n hours sends the epoch
    		// seconds n hours from now, so 3 at 10:00 gives the 13:00 timestamp.
    		if(mSmsTime < 0){
    			mParams.add(new BasicNameValuePair("send_sms_time", "-1"));
    		}else{
    			Calendar calendar = Calendar.getInstance();
        		calendar.add(Calendar.HOUR_OF_DAY, mSmsTime);
    			mParams.add(new BasicNameValuePair("send_sms_time", mSmsTime == 0?"0":Long.toString(calendar.getTimeInMillis() / 1000)));
    		}
    		mParams.add(new BasicNameValuePair("need_sign", "1"));
    		mParams.add(new BasicNameValuePair("receiver", mJsonReceiver.toString()));
    	}else{
    		// For other kinds, a send without any qun or group becomes a save, unless the post is
    		// a draft.
    		if (toSend && !weiboEditViewHelper.isDraft()) {
				toSend = tohq;
			}
    		
    		if(mChannelDatas.size() > 0){
    			mParams.add(new BasicNameValuePair("channel_id", mChannelDatas.get(0).id));
	    		mParams.add(new BasicNameValuePair("channel_name", mChannelDatas.get(0).name));
    		}
    	}
		if(T.valid(quns)){
			mParams.add(new BasicNameValuePair("target_list", quns));
		}
		
    	try {
    		// Queue choice by kind: a homework commit uses 12, a forward 8, a comment edit 7 and a
    		// comment 6. All other posts are decided below by local id, draft, modify or new post.
    		if (weiboEditViewHelper.isCommitHomework()) {
				mSendId = AutoSend.queueType12(weiboEditViewHelper.getWeiboId(), contentText, pairs(), files, mPictures, audios, 0);
			} else if (weiboEditViewHelper.isForward() && !weiboEditViewHelper.isAlbumCard()) {
				// A forward needs the helper's qun or some selected target; without either it
				// stops with a toast.
				if (weiboEditViewHelper.getQunId() > 0) {
					mParams.add(new BasicNameValuePair("qid", Long.toString(weiboEditViewHelper.getQunId())));
				} else if(!tohq) {
					Toast.makeText(this, "请选择接收者！", Toast.LENGTH_SHORT).show();
					finish = false;
					return;
				}
				AutoSend.queueType8(weiboEditViewHelper.getWeiboId(), contentText, pairs(), files, mPictures, audios, 0);
				new addWeiboFootprint(this, weiboEditViewHelper.getWeiboId(), 0L).execute();
			} else if (weiboEditViewHelper.isComment() || weiboEditViewHelper.isCommentHomework()) {
				if (weiboEditViewHelper.getComment_cid() > 0) {
					mParams.add(new BasicNameValuePair("cid", Long.toString(weiboEditViewHelper
							.getComment_cid())));
				}
				long comment_id = weiboEditViewHelper.getCommentId();
				if (weiboEditViewHelper.isUpdate() && weiboEditViewHelper.isComment()) {
					AutoSend.queueType7(comment_id, contentText, pairs(), files, mPictures, audios, 0);
				} else {
					AutoSend.queueType6(weiboEditViewHelper.getWeiboId(), contentText, pairs(), files, mPictures, audios, 0);
				}
			} else {
				long mWid = weiboEditViewHelper.getLocalId();
				
				// A locally stored post being sent goes to queue 5 when it has targets or groups,
				// and to queue 1 otherwise.
				if (mWid > 0 && toSend) {
					if(target_list.size() > 0 || selGroups.size() > 0){
						AutoSend.queueType5(mWid, contentText, pairs(), files, mPictures, audios, 0);
					}else{
						AutoSend.queueType1(mWid, contentText, pairs(), files, mPictures, audios, 0);
					}
				} else if (weiboEditViewHelper.isDraft()) {
					mWid = weiboEditViewHelper.getWeiboId();
					if (toSend) {
						AutoSend.queueType5(mWid, contentText, pairs(), files, mPictures, audios, 0);
					} else {
						AutoSend.queueType1(mWid, contentText, pairs(), files, mPictures, audios, 0);
					}
				} else if (weiboEditViewHelper.isModifyWeibo()) {
					
					// A modified post keeps its post id (queue 1) while its first target is still
					// its own qun; get(0) unboxes, so the ids compare by value. A post moved to
					// another qun is created anew through queue 1Default, or saved through queue
					// 9.
					if(target_list.size() < 1 || target_list.get(0) == weiboEditViewHelper.getQunId()){
						AutoSend.queueType1(weiboEditViewHelper.getWeiboId(), contentText, pairs(), files, mPictures, audios, 0);
					}else{

						if(!toSend){
							AutoSend.queueType9(contentText, pairs(), files, mPictures, audios, 0);
						}else{
							AutoSend.queueType1Default(contentText, pairs(), files, mPictures, audios, 0);
						}
					}
				} else {	
					if (weiboEditViewHelper.getQunId() > 0 || target_list.size() > 0 || selGroups.size() > 0) {//发布
						if (weiboEditViewHelper.isHomework()) {
							AutoSend.queueType4(contentText, pairs(), files, mPictures, audios, 0);
						} else if (weiboEditViewHelper.isNotify()) {
							AutoSend.queueType3(contentText, pairs(), files, mPictures, audios, 0);
						} else if (weiboEditViewHelper.isIdea()) {
							// Feedback posts get a fixed channel id and a header line carrying the
							// app's versionName.
							mParams.add(new BasicNameValuePair("channel_id", String.valueOf(1000013)));
							
							 PackageManager pm = getPackageManager();
							 PackageInfo pinfo = null;
							try {
								pinfo = pm.getPackageInfo(getPackageName(), 0);
								String versionName = pinfo.versionName;
								contentText = "#版本名："+versionName+"##校内外Android客户端意见反馈#\n"+contentText;
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}									
							AutoSend.queueType1Default(contentText, pairs(), files, mPictures, audios, 0);
						} else if (weiboEditViewHelper.isDraft()) {
							AutoSend.queueType9(contentText, pairs(), files, mPictures, audios, 0);
						} else {
							if (T.valid(selGroups)) {
								mParams.add(new BasicNameValuePair("qid", Long.toString(weiboEditViewHelper.getQunId())));
							}
							if (toSend) {
								AutoSend.queueType1Default(contentText, pairs(), files, mPictures, audios, 0);
							} else {
								AutoSend.queueType9(contentText, pairs(), files, mPictures, audios, 0);
							}
						}
					} else {
						// No target at all. A stored post is sent through queue 2. Anything else
						// is saved to the unpublished list, at once on the back-key path and
						// otherwise after the user confirms. needSend is cleared because those
						// paths call sendFinish themselves.
						if (weiboEditViewHelper.getLocalId() > 0 && toSend) {
							AutoSend.queueType2(weiboEditViewHelper.getLocalId(), contentText, pairs(), files, mPictures, audios, 0);
						} else {
							needSend = false;
							final String contentText2 = contentText;
							final ArrayList<String> files2 = files;
							final boolean toSend2 = toSend;
							final int isClear2 = finish ? 1 : 0;
							//保存到草稿
							if(isBackKey){
								AutoSend.queueType9(contentText2, pairs(), files2, mPictures, audios, 0);
								sendFinish(toSend2, isClear2==1);
							}else{
								builder = new AlertDialog.Builder(this);
								builder.setTitle("提示");
								builder.setMessage("未选择发表目的地，日志将保存到：我的日志-未发表");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										AutoSend.queueType9(contentText2, pairs(), files2, mPictures, audios, 0);
										sendFinish(toSend2, isClear2==1);
									}
								});
								builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						}
					}
				}
			}
    	} finally {
    		if (needSend) {
    			sendFinish(toSend, finish);	
    		}
		}
    }
	private AudioVolumeThread audioVolumeThread;

	// Clears the notice or homework draft prefs and stores the course for next time. With isClear
	// it resets the editor, then either shows mSending and waits for MyReceiver's sent broadcast
	// (homework detail page), or shows a hint, broadcasts a notice or receipt event and closes.
	private void sendFinish(boolean toSend, boolean isClear) {
		Log.i(AddQuickLogActivity.class.getSimpleName(), "mParams=" + mParams + "#isClear=" + isClear);
		if (weiboEditViewHelper.isNotify() || weiboEditViewHelper.isHomework()) {
			SharedPreferences settings = this.getSharedPreferences((weiboEditViewHelper.isNotify() ? NATIVE_NOTIFY : NATIVE_ZUOYE)+lava.GetMyGid(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.commit();

			if (weiboEditViewHelper.isHomework()) {
				SharedPreferences preferences2 = this.getSharedPreferences(lava.GetMyGid() + "ZUOYE_COURSE",
						Context.MODE_PRIVATE);
				settings = preferences2;
				editor = settings.edit();
				editor.putString("Course", mCourse);
				editor.commit();
			}

		}
		if (isClear) {
			clearSent();
			if (weiboEditViewHelper.isJumpHomeworkDetailPage()) {
				mSending.setMessage(toSend ? "正在发表..." : "正在保存");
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

	// Resets text, subject, attachments and selection, and sets mIsSent. The MyPrefsFile<gid> file
	// cleared here is the one that onPause and load use for typed text.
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
		notifyAttachChanged(0);

		SharedPreferences settings = this.getSharedPreferences("MyPrefsFile"+lava.GetMyGid(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	// The positive button discards everything, including a notice or homework draft. The negative
	// button saves: a notice or homework into its prefs, and any other post with a qun, or under
	// modification, through send(false) with isBackKey set. A post with neither only closes the
	// dialog.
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

		// The negative label reads save for notices, homework, posts with a qun and modifications,
		// and cancel otherwise, matching what its handler below does.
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
					isBackKey=true;
					send(false);
					dialog.dismiss();
					finish();
				}
			}

			// Writes the keys that getLocalSaveinfo reads; lists and attachments are stored in
			// their toString form.
			private void saveToLocal(SharedPreferences.Editor editor) {
				editor.putString("target_list", target_list.toString());
				editor.putString("receiver_list", receiverList.size() > 0 ? receiverList.toString() : "");
				editor.putString("replenish_time", tx_replenish_time.getText().toString());
				if (weiboEditViewHelper.isHomework()) {
					editor.putString("Course", mCourse);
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

	// Deletes the file at mIndexDelete, which onItemClick sets before this dialog is shown.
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

	private void clearAll() {
		if(!mPictures.isEmpty()) {
			mPictures.clear();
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

	// The title names the first non-empty kind (pictures, files, video, voice), but confirming
	// clears every kind. With nothing attached, no dialog appears.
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

	// Stores the course and shows it; the subject watcher then re-evaluates the send button.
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

	// Hides all four bottom panels and settles any recording or playback through
	// audioReplaceControl_None.
	private void bottomViewHide() {
		ll_rizhi_pictrues.setVisibility(View.GONE);
		ll_rizhi_express.setVisibility(View.GONE);
		ll_rizhi_video.setVisibility(View.GONE);
		ll_rizhi_voice2.setVisibility(View.GONE);
		audioReplaceControl_None();
	}
	// Picture, emoticon, voice and video each toggle their own panel through changeView. FILE, AT
	// and NONE hide every panel; 100 ms later NONE shows the keyboard if it is not already up,
	// FILE hides it, and AT leaves it as it is.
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

	// Opening a hidden panel hides the keyboard first and swaps panels 100 ms later. The voice
	// panel then shows the file card for a finished recording and the recorder otherwise. Tapping
	// the button of the open panel closes all four and lets autoSoftInput restore the keyboard.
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
	// A recording for which isSpeechActive is false gets resumeSpeech and the RECORDPAUSE layout.
	// Playing audio is stopped when the recording is finished, and paused when it is not.
	private void audioReplaceControl_None() {
		if(AudioUtil.isRecording()&&!AudioUtil.isSpeechActive()){
			AudioUtil.resumeSpeech();
			AudioState=AudioEnum.RECORDPAUSE;
			audioRecordPauseLayout();
		}

		if(VoicePlayManager.isPlay()){
			audioThreadExit();
			if(recordfinish){
				VoicePlayManager.stop();
				AudioState=AudioEnum.PLAYSTOP;
				audioPlayStopLayout();
			}else{
				VoicePlayManager.pause();
				AudioState=AudioEnum.PLAYPAUSE;
				audioPlayPauseLayout();
			}
		}
	}
	// Layout for paused playback of an unfinished recording.
	private void audioPlayPauseLayout() {
		btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
		cpb_audio_record_play.setBackgroundResource(R.drawable.audio_record_start);
		cpb_audio_record_play.setEnabled(true);
		tv_audio_state.setText("暂停播放");
		tv_audio_time.setBackgroundResource(0);
	}
	// Resets the file ring after playback of a finished recording stops.
	private void audioPlayStopLayout() {
		cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
		tv_audio_time.setBackgroundResource(0);
		cpb_audio_file_play.setProgress(0);
	}
	// Paused-recording layout. It shows the play and finish buttons and ends the volume thread.
	private void audioRecordPauseLayout() {
		cpb_audio_record_play.setBackgroundResource(R.drawable.audio_playing_normal);
		tv_audio_state.setText("暂停录音");
		tv_audio_time.setBackgroundResource(0);
		btn_audio_play.setVisibility(View.VISIBLE);
		btn_audio_record_finish.setVisibility(View.VISIBLE);
		audioVolumeThread.exit();
		audioVolumeThread=null;
	}
	private Button btn_datatime_ok;
	// Homework deadline dialog; initSubmitTimeDialog builds it only for homework.
	private Dialog SubmitTime_dialog2;
	private AlertDialog.Builder close_dialog;
	// Created on first use, with the course current at that moment.
	private SelectorCourseWindow mCoursePopupWindow = null;

	private TitlePopupWindow mPopupWindow;
	// Flipped by each editor tap and by each time the editor gains focus.
	private boolean voiceviewisHide = false;

	// 周期性发送音量动画消息，直到 exit() 被调用
	private class AudioVolumeThread extends Thread {
		/**
		 * Cleared by exit(). The loop checks it between messages, so one more message may arrive
		 * after exit.
		 */
		private boolean flag = true;
		/**
		 * Sent as arg1: 1 while recording, 2 while playing.
		 */
		private int volumeType;

		public AudioVolumeThread(int volumeType) {
			this.volumeType = volumeType;
		}

		private void exit() {
			flag = false;
		}

		@Override
		public void run() {
			// One message every 350 ms, with frames 0, 1, 2, 0 and so on, so a full cycle takes
			// about a second.
			while (flag) {
				Message msg = Message.obtain(audioVolumeTime);
				msg.arg1 = volumeType;
				msg.what = volumei;
				msg.sendToTarget();
				volumei++;
				volumei = volumei > 2 ? 0 : volumei;
				SystemClock.sleep(350);
			}
		}
	}

	// Flips the title arrow up when the popup is shown and down when it is dismissed.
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
		// The popup is built once, and building it rebinds the receiver fields to the popup. The
		// editor is made unfocusable so the keyboard stays down; tapping the editor restores its
		// focus.
		case R.id.tv_mubiao_name: {
			et_weibocontent.setFocusable(false);
			et_weibocontent.setFocusableInTouchMode(false);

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
							// On ACTION_UP the popup closes whenever the touch is below the root's
							// bottom or above its top. Every event is consumed because the
							// listener returns true.
							if (y > ppwBottom) {
								mPopupWindow.dismiss();
							} else if (y < ppwTop) {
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

			// Refreshed each time the popup opens, since channels and receivers may have changed.
			if (mPopupWindow.isShowing()) {
				updateChannelDialog();
				qunNameListAdapter(tempnames);
			}

			break;
		}

		// Every post except a forward needs a change and content. Notices and homework also need
		// mJsonReceiver set; otherwise a toast is shown.
		case R.id.btn_send_weibo: {
			if (!weiboEditViewHelper.isForward() && (!mChanged || !hasContent())) {
				Toast.makeText(this, "\u60a8\u8fd8\u6ca1\u6709\u8f93\u5165\u4efb\u4f55\u5185\u5bb9...", Toast.LENGTH_SHORT).show();
			} else {
				BaseAsyncSrvActivity.hideSoftInput(this);
				if (weiboEditViewHelper.isNotify()
						|| weiboEditViewHelper.isHomework()) {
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
			// Created once, with the course current at that time.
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
			// Notices pick an SMS delay; homework picks a deadline.
			if (weiboEditViewHelper.isNotify()) {
				configSMStime();
			} else if (weiboEditViewHelper.isHomework()) {
				SubmitTime_dialog2.show();
			}

			break;
		}
		// Closes the bottom panels and the file popup and makes the editor focusable again,
		// undoing the title tap.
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
		// Opens the picture panel, updates the counter (with a /1 suffix for comments) and
		// rebuilds the grid.
		case R.id.btn_weibophoto: {
			if (DevMountInfo.checkSDCard(this)) {
				mItemType = 2;
				bottomViewSelector(BottomViewEnum.PICTURE);
				String post_fix = weiboEditViewHelper.isComment() ? "/1)" : ")";
				tv_picture_size.setText("\u624b\u673a\u76f8\u518c\u56fe\u7247(" + mPictures.size() + post_fix);
				pictureHandler.sendEmptyMessage(1);
			}

			break;
		}
		// The picked template returns in request 7 and is inserted at the cursor.
		case R.id.btn_notify_tpl: {
			audioReplaceControl_None();
			startActivityForResult(new Intent(this, TempletListActivity.class),
					7);
			break;
		}

		// The picked account returns in request 5 as an @mention.
		case R.id.btn_weiboat: {
			bottomViewSelector(BottomViewEnum.AT);
			startActivityForResult(new Intent(this, AtListActivity.class),
					5);
			audioReplaceControl_None();
			break;
		}
		// mItemType 3 selects the emoticon case in onItemClick. ExpressionThread only posts to
		// expressionHandler, which builds the grids on the main thread.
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
		// mItemType 4 makes AtNameAdapter list the files; the popup opens at the bottom of the
		// page.
		case R.id.btn_weibofile: {
			BaseAsyncSrvActivity.hideSoftInput(this);
			if (DevMountInfo.checkSDCard(this)) {
				mItemType = 4;
				mAdapter.notifyDataSetInvalidated();
				mpwAtNameTitle.setText("\u6587\u4ef6");
				pwAtName.setFocusable(true);
				pwAtName.showAtLocation(rl_main_addweibo,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				bottomViewHide();
			}
			break;
		}

		// Before the confirmation appears, a running recording gets resumeSpeech and RECORDPAUSE,
		// and playback is stopped or paused, so nothing runs while the dialog is up. The positive
		// button only restores the panel; the negative button discards the recording.
		case R.id.btn_audio_close:
			// 关闭
			close_dialog = new AlertDialog.Builder(this);
			close_dialog.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u5f55\u97f3\u4e48?");
			close_dialog.setCancelable(false);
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

			close_dialog.setNegativeButton("\u786e\u5b9a",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							switch (AudioState) {
							case RECORDSTART:

							case RECORDRESUME:
								break;
							case RECORDPAUSE:
								AudioUtil.setSpeechPaused(false);
								break;
							case PLAYSTART:
							case PLAYRESUME:
								break;
							case PLAYPAUSE:
								VoicePlayManager.stop();
								if (AudioUtil.isRecording()) {
									AudioUtil.setSpeechPaused(false);
								}
								break;
							default:
								break;
							}

							// After the step for the current state, any recording is ended and any
							// playback stopped, whatever that state was.
							if (AudioUtil.isRecording()) {
								AudioUtil.setSpeechPaused(false);
							}
							if (VoicePlayManager.isPlay()
									|| AudioState == AudioEnum.PLAYSTART
									|| AudioState == AudioEnum.PLAYPAUSE
									|| AudioState == AudioEnum.PLAYRESUME) {
								VoicePlayManager.stop();
							}
							// Back to the empty recorder, with the panel closed.
							mVoiceDuration = 0;
							AudioState = AudioEnum.RECORDPREPARE;
							prepareLayout();
							dialog.dismiss();
							ll_rizhi_voice2.setVisibility(View.GONE);
							cpb_audio_record_play.setEnabled(true);
							recordfinish = false;

							if (T.valid(mVoicePath) && mVoicePath.startsWith(new File(Constants.RECORD_DIR).getAbsolutePath() + "/")) {
								// A discarded recording is removed from storage here; a picked or shared
								// audio file is the user's own and stays.
								new File(mVoicePath).delete();
							}
							mVoicePath = null;
							notifyAttachChanged(0);
						}
					});
			AlertDialog close_alert = close_dialog.create();
			// An unfinished recording still in the prepare state has nothing to confirm, so the
			// panel just closes.
			if (T.valid(mVoicePath) && AudioState == AudioEnum.RECORDPREPARE
					&& !recordfinish) {
				ll_rizhi_voice2.setVisibility(View.GONE);
			} else {
				switch (AudioState) {
				case RECORDSTART:
				case RECORDRESUME:
					AudioUtil.resumeSpeech();
					AudioState = AudioEnum.RECORDPAUSE;
					break;
				case PLAYSTART:
				case PLAYRESUME:
					if (recordfinish) {
						VoicePlayManager.stop();
						AudioState = AudioEnum.PLAYSTOP;
					} else {
						VoicePlayManager.pause();
						AudioState = AudioEnum.PLAYPAUSE;
					}
					break;
				default:
					break;
				}
				close_alert.show();
			}
			audioThreadExit();
			break;

		// Toggles playback of the finished recording. Stopping keeps the player's duration as the
		// length shown. Starting resets the label and starts both polling threads.
		case R.id.cpb_audio_file_play:
			if (VoicePlayManager.isPlay()) {
				mVoiceDuration = VoicePlayManager.getDuration();
				VoicePlayManager.stop();
				AudioState = AudioEnum.PLAYSTOP;
			} else {
				VoicePlayManager.playLocalFile(this, mVoicePath);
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
			// Registered after playback starts, so its completion resets this ring.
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

		// Removes the video and brings back the pick and shoot buttons.
		case R.id.iv_del_video:
			mVideoPath = null;
			iv_del_video.setVisibility(View.GONE);
			ll_rizhi_video_shoot.setVisibility(View.VISIBLE);
			tx_rizhi_video_hint.setVisibility(View.VISIBLE);

			iv_rizhi_video_ablum
					.setImageResource(R.drawable.selector_video_from_album);
			iv_rizhi_video_ablum.setClickable(true);
			notifyAttachChanged(2);
			break;

		// Plays, pauses or resumes an unfinished recording. PLAYSTART has no break, so after
		// zeroing the label it also runs the PLAYRESUME steps.
		case R.id.btn_audio_play:// 外放声音
			VoicePlayManager.setHandler(playHandler);
			if (VoicePlayManager.isPlay()) {
				VoicePlayManager.pause();
				AudioState = AudioEnum.PLAYPAUSE;
			} else if (AudioState == AudioEnum.PLAYPAUSE) {
				VoicePlayManager.resume();
				AudioState = AudioEnum.PLAYRESUME;
			} else {
				VoicePlayManager.playLocalFile(this, mVoicePath);
				AudioState = AudioEnum.PLAYSTART;
			}

			switch (AudioState) {
			case PLAYSTART:
				tv_audio_time.setText("00:00:00");
			case PLAYRESUME:
				audioThreadStart(2);
				btn_audio_play
						.setBackgroundResource(R.drawable.audio_play_pause_large);// 暂停带喇叭
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_playing_normal);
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
		// Toggles the recorder. A running recording whose isSpeechActive is true gets pauseSpeech
		// and RECORDRESUME, and one where it is false gets resumeSpeech and RECORDPAUSE. With no
		// recording running, a new one starts. Every tap marks the recording unfinished again.
		case R.id.cpb_audio_record_play:// 录音
			if (AudioUtil.isRecording()) {
				if (AudioUtil.isSpeechActive()) {
					AudioUtil.pauseSpeech();
					AudioState = AudioEnum.RECORDRESUME;
				} else {
					AudioUtil.resumeSpeech();
					AudioState = AudioEnum.RECORDPAUSE;
				}
			} else {
				// startRecording gives the new file's path, so delete and playback can act on it.
				mVoicePath = AudioUtil.startRecording(this, null, 2,
						weiboEditViewHelper.getQunId());
				AudioState = AudioEnum.RECORDSTART;
			}
			recordfinish = false;
			cpb_audio_record_play.setProgress(0);

			switch (AudioState) {
			case RECORDSTART:
				cpb_audio_record_play
						.setBackgroundResource(R.drawable.audio_record_pause);
				btn_audio_play.setVisibility(Button.INVISIBLE);
				btn_audio_record_finish.setVisibility(Button.INVISIBLE);// 打勾消失
				tv_audio_state.setText("\u6b63\u5728\u5f55\u97f3");
				// Only one volume thread runs; the null check keeps a second tap from starting
				// another.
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

		// Ends the recording (stopAudioAlert sets recordfinish and mVoiceDuration) and resets the
		// recorder before the length is checked.
		case R.id.btn_audio_record_finish:// 打勾
			stopAudioAlert(0);
			AudioState = AudioEnum.RECORDPREPARE;
			audioThreadExit();
			prepareLayout();
			ll_rizhi_voice2.setVisibility(View.GONE);
			// A lastRecordDuration below 1000 counts as too short. The recording is stopped and
			// discarded, and nothing is reported as attached.
			if (lastRecordDuration < 1000) {
				Toast.makeText(this, "\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\uff01", Toast.LENGTH_SHORT).show();
				if (AudioUtil.isRecording()) {
					AudioUtil.setSpeechPaused(false);
				}
				if (VoicePlayManager.isPlay() || AudioState == AudioEnum.PLAYPAUSE) {
					VoicePlayManager.stop();
				}
				ll_rizhi_voice2.setVisibility(View.GONE);
				cpb_audio_record_play.setEnabled(true);
				recordfinish = false;
				if (T.valid(mVoicePath)) {
					new File(mVoicePath).delete();
				}
				mVoicePath = null;
				break;
			}
			// Shows the file card with the recording's length.
			tv_audio_time.setText(TimeUtil.FormatTime(mVoiceDuration));
			viewstub.setVisibility(View.GONE);
			tv_audio_state.setText("\u5f55\u97f3\u6587\u4ef6");
			btn_audio_close
					.setBackgroundResource(R.drawable.audio_delete);// 删除文件
			rl_audio_file.setVisibility(View.VISIBLE);

			notifyAttachChanged(0);
			break;

		case R.id.btn_datatime_ok:
			SubmitTime_dialog2.dismiss();
			break;
		case R.id.btn_group_cancel:
			et_qun_group_name.setText("");
			qun_group_name.dismiss();
			break;
		// Saves the current receivers as a named group; an empty name only shows a toast.
		case R.id.btn_group_submit:
			String group_name = et_qun_group_name.getText().toString().trim();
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
		// Opens the selector only while the list is hidden. The row stays disabled until
		// onActivityResult re-enables it.
		case R.id.rl_receiver_name:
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

	// Lays the emoticons out in pages of expression_page_size cells (the last cell of each page
	// deletes), one 7-column grid per page, as emotionListener counts them.
	private final Handler expressionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// pageNo is count / 21 and the loop includes it, so there are count / 21 + 1 grids:
			// both 50 and 42 emoticons give 3.
			int count = lavadt.getEmotionCount(AddQuickLogActivity.this);
			int pageNo = count / expression_page_size;
			cl_ScrollLayoutTest_express.removeAllViews();
			for (int i = 0; i <= pageNo; i++) {
				android.widget.GridView gv = new android.widget.GridView(AddQuickLogActivity.this);
				gv.setNumColumns(7);
				gv.setSelector(R.color.gray_light);
				gv.setOnItemClickListener(emotionListener);
				gv.setAdapter(new com.drarotix.qun.adapter.EmotionAdapter(AddQuickLogActivity.this, lavadt, i));
				cl_ScrollLayoutTest_express.addView(gv);
			}
			pc_pageControl_express.bindScrollLayout(cl_ScrollLayoutTest_express);
			expressDataLoading.bindScrollViewGroup(cl_ScrollLayoutTest_express);
		}
	};

	// Lays the pictures out in pages of page_size cells, one 4-column grid per page; the two
	// cells after the last picture open the camera and the album (AddLogPhotoAdapter).
	private final Handler pictureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Works on a copy with two empty cells for the camera and the album. Pages round up: 5
			// pictures give 7 cells and 1 page, 7 give 9 cells and 2 pages.
			ArrayList<String> cells = new ArrayList<String>(mPictures);
			cells.add("");
			cells.add("");
			int pages = (cells.size() + page_size - 1) / page_size;
			cl_ScrollLayoutTest_pictrues.removeAllViews();
			for (int i = 0; i < pages; i++) {
				android.widget.GridView gv = new android.widget.GridView(AddQuickLogActivity.this);
				gv.setNumColumns(4);
				gv.setOnItemClickListener(pictruesItemlistener);
				gv.setAdapter(new AddLogPhotoAdapter(cells, i));
				cl_ScrollLayoutTest_pictrues.addView(gv);
			}
			// The pager listeners keep pic_page current, so taps map to global indices.
			pc_pageControl_pictrues.bindScrollLayout(cl_ScrollLayoutTest_pictrues);
			dataLoad.bindScrollViewGroup(cl_ScrollLayoutTest_pictrues);
		}
	};

	// Posts once; expressionHandler builds the grids on the main thread.
	private class ExpressionThread extends Thread {
		@Override
		public void run() {
			expressionHandler.sendEmptyMessage(1);
		}
	}
	
	// ImageItems for local pictures, kept aligned with the local part of mPictures so
	// DeletePicture can remove the same index from both.
	private final ArrayList<ImageItem> mSequenceList = new ArrayList<ImageItem>();
	private Drawable img_off;
	private AudioplayprogressThread audioplayprogressThread;
	// Copy of the user selector taken before the qun selector opens. It is restored on cancel and
	// uninitialised in onDestroy.
	private UserSelector mBackup;
	private DatePicker date_picker;
	private TimePicker time_picker;

	// Starts each polling thread only if none is running. The volume type is fixed by whichever
	// call created the thread.
	private void audioThreadStart(int AudioVolumeParam) {
		if (audioVolumeThread == null) {
			audioVolumeThread = new AudioVolumeThread(AudioVolumeParam);
			audioVolumeThread.start();
		}
		if (audioplayprogressThread == null) {
			audioplayprogressThread = new AudioplayprogressThread();
			audioplayprogressThread.start();
		}
	}

	// 停止播放；录音时按类型暂停或结束录音
	private void stopAudioAlert(int recordtype){
		if (VoicePlayManager.isPlay()){
			VoicePlayManager.stop(); 
			AudioState=AudioEnum.PLAYSTOP;
		}
		// recordtype 1 with isSpeechActive false pauses. Every other case, including every call
		// with 0, ends a recording in progress, keeping its duration and marking it finished.
		if(AudioUtil.isRecording() || AudioUtil.isSpeechActive()){
              if (recordtype==1 && !AudioUtil.isSpeechActive()){ 
            	  // 暂停录音
            	  AudioUtil.resumeSpeech(); 
            	  AudioState=AudioEnum.RECORDPAUSE;
              }
              else{ // 结束录音
            	  mVoiceDuration=AudioUtil.getSpeechDuration();  
            	  AudioUtil.setSpeechPaused(true); 
            	  AudioState=AudioEnum.RECORDSTOP; 
            	  // recordfinish is static, so it is shared by every instance of this screen.
            	  // notifyAttachChanged drops mVoicePath unless it is true or a recording is in progress.
            	  recordfinish=true;
            	  mChanged = true;
              } 
		}
	}

	// Nulling the fields lets the next audioThreadStart create fresh threads.
	private void audioThreadExit() {
		if (audioVolumeThread != null) {
			audioVolumeThread.exit();
			audioVolumeThread = null;
		}
		if (audioplayprogressThread != null) {
			audioplayprogressThread.exit();
			audioplayprogressThread = null;
		}
	}

	private void prepareAudio(){ //返回录音准备状态或者停止播放状态
		stopAudioAlert(0); 
		audioThreadExit();
		AudioState=AudioEnum.RECORDPREPARE; 
		prepareLayout();
	}
	// Empty-recorder layout: the recorder stub is visible, the file card hidden, and the time and
	// state reset.
	private void prepareLayout(){
		btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
		btn_audio_play.setVisibility(View.INVISIBLE); 
		btn_audio_record_finish.setVisibility(View.INVISIBLE);         
		cpb_audio_record_play.setBackgroundResource(R.drawable.audio_record_start);
		cpb_audio_record_play.setProgress(0);
		cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
		cpb_audio_file_play.setProgress(0);
		tv_audio_time.setText(R.string.audio_time_zero);
		tv_audio_time.setBackgroundResource(0);
		tv_audio_state.setText(R.string.audio_state_start);				
		btn_audio_close.setBackgroundResource(R.drawable.audio_close);
		rl_audio_file.setVisibility(View.GONE);  
		viewstub.setVisibility(View.VISIBLE);
	}

	// Asks playprogresshandler for an update every 100 ms until exit() is called.
	private class AudioplayprogressThread extends Thread {
		private boolean flag = true;	
		private void exit() {
			flag = false;
		}
		public void run() {
			while (flag) {
				playprogresshandler.sendEmptyMessage(0); 
				SystemClock.sleep(100);
			}

		}
	}

	// Re-evaluates both buttons, then sets each badge from its count. A voice path is dropped
	// unless the recording is finished or in progress, and it counts only once finished.
	private void notifyAttachChanged(int type) {
		buttonEnable_TextChange();
		TextUtil.hasContent(tv_photo_count, mPictures.size()); 

		TextUtil.hasContent(tv_video_count, !T.valid(mVideoPath) ? 0 : 1);
		if (!recordfinish && !AudioUtil.isRecording()) mVoicePath=null;  //如果不是录音完成且不在录音中，录音标示置空
		TextUtil.hasContent(tv_voice_count, !T.valid(mVoicePath) || !recordfinish ? 0 : 1);
		TextUtil.hasContent(tv_file_count, mFiles.size()); 
	}
	 
	// Marks the post changed, counts the picture and rebuilds the picture grid.
	private void AddPicture(String imagePath) {
		mChanged = true;
		mPictures.add(imagePath);			 
		notifyAttachChanged(1);		
		pictureHandler.sendEmptyMessage(1);
	}
 
	
	// Camera result. Like album selections, it is also recorded in mSequenceList.
	private void takePicture(String imgpath){ 
		ImageItem item = new ImageItem();
		item.setImagePath(imgpath);
		item.setSelected(true); 
		mSequenceList.add(item); 
		    mChanged = true;
			mPictures.add(imgpath);			 
			notifyAttachChanged(1);		 
			pictureHandler.sendEmptyMessage(1);
	}
	// Adds saved pictures without rebuilding the grid; the grid is rebuilt when the picture panel
	// opens.
	private void takePictures(List<String> ipaths){
		for(String ipath:ipaths){
			ImageItem item = new ImageItem();
			item.setImagePath(ipath);
			item.setSelected(true); 
			mSequenceList.add(item); 
		}
			mChanged = true;
			mPictures.addAll(ipaths);			 
			notifyAttachChanged(1); 
	} 
	//已经完成压缩的照片
	private void AddPicturesUpdate(ArrayList<String>  imagePathWithDegrees) {
		if (T.valid(imagePathWithDegrees)) {
			mPictures.addAll(imagePathWithDegrees);
		}
		mChanged = true;
		notifyAttachChanged(1);
		pictureHandler.sendEmptyMessage(1);
	}
	// Takes a path or JSON and switches the video panel to show the attached video. An invalid
	// value only shows a toast.
	private void AddVideo(String filePath_OR_json) {
		if (T.valid(filePath_OR_json)) {
			mChanged = true;
			mVideoPath = filePath_OR_json;
			notifyAttachChanged(2);
			iv_rizhi_video_ablum.setImageResource(R.drawable.video_play);
			iv_del_video.setVisibility(View.VISIBLE);
			iv_rizhi_video_ablum.setClickable(false);
			tx_rizhi_video_hint.setVisibility(View.GONE);
			ll_rizhi_video_shoot.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "添加视频失败！", Toast.LENGTH_SHORT).show();
		}
	}

	// Marks the voice finished so notifyAttachChanged keeps it; the file card shows the duration.
	private void AddVoice(String filePath_OR_json,long duration) {
		mChanged = true;
		recordfinish = true;
		mVoicePath = filePath_OR_json;
		mVoiceDuration = duration;
		if (duration>0){ 
			TimeUtil.FormatTime(duration);
		}
		notifyAttachChanged(3);
	}

	// Refreshes the file popup list when it exists.
	private void AddFile(String filePath_OR_json) {
		mChanged = true;
		mFiles.add(filePath_OR_json); 
		if (mAdapter != null)  mAdapter.notifyDataSetChanged();
		notifyAttachChanged(4);
	}
	

    // The SMS delay is offered only with a bound phone; otherwise a dialog offers to bind one.
    private void configSMStime(){	
    	if (mApp.isBindMobile()==false){
    		final AlertDialog timealert =new AlertDialog.Builder(AddQuickLogActivity.this).setTitle("温馨提示" )
    				.setMessage("您没有绑定手机号，不能使用免费短信功能。" )
    				.setNegativeButton( R.string.str_ok,
    						new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick ( DialogInterface dialog,
    									int which ) {
		
    							}
    						})
    						.setNeutralButton ( "绑定手机",
    								new DialogInterface .OnClickListener() {
    									public void onClick (DialogInterface dialog,int which) {
    											Intent intent = new Intent(
    													AddQuickLogActivity.this,
    													ModifyUserPhoneActivity.class);
    											AddQuickLogActivity.this.startActivity(intent);	
	    								}
    								}).create();
    		timealert.show();
    	}
    	else if (mApp.isBindMobile()==true){
    		time_dialog.show();
    	}
    	
    }

    // Opens the receiver selector. Notices and homework use QunAndMemberActivity (request 13) with
    // mQunsEx preselected. Other posts back up the user selector and open WeiboSelectorQunActivity
    // (request 11) with the channel, targets, friend-circle flag and groups; single is 1 from chat
    // and for drafts.
    private void addReceivers(){
	    islist = false;
		try {
			qunNameListAdapter(tempnames);
			btn_add_receive.setEnabled(false);
			btn_save_new_receiver.setVisibility(View.GONE);
		}catch (NullPointerException e) {
		}
		if (weiboEditViewHelper.isNotify() || weiboEditViewHelper.isHomework()) {
			Intent sel = new Intent(this, QunAndMemberActivity.class);
			if (weiboEditViewHelper.isNotify()) {
				sel.putExtra("type", "notice");
			} else {
				sel.putExtra("type", "zuoye");
			}
			if (mQunsEx != null) {
				Log.i("AddQuickLogActivity", "mQunsEx=" + mQunsEx.size());
				sel.putParcelableArrayListExtra("selected", mQunsEx);
			}
			this.startActivityForResult(sel, 13);
		} else {

			if (mApp.mUserSelector == null) {
				mBackup = null;
			} else {
				mBackup = new UserSelector(mApp.mUserSelector);
			}
			String TChannel_id = "weibo";
			String TChannel_name = "日志";
			if (mChannelDatas.size() > 0) {
				TChannel_id = mChannelDatas.get(0).id;
				TChannel_name = mChannelDatas.get(0).name;
			}
			boolean singleQun = weiboEditViewHelper.isFromChat() || weiboEditViewHelper.isDraft();
			boolean isScope = singleQun;
			Intent qunReceiver = new Intent(this,
					WeiboSelectorQunActivity.class);
			qunReceiver.putExtra("single", isScope ? 1 : 0);
			qunReceiver.putExtra("channel_ID", TChannel_id);
			qunReceiver.putExtra("channel_Name", TChannel_name);
			ArrayList<Integer> qunList = new ArrayList<Integer>();
			if (target_list.size() > 0) {
				// Qun ids go through intValue because the extra is an Integer list.
				for (Long t : target_list) {
					qunList.add(t.intValue());
				}
			}
			qunReceiver.putIntegerArrayListExtra("mWriteQuns", qunList);

			boolean hyq = weiboEditViewHelper.isFriendCircle()
					|| (T.valid(selGroups) && selGroups.size() > 0);
			qunReceiver.putExtra("hyq", hyq ? 1 : 0);
			if (T.valid(selGroups)) {
				qunReceiver.putStringArrayListExtra("selGroups",
						(ArrayList<String>) selGroups);
			}

			this.startActivityForResult(qunReceiver, 11);
		}
    }

	//给接收者输入框增加的adapter
	private void qunNameListAdapter(List<String> list) {
		// Shows list in the receiver ListView and flips islist. While islist is true, an empty
		// list falls back to tempnames, and homework or notices show the save-group button when
		// there is more than one target. The arrow appears only when there is more than one
		// target.
		try{
			if (islist) {
				if (weiboEditViewHelper.isHomework() || weiboEditViewHelper.isNotify()) {
					btn_save_new_receiver.setVisibility(target_list.size() > 1 ? View.VISIBLE : View.GONE);
				}
				if (!T.valid(list) || list.size() == 0) {
					list = tempnames;
				}
			} else {
				btn_save_new_receiver.setVisibility(View.GONE);
			}

			img_off = getResources().getDrawable(
					islist ? R.drawable.selector_up
							: R.drawable.selector_down);
			// 下拉列表选择器
			btn_add_receive.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					target_list.size() > 1 ?  img_off
							: null, null);

			islist = !islist;
			if (lv_receiver_name != null)
				lv_receiver_name.setVisibility(View.VISIBLE);
			// Only valid names become rows.
			rlist.clear();
			if (list != null && list.size() > 0) {
				for (String receiver : list) {
					if (T.valid(receiver)) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("RECEIVER_NAME",
								!T.valid(receiver) ? ""
										: receiver);
						rlist.add(map);
					}
				}
				SimpleAdapter receiverAdapter = (SimpleAdapter)lv_receiver_name
						.getTag();
				if (receiverAdapter == null) {
					receiverAdapter = new SimpleAdapter(
							AddQuickLogActivity.this, rlist,
							R.layout.receiver_item,
							new String[] { "RECEIVER_NAME" },
							new int[] { R.id.tx_receiver_item_name });
					lv_receiver_name.setTag(receiverAdapter);
					lv_receiver_name.setAdapter(receiverAdapter);
					lv_receiver_name.setSelector(R.color.white);
				} else {
					receiverAdapter.notifyDataSetChanged();
				}
			}
		}catch(NullPointerException e){
			 
		}

	}
	// Opens channel selection (request 12) with the chosen channel ids, or the default id when
	// there are none, and the target quns, or the helper's qun when there are none.
	private void  selectorChannel(){   
			Intent selChannel = new Intent(
					AddQuickLogActivity.this,
					SelectChannelActivity.class);

			//加上类型的选择
			String[] sel_channel_ids;
			int size=mChannelDatas.size();
			if (size==0) sel_channel_ids=new String[]{"weibo"};
			else {
				List<String> selected=new ArrayList<String>();
				for (ChannelData channel:mChannelDatas){
					if (channel!=null && T.valid(channel.id))
						selected.add(channel.id);
				}
				sel_channel_ids=new String[ selected.size() ];
				selected.toArray(sel_channel_ids);
			}
			long[] sel_channel_qunids;
			if(target_list != null && target_list.size() != 0)
			{
				sel_channel_qunids = new long[target_list.size()];
				for(int i =0;i<target_list.size();++i)
				{
					sel_channel_qunids[i] = target_list.get(i);
				}
			}
			else
			{
				sel_channel_qunids = new long[]{weiboEditViewHelper.getQunId()};
			}
			selChannel.putExtra("sel_channel_qunids",
					sel_channel_qunids);
			selChannel.putExtra("sel_channel_ids",
					sel_channel_ids);

			this.startActivityForResult(selChannel, 12);
	}

	// 选择的时间早于当前时间时，重置为当前时间
	private void checkTimePicker() {
		if (mIsCheckingTimePicker)
			return;
			
		Time sel = new Time();
		sel.set(0, time_picker.getCurrentMinute(),
				time_picker.getCurrentHour(), date_picker.getDayOfMonth()
		, date_picker.getMonth(), date_picker.getYear());
		
		// A time before now is replaced by now; the flag keeps the resulting picker callbacks from
		// checking again.
		if(sel.toMillis(false)<System.currentTimeMillis()){
			sel.setToNow();
			mIsCheckingTimePicker = true;
			date_picker.updateDate(sel.year, sel.month, sel.monthDay);
			time_picker.setCurrentHour(sel.hour);
			time_picker.setCurrentMinute(sel.minute);
			mIsCheckingTimePicker = false;
		}
	}

	// Formats mDueTime as year-MM-dd HH:mm with zero padding. Time.month counts from 0, so month 8
	// shows as 09, and monthDay 5 as 05.
	private void showDueTime() {
		String month = Integer.toString(mDueTime.month + 1);
		if (mDueTime.month + 1 > 9) {
			month = Integer.toString(mDueTime.month + 1);
		} else {
			month = "0" + month;
		}
		String minuteday = Integer.toString(mDueTime.monthDay);
		if (mDueTime.monthDay > 9) {
			minuteday = Integer.toString(mDueTime.monthDay);
		} else {
			minuteday = "0" + minuteday;
		}
		String hour = Integer.toString(mDueTime.hour);
		if (mDueTime.hour > 9) {
			hour = Integer.toString(mDueTime.hour);
		} else {
			hour = "0" + hour;
		}
		String minute = Integer.toString(mDueTime.minute);
		if (mDueTime.minute > 9) {
			minute = Integer.toString(mDueTime.minute);
		} else {
			minute = "0" + minute;
		}
		String timedetal = new StringBuilder().append(mDueTime.year)
				.append("-").append(month).append("-").append(minuteday)
				.append(" ").append(hour).append(":").append(minute)
				.toString();
		tx_replenish_time.setText(timedetal);
	
	}
	
	// Returns true when the list is empty. Otherwise it shows a toast saying addedKind is already
	// added so newKind cannot be, and returns false.
	public boolean listIsEmpty(List<String> list, String addedKind, String newKind){
		boolean isEmpty = true;
		if(!list.isEmpty())
		{
			Toast.makeText(this, "您已经添加了" + addedKind + "，不能再添加" + newKind + "。", Toast.LENGTH_LONG).show();
			isEmpty = false;
		}
		return isEmpty;
	}
 
 
    
	 // Back key. The crash-log command consumes it, and a changed post with content asks before
	 // leaving. Otherwise the editor is cleared, an open voice panel closes first, and an
	 // unchanged post finishes. A softInputMode of 0 is switched to hidden and the key consumed.
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {   
		if (keyCode == KeyEvent.KEYCODE_BACK) {  			
			if(crashClear(et_weibocontent.getText().toString())==true){
				return true;
			}
			else if(mChanged==true && hasContent()==true){
				audioReplaceControl_None(); 
				confirmExit();
					return true;
			}else{
				audioReplaceControl_None(); 
				clearSent();
				if (ll_rizhi_voice2.isShown()==true){
					ll_rizhi_voice2.setVisibility(View.GONE);
					if (tv_picture_size.isShown()==true) tv_picture_size.setVisibility(View.GONE);
					return true;
				} 
				 
				if(!mChanged) {
		        	 finish(); //没有添加内容，直接退出日志页面
		        }	  
				if (getWindow().getAttributes().softInputMode==0){ //点击回退，第一次，若编辑显示。
					 getWindow().setSoftInputMode(
							android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					 getWindow().getAttributes().softInputMode=0;
					 return true;  
					
				}
				else{ 
					if(!mChanged) {     //如果没有添加内容，直接退出
						finish();
					}
				    }		 
				}

		} 
		 return super.onKeyDown(keyCode, event);

	}
    private String mTakeVideoPath;
    public int n = 0;


    // Voice files are sharded by the second and third characters of the id: id abcdef maps to
    // VOICE_PATH/bc/abcdef.g71, creating the folder if needed, and OpenFileUtils.locate resolves
    // it. Ids shorter than 4 characters give null.
    public static String getDownloadFile(String voiceID) {
        String fileName = null;
        if (voiceID != null && voiceID.length() >= 4) {
            // 按ID的第2、3个字符分子目录
            String subDir = voiceID.substring(1, 3);

            subDir = Constants.VOICE_PATH + "/" + subDir;
            File dir = new File(subDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String grabFile = subDir + "/" + voiceID + ".g71";
            fileName = OpenFileUtils.locate(grabFile);
        }
        return fileName;
    }

    // position is page-relative; the global index adds pic_page * page_size, so page 1, position 2
    // is 10. After levePictrues, an index below the server count removes from mServicePictures.
    // Otherwise it removes from mNewPicturesAdded at the index minus that count, e.g. 10 - 3 = 7,
    // and, for a local path, from mSequenceList at the same offset. Errors are printed.
    private void DeletePicture(int delPostion) {
        try{
            levePictrues();
            int i = delPostion + pic_page * page_size ;
            String icon = mPictures.get(i);
            mPictures.remove(i);
            if (i < mServicePictures.size()) {
                mServicePictures.remove(i);
            } else {
                int temindex = i - mServicePictures.size();
                mNewPicturesAdded.remove(temindex);
                if (!icon.startsWith("{") && mSequenceList.size() > 0&& temindex < mSequenceList.size()) {
                    mSequenceList.remove(temindex);
                }
            }
            String s = weiboEditViewHelper.isComment() ? "/1)" : ")";
            tv_picture_size.setText("手机相册图片(" + mPictures.size() + s);
            notifyAttachChanged(1);
            pictureHandler.sendEmptyMessage(1);
        }catch (Exception e){
                e.printStackTrace();
        }


    }

    // Removes a file only for an index in range, then resets the index so a second call does
    // nothing.
    private void DeleteFile() {
        if (mIndexDelete >= 0 && mIndexDelete < mFiles.size()) {
            mFiles.remove(mIndexDelete);
            mIndexDelete = -1;
            // 更新
            mAdapter.notifyDataSetChanged();
        }
        // 改变显示
        notifyAttachChanged(4);
    }

    // Rebuilds receivers from QunAndMemberActivity's result. Each qun becomes a display name with
    // a member count when one is known, e.g. Class(3), plus a target id and a {qid, uid_list}
    // entry in mJsonReceiver. Names are joined with commas while the joined text is under 100
    // characters.
    private void getReceivers(Intent data) {
        try {
            mQunsEx = data.getParcelableArrayListExtra("selected");
            // 根据参与人类型显示.
            String qun = "";
            String names = "";
            target_list.clear();
            receiverList.clear();
            JSONObject rec;
            mJsonReceiver = new JSONArray();
            for (QunWithSelectedMember qwm : mQunsEx) {
                String name = qwm.qunName;
                // Member count: the members picked in the result, or else the user selector's
                // count for that qun.
                long mtotals = 0;
                if (qwm.members != null) {
                    mtotals = qwm.members.length;
                } else {
                    if (mApp.mUserSelector != null) {
                        mtotals = mApp.mUserSelector.getMemberSelectedCount(qwm.qunId);
                    }
                }

                if (mtotals > 0) {
                    qun = name + "(" + mtotals + ")";
                } else {
                    qun = name;

                }
                receiverList.add(qun);
                target_list.add(qwm.qunId);
                try {
                    rec = new JSONObject();
                    rec.put("qid", qwm.qunId);
                    JSONArray uids = new JSONArray();
                    if ((qwm.members != null) && (qwm.members.length > 0)) {
                        for (long uid : qwm.members) {
                            uids.put(uid);
                        }
                    }
                    rec.put("uid_list", uids);
                    mJsonReceiver.put(rec);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (names.length() < 100) {
                    if (mtotals > 0) {
                        name = name + "(" + mtotals + ")";
                    }
                    names = names + (names.equals("") ? name : "," + name);
                }
            }

            tempnames.clear();
            if (T.valid(names)) {
                islist = false;
                tempnames.add(names);
                qunNameListAdapter(tempnames);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // Re-enables the receiver controls that were disabled when the selector opened, and resets
    // islist so the next list shows the summary. It then dispatches on the request code;
    // cancellations are handled separately below.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("AddQuickLogActivity", "requestCode=" + requestCode + "#resultCode=" + resultCode);


        try {
            btn_add_receive.setEnabled(true);
            rl_receiver_name.setEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        islist = false;
        Bundle bundle = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                bundle = data.getExtras();
            }
            switch (requestCode) {
                // Camera photo; photoPath was set before the camera opened.
                case 0:
                    Log.i("AddQuickLogActivity", "onActivityResult>TAKE_PICTURE");
                    if (photoPath != null) {
                        takePicture(photoPath);
                    }
                    break;
                // Gallery picture, resolved through MediaStore's DATA column.
                case 1:
                    Log.i("AddQuickLogActivity", "onActivityResult>CHOSE_PICTURE");
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                            try {
                                int idx = cursor.getColumnIndex(proj[0]);
                                if (cursor.moveToFirst() && idx >= 0) {
                                    AddPicture(cursor.getString(idx));
                                }
                            } finally {
                                cursor.close();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Video capture. With EXTRA_OUTPUT the result may carry no data, and the
                // NullPointerException then falls back to the path captureVideo reserved.
                case 2:
                    try {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(proj[0]);
                        String video_path = cursor.getString(idx);
                        cursor.close();
                        AddVideo(video_path);
                    } catch (NullPointerException e) {
                        if (T.valid(mTakeVideoPath)) {
                            AddVideo(mTakeVideoPath);
                        } else {
                            lava.hint(this, "没有获取视频", false);
                        }
                    }
                    break;

                // Video from the document picker. On KitKat and earlier the DATA column is tried
                // first, then getRealPathFromUri.
                case 3:
                    Log.i("AddQuickLogActivity", "onActivityResult>CHOSE_VIDEO");
                    if (resultCode == RESULT_OK) {
                        try {
                            Uri uri = data.getData();
                            boolean before_KitKat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

                            String imgUrl;
                            if (before_KitKat) {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(uri, proj,
                                        null, null, null);
                                cursor.moveToFirst();
                                int idx = cursor.getColumnIndex(proj[0]);
                                String video_path = cursor.getString(idx);
                                if (T.valid(video_path)) {
                                    AddVideo(video_path);
                                } else {
                                    imgUrl = ImageUtils.getRealPathFromUri(this, uri);
                                    AddVideo(imgUrl);
                                }
                            } else { // 高于android 4.4(Kitkat android
                                // 4.4为API19...)的手机选择视频的返回方式
                                imgUrl = ImageUtils.getRealPathFromUri(this, uri);
                                AddVideo(imgUrl);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Audio pick; its length is unknown, so it is added with 0.
                case 4:
                    try {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(proj[0]);
                        String voice_path = cursor.getString(idx);
                        cursor.close();

                        AddVoice(voice_path, 0);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Preview result: server pictures go back in front, followed by the edited local
                // list.
                case 31:
                    try {
                        mPictures.clear();
                        if (T.valid(mServicePictures)) {
                            mPictures.addAll(mServicePictures);
                            mServicePictures.clear();
                        }
                        ArrayList<String> imagePathWithDegrees = data.getStringArrayListExtra("picture_list");
                        AddPicturesUpdate(imagePathWithDegrees);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // File from ExDialog, taken from the URI's path.
                case 30:
                    if (resultCode == RESULT_OK) {
                        Uri uri = data.getData();
                        String filePath = uri.getPath();
                        if (T.valid(filePath)) {
                            AddFile(filePath);
                        }
                    }
                    break;
                // Channel selection replaces mChannelDatas with every id/name pair returned.
                case 12:
                    SerializableMap selChannel = (SerializableMap) bundle
                            .get("selChannel");
                    if (selChannel == null) {
                        Log.i("AddQuickLogActivity", "选择频道失败！");
                        return;
                    }
                    Map<String, String> Channels = selChannel.getStrMap();
                    mChannelDatas.clear();
                    for (Map.Entry<String, String> element : Channels
                            .entrySet()) {
                        ChannelData channelData = new ChannelData();
                        channelData.id = (String) element.getKey();
                        channelData.name = (String) element.getValue();
                        mChannelDatas.add(channelData);
                    }

                    //更改dialog内容
                    updateChannelDialog();
                    break;

                // Qun selection. The friend-circle label leads the names when groups were chosen.
                // Each qun is added to targets and receivers, and appended to the summary while it
                // is at most 100 characters. buttonEnable_TextChange runs last, so its result
                // decides the send button.
                case 11:
                    SerializableMap serializableMap = (SerializableMap) bundle
                            .get("selQuns");
                    selGroups = bundle.getStringArrayList("selGroups");

                    if (serializableMap != null) {
                        Map<String, String> selQuns = serializableMap.getMap();
                        if (selQuns != null) {
                            String names = "";
                            target_list.clear();
                            receiverList.clear();
                            if (selGroups != null && selGroups.size() > 0) {
                                names += "好友圈";
                                receiverList.add("好友圈");
                            }
                            for (Map.Entry<String, String> element : selQuns
                                    .entrySet()) {
                                String qun = element.getValue() + "";

                                if (names.length() <= 100) {
                                    names += (names.equals("") ? qun : ","
                                            + qun);
                                }
                                long key = Long.parseLong(element.getKey());
                                target_list.add(key);
                                receiverList.add(qun);
                            }
                            islist = false;
                            tempnames.clear();
                            tempnames.add(names);
                            qunNameListAdapter(tempnames);
                            enableSend();

                            buttonEnable_TextChange();
                        }
                    }
                    break;
                case 13:
                    getReceivers(data);
                    buttonEnable_TextChange();
                    break;
                // Inserts "@account " at the cursor and moves the cursor after it.
                case 5:
                    if (resultCode == RESULT_OK && data != null) {
                        String account = "@"
                                + data.getStringExtra("account") + " ";
                        selectionStart= et_weibocontent.getSelectionStart();
                        Editable edit = et_weibocontent.getEditableText();
                        edit.insert(selectionStart,account);
                        selectionStart=selectionStart+account.length();
                        et_weibocontent.setSelection(selectionStart);
                    }
                    break;
                case 7:
                    if (resultCode == RESULT_OK && data != null) {
                        String templet = data.getStringExtra("templet");

                        selectionStart= et_weibocontent.getSelectionStart();
                        Editable edit = et_weibocontent.getEditableText();
                        edit.insert(selectionStart,templet);
                        selectionStart=selectionStart+templet.length();
                        et_weibocontent.setSelection(selectionStart);
                    }
                    break;
                // Delay choice: a value of -1 or more is stored and the post is saved through
                // send(false).
                case 8:
                    if (resultCode == RESULT_OK && data != null) {
                        int flag = data.getIntExtra("delay", -10);
                        mSmsTime = flag;
                        if (flag >= -1) {
                            send(false);
                        }
                    }
                    break;
                // Replaces the targets with the returned ids.
                case 9:
                    if (resultCode == RESULT_OK && data != null) {
                        data.getStringExtra("type");
                        ArrayList<Integer> quns = data
                                .getIntegerArrayListExtra("target");
                        if (T.valid(quns)) {
                            target_list.clear();
                            for (Integer qun : quns) {
                                target_list.add((long) qun);
                            }
                        }
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            Log.i("AddQuickLogActivity", "resultCode == RESULT_CANCELED");
            switch (requestCode) {
                // Cancelled photo: the empty file reserved for it is removed when the VM exits.
                case 0:
                    // 删除拍照创建的文件
                    Log.i("AddQuickLogActivity", "RESULT_CANCELED=0");
                    if (photoPath != null) {
                        File file = new File(photoPath);
                        file.deleteOnExit();
                    }
                    break;
                // Cancelled selector: a log closes the screen, and the user selector is restored
                // from the backup.
                case 11:
                case 13:
                    if (weiboEditViewHelper.isRizhi()) {
                        finish();
                    }
                    mApp.mUserSelector = mBackup;
                    if (T.valid(tempnames)) {
                        qunNameListAdapter(tempnames);
                    }
                    break;
            }
        }
    }

    // Joins the name field of each JSON receiver with commas, stopping once the text passes 100
    // characters. A bad entry ends the loop.
    private String getNames(List<String> receivers) {
        String names = "";
        int n;
        if (receivers != null) {
            n = receivers.size();
            String namedes;
            try {
                for (int i = 0; i < n; i++) {
                    JSONObject jobj;
                    jobj = new JSONObject(receivers.get(i));
                    namedes = jobj.optString("name");
                    names += (names.length() > 0 ? "," + namedes : namedes);
                    if (names.length() > 100) {
                        break;
                    }
                }
                Log.i("AddQuickLogActivity", "names=" + names + "#n=" + n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    // Runs only when there is a user selector. Send needs a selected member and content; draft
    // needs content.
    private void enableSend() {
        if (mApp.mUserSelector != null) {
            boolean enable = false;
            if (mApp.mUserSelector.getSelectedCount() > 0) {
                enable = hasContent();
            }
            btn_send_weibo.setEnabled(enable);
            if (enable) {
                Log.i("AddQuickLogActivity", "enable=" + enable);
            }
            enable = hasContent();
            btn_add_draft.setEnabled(enable);
        }
    }

    // Text, a picture, a file, a voice path or a video path each count as content.
    private boolean hasContent() {
        return T.valid(et_weibocontent.getText().toString())
                || !mPictures.isEmpty() || !mFiles.isEmpty()
                || T.valid(mVoicePath) || T.valid(mVideoPath);
    }

    // In file mode, the add row (any position past the files) picks a file, unless a comment
    // already has one, and a file row asks to delete that file. In emoticon mode, the emoticon key
    // for the position is appended. For receiver row 0: with no targets, one target and no groups,
    // or groups only, the selector reopens; otherwise the list switches between expanded and
    // summary.
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        switch (adapter.getId()) {
            case R.id.atname_listview:
                Log.i("AddQuickLogActivity", "mItemType=" + mItemType);
                switch (mItemType) {
                    case 4:
                        if (position >= mFiles.size()) {
                            // 如果是评论只允许发一个附件
                            if (weiboEditViewHelper.isComment() && mFiles.size() >= 1) {
                                Toast.makeText(mApp, "评论最多可上传1个附件", Toast.LENGTH_LONG).show();
                            } else {
                                selectFile();
                            }
                        } else {
                            mIndexDelete = position;
                            String name = "";
                            TextView tv = (TextView) v
                                    .findViewById(R.id.tv_atname);
                            if (tv != null) {
                                name = (String) tv.getText();
                            }
                            confirmDeleteFile(name);
                        }
                        break;
                    case 3:
                        et_weibocontent.append(mApp.lavadata.getEmoKey(position));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.lv_receiver_name:
                v.setBackgroundResource(0);
                switch (position) {
                    case 0:
                        if ((!T.valid(target_list) && !T.valid(target_list))
                                || (T.valid(target_list)
                                && !T.valid(selGroups) && target_list.size() <= 1)
                                || (T.valid(selGroups) && !T.valid(target_list))) {
                            addReceivers();
                        } else {
                            qunNameListAdapter(islist ? receiverList : tempnames);
                        }
                        break;
                }
                break;
        }
    }

    // Pictures go to ImageBucketActivity without a result code, limited to 1 for comments and to
    // the remaining capacity otherwise. Videos use the system picker, under request 3.
    private void selectPhotoOrVideoAlbum() {
        messagePW.dismiss();
        Intent intent ;
        Intent intae;
        if (isPicture) {
            Intent intent2 = new Intent(AddQuickLogActivity.this,
                    ImageBucketActivity.class);
            intent2.putExtra("isFromChat", false);
            if (weiboEditViewHelper.isComment()) {
                intent2.putExtra("limit", 1);
            } else {
                intent2.putExtra("limit", pictrueCount - mPictures.size());
            }
            intae = intent2;
            startActivity(intae);
        } else {
            intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            startActivityForResult(intent, 3);
        }
    }
    private WheelView wv_month_day, wv_hour;
    private WheelView wv_minute;
    // Wheel positions shared by the three scroll listeners, set each time the dialog opens.
    private int hourIndex;
    private int minuteIndex;
    private int dayIndex;

    // Creates an empty MediaStore image row first and records its file path in photoPath, so
    // request 0 knows which file the camera wrote.
    private void shootPhoteOrVideo() {
        if (messagePW.isShowing()) {
            messagePW.dismiss();
        }
        if (isPicture) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                final String filename = sdf.format(new Date());
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);

                final Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final Uri photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                final String[] proj = { MediaStore.Images.Media.DATA };
                final Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
                final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoPath = cursor.getString(column_index);
                cursor.close();
                intent0.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent0, 0);
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mTakeVideoPath = captureVideo(2);
        }
    }

    // As the photo branch above: the camera records into a new MediaStore video row, whose file
    // path is returned for onActivityResult; null when no row could be made.
    private String captureVideo(int requestCode) {
        try {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date()));
            final Uri videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            final Cursor cursor = getContentResolver().query(videoUri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
            cursor.moveToFirst();
            final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            cursor.close();
            final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, requestCode);
            return path;
        } catch (final NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Saves the attachments to <gid>MyPrefsFile<qunId>, the file onCreate reads back when
    // mApp.mRecover is set.
    @Override
    protected void onStop() {
        super.onStop();
        final SharedPreferences settings = getSharedPreferences(
                (lava.GetMyGid() + "MyPrefsFile" + weiboEditViewHelper.getQunId()), 0);
        final SharedPreferences.Editor editor = settings.edit();
        // 保存图片
        editor.putString("picsPathFile", mPictures.toString());
        editor.putString("photoPathFile", photoPath);
        editor.putString("videoPathFile", mVideoPath);
        editor.putString("voicePathFile", mVoicePath);
        editor.putLong("voiceLenPathFile", mVoiceDuration);
        editor.putLong("qunID", weiboEditViewHelper.getQunId());
        if (weiboEditViewHelper.isHomework()) {
            editor.putString(lava.GetMyGid() + "Course", mCourse);
        }
        editor.commit();
    }

    // Unregisters the receiver, releases the selector backup, and ends any recording, playback and
    // polling threads.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        if (null != mBackup) {
            mBackup.uninit();
        }
        stopAudioAlert(0);
        audioThreadExit();
    }

    // Hides the panels, turns emoticon tags in the text into images and puts the cursor at the
    // end.
    @Override
    protected void onResume() {
        super.onResume();
        bottomViewHide();
        try {
            et_weibocontent.getText().length();

            final String contentstr = et_weibocontent.getText().toString().trim();
            EmotionControl.convertEmotionTags(et_weibocontent, this);
            if (T.valid(contentstr)) {
                final Editable etext = et_weibocontent.getText();
                if (etext instanceof Spannable) {
                    final Spannable spanText = (Spannable) etext;
                    Selection.setSelection(spanText, etext.length());
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // Pauses a recording, and stops or pauses playback unless background play is on for this user.
    // Unsent text and the cursor are saved for load to restore.
    @Override
    protected void onPause() {
        super.onPause();
        if (AudioUtil.isRecording()) {
            if (!AudioUtil.isSpeechActive()) {
                AudioUtil.resumeSpeech();
                AudioState = AudioEnum.RECORDPAUSE;
                cpb_audio_record_play.setBackgroundResource(R.drawable.audio_playing_normal);
                tv_audio_state.setText("暂停录音");
                tv_audio_time.setBackgroundResource(0);
                btn_audio_play.setVisibility(View.VISIBLE);
                btn_audio_record_finish.setVisibility(View.VISIBLE);
                audioVolumeThread.exit();
                audioVolumeThread = null;
                Log.i("AddQuickLogActivity", "暂停录音");
            }
        }

        if (!SettingHelper.getBackgroundVoicePlay(this, mApp.getMyGid())) {
            if (VoicePlayManager.isPlay()) {
                audioThreadExit();
                if (recordfinish) {
                    VoicePlayManager.stop();
                    AudioState = AudioEnum.PLAYSTOP;
                    cpb_audio_file_play.setBackgroundResource(R.drawable.audio_file_play_start);
                    cpb_audio_file_play.setProgress(0);
                    tv_audio_state.setText("录音文件");
                } else {
                    VoicePlayManager.pause();
                    AudioState = AudioEnum.PLAYPAUSE;
                    btn_audio_play.setBackgroundResource(R.drawable.audio_play_start_large);
                    tv_audio_state.setText("暂停回放");
                }
                tv_audio_time.setBackgroundResource(0);
                Log.i("AddQuickLogActivity", "停止播放");
            }
        }

        final String text = et_weibocontent.getEditableText().toString();
        if (!mIsSent && T.valid(text)) {
            final SharedPreferences settings = getSharedPreferences("MyPrefsFile" + lava.GetMyGid(), MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(weiboEditViewHelper.getQunId() + "contentText", text);
            selectionStart = et_weibocontent.getSelectionStart();
            editor.putInt(lava.GetMyGid() + "selectionStart" + weiboEditViewHelper.getQunId(),
                    selectionStart);
            editor.commit();
        }
    }

    // Grid cell sizes come from the screen width, so a visible picture grid is rebuilt.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ll_rizhi_pictrues.getVisibility() == View.VISIBLE) {
            pictureHandler.sendEmptyMessage(1);
        }
    }

    // 在特定群里输入 "clear<版本号" 时删除崩溃日志
    private boolean crashClear(final String text) {
        if (weiboEditViewHelper.getQunId() == 1002086 && text != null && text.startsWith("clear<")) {
            // The three characters after clear< are the version, so clear<305 gives 305. A value
            // of 300 or more starts the deletion and consumes the back key.
            final int ver = Integer.parseInt(text.substring(6, 9));
            if (ver >= 300) {
                new DeleteCrashLogTask(ver).execute();
                return true;
            }
        }
        return false;
    }

    // The deadline dialog rebuilds its day wheel on every show and writes the chosen time to the
    // label on dismiss. Hours and minutes use zero-padded labels, 00 to 23 and 00 to 59.
    private void initSubmitTimeDialog() {
        SubmitTime_dialog2 = new Dialog(this, R.style.time_dialog);
        SubmitTime_dialog2.setContentView(R.layout.datetime_dialog2);
        SubmitTime_dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showDueTime();
            }
        });

        SubmitTime_dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                selectorSubmitTime();
            }
        });

        btn_datatime_ok = SubmitTime_dialog2.findViewById(R.id.btn_datatime_ok);
        btn_datatime_ok.setOnClickListener(this);

        wv_month_day = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_month_day);
        wv_month_day.setVisibleItems(180);
        wv_month_day.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_month_day.setWheelForeground(R.drawable.wheel_val_holo);
        wv_month_day.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        wv_hour = (WheelView) SubmitTime_dialog2.findViewById(R.id.wv_hour);
        wv_hour.setVisibleItems(24);
        wv_hour.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_hour.setWheelForeground(R.drawable.wheel_val_holo);
        wv_hour.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        final String[] hour_items = new String[24];
        for (int i = 0; i < hour_items.length; i++) {
            hour_items[i] = i < 10 ? "0" + i : "" + i;
        }
        wv_hour.setViewAdapter(new WheelAdapter(this, hour_items));

        wv_minute = SubmitTime_dialog2.findViewById(R.id.wv_minute);
        wv_minute.setVisibleItems(60);
        wv_minute.setWheelBackground(R.drawable.wheel_bg_holo);
        wv_minute.setWheelForeground(R.drawable.wheel_val_holo);
        wv_minute.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        final String[] minute_items = new String[60];
        for (int i = 0; i < minute_items.length; i++) {
            minute_items[i] = i < 10 ? "0" + i : "" + i;
        }
        wv_minute.setViewAdapter(new WheelAdapter(this, minute_items));
    }

    // Text adapter over a fixed array of labels.
    private class WheelAdapter extends AbstractWheelTextAdapter {

        private String[] items;

        protected WheelAdapter(final Context context, final String[] items) {
            super(context, R.layout.times_item_holo, NO_RESOURCE);
            this.items = items;
            setItemTextResource(R.id.time);
        }

        @Override
        public View getItemView(final int index, final View cachedView, final ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItemText(final int index) {
            return items[index];
        }
    }

    // Lists 180 days from today, each labelled with month, day and weekday and stored as millis at
    // the current time of day. mDueTime's date, at that same time of day, is looked up in the list
    // and selects that day when found. A date outside the list that is already past moves the
    // deadline to tomorrow at 08:00 (index 1); a date further ahead leaves index 0.
    private void selectorSubmitTime() {
        try {
            final Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setLenient(true);
            calendar.setTimeInMillis(System.currentTimeMillis());
            final int minute = calendar.get(Calendar.MINUTE);
            final int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);

            final int count = 180;
            final String[] daystr = new String[count];
            final Long[] timemills = new Long[count];

            final int curDay = calendar.get(Calendar.DAY_OF_YEAR);
            for (int i = 0; i < count; i++) {
                final Calendar tempCal0 = (Calendar) calendar.clone();
                final int tmepday = i + curDay;
                tempCal0.set(Calendar.DAY_OF_YEAR, tmepday);

                daystr[i] = String.format("%tb%td%ta", tempCal0, tempCal0, tempCal0);
                timemills[i] = tempCal0.getTimeInMillis();
            }
            wv_month_day.setViewAdapter(new WheelAdapter(this, daystr));

            final Calendar tempDayCal = (Calendar) calendar.clone();
            tempDayCal.set(mDueTime.year, mDueTime.month, mDueTime.monthDay);
            Log.i("AddQuickLogActivity", mDueTime.year + "-" + mDueTime.month + "-" + mDueTime.monthDay
                    + " " + mDueTime.hour + ":" + mDueTime.minute);
            final long tempTM = tempDayCal.getTimeInMillis();

            final List<Long> tempL = Arrays.asList(timemills);
            dayIndex = 0;
            hourIndex = mDueTime.hour;
            minuteIndex = mDueTime.minute;

            final Time ttime = new Time();
            ttime.set(calendar.getTimeInMillis());
            final boolean contains = tempL.contains(tempTM);
            if (contains) {
                dayIndex = tempL.indexOf(tempTM);
            } else if (mDueTime.before(ttime)) {// 时间早于当前时间 ，强制为第二天，08：00开始
                dayIndex = 1;
                hourIndex = 8;
                minuteIndex = 0;
                calendar.add(Calendar.DAY_OF_YEAR, 1);// 加一天
                final Date date = calendar.getTime();
                date.setHours(8);
                date.setMinutes(0);
                date.setSeconds(0);
                mDueTime.set(date.getTime());
            }
            wv_month_day.setCurrentItem(dayIndex);
            wv_month_day.addScrollingListener(month2dayListener(timemills));// 设置天数滚动监听

            wv_hour.setCurrentItem(hourIndex);
            wv_hour.addScrollingListener(hourListener(hour_of_day));

            wv_minute.setCurrentItem(minuteIndex);
            wv_minute.addScrollingListener(minuteListener(minute, hour_of_day));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // On a day pick, mDueTime takes that day's date together with the wheel hour and minute, and
    // zero seconds.
    private OnWheelScrollListener month2dayListener(final Long[] mills) {
        return new OnWheelScrollListener() {

            private WheelView wheel;

            @Override
            public void onScrollingStarted(final WheelView wheel) {
                this.wheel = wheel;
            }

            @Override
            public void onScrollingFinished() {
                final int curitem = wheel.getCurrentItem();
                mDueTime.set(mills[curitem]);

                final int day = mDueTime.monthDay;
                final Time t = new Time();
                t.set(
                        0,
                        minuteIndex,
                        hourIndex,
                        day,
                        mDueTime.month,
                        mDueTime.year);
                mDueTime = t;
            }
        };
    }

    // On the first day and in the current hour, a minute earlier than now snaps back to the
    // current minute with a toast.
    private OnWheelScrollListener minuteListener(final int minute, final int hour_of_day) {
        return new OnWheelScrollListener() {

            private WheelView wheel;

            @Override
            public void onScrollingStarted(final WheelView wheel) {
                this.wheel = wheel;
            }

            @Override
            public void onScrollingFinished() {
                if (wheel.getCurrentItem() < minute && wv_hour.getCurrentItem() == hour_of_day
                        && wv_month_day.getCurrentItem() == 0) {
                    Toast.makeText(AddQuickLogActivity.this, "您不能选择比当前时间更早的时间！",
                            Toast.LENGTH_SHORT).show();
                    wheel.setCurrentItem(minute);
                }
                minuteIndex = wheel.getCurrentItem();
                mDueTime.set(mDueTime.second, wheel.getCurrentItem(),
                        mDueTime.hour, mDueTime.monthDay, mDueTime.month, mDueTime.year);
            }
        };
    }

    // On the first day, an hour earlier than now snaps back to the current hour with a toast.
    private OnWheelScrollListener hourListener(final int hour_of_day) {
        return new OnWheelScrollListener() {
            private WheelView wheel;

            @Override
            public void onScrollingStarted(final WheelView wheel) {
                this.wheel = wheel;
            }

            @Override
            public void onScrollingFinished() {
                if (wheel.getCurrentItem() < hour_of_day && wv_month_day.getCurrentItem() == 0) {
                    Toast.makeText(AddQuickLogActivity.this, "您不能选择比当前时间更早的时间！",
                            Toast.LENGTH_SHORT).show();
                    wheel.setCurrentItem(hour_of_day);
                }
                hourIndex = wheel.getCurrentItem();
                mDueTime.set(0, mDueTime.minute, wheel.getCurrentItem(), mDueTime.monthDay,
                        mDueTime.month, mDueTime.year);
            }
        };
    }

    // 将旧通知转为新日志
    private void initChat2Log() {
        try {
            final Intent intent = getIntent();
            final int content_type = intent.getIntExtra("content_type", -1);
            // Acts only when content_type is given. The chat's qun becomes the only target and the
            // selector opens. Then 0 fills in the text, 1 the large picture (downloaded if
            // missing), 2 the attachment JSON, and 3 the audio JSON with its duration.
            if (content_type != -1) {
                final long qid = weiboEditViewHelper.getQunId();
                if (qid > 0) {
                    target_list.clear();
                    target_list.add(qid);
                    receiverList.add(weiboEditViewHelper.getQunName());
                    qunNameListAdapter(receiverList);
                }
                addReceivers();
                switch (content_type) {
                    case 0: {
                        final String content = intent.getStringExtra("content");
                        if (T.valid(content)) {
                            et_weibocontent.setText(content);
                        }
                    }
                    break;
                    case 1: {
                        final String pics_info = intent.getStringExtra("pics_info");
                        if (T.valid(pics_info)) {
                            try {
                                final JSONObject jpic_info = new JSONObject(pics_info);
                                final String pic_id = jpic_info.getString("pic_max");
                                final String pic_local = CacheImages.getLargePath(pic_id);
                                final File file = new File(pic_local);
                                if (!file.exists()) {
                                    lava.downloadFile(pic_local, pic_id, true);
                                }

                                final ImageItem imageItem = new ImageItem();
                                imageItem.setImagePath(pic_local);
                                imageItem.setSelected(true);
                                final boolean add = mSequenceList.add(imageItem);
                                if (add) {
                                    AddPicture(pic_local);
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    case 2: {
                        final String atts_info = intent.getStringExtra("atts_info");
                        if (T.valid(atts_info)) {
                            AddFile(atts_info);
                        }
                    }
                    break;
                    case 3: {
                        recordfinish = true;
                        final String audio_info = intent.getStringExtra("audio_info");
                        if (T.valid(audio_info)) {
                            final JSONObject audiojson = new JSONObject(audio_info);
                            final long duration = audiojson.getLong("duration");
                            AddVoice(audio_info, duration);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
 // Cleared when an ACTION_RECORD broadcast arrives.
 public static boolean startRecrd=false;
 
 // Builds server-picture JSON from three ids, or returns null when any id is invalid. pic_wxh is
 // "640x480" for 640 by 480, and empty unless both sides are positive; pic_orig is added only for
 // originals.
 public static JSONObject makeSinglePicture(String idLarge, String idMiddle, String idSmall, int width, int height, boolean is_orig) {
     try {
         if ( !T.valid(idLarge) || !T.valid(idMiddle) || !T.valid(idSmall) )
             return null;
         JSONObject item = new JSONObject();
         item.put("content", "");
         if ( is_orig ) {
             item.put("pic_orig", idLarge);
         }
         item.put("pic_max", idLarge);
         item.put("pic_thumb", idMiddle);
         item.put("pic_min_thumb", idSmall);
         item.put("pic_wxh", width > 0 && height > 0 ? width + "x" + height : "");
         item.put("degree", 0);
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 // File JSON; null unless both names are valid and the size is positive.
 public static JSONObject makeSingleFile(String idfile, String orig_filename, long file_size) {
     try {
         if ( !T.valid(idfile) || !T.valid(orig_filename) || file_size <= 0 )
             return null;
         JSONObject item = new JSONObject();
         item.put("content", "");
         item.put("file_size", file_size);
         item.put("file_path", idfile);
         item.put("orig_filename", orig_filename);
         item.put("file_id", idfile);    
         item.put("file_name", orig_filename);        
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 // Builds an audio attachment with an empty file name
 public static JSONObject makeSingleAudio(String idFile, String duration) {
     try {
         if ( !T.valid(idFile) )
             return null;
         JSONObject item = new JSONObject();
         item.put("filename", "");
         item.put("audio", idFile);
         item.put("filesize", "");
         item.put("duration", duration); 
         item.put("filetype", "g71");
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 // Audio JSON that needs either an id or a path.
 public static JSONObject makeSingleAudio(String audio_id, String duration, String audio_path) {
     try {
         if ( T.valid(audio_id)||T.valid(audio_path) ) {
             JSONObject item = new JSONObject();
             item.put("filename", audio_path);
             item.put("audio", audio_id);
             item.put("filesize", "");
             item.put("duration", duration);                
             item.put("filetype", "g71");
             return item;
         }
     } catch (JSONException e) {
             e.printStackTrace();
     }
     return null;
 }

 // When the editor gains focus it closes the panels and flips voiceviewisHide; when it loses focus
 // the keyboard is hidden.
 @Override
 public void onFocusChange(View view, boolean isFocused) {

     switch (view.getId()) {
         case R.id.et_weibocontent:
             if (isFocused) {
            	 bottomViewHide();
            	 if(!voiceviewisHide){
            		voiceviewisHide=true;
            	 }else{
            		  voiceviewisHide=false; 
            	 }
          
             } else {
                 BaseAsyncFindSrvActivity.hideSoftInput(this, et_weibocontent);
             }
             break;
     }
 }

 // Slides the permission row. A downward drag of more than 30 px with the scroll view at its top
 // restores the row's margin; an upward drag of more than 30 px sets a negative top margin equal
 // to its height, hiding it. Returning false leaves the touches to the view itself.
 @SuppressLint("ClickableViewAccessibility")
 @Override
 public boolean onTouch(View v, MotionEvent event) {
     boolean flag = false;
     switch (v.getId()) {
         case R.id.et_weibocontent:
             flag = false;
             String et_tag = "et_weibocontent";
             switch (event.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                     et_y1 = event.getY();
                     Log.i(et_tag, "ACTION_DOWN>et_y1=" + et_y1);
                     break;
                 case MotionEvent.ACTION_MOVE:
                     int scrollY = sl_pullScrollView.getScrollY();
                     float y2 = event.getY();
                     float spaceY = y2 - et_y1;
                     int height = rl_native_forbit_checkbox.getHeight();
                     if (scrollY == 0 && spaceY > 30) {
                         Log.i(et_tag, "ACTION_MOVE>scrollY1=" + scrollY);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, 0, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     } else if (spaceY < -30) {
                         Log.i(et_tag, "ACTION_MOVE>scrollY1=" + scrollY + "#height=" + height);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, -height, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }
                     break;
                 case MotionEvent.ACTION_UP:
                     Log.i(et_tag, "ACTION_UP>");
                     et_y1 = 0;
                     break;
                 default:
                     break;
             }
             break;
         case R.id.sl_pullScrollView:
             flag = false;
             String tag = "psl_pullScrollView";
             switch (event.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                     y1 = event.getY();
                     Log.i(tag, "ACTION_DOWN>y1=" + y1);
                     break;
                 case MotionEvent.ACTION_MOVE:
                     int scrollY = sl_pullScrollView.getScrollY();
                     float y2 = event.getY();
                     float spaceY = y2 - y1;
                     int height = rl_native_forbit_checkbox.getHeight();
                     if (scrollY == 0 && spaceY > 30) {
                         Log.i(tag, "ACTION_MOVE>scrollY1=" + scrollY);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, 0, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }

                     else if (scrollY > -60) {
                         Log.i(tag, "ACTION_MOVE>scrollY1=" + scrollY + "#height=" + height);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, -height, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }
                     break;
                 case MotionEvent.ACTION_UP:
                     Log.i(tag, "ACTION_UP>");
                     y1 = 0;
                     break;
                 default:
                     break;
             }
             break;
         default:
             break;
     }
     return flag;
 }


 // Main-thread receiver for the actions registered in onCreate.
 private class MyReceiver extends BroadcastReceiver {
     @Override
     public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (action.equals(Constants.ACTION_VOICE_CODE)) {
             timeDialogHandler.sendEmptyMessageDelayed(0, 500);
         } else if (action.equals(Constants.ACTION_CHOOSE_PICTURE)) {
             final List<ImageItem> targetList = FullImageList.pop();
             ArrayList<String> pictureList = AlbumHelper.getPhotoPathWithDegreeList(targetList);
             Log.i("AddQuickLogActivity","pictureList="+pictureList);
             AddPicturesUpdate(pictureList);
         } else if (Constants.ACTION_RIZHI_SENT.equals(action) || action.equals(Constants.ACTION_QUN_NOTIFY_RECEIPT)) {
             if (mSending.isShowing()) {
                 long id = intent.getLongExtra("local", 0);
                 if (id == mSendId) {
                     mSending.dismiss();
                     int err = intent.getIntExtra("errcode", 0);
                     if (err != 0) {
                         AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(AddQuickLogActivity.this).setTitle(
                                 "发送失败，已保存到发送队列。是否重试？").setPositiveButton(
                                 R.string.str_ok, new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int which) {
                                         AutoSend.resendTask(mSendId);
                                         mSending.show();
                                         dialog.dismiss();
                                     }
                                 }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                             }
                         });
                         alertExitbuilder.create().show();
                     } else {
                         clearSent();
                         // Hour shown in the hint: the current hour plus mSmsHour, wrapped past 24
                         // and given a prefix. 22 + 3 = 25 shows 1 with the prefix, 10 + 3 shows
                         // 13, and an mSmsHour of 0 or 24 keeps 00.
                         String hStr="00";
                         if(mSmsHour>0 && mSmsHour!=24){
                        	 int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        	 hour += mSmsHour;
                        	 if(hour>24){
                        		 hour -= 24;
                        		 hStr = "明天"+hour;
                        	 }else{
                        		 hStr = ""+hour;
                        	 }
                         }
                         lava.hint(AddQuickLogActivity.this, "您的通知将对未签收的用户，在"+hStr+"：00系统自动发送",true);                      		
                         if(getParent() instanceof NoticeTabActivity){
                        	 (((NoticeTabActivity)getParent())).changeTab(1);
                         }                    
                         if(weiboEditViewHelper.getWeiboId()>0){
                        	 sendBroadcast(new Intent(Constants.VIEW_HOMEWORK)
        					 .putExtra("work_id", weiboEditViewHelper.getWeiboId()));	
                         }
                         mSending.dismiss();
                         finish();
                     }
                 }
             }
         }else if(action.equals(Constants.ACTION_RECORD)){
        	// Recorder's initialized flag, read from the broadcast.
        	initialized=intent.getIntExtra("initialized", 0); 	
         	Log.i("AddQuickLogActivity", "#initialized="+initialized);
         	if(startRecrd){
         		startRecrd=false;
         	}
         }
     }
 }
 private int initialized=0;
 private Dialog timeDialog;
 // Deletes crash reports from this qun's channel. Each round fetches up to 100 posts, reads a
 // version after versionName= in each text, and deletes the posts below ver or equal to 999.
 // Rounds repeat until one deletes nothing or the list comes back empty; a failed fetch or parse
 // returns -1.
 private class DeleteCrashLogTask extends AsyncTask<Void, Void, Integer> {
     public class LogList {
         int errcode;
         ArrayList<LogData> weibo_list;
     }

     public class LogData {
         String content;
         int id;
     }

     private int hasDelete;
     private int ver;
 
     public DeleteCrashLogTask(int ver) {
         this.ver = ver;
     }

     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         Toast.makeText(AddQuickLogActivity.this, "begin ...", Toast.LENGTH_SHORT).show();
     }

     @Override
     protected Integer doInBackground(Void... params) {
        hasDelete = -1;
        while (hasDelete != 0) {
             String json = WeiBoData.listChannelPaged(Long.toString(lava.GetMyGid()),
                     "/api/get_channel_weibo_list", weiboEditViewHelper.getQunId()+"", "1009781", "1", "100");
             Gson gson = new Gson();
             LogList logList=null;
            try {
            	logList = gson.fromJson(json, LogList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logList==null || logList.errcode != 0)
                return -1;
            if (logList.weibo_list.isEmpty())
                return 0;
            hasDelete = 0;
            for (LogData log : logList.weibo_list) {
                 int v = 0;
                 // After versionName= it skips two dots and takes three digits, so
                 // versionName=3.2.105 gives 105. Text that does not parse leaves v at 0, which is
                 // below any ver and so gets deleted.
                 int i = log.content.indexOf("versionName=");
                 if (i >= 0) {
                     try {
                        i = log.content.indexOf('.', i+12);
                        i = log.content.indexOf('.', i+1)+1;
                        v = Integer.parseInt(log.content.substring(i, i+3));
                     } catch (Exception e) {
                     }
                }
                if (v < ver || v == 999) {
                     ++hasDelete;
                     json = WeiBoData.shareWeibo(Long.toString(lava.GetMyGid()), "/api/delete_weibo", Long.toString(log.id), false);
                     lava.Loge("clear", "crash id = " + log.id + " ver = " + v + " json= " + json);
                 }
             }
         }
         return 0;
     }

     @Override
     protected void onPostExecute(Integer result) {
    	// Shows how many deletions the last round made.
    	new AlertDialog.Builder(AddQuickLogActivity.this).setPositiveButton("delete "+hasDelete,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		}).create().show();
     }
 }

 // Touch-down y for the scroll-view and editor drags, reset on release.
 float y1 = 0;
 float et_y1 = 0;

 // Rows for the file popup in file mode: one per file plus an add row, at most 9 rows. 3 files
 // give 4 rows; 9 files give 9 rows and no add row. Other modes give no rows.
 private class AtNameAdapter extends BaseAdapter {
     private LayoutInflater mInflater;

     public AtNameAdapter(Context context) {
         mInflater = LayoutInflater.from(context);
     }

     @Override
     public int getCount() {
         int n = 0;
         switch(mItemType){
         case 4:
             n = mFiles.size();
             if(n>=9){
                 n = 9;
             }else {
                 n = n+1;
             }
             break;
         }
         return n;
     }

     @Override
     public Object getItem(int position) {
         Object obj = null;
         switch(mItemType){
         case 4:
             obj = mFiles.get(position);
             break;
         }
         return obj;
     }

     @Override
     public long getItemId(int pos) {
         return pos;
     }

     @Override
     public View getView(int pos, View convertView, ViewGroup parent) {
         if (convertView == null) {
             convertView = mInflater.inflate(R.layout.atname_item, null);

         }
         TextView nameView = convertView.findViewById(R.id.tv_atname);
         switch(mItemType){
         case 4:
             if (pos >= mFiles.size()) {
                 nameView.setText("添加文件");
             } else {
                 String file = mFiles.get(pos);
                 // Server files show orig_filename from their JSON; local paths show the part
                 // after the last slash.
                 if (file.startsWith("{")) {
                     try {
                         JSONObject newJSONObject = new JSONObject(file);
                         nameView.setText(newJSONObject.getString("orig_filename"));
                     } catch (NullPointerException e1) {
                         e1.printStackTrace();
                     } catch (JSONException e) {
                         e.printStackTrace();
                         nameView.setText("error");
                     }
                 } else {
                     int n = file.lastIndexOf('/');
                     if (n >= 0) {
                         nameView.setText(file.substring(n + 1));
                     } else {
                         nameView.setText(file);
                     }
                 }
             }
             break;
         }
         return convertView;
     }
 }

	private int cl_ScrollLayoutTest_pictrues_hight;

	// Keeps express_page in step with the emoticon pager, so emotionListener computes indices on
	// the page shown.
	private class ExpressDataLoading {
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
						@Override
						public void onScreenChange(int currentIndex) {
							express_page = currentIndex;
							pc_pageControl_express.setCurrentPage(currentIndex);
							Log.i("AddQuickLogActivity", "setOnScreenChangeListener>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
						}
					});
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onDataLoad(int currentIndex) {
					Log.i("AddQuickLogActivity", "setOnScreenChangeListenerDataLoad>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
				}
			});

		}

	}


	// Keeps pic_page in step with the picture pager.
	private class DataLoading {
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
						@Override
						public void onScreenChange(int currentIndex) {
							pic_page = currentIndex;
							pc_pageControl_pictrues.setCurrentPage(currentIndex);
							Log.i("AddQuickLogActivity", "setOnScreenChangeListener>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
						}
					});
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onDataLoad(int currentIndex) {
					Log.i("AddQuickLogActivity", "setOnScreenChangeListenerDataLoad>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
				}
			});

		}

	}

	// Holds one page of cells, indices page*8 through page*8+7, so page 1 of 11 cells holds 8, 9
	// and 10.
	private class AddLogPhotoAdapter extends BaseAdapter {
		private List<String> pagePictures;
		private int convertPage;
		public AddLogPhotoAdapter() {
		}
		public AddLogPhotoAdapter(List<String> allPictures,int page) {
			Log.i("AddQuickLogActivity", "AddLogPhotoAdapter>page="+page+"#allPictures="+allPictures.size());
			convertPage=page;
			pagePictures = new ArrayList<String>();
			int istart = page*page_size;
			int iEnd = istart+page_size;
			for (int i = istart; i < allPictures.size() && i < iEnd; i++) {
				pagePictures.add(allPictures.get(i));
			}
		}
		@Override
		public int getCount() {
			return pagePictures.size();
		}
		@Override
		public Object getItem(int position) {
			return pagePictures.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PicViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new PicViewHolder();
				convertView = View.inflate(AddQuickLogActivity.this, R.layout.gridview_item, null);
				viewHolder.imgv_icon=convertView.findViewById(R.id.iv_add_quick_photo);
				viewHolder.imgv_delete=convertView.findViewById(R.id.iv_photo_delete);
				int dimen_10dp=(int)getResources().getDimension(R.dimen.dimen_10dp);
				// Square cells. On phones the side is a quarter of the screen width less 4 × 10dp
				// and 40 px: with 10dp at 20 px that gives (720 − 80 − 40) / 4 = 150. On tablets
				// it is half the grid height less 10.
				int imgv_height=AddQuickLogActivity.isTablet()?(cl_ScrollLayoutTest_pictrues_hight/2 - 10):((BaseActivity.mScreenWidth-dimen_10dp*4 -20 -20)/4);

				RelativeLayout.LayoutParams lParams=(RelativeLayout.LayoutParams) viewHolder.imgv_icon.getLayoutParams();
				lParams.width= imgv_height;
				lParams.height= imgv_height;
				viewHolder.imgv_icon.setLayoutParams(lParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PicViewHolder) convertView.getTag();
			}

			// the two slots after the last picture open the camera and the album
			if (convertPage * page_size + position == mPictures.size())
			{
				viewHolder.imgv_delete.setVisibility(View.GONE);
				viewHolder.imgv_icon.setImageResource(R.drawable.selector_photo_from_camera);
			} else if (convertPage * page_size + position == mPictures.size() + 1)
			{
				viewHolder.imgv_delete.setVisibility(View.GONE);
				viewHolder.imgv_icon.setImageResource(R.drawable.selector_photo_from_album);
				
			} else {
				viewHolder.imgv_delete.setVisibility(View.VISIBLE);
				String url=pagePictures.get(position);	
				Log.i("AddQuickLogActivity", "url="+url);
				if (url == null || "".equals(url)) {
					viewHolder.imgv_icon.setImageResource(R.drawable.weibo_no_image);
				} else {
					viewHolder.imgv_icon.setPicture(url);
				}
			}
			// The delete icon passes the page-relative position, which DeletePicture turns into a
			// global index.
			viewHolder.imgv_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DeletePicture(position);
				}
				
			});

			return convertView;
		}

	};

	public enum VoiceState {
		STATE_PAUSE,
		STATE_FINISH,
		STATE_RESUME,
	}
    public enum VoiceEnum {
    	VOICE_LOAD,
    	VOICE_PAUSE,
    	VOICE_RESUME,
    	VOICE_CONTINUE,
    	VOICE_FINISH,
    	VOICE_INIT,
    	VOICE_DELETE,
    	VOICE_NONE,
    	VOICE_CLOSE,
    }

	// Cell views cached on the convert view.
	class PicViewHolder{
		AsyncImageView imgv_icon;
		ImageView imgv_delete;

	}

    public enum PlayEnum{
    	PLAY,
    	PAUSE,
    	CONTINUE,
    	RESUME
    	
    }
}
