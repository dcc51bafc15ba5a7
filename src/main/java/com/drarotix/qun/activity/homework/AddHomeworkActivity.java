/*
 * Lets the user compose and send a homework post with a course, receivers, a deadline and a
 * reminder choice. onCreate runs initData, initViews, fillViews and initDraft in that order, then
 * opens the receiver picker unless the post is read-only. Course and receiver choices come back
 * through onActivityResult, using request codes 17 and 13. Receiver state is kept in the fields
 * selectedQuns, receiverNames and receiverNamesAll together with WeiboEditTargetsHelper. doSend is
 * reached through the callback from createSendCallback; it builds the params list and hands it to
 * AutoSend.sendHomework.
 */
package com.drarotix.qun.activity.homework;

import com.drarotix.qun.utils.BaseActivityUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.WriteContentActivity;
import com.drarotix.qun.activity.qun.model.ContentAll;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.activity.weibo.ClassQunReceiverType;
import com.drarotix.qun.activity.weibo.QunAndMemberActivity;
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromClassActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromCommonActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AddHomeworkActivity extends WriteContentActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	/**
	 * Name/value pairs built up in doSend and then turned into the request by
	 * RequestServerUtil.buildParams.
	 */
	private final ArrayList<Pair> params = new ArrayList<>();
	private WeiboEditViewHelper viewHelper;
	private WeiboEditTargetsHelper targetsHelper;
	/**
	 * Holds the single summary line shown in the receiver list.
	 */
	private final List<String> receiverNames = new ArrayList<>();
	/**
	 * Filled by targetsHelper.buildReceiverText with the full receiver names; shown when the list
	 * is expanded.
	 */
	private final List<String> receiverNamesAll = new ArrayList<>();
	/**
	 * Backing rows for the receiver list's SimpleAdapter, rebuilt in place by refreshReceiverList.
	 */
	private final List<Map<String, String>> receiverItems = new ArrayList<>();
	/**
	 * Quns passed to and returned from the selection screen; seeded with the qun named in the
	 * intent.
	 */
	private final ArrayList<QunWithSelectedMember> selectedQuns = new ArrayList<>();
	private long qunId;
	private Button addReceiveButton;
	private ListView receiverList;
	private TextView subjectText;
	private String course;
	private CheckBox needCommitBox;
	private TextView replenishTimeText;
	private HomeworkTimeDlg homeworkTimeDlg;
	/**
	 * Starts at 0 and is set from the "start_old" result extra; 1 selects QunAndMemberActivity,
	 * and the value is also passed to targetsHelper.addParams.
	 */
	private int mode;
	private Context context;

	private TextView remindText;
	private BottomSheetDialog remindDialog;
	/**
	 * 0 means no reminder and 1 means remind when someone submits; sent as need_remind.
	 */
	private int remindType = 0;

	private MyAlertDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_homework);
		context = AddHomeworkActivity.this;

		// Order matters: initData creates viewHelper and targetsHelper, which initViews reads, and
		// initViews creates homeworkTimeDlg, whose calendar fillViews then sets.
		initData();
		initViews();
		fillViews();
		initDraft();
		if (!viewHelper.isReadOnly()) {
			openReceiverSelection();
		}
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		viewHelper = new WeiboEditViewHelper(intent, editData);
		targetsHelper = new WeiboEditTargetsHelper(this, viewHelper);

		qunId = viewHelper.getQunId();
		final String qunName = viewHelper.getQunName();
		// Seeds the selection only when both a name and a positive id are present.
		if (StringUtils.isNotEmpty(qunName) && (qunId > 0)) {
			selectedQuns.add(new QunWithSelectedMember(qunId, qunName, new long[0]));
		}
		if (viewHelper.hasJsonData()) {
			final int traceId;
			// The trace id falls back to 0 when the extra is absent; takeData returns the object
			// stored under that id.
			if (intent.hasExtra("jsontrid")) {
				traceId = intent.getIntExtra("jsontrid", 0);
			} else {
				traceId = 0;
			}
			JSONObject json = (JSONObject) StartActivityUtils.takeData(traceId);
			loadFromJson(json);
		}

		if (viewHelper.isReadOnly()) {
			viewHelper.getQunType();
		}
	}

	@Override
	protected void fillViews() {
		super.fillViews();
		setCourse(SettingHelper.getCourse(this, editData.getSettingKey()));

		try {
			loadReceiverNames();
			// Default deadline is tomorrow at 08:00:00; adding one DAY_OF_YEAR rolls over month
			// and year, so day 31 of a 31-day month becomes day 1 of the next month.
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			homeworkTimeDlg.getCalendar().set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) , calendar.get(Calendar.DATE), 8, 0, 0);
			homeworkTimeDlg.refresh();
			updateReplenishTime();
			// The with-parents row appears only for qun type 2 when viewHelper allows it, and
			// targetsHelper's flag starts equal to that visibility.
			boolean visible = isSchoolMode() && viewHelper.allowWithParents();
			withParentsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			targetsHelper.setWithParents(visible);
			if (visible) {
				updateReceiverIcon();
			}
			updateSendButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSchoolMode() {
		// Qun type 2 counts as school mode, which also picks QunSelectionFromClassActivity as the
		// receiver picker.
		return viewHelper.getQunType() == 2;
	}

	@Override
	protected void initViews() {
		super.initViews();
		BaseActivityUtils.fitFontSize(findViewById(R.id.ll_edit_body), null);
		initReceiverView(findViewById(R.id.rl_native_receive_item));
		subjectText = (TextView) findViewById(R.id.tx_subject);
		subjectText.setText("");
		subjectText.setOnClickListener(this);
		Button subjectButton = (Button) findViewById(R.id.btn_subject);
		subjectButton.setOnClickListener(AddHomeworkActivity.this);
		TouchUtil.setTouchFeedback(this, subjectButton);
		replenishTimeText = (TextView) findViewById(R.id.tx_replenish_time);
		replenishTimeText.setClickable(true);
		replenishTimeText.setOnClickListener(this);
		Button moreButton = (Button) findViewById(R.id.btn_more_time_sel);
		moreButton.setOnClickListener(this);
		TouchUtil.setTouchFeedback(this, moreButton);

		sendButton = (Button) findViewById(R.id.btn_send_weibo);
		sendButton.setOnClickListener(AddHomeworkActivity.this);
		initEditor();

		showBottomView(BottomViewEnum.NONE);
		homeworkTimeDlg = new HomeworkTimeDlg(this);
		homeworkTimeDlg.setListener(this);
		withParentsText.setText(R.string.with_parents);
		if (isSchoolMode()) {
			withParentsLayout.setVisibility(View.VISIBLE);
		}
		updateReceiverIcon();

		// The online-submit row is hidden, but doSend still reads needCommitBox, so need_commit
		// follows the box's checked state from the layout.
		findViewById(R.id.rl_online_submit_homework).setVisibility(View.GONE);
		needCommitBox = (CheckBox)findViewById(R.id.cb_online_submit_homework);
        optionLayout.setVisibility(View.GONE);

		remindText = (TextView) findViewById(R.id.tv_remind);
		remindText.setOnClickListener(this);
	}

	@Override
	protected void updateSendButton() {
		// Sending needs both content and a chosen course; setCourse(null) leaves the button
		// disabled.
		sendButton.setEnabled(hasContent() && hasCourse());
	}

	private void initReceiverView(View view) {
		boolean isRead = viewHelper.isReadOnly();
		addReceiveButton = (Button) view.findViewById(R.id.btn_add_receive);
		// In read-only mode every receiver control gets a null listener, so taps do nothing.
		addReceiveButton.setOnClickListener(isRead?null:this);
		addReceiveButton.setEnabled(!isRead);
		RelativeLayout l = (RelativeLayout) view.findViewById(R.id.rl_receiver_name);
		l.setOnClickListener(isRead?null:this);
		receiverList = (ListView) view.findViewById(R.id.lv_receiver_name);
		receiverList.setVisibility(View.VISIBLE);
		receiverList.setOnItemClickListener(isRead?null:this);

		Button selector = (Button) view.findViewById(R.id.bt_receiver_selector);
		selector.setOnClickListener(isRead?null:this);
		selector.setVisibility(isRead?View.INVISIBLE:View.VISIBLE);
	}

	private boolean hasCourse() {
		return course != null;
	}

	private void doSend(int checkWrite) {
		// A write-disabled qun is rejected before the course check, and neither rejection adds
		// anything to params.
		if (DisableWriteMgr.isDisabled(qunId)) {
			DisableWriteMgr.showDisabledTip(this);
			return;
		}
		if (!hasCourse()) {
			Xnw.showToast(this, StringUtils.getString(R.string.XNW_AddQuickLogActivity_30), true);
			return;
		}
		ContentAll all = getContentAll();
		// Content params go in first, then targets, course, reminder, deadline, need_commit and
		// uuid.
		if (StringUtils.hasItems(all.params)) {
			params.addAll(all.params);
		}
		addParams(params);
		// Stores the course under the setting key, so fillViews preselects it next time.
		SettingHelper.saveCourse(this, editData.getSettingKey(), course);
		params.add(new Pair("course", course));
		params.add(new Pair("need_remind", remindType));
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		// Deadline is sent in epoch seconds, and a time already past is replaced by one hour from
		// now. The arithmetic runs before the string concatenation, so a now of 1000000 s gives
		// "1003600".
		if (homeworkTimeDlg.getCalendar().getTime().before(date)) {
			params.add(new Pair("deadline", System.currentTimeMillis() / 1000 + 3600+""));
		} else {
			params.add(new Pair("deadline", homeworkTimeDlg.getCalendar().getTimeInMillis() / 1000+""));
		}

		params.add(new Pair("need_commit", needCommitBox.isChecked()?"1" : "0"));
		// A fresh random uuid is attached to each send.
		params.add(new Pair("uuid", UUID.randomUUID().toString()));
		try {
			AutoSend.sendHomework(all.content, RequestServerUtil.buildParams(params), all.files, all.images, all.extra, checkWrite);
		} finally {
			onSendFinished(true);
		}
	}

	private void addParams(ArrayList<Pair> params) {
		targetsHelper.addParams(params, mode);
	}

	private void createExitDialog() {
		// When saving is allowed, the negative button saves the draft and finishes; otherwise the
		// same button is labelled cancel and only closes the dialog.
		final boolean showSave = viewHelper.canSave();

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		String title = StringUtils.getString(R.string.XNW_AddQuickLogActivity_36);
		String cancel = StringUtils.getString(R.string.cancel);
		String save = showSave ? StringUtils.getString(R.string.save_tip) : cancel;
		String givenUp = StringUtils.getString(R.string.XNW_AddQuickLogActivity_38);
		builder.setTitle(title);
		builder.setPositiveButton(givenUp, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearDraft();
				finish();
			}
		});
		builder.setNegativeButton(save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (showSave) {
					saveDraft();
					finish();
				}
				dialog.dismiss();
			}
		});
		exitDialog = builder.create();
	}

	private void setCourse(String course1) {
		this.course = course1;
		if (course != null) {
			subjectText.setText(course);
		}
	}

	private void openSubjectSelect() {
		// Request code 17 is matched in onActivityResult to read the "course" extra.
		QunUtils.startClassSubjectSelectById(this, qunId, 17);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_subject:
		case R.id.tx_subject:
			openSubjectSelect();
			break;
		case R.id.bt_receiver_selector:
		case R.id.btn_add_receive:
			openReceiverSelection();
			break;
		case R.id.tv_address_current:
			// Flips the with-parents flag and redraws its checkbox icon.
			boolean selected = !targetsHelper.isWithParents();
			targetsHelper.setWithParents(selected);
			updateReceiverIcon();
			break;
		case R.id.tx_replenish_time:
		case R.id.btn_more_time_sel:
			homeworkTimeDlg.showPicker();
			break;
		// homeworkTimeDlg was given this activity as its listener; its OK button lands here and
		// reformats the shown deadline.
		case R.id.btn_datatime_ok:
			updateReplenishTime();
			break;
		case R.id.btn_send_weibo :
			BaseAsyncSrvActivity.hideSoftInput(this);
			checkAndSend();
			break;
		case R.id.tv_remind:
			showRemindDialog();
			break;
		default:
			// Any other id goes to WriteContentActivity's handler.
			super.onClick(v);
			break;
		}
	}

	private void showRemindDialog() {
		// The sheet is built once and reused; its buttons set remindType and the label, then
		// dismiss.
		if (remindDialog == null) {
			remindDialog = new BottomSheetDialog(this);
			View view = LayoutInflater.from(AddHomeworkActivity.this).inflate(R.layout.layout_remind, null);
			view.findViewById(R.id.btn_unremind).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remindType = 0;
					remindText.setText(context.getString(R.string.unreceive_notifications));
					remindDialog.dismiss();
				}
			});

			view.findViewById(R.id.btn_when_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remindType = 1;
					remindText.setText(context.getString(R.string.remind_me_when_someone_submits));
					remindDialog.dismiss();
				}
			});

			view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remindDialog.dismiss();
				}
			});
			remindDialog.setContentView(view);
			((View) remindDialog.getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);
		}
		// Dismissing first means show() is never called on an already visible sheet.
		if (remindDialog.isShowing()) {
			remindDialog.dismiss();
		}
		remindDialog.show();
	}

	private void updateReceiverIcon() {

		withParentsText.setCompoundDrawablesWithIntrinsicBounds(targetsHelper.isWithParents()? R.drawable.icon_qun_tag_select_sel
				: R.drawable.icon_qun_tag_select_nor, 0, 0, 0);
	}

	private void updateReplenishTime() {
		Calendar c = homeworkTimeDlg.getCalendar();
		// Calendar.MONTH is zero-based, hence the +1; each part is zero-padded to two digits, so
		// month index 2, day 5, 8:05 gives "<year>-03-05 08:05".
		int month = c.get(Calendar.MONTH) + 1;
		String monthStr = (month > 9 ? "" : "0") + month;
		int date = c.get(Calendar.DATE);
		String dateStr = (date > 9 ? "" : "0") + date;
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String hourStr = (hour > 9 ? "" : "0") + hour;
		int minute = c.get(Calendar.MINUTE);
		String minuteStr = (minute > 9 ? "" : "0") + minute;
		String data = c.get(Calendar.YEAR) + "-" + monthStr + "-" + dateStr + " " + hourStr + ":" + minuteStr;
		replenishTimeText.setText(data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with confirmOnExit and content shows the exit dialog and consumes the key;
			// otherwise the draft is cleared and default handling continues.
			if (confirmOnExit && hasContent()) {
				// The dialog is created on the first back press and reused afterwards.
				if (exitDialog == null) {
					createExitDialog();
				}
				exitDialog.showDialog();
				return true;
			} else {
				clearDraft();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled here and RESULT_CANCELED is forwarded to super; other result
		// codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 17:
				setCourse(data.getStringExtra("course"));
				break;
			case 13:
				// A "start_old" extra means the picker asks for a different picker: its int
				// becomes mode and selection reopens, so a value of 1 leads to
				// QunAndMemberActivity.
				boolean start_old = data.hasExtra("start_old");
				targetsHelper.setStartOld(start_old);
				if (start_old) {
					mode = data.getIntExtra("start_old", 0);
					openReceiverSelection();
				} else {
					parseSelectionResult(data);
					updateSendButton();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/* 初始化receiverNames和receiverItems */
	private void loadReceiverNames() {
		// Shows one summary line taken from targetsHelper.
		receiverNames.clear();
		receiverNames.add(targetsHelper.getReceiverName());
		refreshReceiverList(receiverNames);
	} /* 加载本地 receiver */

	/**
	 * Rebuilds receiverItems, skipping empty names. The adapter is created once and kept in the
	 * list's tag; later calls only notify it, because it wraps the same receiverItems list.
	 */
	private void refreshReceiverList(final List<String> nameList) {
		try {
			addReceiveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null); // 清除加号图片

			receiverItems.clear();
			if (nameList != null && nameList.size() > 0) {
				for (String name : nameList) {
					if (!StringUtils.isNotEmpty(name)) {
						continue;
					}
					Map<String, String> receiverInfo = new HashMap<String, String>();
					receiverInfo.put("RECEIVER_NAME", StringUtils.isNotEmpty(name) ? name : "");
					receiverItems.add(receiverInfo);
				}
			}
			Adapter tmp = (SimpleAdapter) receiverList.getTag();
			if (tmp == null) {
				Adapter adp = new SimpleAdapter(AddHomeworkActivity.this, receiverItems, R.layout.receiver_item, new String[] { "RECEIVER_NAME" }, new int[] { R.id.tx_receiver_item_name });
				receiverList.setTag(adp);
				receiverList.setAdapter((ListAdapter) adp);
				receiverList.setSelector(R.color.white);
			} else {
				SimpleAdapter adapter = (SimpleAdapter) tmp;
				adapter.notifyDataSetChanged();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	private boolean hasMultipleReceivers() {
		// Counts the rows currently in the adapter stored in the list tag; it is false before the
		// adapter exists.
		SimpleAdapter tmp = (SimpleAdapter) receiverList.getTag();
		return tmp != null && (tmp).getCount() > 1;
	}

	private ClassQunReceiverType getReceiverType() {
		// NONE is returned before initData has created the helper.
		if (targetsHelper == null) {
			return ClassQunReceiverType.NONE;
		}
		return ClassQunReceiverType.fromValue(targetsHelper.getReceiverType());
	}

	private void setReceiverType(ClassQunReceiverType receiverType) {
		if (targetsHelper != null && receiverType != null) {
			targetsHelper.setReceiverType(receiverType.getValue());
		}
	}

	private void openReceiverSelection() {
		try {
			refreshReceiverList(receiverNames);
			// The add button is disabled once the picker is launched.
			addReceiveButton.setEnabled(false);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		Intent intent = new Intent();
		// Mode 1 opens the member picker; otherwise school mode chooses the class picker and other
		// quns use the common picker.
		if (mode == 1) {
			intent.setClass(AddHomeworkActivity.this, QunAndMemberActivity.class);
		} else {
			intent.setClass(AddHomeworkActivity.this, isSchoolMode() ? QunSelectionFromClassActivity.class : QunSelectionFromCommonActivity.class);
		}
		final ClassQunReceiverType receiverType = getReceiverType();

		intent.putExtra("qun_id", qunId);
		intent.putExtra("qun_type", viewHelper.getQunType());
		intent.putExtra("receiver_type", receiverType);
		intent.putExtra("type", "zuoye");
		intent.putParcelableArrayListExtra("selected", selectedQuns);
		startActivityForResult(intent, 13);
	} /* 打开班群成员选择界面 */

	private void parseSelectionResult(Intent data) {
		try {
			// Clears the old targets and names first, then reseeds the current qun in case the
			// result carries no "selected" list.
			targetsHelper.getTargetIds().clear();
			receiverNames.clear();
			selectedQuns.clear();
			if (qunId > 0) {
				selectedQuns.add(new QunWithSelectedMember(qunId, viewHelper.getQunName(), new long[0]));
			}

			if (data.hasExtra("receiver_type")) {
				setReceiverType((ClassQunReceiverType) data.getSerializableExtra("receiver_type"));
			}

			ArrayList<QunWithSelectedMember> selected = data.getParcelableArrayListExtra("selected");
			if (selected != null) {
				selectedQuns.clear();
				selectedQuns.addAll(selected);
			}
			// count_all arrives as a string; a non-numeric value is ignored and the previous count
			// stays.
			if (data.hasExtra("count_all")) {
				String countAll = data.getStringExtra("count_all");
				try {
					targetsHelper.setCountAll(Integer.parseInt(countAll));
				} catch (NumberFormatException ex) {
				}
			}

			receiverNamesAll.clear();
			// Returns the summary text and fills receiverNamesAll with the individual names.
			String content = targetsHelper.buildReceiverText(selectedQuns, receiverNamesAll);

			receiverNames.clear();
			// Qun type 1 gets "()" appended to the summary.
			if (viewHelper.getQunType() == 1) {
				content += "()";
			}
			receiverNames.add(content);
			refreshReceiverList(receiverNames);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_receiver_name:
			// Tapping the first row toggles the list: when more than one row is shown it collapses
			// to the summary, otherwise it expands to receiverNamesAll.
			if (position == 0) {
				refreshReceiverList(hasMultipleReceivers() ? receiverNames : receiverNamesAll);
			}
			break;
		default:
			super.onItemClick(parent, view, position, id);
			break;
		}
	}

	@Override
	protected String getDraftKey() {
		// A fixed key is returned regardless of qun or content.
		return "non-save";
	}

	@Override
	protected CheckWriteSize.IDoSend createSendCallback() {
		// The chosen checkWrite value is passed straight to doSend.
		return new CheckWriteSize.IDoSend() {
			@Override
			public void onChoice(int checkWrite) {
				doSend(checkWrite);
			}
		};
	}
}
