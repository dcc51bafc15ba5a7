package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.lava;
import com.drarotix.qun.photo.ImageItem;
import com.drarotix.qun.selectpeople.QunAndMemberActivity;
import com.drarotix.qun.selectpeople.WeiboSelectorQunActivity;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.CircleProgressBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
                    View.OnFocusChangeListener,View.OnTouchListener  {
	private lava mApp;
	private WeiboEditViewHelper weiboEditViewHelper;
	
	private final ArrayList<Long> target_list = new ArrayList<Long>();

	private final ArrayList<String> mFiles = new ArrayList<String>();
	private ArrayList<String> mPictures = new ArrayList<String>();
	private boolean mChanged = false;

	private String mVideoPath = null;
	private String mVoicePath = null;
	
	private AtNameAdapter mAdapter;
	private boolean islist = false; // 用来控制接收者输入框是高度和样式
	//选择班级成员界面返回的班级列表
	private ArrayList<QunWithSelectedMember> mQunsEx = new ArrayList<QunWithSelectedMember>();
	
	private final ArrayList<ImageItem> mSequenceList = new ArrayList<ImageItem>();
	
	/**这两个是保存用户在选择 qun 界面 选择的人名，**/
	private List<String> receiverList = new ArrayList<String>();
	private List<String> tempnames = new ArrayList<String>();
	private List<ChannelData> mChannelDatas = new ArrayList<ChannelData>();
	private List<String> selGroups = new ArrayList<String>();

	private TextView tv_photo_count,tv_video_count,tv_voice_count,tv_file_count;
	private LinearLayout ll_rizhi_voice2;

	private Button btn_audio_play,btn_audio_close,
				   btn_audio_record_finish;
	private CircleProgressBar cpb_audio_record_play,cpb_audio_file_play;
	private TextView tv_audio_state,tv_audio_time;
	private RelativeLayout rl_audio_file;
	private ViewStub viewstub;
	private Drawable img_off;
	public Button btn_add_receive;
	public Button btn_save_new_receiver;
	private AudioVolumeThread audioVolumeThread;
	private AudioplayprogressThread audioplayprogressThread;
	public ListView lv_receiver_name;
	private EditText et_weibocontent ;

	private long mVoiceDuration=0;
	private Time mDueTime = new Time(); 
	private Dialog time_dialog;
	private UserSelector mBackup;

	private static boolean recordfinish=false;
	private final List<Map<String, String>> rlist = new ArrayList<Map<String, String>>();

	private enum AudioEnum {
		RECORDPREPARE,	RECORDSTART,	RECORDPAUSE,	RECORDRESUME,	RECORDSTOP,
		PLAYSTART,	PLAYPAUSE,	PLAYRESUME,	PLAYSTOP
	}
	private AudioEnum AudioState=AudioEnum.RECORDPREPARE;
	private DatePicker date_picker;
	private TimePicker time_picker;
	private boolean mIsCheckingTimePicker = false;

	private void audioThreadStart(int AudioVolumeParam) {
		// Each thread is created only if none is running. audioThreadExit nulls the fields so the
		// next start builds fresh threads.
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
		if (AudioUtil.isPlay()){
			AudioUtil.playStop(); 
			AudioState=AudioEnum.PLAYSTOP;
		}
		if(AudioUtil.isRecord() || AudioUtil.isRecordPause()){
              // A recordtype of 1 only pauses an active recording. Any other value, or a recording
              // that is already paused, finishes it.
              if (recordtype==1 && !AudioUtil.isRecordPause()){ 
            	  // 暂停录音
            	  AudioUtil.recordPause(); 
            	  AudioState=AudioEnum.RECORDPAUSE;
              }
              else{ // 结束录音
            	  // The duration is read before recordStop so it still reflects the recording
            	  // being closed.
            	  mVoiceDuration=AudioUtil.getRecordDuration();  
            	  AudioUtil.recordStop(0); 
            	  AudioState=AudioEnum.RECORDSTOP; 
            	  // recordfinish is static, so it is shared by every instance of this screen.
            	  // notifyAttachChanged drops mVoicePath unless it is true.
            	  recordfinish=true;
            	  mVoicePath=AudioUtil.getAudioPath(); 
            	  mChanged = true;
              } 
		}
	}

	private void audioThreadExit() {
		if (audioVolumeThread != null) {
			// exit only clears the loop flag. The thread may post one more message before its loop
			// ends.
			audioVolumeThread.exit();
			audioVolumeThread = null;
		}
		if (audioplayprogressThread != null) {
			audioplayprogressThread.exit();
			audioplayprogressThread = null;
		}
	}

	private void prepareAudio(){ //返回录音准备状态或者停止播放状态
		// Type 0 always finishes any recording rather than pausing it, so leaving for the prepare
		// state keeps the recorded file.
		stopAudioAlert(0); 
		audioThreadExit();
		AudioState=AudioEnum.RECORDPREPARE; 
		prepareLayout();
	}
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

	private class AudioplayprogressThread extends Thread {
		private boolean flag = true;	
		private void exit() {
			flag = false;
		}
		public void run() {
			while (flag) {
				// A progress tick is posted every 100 ms until exit is called.
				playprogresshandler.sendEmptyMessage(0); 
				SystemClock.sleep(100);
			}

		}
	}
	private class AudioVolumeThread extends Thread {
		private boolean flag = true; 
		private int arg1; 

		public AudioVolumeThread(int AudioVolumeParam) { 
			this.arg1=AudioVolumeParam;
		}

		private void exit() {
			flag = false;
		}

		public void run() {
			while (flag) {
				Message msg=Message.obtain(audioVolumeTime);
				msg.arg1=this.arg1;
				msg.what=volumei; 
				msg.sendToTarget();
				// volumei cycles 0, 1, 2, 0, … with one step every 350 ms. It is sent as msg.what,
				// and arg1 carries the constructor parameter.
				volumei++; 
				volumei=volumei>2?0:volumei; 
				SystemClock.sleep(350);
			}
		}
	}

	private void notifyAttachChanged(int type) {
		buttonEnable_TextChange();
		TextUtil.hasContent(tv_photo_count, mPictures.size()); 

		TextUtil.hasContent(tv_video_count, !T.valid(mVideoPath) ? 0 : 1);
		// Only a finished recording counts as a voice attachment. A paused or in-progress one
		// shows a count of 0.
		if (!recordfinish) mVoicePath=null;  //如果不是录音完成，录音标示置空
		TextUtil.hasContent(tv_voice_count, !T.valid(mVoicePath) ? 0 : 1);
		TextUtil.hasContent(tv_file_count, mFiles.size()); 
	}
	 
	private void AddPicture(String imagePath) {
		mChanged = true;
		mPictures.add(imagePath);			 
		notifyAttachChanged(1);		
		pictureHandler.sendEmptyMessage(1);
	}
 
	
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

	private void AddVoice(String filePath_OR_json,long duration) {
		mChanged = true;
		mVoicePath = filePath_OR_json;
		mVoiceDuration = duration;
		if (duration>0){ 
			TimeUtil.FormatTime(duration);
		}
		notifyAttachChanged(3);
	}

	private void AddFile(String filePath_OR_json) {
		mChanged = true;
		mFiles.add(filePath_OR_json); 
		if (mAdapter != null)  mAdapter.notifyDataSetChanged();
		notifyAttachChanged(4);
	}

	private static final String OnClickListener = null;
	private TextView tx_replenish_time;

	private ImageView iv_del_video;
	private LinearLayout ll_rizhi_video_shoot;
	private TextView tx_rizhi_video_hint;
	private ImageView iv_rizhi_video_ablum;
	private TextView tv_picture_size;
	

    private void configSMStime(){	
    	// Without a bound mobile number, the user is offered a binding screen instead of the time
    	// dialog.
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

    private void addReceivers(){
	    // islist is reset so qunNameListAdapter collapses the receiver list before the picker
	    // opens.
	    islist = false;
		try {
			qunNameListAdapter(tempnames);
			btn_add_receive.setEnabled(false);
			btn_save_new_receiver.setVisibility(View.GONE);
		}catch (NullPointerException e) {
		}
		// Notice and homework posts choose members through QunAndMemberActivity and pass the
		// previous selection back in. Every other type chooses quns.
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
			// Request codes 13 (members), 11 (quns) and 12 (channels) identify which picker is
			// returning a result.
			this.startActivityForResult(sel, 13);
		} else {

			if (mApp.mUserSelector == null) {
				mBackup = null;
			} else {
				// A snapshot of the app-wide selector is taken before the picker may change it. It
				// is null when no selector exists.
				mBackup = new UserSelector(mApp.mUserSelector);
			}
			String TChannel_id = "weibo";
			String TChannel_name = "日志";
			// With no channel chosen, the picker starts on the default "weibo" channel.
			if (mChannelDatas.size() > 0) {
				TChannel_id = mChannelDatas.get(0).id;
				TChannel_name = mChannelDatas.get(0).name;
			}
			// Posts from chat or drafts limit the picker to a single qun.
			boolean singleQun = weiboEditViewHelper.isFromChat() || weiboEditViewHelper.isDraft();
			boolean isScope = singleQun;
			Intent qunReceiver = new Intent(this,
					WeiboSelectorQunActivity.class);
			qunReceiver.putExtra("single", isScope ? 1 : 0);
			qunReceiver.putExtra("channel_ID", TChannel_id);
			qunReceiver.putExtra("channel_Name", TChannel_name);
			ArrayList<Integer> qunList = new ArrayList<Integer>();
			if (target_list.size() > 0) {
				for (Long t : target_list) {
					// intValue keeps only the low 32 bits of each long qun id.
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
		try{
			if (islist) {
				if (weiboEditViewHelper.isHomework() || weiboEditViewHelper.isNotify()) {
					// The save-receiver button appears only when more than one target qun is
					// selected.
					btn_save_new_receiver.setVisibility(target_list.size() > 1 ? View.VISIBLE : View.GONE);
				}
				// When the list is expanding and no names were passed, the saved tempnames are
				// shown instead.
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

			// Each call flips islist, so the next call reverses the arrow icon and the save-button
			// logic.
			islist = !islist;
			if (lv_receiver_name != null)
				lv_receiver_name.setVisibility(View.VISIBLE);
			rlist.clear();
			if (list != null && list.size() > 0) {
				for (String receiver : list) {
					// Blank names are skipped, so every row holds a non-empty name.
					if (T.valid(receiver)) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("RECEIVER_NAME",
								!T.valid(receiver) ? ""
										: receiver);
						rlist.add(map);
					}
				}
				// The adapter is cached in the ListView tag and bound to rlist. Refilling rlist
				// and notifying is enough after the first call, so rlist must stay the same list
				// object.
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
	private void  selectorChannel(){   
			Intent selChannel = new Intent(
					AddQuickLogActivity.this,
					SelectChannelActivity.class);

			//加上类型的选择
			String[] sel_channel_ids;
			int size=mChannelDatas.size();
			// An empty channel selection is sent as the default "weibo" channel.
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
				// With no target quns, the qun id from the edit helper is sent as the only one.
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
		// Time.set takes (second, minute, hour, monthDay, month, year). DatePicker months are
		// 0-based, like Time.month, so no offset is applied. Seconds are zeroed, so a time in the
		// current minute can already count as past.
		sel.set(0, time_picker.getCurrentMinute(),
				time_picker.getCurrentHour(), date_picker.getDayOfMonth()
		, date_picker.getMonth(), date_picker.getYear());
		
		// Only a moment earlier than now is pulled forward to the current time. Future choices are
		// left as they are.
		if(sel.toMillis(false)<System.currentTimeMillis()){
			sel.setToNow();
			// The flag blocks re-entry while the pickers are being reset. If a picker change
			// listener calls back into this method, the updates below would otherwise start
			// another check.
			mIsCheckingTimePicker = true;
			date_picker.updateDate(sel.year, sel.month, sel.monthDay);
			time_picker.setCurrentHour(sel.hour);
			time_picker.setCurrentMinute(sel.minute);
			mIsCheckingTimePicker = false;
		}
	}

	private void showDueTime() {
		// Time.month is 0-based, so 1 is added. For example, month 2 becomes "03".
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
		// Every field except the year is zero-padded to two digits. Month 2, day 5, hour 9 and
		// minute 7 give "<year>-03-05 09:07".
		String timedetal = new StringBuilder().append(mDueTime.year)
				.append("-").append(month).append("-").append(minuteday)
				.append(" ").append(hour).append(":").append(minute)
				.toString();
		tx_replenish_time.setText(timedetal);
	
	}
	
	// Returns true when the list is empty. Otherwise it shows a toast saying s1 is already added
	// so s2 cannot be, and returns false.
	public boolean listIsEmpty(List<String> list, String s1, String s2){
		boolean temp = true;
		if(!list.isEmpty())
		{
			Toast.makeText(this, "您已经添加了" + s1 + "，不能再添加" + s2 + "。", Toast.LENGTH_LONG).show();
			temp = false;
		}
		return temp;
	}
 
 
    
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {   
		if (keyCode == KeyEvent.KEYCODE_BACK) {  			
			// The checks run in order: crashClear first, then a confirmation when there are
			// unsaved changes with content, then closing the voice panel, then hiding the
			// keyboard.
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
				// An open voice panel is closed and the key press is consumed without leaving the
				// screen.
				if (ll_rizhi_voice2.isShown()==true){
					ll_rizhi_voice2.setVisibility(View.GONE);
					if (tv_picture_size.isShown()==true) tv_picture_size.setVisibility(View.GONE);
					return true;
				} 
				 
				if(!mChanged) {
		        	 finish(); //没有添加内容，直接退出日志页面
		        }	  
				// A softInputMode of 0 is taken as the keyboard being shown. The first press hides
				// it and resets the mode to 0, so the press is consumed.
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
		 // Reached when none of the branches consumed the key, including unchanged screens that
		 // already called finish.
		 return super.onKeyDown(keyCode, event);

	}

}
