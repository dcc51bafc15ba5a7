/*
 * Lets a user create a new online activity, or edit an existing one, from a form and send it to
 * the server. The form has a title, a custom name, start and end times, a rich-text introduction,
 * a cropped poster and the target groups. When the intent carries an "activityInfo" extra the
 * screen switches to edit mode and fills the form from it; otherwise it starts with default times
 * and a channel label picker. A chosen poster is compressed on a background thread for the
 * preview. On submit it is uploaded through AutoSend: a large copy first, then a small copy that
 * MyReceiver starts when the large one finishes. The create or update request waits until both
 * file ids are known. A successful request posts a WeiboFlag event, broadcasts
 * ACTION_ONLINE_ACTIVITY_CHANGED and closes the screen.
 */
package com.drarotix.qun.activity.onlineactivities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.onlineactivities.model.ActivityInfo;
import com.drarotix.qun.activity.onlineactivities.model.ParticipantsListBean;
import com.drarotix.qun.activity.utils.SelectCropPictureUtil;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.dialog.TimePickerDialog;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUriUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.wheel.widget.OnWheelScrollListener;
import com.drarotix.qun.view.wheel.widget.WheelView;
import com.drarotix.qun.widget.LabelSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ActivitiesSponsorActivity extends BaseActivity {
	/**
	 * Group the screen was opened from. In edit mode fillEditData replaces it with
	 * activityInfo.qid. It is sent as origin_qid and parsed with Long.valueOf in the success
	 * listeners, so it must be numeric.
	 */
	private String qid;
	private static final int REQUEST_INTRODUCE_RESULT = 4;
	private static final int REQUEST_QUN_ID_RESULT = 5;
	/**
	 * Results with this request code are passed straight to labelSelectView.setSelectLabel.
	 */
	private static final int REQUEST_CREATE_CHANNEL = 1428;
	/**
	 * Rebuilt from qunIdList on every submit as a comma-joined list and sent as qid_str.
	 */
	private final StringBuilder qunIds = new StringBuilder();
	/**
	 * The current group selection as strings. onQunIdsResult replaces this list only; qunIdIntList
	 * stays as readIntentData built it.
	 */
	private final ArrayList<String> qunIdList = new ArrayList<>();
	private final ArrayList<Integer> qunIdIntList = new ArrayList<>();
	/**
	 * 1 unless edit mode copies activityInfo.type. Type 2 locks the start time, and the value is
	 * also passed to the time picker and the group selection screen.
	 */
	private int activityType = 1;
	//大图id
	private String largeImageId;
	//小图id
	private String smallImageId;
	/**
	 * Transfer id of the small poster upload, compared in MyReceiver against each upload-done
	 * broadcast.
	 */
	private int smallImageTrid;
	/**
	 * File path returned by the cropper. It is the source for the preview compression and for the
	 * small poster upload.
	 */
	private String imageFilePath;
	/**
	 * A non-empty value makes submitActivity upload it as the large poster instead of sending the
	 * request directly.
	 */
	private String posterPath;
	/**
	 * Preview file. When it is set at submit time, a progress dialog is shown until the small
	 * upload finishes.
	 */
	private String compressedImagePath;
	private TextView titleView;
	private AsyncImageView posterImage;
	private EditText titleEdit;
	private EditText customNameEdit;
	/**
	 * Modes stored in timePickerDialog.mode; dialogClickListener treats 1 as the start time and
	 * any other value as the end time.
	 */
	private final int startTimeType = 1;
	private final int endTimeType = 2;
	private FontSizeTextView startTimeView;
	private FontSizeTextView endTimeView;
	private FontSizeTextView introduceView;
	private FontSizeTextView transmitView;
	private Dialog pickerDialog;
	private Dialog photoDialog;

	/**
	 * Starts empty so the table check and updateSubmitButton have a value before the editor ever
	 * returns.
	 */
	private String introduction = "";
	private Button sponsorButton;
	private ActivityInfo activityInfo;
	/**
	 * True only when an activityInfo extra was supplied; it chooses between the update and create
	 * requests.
	 */
	private boolean isEditMode;
	private MyReceiver receiver;
	private TimePickerDialog timePickerDialog;
	/**
	 * Transfer id of the large poster upload; a match in MyReceiver triggers the small upload.
	 */
	private int largeImageTrid;
	private XnwProgressDialog progressDialog;
	/**
	 * Single worker thread for poster compression, stopped in onDestroy.
	 */
	private ScheduledExecutorService executor;
	private LabelSelectView labelSelectView;

	/**
	 * The crop callback hands the result URI and file path to onImageCropped.
	 */
	private final SelectCropPictureUtil cropPictureUtil = new SelectCropPictureUtil(this, (imageUri, filePath) -> {
		onImageCropped(imageUri, filePath);
	}, 320, 190);
	/**
	 * 选择海报来源
	 */
	private void showPosterOptions() {
		// Item index 0 or 1 of the chosen entry is dispatched to onPosterOptionClick.
		new MyAlertDialog.Builder(this)
				.setTitle(R.string.qun_edit_icon)
				.setItems(R.array.set_items, (dialog, item) -> onPosterOptionClick(dialog, item))
				.create()
				.show();
	}

	/**
	 * 从intent中读取数据
	 */
	private void readIntentData() {
		qid = getIntent().getStringExtra("qid");
		activityInfo = getIntent().getParcelableExtra("activityInfo");
		qunIdList.clear();
		qunIdIntList.clear();
		if (ValueUtil.isNotEmpty(qid)) {
			qunIdList.add(qid);
			// Integer.valueOf throws NumberFormatException unless qid is a decimal int.
			qunIdIntList.add(Integer.valueOf(qid));
		}

		if (activityInfo != null) {
			isEditMode = true;
			if (ValueUtil.isNotEmpty(activityInfo.posterFileIds)) {
				// posterFileIds holds "largeId,smallId", the same form the requests send, e.g.
				// "a1,b2" gives large "a1" and small "b2". ids.get(1) needs at least one comma.
				List<String> ids = Arrays.asList(activityInfo.posterFileIds.split(","));
				largeImageId = ids.get(0);
				smallImageId = ids.get(1);
			}
			List<ParticipantsListBean> list = activityInfo.participants;
			// Participants are added after the launching qid, skipping ids already in
			// qunIdList; submitActivity only adds qid when it is absent.
			for (int i = 0; i < list.size(); i++) {
				if (!qunIdList.contains(list.get(i).id)) {
					qunIdList.add(list.get(i).id);
					qunIdIntList.add(Integer.valueOf(list.get(i).id));
				}
			}
			// Moves the activity's own group to the front of qunIdIntList, e.g. [5, 7, 3] with qid
			// "7" becomes [7, 5, 3]. Boxing with Integer.valueOf makes remove take the object
			// overload rather than remove-by-index.
			if (qunIdIntList.contains(Integer.valueOf(activityInfo.qid))) {
				qunIdIntList.remove(Integer.valueOf(activityInfo.qid));
				qunIdIntList.add(0, Integer.valueOf(activityInfo.qid));
			}
		}
	}

	/**
	 * 打开选择群的页面
	 */
	private void openSelectQun() {
		// Rebuilt from qunIdList so the selection screen sees the latest choice, not the int list
		// built at startup.
		ArrayList<Integer> ids = new ArrayList<>();
		for (int i = 0; i < qunIdList.size(); i++) {
			ids.add(Integer.valueOf(qunIdList.get(i)));
		}
		SelectAdminQunListActivity.launch(this, REQUEST_QUN_ID_RESULT, ids, activityType, qunIdIntList);
	}

	/**
	 * 打开详情富文本
	 */
	private void openIntroduceEditor() {
		// Non-greedy match of any <table ...>...</table> block; [\s\S] lets it span line breaks.
		// When one is found, the editor is not opened and only a toast is shown.
		Pattern TABLE_REGEX = Pattern.compile("<table.*?>[\\s\\S]*?</table>");
		boolean matches = TABLE_REGEX.matcher(introduction).find();
		if (matches) {
			Toast.makeText(this, getString(R.string.activities_contain_table), Toast.LENGTH_SHORT).show();
			return;
		}
		// The edited text returns through onActivityResult to onIntroduceResult.
		StartActivityUtils.openRichEditForResult(this, true, REQUEST_INTRODUCE_RESULT, introduction);
	}

	/**
	 * Every edit of the title or custom name re-runs updateSubmitButton.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitButton();
		}
	};

	private final OnWorkflowListener createListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(final JSONObject joRoot) {
			// Flag 1 with id 0 marks a newly created activity for the launching group.
			EventBusUtils.post(new WeiboFlag(1, 0L, qid));
			Intent intent = new Intent(Constants.ACTION_ONLINE_ACTIVITY_CHANGED);
			intent.putExtra("qunid", Long.valueOf(qid));
			sendBroadcast(intent);
			finish();
		}
	};

	private final OnWorkflowListener updateListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(final JSONObject joRoot) {
			// Flag 4 carries the edited activity's id, which must parse as a long.
			EventBusUtils.post(new WeiboFlag(4, Long.parseLong(activityInfo.id), qid));
			Intent intent = new Intent(Constants.ACTION_ONLINE_ACTIVITY_CHANGED);
			intent.putExtra("qunid", Long.valueOf(qid));
			sendBroadcast(intent);
			finish();
		}
	};

	/**
	 * Each time a wheel stops scrolling the picker is given that wheel, the current start and end
	 * texts and the activity type.
	 */
	private final OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		// onScrollingFinished gets no wheel argument, so the wheel reported when scrolling started
		// is kept here.
		private WheelView scrollingWheel;

		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrollingWheel = wheel;
		}

		@Override
		public void onScrollingFinished() {
			if (timePickerDialog == null) {
				return;
			}
			timePickerDialog.onWheelChanged(scrollingWheel,
					startTimeView.getText().toString(),
					endTimeView.getText().toString().trim(),
					activityType);
		}
	};

	private final TimePickerDialog.onDialogClickListen dialogClickListener = new TimePickerDialog.onDialogClickListen() {
		@Override
		public void onShow2(int mode) {
			if (timePickerDialog == null) {
				return;
			}
			String startTime;
			// Mode 1 seeds the picker with the start text and any other mode with the end text,
			// despite the variable name.
			if (mode == 1) {
				startTime = startTimeView.getText().toString().trim();
			} else {
				startTime = endTimeView.getText().toString().trim();
			}
			timePickerDialog.show(startTime);
		}

		@Override
		public void onDismiss2(int mode, String timeString) {
			// An empty or null result leaves the field's current time unchanged.
			if (ValueUtil.isNotEmpty(timeString)) {
				if (mode == 1) {
					startTimeView.setText(timeString);
				} else {
					endTimeView.setText(timeString);
				}
			}
		}
	};

	private void onPosterOptionClick(DialogInterface dialog, int item) {
		switch (item) {
			case 0: {
				// Option 0 stores the path from capturePhotoPath at once. Option 1 only starts the
				// picker, and any other index does nothing. onImageCropped later overwrites
				// posterPath either way.
				posterPath = cropPictureUtil.capturePhotoPath();
				break;
			}
			case 1: {
				cropPictureUtil.capturePicture();
				break;
			}
		}
	}

	private void onPosterUploadClick(View v) {
		showPosterOptions();
	}

	private void onStartTimeClick(View v) {
		showTimePicker(startTimeType);
	}

	private void onEndTimeClick(View v) {
		showTimePicker(endTimeType);
	}

	private void onIntroduceClick(View v) {
		openIntroduceEditor();
	}

	private void onTransmitClick(View v) {
		openSelectQun();
	}

	private void onSponsorClick(View v) {
		submitActivity();
	}

	private void showPosterImage() {
		posterImage.setPicture(compressedImagePath);
	}

	/**
	 * Runs on the executor thread. The image is re-encoded with degree 0 and compressed with a
	 * limit of 12 before being shown.
	 */
	private void compressPosterImage() {
		String path = XImageData.encodeWithDegree(imageFilePath, 0);
		final int maxPixels = 12;
		compressedImagePath = ImageUtils.compressImagePath(path, maxPixels);
		log2sd("cropUploadImage mImageFile=" + compressedImagePath);
		// The preview is set on the UI thread because views may not be touched from the worker.
		runOnUiThread(() -> showPosterImage());
	}

	private void onPhotoDialogCancel(View v) {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
	}

	/**
	 * Closes the screen and drops the unsaved form.
	 */
	private void onPopOkClick(View v) {
		finish();
	}

	private void onImageCropped(Uri imageUri, String filePath) {
		// Clears the old ids so MyReceiver's both-ids check cannot fire with a stale small id
		// after only the new large image has uploaded.
		largeImageId = null;
		smallImageId = null;

		posterPath = ImageUriUtils.getImagePath(ActivitiesSponsorActivity.this, imageUri);
		imageFilePath = filePath;
		// Compression runs off the UI thread; the preview appears when it finishes.
		executor.execute(() -> compressPosterImage());
	}

	/**
	 * 活动创建请求
	 */
	private void requestCreateActivity() {
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(
				"/v1/online_activity/add");
		// qunIds is only filled by submitActivity, which must run first.
		b.addString("qid_str", qunIds.toString());
		b.addString("origin_qid", qid);
		b.addString("title", titleEdit.getText().toString().trim());
		b.addString("custom_name", customNameEdit.getText().toString().trim());
		// The displayed time text is parsed back into a number for the request.
		b.addLong("start_time", TimeUtil.parseTime(startTimeView.getText().toString().trim()));
		b.addLong("end_time", TimeUtil.parseTime(endTimeView.getText().toString().trim()));
		b.addString("introduction", introduction);
		// Poster ids are sent only when both are known, joined as "large,small".
		if (ValueUtil.isNotEmpty(largeImageId) && ValueUtil.isNotEmpty(smallImageId)) {
			b.addString("poster_fileid_str", largeImageId + "," + smallImageId);
		}
		// Only the create request sends channels; edit mode hides the label view.
		b.addString("channels", labelSelectView.getLabelList());

		ApiWorkflow.request(this, b, createListener, true);
	}

	/**
	 * 活动修改请求
	 */
	private void requestUpdateActivity() {
		ApiEnqueue.Builder b = new ApiEnqueue.Builder(
				"/v1/online_activity/update");
		// The update request has no origin_qid or channels, only the edited activity's id.
		b.addString("id", activityInfo.id);
		b.addString("qid_str", qunIds.toString());
		b.addString("title", titleEdit.getText().toString().trim());
		b.addString("custom_name", customNameEdit.getText().toString().trim());
		b.addLong("start_time", TimeUtil.parseTime(startTimeView.getText().toString().trim()));
		b.addLong("end_time", TimeUtil.parseTime(endTimeView.getText().toString().trim()));
		b.addString("introduction", introduction);
		if (ValueUtil.isNotEmpty(largeImageId) && ValueUtil.isNotEmpty(smallImageId)) {
			b.addString("poster_fileid_str", largeImageId + "," + smallImageId);
		}
		ApiWorkflow.request(this, b, updateListener, true);
	}

	/**
	 * 显示时间选择框
	 *
	 * @param mode 类型（开始、结束时间）
	 */
	private void showTimePicker(int mode) {
		// Records which field the picker is editing before the dialog is shown.
		timePickerDialog.mode = mode;

		if (pickerDialog != null) {
			pickerDialog.show();
		}
	}

	/**
	 * 提交数据
	 */
	private void submitActivity() {
		// Keeps the launching group in the target list even if the group selection dropped it.
		if (!qunIdList.contains(qid)) {
			qunIdList.add(qid);
		}

		// Cleared first so repeated submits don't append twice; ["5", "7"] becomes "5,7".
		qunIds.delete(0, qunIds.length());
		for (int i = 0; i < qunIdList.size(); i++) {
			if (i == qunIdList.size() - 1) {
				qunIds.append(qunIdList.get(i));
			} else {
				qunIds.append(qunIdList.get(i)).append(",");
			}
		}

		// The null check keeps a second tap from opening another dialog. MyReceiver dismisses it
		// and resets it to null.
		if (ValueUtil.isNotEmpty(compressedImagePath) && progressDialog == null) {
			progressDialog = new XnwProgressDialog(this, "");
			progressDialog.show();
		}

		// With a pending poster, only the large upload starts here. MyReceiver sends the request
		// once both file ids arrive.
		if (ValueUtil.isNotEmpty(posterPath)) {
			largeImageTrid = AutoSend.uploadImage(posterPath);
			return;
		}

		if (isEditMode) {
			requestUpdateActivity();
		} else {
			requestCreateActivity();
		}
	}

	private void bindViews() {
		// Shows how many groups are selected, which includes the launching group when qid was
		// present.
		transmitView.setText(String.format(getResources().getString(R.string.activities_count_qun), qunIdList.size()));
		if (isEditMode) {
			fillEditData();
		} else {
			// In create mode both times start from the picker's defaults, and the label view gets
			// the group and a count of 3.
			startTimeView.setText(timePickerDialog.formatDefaultTime(startTimeType));
			endTimeView.setText(timePickerDialog.formatDefaultTime(endTimeType));

			labelSelectView.setQunId(Long.parseLong(qid));
			labelSelectView.setLabelCount(3);
		}
	}

	/**
	 * 处理返回的introduce
	 *
	 * @param data intent
	 */
	private void onIntroduceResult(Intent data) {
		// Any non-empty introduction marks the field as filled, and the submit button state is
		// rechecked.
		introduction = data.getStringExtra("introduce_result");
		if (ValueUtil.isNotEmpty(introduction)) {
			introduceView.setText(getResources().getString(R.string.activities_filled));
		} else {
			introduceView.setText(getResources().getString(R.string.activities_fillout));
		}
		updateSubmitButton();
	}

	private void updateSubmitButton() {
		String title = titleEdit.getText().toString().trim();
		String name = customNameEdit.getText().toString().trim();
		boolean hasIntroduction = ValueUtil.isNotEmpty(introduction);
		// Enabled only when the trimmed title, the trimmed name and the introduction are all
		// non-empty; whitespace alone counts as empty.
		sponsorButton.setEnabled(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(name) && hasIntroduction);
	}

	/**
	 * 处理返回的qunId
	 *
	 * @param data intent
	 */
	private void onQunIdsResult(Intent data) {
		ArrayList<String> ids = null;
		Bundle b = data.getExtras();
		// A missing bundle or "ids" key leaves the current selection and count unchanged.
		if (b != null) {
			ids = b.getStringArrayList("ids");
		}
		if (ids != null) {
			transmitView.setText(String.format(getResources().getString(R.string.activities_count_qun), ids.size()));

			qunIdList.clear();
			qunIdList.addAll(ids);
		}
	}

	/**
	 * 编辑页面的数据填充
	 */
	private void fillEditData() {

		posterImage.setPicture(activityInfo.posterUrl);

		titleView.setText(getString(R.string.sponsor_modify_title));
		titleEdit.setText(activityInfo.title);
		// Puts the cursor at the end of the loaded title.
		titleEdit.setSelection(activityInfo.title.length());

		customNameEdit.setText(activityInfo.customName);
		// Stored times are in seconds; multiplying by 1000 in long arithmetic gives milliseconds,
		// e.g. 90 becomes 90000.
		final int showMillis = 1000;
		introduction = activityInfo.introduction;
		introduceView.setText(getResources().getString(R.string.activities_filled));

		sponsorButton.setText(getString(R.string.save_tip));

		startTimeView.setText(timePickerDialog.formatMillis(activityInfo.startTime * (long) showMillis));
		endTimeView.setText(timePickerDialog.formatMillis(activityInfo.endTime * (long) showMillis));
		activityType = activityInfo.type;
		// For type 2 the start time cannot be changed.
		if (activityType == 2) {
			startTimeView.setEnabled(false);
		}

		// From here on the activity's own group is treated as the launching group for the request
		// and the success broadcast.
		qid = activityInfo.qid;
		if (!qunIdList.contains(qid)) {
			qunIdList.add(qid);
		}
		transmitView.setText(String.format(getResources().getString(R.string.activities_count_qun), qunIdList.size()));
		// Enabled directly, since the loaded activity already has a title, name and introduction.
		sponsorButton.setEnabled(true);

		labelSelectView.setVisibility(View.GONE);
	}

	private void showExitDialog() {
		// Built on first use and reused for later back presses.
		if (photoDialog == null) {
			View contentView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
			contentView.findViewById(R.id.btn_pop_ok).setOnClickListener(v -> onPopOkClick(v));
			contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onPhotoDialogCancel(v));
			photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
			photoDialog.setContentView(contentView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = photoDialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = ScreenUtils.getScreenHeight(this);
				wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
				wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				photoDialog.onWindowAttributesChanged(wl);
			}
			photoDialog.setCanceledOnTouchOutside(true);
		}
		// Any exception thrown by show() is caught and printed rather than crashing the screen.
		try {
			photoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控价
	 */
	private void initView() {
		titleView = findViewById(R.id.tv_top_title);
		posterImage = findViewById(R.id.iv_sponsor_icon);

		RelativeLayout uploadPoster = findViewById(R.id.rl_upload_poster);
		//上传图片
		uploadPoster.setOnClickListener(v -> onPosterUploadClick(v));

		titleEdit = findViewById(R.id.cet_title);
		customNameEdit = findViewById(R.id.cet_label);

		// One watcher serves both fields because it only re-evaluates the button.
		titleEdit.addTextChangedListener(textWatcher);
		customNameEdit.addTextChangedListener(textWatcher);

		startTimeView = findViewById(R.id.tv_activities_start_time_r);
		//活动开始时间的选择
		startTimeView.setOnClickListener(v -> onStartTimeClick(v));

		endTimeView = findViewById(R.id.tv_activities_end_time_r);

		//活动结束时间的选择
		endTimeView.setOnClickListener(v -> onEndTimeClick(v));
		introduceView = findViewById(R.id.tv_activities_introduce_r);

		//详情的点击
		RelativeLayout introduce = findViewById(R.id.rl_activities_introduce);
		introduce.setOnClickListener(v -> onIntroduceClick(v));
		transmitView = findViewById(R.id.tv_activities_transmit_r);
		//选择班级列表的点击
		RelativeLayout sponsorClass = findViewById(R.id.rl_avtivities_transmit);
		sponsorClass.setOnClickListener(v -> onTransmitClick(v));
		sponsorButton = findViewById(R.id.tv_activities_sponsor);

		// 发起按钮的点击
		sponsorButton.setOnClickListener(v -> onSponsorClick(v));

		labelSelectView = findViewById(R.id.lable_select);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so backing out of a child screen keeps the current
		// values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_INTRODUCE_RESULT: {
					//详情
					onIntroduceResult(data);
					break;
				}
				//打开选择qunId的页面result
				case REQUEST_QUN_ID_RESULT: {
					onQunIdsResult(data);
					break;
				}
                case REQUEST_CREATE_CHANNEL:
                    labelSelectView.setSelectLabel(data);
                    break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Text is not trimmed here, so whitespace alone is enough to show the exit dialog.
		String title = titleEdit.getText().toString();
		String label = customNameEdit.getText().toString();
		if (ValueUtil.isNotEmpty(title) || ValueUtil.isNotEmpty(label)) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_sponsor);
		// Registered before any upload can start and unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(Constants.ACTION_UPLOAD_FILE_DONE);
		this.registerReceiver(receiver, filter);

		// Must run before bindViews, which reads isEditMode, qid and qunIdList.
		readIntentData();

		executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory(ActivitiesSponsorActivity.class.getSimpleName()));

		// The picker must exist before bindViews, which asks it for default and formatted times.
		timePickerDialog = new TimePickerDialog(this, wheelScrollListener, dialogClickListener);
		pickerDialog = timePickerDialog.createDialog();

		// Views are looked up before bindViews writes to them.
		initView();

		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (executor != null) {
			// shutdownNow interrupts a compression that is still running.
			executor.shutdownNow();
		}
	}

	private final class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_UPLOAD_FILE_DONE.equals(action)) {
				// -1 is used when the broadcast carries no transfer id.
				int trId = intent.getIntExtra("trid", -1);
				String fileId = intent.getStringExtra("large_id");
				// When the large upload finishes, its id is kept and the small upload of the
				// cropped file starts.
				if (largeImageTrid == trId) {
					largeImageId = fileId;
					//大图上传完后，上传小图
					smallImageTrid = AutoSend.uploadImage(imageFilePath);
				}
				// When the small upload finishes, its id is kept and the progress dialog is
				// closed.
				if (smallImageTrid == trId) {
					smallImageId = fileId;
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}

				//上传大图和小图后；
				if (ValueUtil.isNotEmpty(largeImageId) && ValueUtil.isNotEmpty(smallImageId)) {
					if (isEditMode) {
						requestUpdateActivity();
					} else {
						requestCreateActivity();
					}
				}
			}
		}
	}
}
