package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.CircleProgressBar;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;
import com.drarotix.qun.weiboviewholder.WeiBoEditManager;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,View.OnFocusChangeListener,View.OnTouchListener {
	private static final String OnClickListener = null;

	private RelativeLayout rl_title;
	// The dialog for entering a group name. It has cancel and submit buttons that both report to
	// this activity.
	private Dialog qun_group_name;

	private NumberPicker np_replenish_time;
	private TextView tx_replenish_time, tx_replenish_text;
	// Starts at -10, which no picker value maps to, so it can be told apart from a time the user
	// chose. It only changes once the time dialog is dismissed.
	private int mSmsTime = -10;
	

	private Dialog time_dialog;
	private String[] displayvalues;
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


	private WeiBoEditManager weiBoEditManager;
	private Button btn_weibophoto, btn_ok;
	
	private Button weiboAt;
	private Button weiboExpress;
	private Button weiboVoice;
	private Button weiboVideo;
	private Button weiboFile;
	private WeiboEditViewHelper weiboEditViewHelper;


	
	// Template button.
	private Button btn_notify_tpl; // 模板

	private TextView tv_mubiao_name;
	private TextView tx_subject, tx_rizhi_video_hint;

	private Button btn_send_weibo;
	private EditText et_weibocontent;
	private RelativeLayout rl_native_forbit_checkbox, rl_main_addweibo;
	
	private lava mApp;
	private ScrollView sl_pullScrollView;
	
	private RelativeLayout rl_audio_file;
	private CircleProgressBar cpb_audio_file_play, cpb_audio_record_play;
	private TextView tv_audio_time, tv_audio_state,
			tv_picture_size;
	private Button btn_audio_close, btn_audio_play, btn_audio_record_finish;
	private ViewStub viewstub;
	
	private CheckBox cb_online_submit_homework;

	private ImageView iv_del_video, iv_rizhi_video_shoot, iv_rizhi_video_ablum;
	
	private ImageView iv_photo_delete, iv_add_quick_photo;
	private TextView tv_photo_count, tv_video_count, tv_voice_count,
			tv_file_count;
	private LavaData lavadt;
	
	private String mCourse;
	
	private HorizontalListView lv_channel_names;
	private List<ChannelData> mChannelDatas = new ArrayList<ChannelData>();
	private int mSmsHour = 0;
	
	
	public enum BottomViewEnum {
		PICTURE, AT, EXPRESS, VOICE, VIDEO, FILE, NONE
	};

	private void initDialog() {

		time_dialog = new Dialog(this, R.style.time_dialog);
		time_dialog.setContentView(R.layout.dialog_replenish_time);

		btn_ok = (Button) time_dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_ok);

		np_replenish_time = (NumberPicker) time_dialog
				.findViewById(R.id.np_replenish_time);

		int maxValue = 25;

		// Holds 26 labels for indexes 0..25. Index 0 and index 25 are special entries, and 1..24
		// read as "n hours later". updateSmsTime depends on index 25 being the last entry.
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

		// The array must have at least max - min + 1 entries (26 here) for the picker to show text
		// instead of numbers. If maxValue changes, the label loop changes size with it.
		np_replenish_time.setDisplayedValues(displayvalues);
		np_replenish_time.setMaxValue(maxValue);
		np_replenish_time.setMinValue(0);
		np_replenish_time.setClickable(false);
		np_replenish_time.setOnClickListener(null);
		np_replenish_time.setFocusable(true);
		np_replenish_time.setFocusableInTouchMode(true);

		// Every dismissal commits the picker value, including back or an outside tap. There is no
		// separate cancel path for the time dialog.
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

	// Converts the picker index into the SMS delay that is stored. Index 3 stores 3 hours, index 0
	// stores -1 and index 25 stores 0. mSmsHour keeps the raw index so the label can be looked up
	// again.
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

		// mSmsHour is always between 0 and 25 here, so it is a valid index into the 26 labels.
		// initDialog must have run first, or displayvalues is null.
		tx_replenish_time.setText(displayvalues[mSmsHour]);
	}
	// Rebuilds the channel list from mChannelDatas. Repeated names and names that fail T.valid are
	// skipped, so each name shows once, in first-seen order.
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
		// Keeps the list from ever being empty by showing a single default entry when no channel
		// name is usable.
		if(mChannelNames.size()==0)
			mChannelNames.add("日志");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.channel_item_name, R.id.tx_channel_item_name,
				mChannelNames);

		lv_channel_names.setAdapter(adapter);

	}
	
	// Reused by every call to updateChannelDialog. It is cleared first, so old names never carry
	// over.
	ArrayList<String> mChannelNames = new ArrayList<String>();

	// weiBoEditManager and weiboEditViewHelper must already exist before this runs, because their
	// fields are filled in and queried here. mApp must be set before lavadata is read at the end.
	private void initView() {
		
		weiBoEditManager.rl_native_receive_item = (RelativeLayout) this
				.findViewById(R.id.rl_native_receive_item);
		weiBoEditManager.rl_subject = (RelativeLayout) this
				.findViewById(R.id.rl_subject);
		weiBoEditManager.rl_relenish_noitce_time = (RelativeLayout) this
				.findViewById(R.id.rl_relenish_noitce_time);
		weiBoEditManager.rl_online_submit_homework = (RelativeLayout) this
				.findViewById(R.id.rl_online_submit_homework);
		weiBoEditManager.rl_album_card = (RelativeLayout) this
				.findViewById(R.id.rl_album_card);
		weiBoEditManager.rl_notify_tpl = (RelativeLayout) this
				.findViewById(R.id.rl_notify_tpl);
		weiBoEditManager.rl_quick_at = (RelativeLayout) this
				.findViewById(R.id.rl_quick_at);
		weiBoEditManager.rl_weibovideo = (RelativeLayout) this
				.findViewById(R.id.rl_weibovideo);
		weiBoEditManager.rl_ppw_receive_item = (RelativeLayout) this
				.findViewById(R.id.rl_ppw_receive_item);
		
		weiBoEditManager.btn_add_draft = (Button) this
				.findViewById(R.id.btn_add_draft);
		weiBoEditManager.btn_add_draft.setOnClickListener(this);

		rl_native_forbit_checkbox = (RelativeLayout) this
				.findViewById(R.id.rl_native_forbit_checkbox);
		rl_main_addweibo = (RelativeLayout) this
				.findViewById(R.id.main_addweibo);
		BaseActivity.fitFontSize(this.findViewById(R.id.ll_edit_body), null);

		sl_pullScrollView = (ScrollView) this
				.findViewById(R.id.sl_pullScrollView);
		btn_audio_close = (Button) this.findViewById(R.id.btn_audio_close);
		btn_audio_close.setOnClickListener(this);

		tv_audio_time = (TextView) this.findViewById(R.id.tv_audio_time);
		tv_audio_time.setBackgroundResource(0);
		tv_audio_state = (TextView) this.findViewById(R.id.tv_audio_state);

		viewstub = (ViewStub) this
				.findViewById(R.id.viewstub_audio_rizhi_bottom);
		// The stub has to be inflated before the lookups below. The audio play, record and finish
		// views live in the inflated layout, and findViewById would return null for them
		// otherwise.
		viewstub.inflate();

		btn_audio_play = (Button) this.findViewById(R.id.btn_audio_play);
		btn_audio_play.setOnClickListener(this);
		// Play and finish stay hidden until there is audio to act on.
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

		rl_audio_file = (RelativeLayout) findViewById(R.id.rl_audio_file);
		rl_audio_file.setVisibility(View.GONE);

		tx_subject = (TextView) this.findViewById(R.id.tx_subject);
		tx_subject.setText("");

		tx_subject.setOnClickListener(this);
		tx_subject.addTextChangedListener(tx_ReceiversTextWatcher);
		btn_more_subject = (Button) this.findViewById(R.id.btn_more_subject);// 科目-增加
		btn_more_subject.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_more_subject);

		tx_replenish_text = (TextView) this.findViewById(R.id.tx_replenish_text);
		tx_replenish_time = (TextView) this.findViewById(R.id.tx_replenish_time);
		tx_replenish_time.setClickable(true);

		tx_replenish_time.setOnClickListener(this);
		btn_more_time_sel = (Button) this.findViewById(R.id.btn_more_time_sel);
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

		// The video thumbnails are capped at a fifth of the shorter screen side. On a 1080x1920
		// screen that is 1080 * 2 / 10 = 216 px.
		int maxsizeImage = Math.min(mScreenWidth, mScreenHeight) * 2 / 10;
		iv_rizhi_video_ablum.setMaxHeight(maxsizeImage);
		iv_rizhi_video_ablum.setMaxWidth(maxsizeImage);

		iv_rizhi_video_shoot.setMaxHeight(maxsizeImage);
		iv_rizhi_video_shoot.setMaxWidth(maxsizeImage);

		iv_del_video = ((ImageView) findViewById(R.id.iv_del_video));
		iv_del_video.setOnClickListener(this);

		tv_mubiao_name = (TextView) findViewById(R.id.tv_mubiao_name);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);

		tv_mubiao_name.setOnClickListener(this);
		tv_picture_size = (TextView) findViewById(R.id.tv_picture_size);

		btn_send_weibo = (Button) findViewById(R.id.btn_send_weibo);

		et_weibocontent = (EditText) this.findViewById(R.id.et_weibocontent);
		et_weibocontent.setOnClickListener(this);
		et_weibocontent.setFocusable(true);
		et_weibocontent.setFocusableInTouchMode(true);
		et_weibocontent.addTextChangedListener(weiboContentTextWatcher);
		et_weibocontent
				.setOnLongClickListener(weiboContentTextLongClickListener);
		et_weibocontent.setOnFocusChangeListener(this);
		// Only editing an existing rizhi gets the permission checkbox and the touch handler on the
		// text field.
		if (weiboEditViewHelper.isRizhi()&&weiboEditViewHelper.isModify()) {
			initPermissionCheckBox(rl_native_forbit_checkbox);
			et_weibocontent.setOnTouchListener(this);
		}

		btn_weibophoto = (Button) findViewById(R.id.btn_weibophoto);
		weiboAt=(Button) findViewById(R.id.btn_weiboat);
		
		weiboExpress=(Button) findViewById(R.id.btn_weiboexpress);
		
		weiboVoice=(Button) findViewById(R.id.btn_weibovoice);
		weiboVideo=(Button) findViewById(R.id.btn_weibovideo);
		weiboFile=(Button) findViewById(R.id.btn_weibofile);
		btn_send_weibo.setOnClickListener(this);
		btn_notify_tpl = (Button) findViewById(R.id.btn_notify_tpl);
		btn_notify_tpl.setOnClickListener(this);

		btn_weibophoto.setOnClickListener(this);
		weiboAt.setOnClickListener(this);
		weiboExpress.setOnClickListener(this);
		
		weiboVoice.setOnClickListener(this);
		weiboVideo.setOnClickListener(this);
		weiboFile.setOnClickListener(this);
		
		// This listener was already set above. Setting it again replaces it with the same
		// listener.
		iv_rizhi_video_ablum.setOnClickListener(this);

		weiBoEditManager.rl_weibofile = (RelativeLayout) this
				.findViewById(R.id.rl_weibofile);

		// take the focus once, then release it so no keyboard shows at start
		boolean testFocus = et_weibocontent.requestFocus();
		if(testFocus){
			et_weibocontent.clearFocus();
		}
				
		// Attachment counts and the bottom panel are reset last, after every view they touch has
		// been looked up.
		notifyAttachChanged(0);

		lavadt = mApp.lavadata;

		// Starts with no bottom panel open.
		bottomViewSelector(BottomViewEnum.NONE);
		
	}

	// Works out whether send is allowed. A forward only needs a target, and other kinds need both
	// content and a target. A homework also needs a course. A draft ignores all of that and only
	// needs content.
	private void buttonEnable_TextChange() {
		WeiboEditUtils.setSendViewText(btn_send_weibo,
				this.weiboEditViewHelper, hasTarget());
		boolean b = false;
		if (this.weiboEditViewHelper.isForward()) {
			b = hasTarget();
		} else if (hasContent() && hasTarget()) {
			b = true;
		}
		if (this.weiboEditViewHelper.isHomework() && b) {
			boolean c = T.valid(mCourse);
			b = c;
		}
		// This check comes last on purpose, so for drafts it overrides the target and course rules
		// above.
		if (this.weiboEditViewHelper.isDraft()) {
			b = hasContent();
		}
		btn_send_weibo.setEnabled(b);
		// The draft button depends only on content, not on any target.
		weiBoEditManager.btn_add_draft.setEnabled(hasContent());
	}

	// Refreshes the editor and title and returns whether the target may be changed. Comments,
	// homework and ideas are fixed to their target, so they return false.
	private boolean changeTitle() {
		weiBoEditManager.refreshAll();
		WeiboEditUtils.setTitleViewText(tv_mubiao_name, weiboEditViewHelper);

		boolean canChangeMubiao = true;
		if (weiboEditViewHelper.isComment()) {
			// Comments allow a single album picture, so the counter starts at 0 of 1.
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

}
