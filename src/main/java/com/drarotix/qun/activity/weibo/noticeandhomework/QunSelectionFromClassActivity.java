/*
 * Lets a user pick class quns as receivers of a notice or a homework, and returns the picks to the
 * caller as the activity result. onCreate reads the send type, a receiver type and earlier picks
 * from the intent. It builds a parents/students identification list, then asks the server for the
 * allowed class quns; the reply fills allQuns, and displayedQuns is the part currently shown. Row
 * taps toggle a qun, and for notices a selected row loads its members from the local database and
 * counts those whose role matches a selected identification. The confirm button is re-evaluated
 * after each change, and submitSelection packs each selected qun with its selected member ids and
 * count.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.datadefine.QunWithSelectedType;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class QunSelectionFromClassActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

	/**
	 * Earlier picks passed in by the caller as QunWithSelectedMember items; parseQunList marks a
	 * loaded qun selected when its id matches one of them. This is null when the extra is absent.
	 */
	private ArrayList selectedList;
	/**
	 * Either NOTICE_TYPE or HOMEWORK_TYPE; it decides which request is sent, what count each row
	 * shows and the rule for enabling the confirm button.
	 */
	private String sendType;

	private EditText searchEdit;

	private SchoolQunInfAdapter adapter;
	private ListView qunListView;
	private Button okButton;

	private final ItemChoiceListener choiceListener = new ItemChoiceListener();

	/**
	 * Every loaded qun with a positive student count, selected ones first; displayedQuns holds
	 * either all of them or only the search matches.
	 */
	private final ArrayList allQuns = new ArrayList();
	private final ArrayList displayedQuns = new ArrayList();

	/**
	 * Two entries built by initIdentifications: index 0 is parents with role 3, index 1 is
	 * students with role 2. addQuickHeader relies on this order, and selectMatchingMembers
	 * compares these roles with member roles.
	 */
	private ArrayList identifications = new ArrayList();
	/**
	 * Starts as the intent's receiver_type and is rewritten by computeReceiverType; a value other
	 * than 3, 4 or 5 preselects no identification in initIdentifications.
	 */
	private int receiverType = 0;

	/**
	 * Receives state changes of a row's check image, stores the choice on the QunInfo4Selection
	 * kept in that image's tag, then refreshes the button and the list.
	 */
	private final class ItemChoiceListener implements MultiImageView.OnMultiClickListener {

		// state 2: checked, state 0: unchecked
		@Override
		public void onStateChanged(MultiImageView view, int state) {
			QunInfo4Selection qs = (QunInfo4Selection) view.getTag();
			if (state == 2) {
				qs.setSelected(true);
			}
			else if (state == 0) {
				qs.setSelected(false);
			}
			// The button is updated first so it reflects the new state before the list redraws.
			// For notices, the redraw may then clear the selection when no member matches, and
			// then updates the button again.
			updateConfirmButton();
			adapter.notifyDataSetChanged();
		}

        @Override
        public int getClickMode() {
			return 0;
        }
    }

	private final class SchoolQunInfAdapter extends XnwBaseAdapter {

		@Override
		public int getCount() {
			return displayedQuns.size();
		}

		@Override
		public Object getItem(int position) {
			return displayedQuns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_qun_selection, null);

                BaseActivityUtils.applyFontScale(convertView, null);

				holder = new ViewHolder();
                View view = convertView.findViewById(R.id.cb_qun_select);
				holder.checkBox = (MultiImageView) view;
				holder.avatarView = (AsyncImageView) convertView
						.findViewById(R.id.iv_member_icon);
				holder.identifyIcon = (ImageView) convertView
						.findViewById(R.id.iv_identify);
				holder.nameText = convertView.findViewById(R.id.tv_qun_name);
				holder.numberText = (TextView) convertView
						.findViewById(R.id.tv_qun_number);
				holder.checkBox.setStateImages(
						R.drawable.img_id_not_checked,
						R.drawable.img_id_not_checked,
						R.drawable.img_id_checked);
				convertView.setTag(holder);

				// The image takes no taps itself, so a tap on the row reaches onItemClick, which
				// changes the state there.
				holder.checkBox.setClickable(false);
			} else
				holder = (ViewHolder) convertView.getTag();

			QunInfo4Selection qun = (QunInfo4Selection) getItem(position);
			String remark = qun.getRemark();
			String name = qun.getName();
			if (T.isNotEmpty(remark))
				holder.avatarView.setPicture(remark);
			else
				holder.avatarView.setImageResource(R.drawable.user_default);

			holder.nameText.setText(name);

			int count = qun.getMemberCount();
			// Notices show a matching/total count; homework shows the qun's type, which
			// parseQunList set to the student count.
			if (NOTICE_TYPE.equals(sendType)) {
				bindNoticeCount(holder, qun, count);
			} else if (HOMEWORK_TYPE.equals(sendType)) {
				holder.numberText.setText(String
						.valueOf(qun.getType()));
			}

			holder.checkBox.setTag(qun);
			// The listener is taken off while the stored choice is restored, so that rebinding a
			// recycled row does not reach choiceListener as a new choice; it is put back for later
			// taps.
			holder.checkBox.setOnMultiClickListener(null);
			holder.checkBox.setState(qun.isSelected() ? 2 : 0);
			holder.checkBox.setOnMultiClickListener(choiceListener);
			if (qun.isSelected()) {
				holder.checkBox.setImageResource(R.drawable.img_id_checked);
			} else {
				holder.checkBox.setImageResource(R.drawable.img_id_not_checked);
			}

			QunSrcUtil.setQunIcon(holder.identifyIcon, qun.getExtra());

			return convertView;
		}

		/**
		 * Members are loaded lazily when a qun is shown as selected and holds none yet, and then
		 * cached on the qun. The qun's type is overwritten with the matching count. For example, with 12
		 * students among 30 members, this shows "12/30" via placeholder_slash.
		 */
		private void bindNoticeCount(ViewHolder holder, QunInfo4Selection qun, int count) {
			// A qun that is not selected shows only its total member count, and its member list is
			// left as it is.
			if (qun.isSelected()) {
				ArrayList members = qun.getSelectedItems();
				if (members.isEmpty()) {
					long qunId = qun.getId();
					members = loadMembers(qunId);
					qun.setSelectedItems(members);
				}
				// The count is stored as the qun's type, which getMemberCount reads in onItemClick
				// and which submitSelection sends as the per-qun send type.
				int num = selectMatchingMembers(members);
				qun.setType(num);
				if (num > 0) {
					holder.numberText.setText(String.format(getString(R.string.placeholder_slash), num, count));
				} else if (num == -1) {
					holder.numberText.setText(String.valueOf(count));
				} else if (num == 0) {
					// Zero matches unselect the qun while the row is bound, so the button may have
					// to turn off here; the type is now 0, so the next tap on this row shows the
					// no-member toast.
					qun.setSelected(false);
					updateConfirmButton();
					holder.numberText.setText(String.valueOf(count));
				}
			} else {
				holder.numberText.setText(String.valueOf(count));
			}
		}
	}

	private static class ViewHolder {
		MultiImageView checkBox;
		AsyncImageView avatarView;
		ImageView identifyIcon;
		TextView nameText;
		TextView numberText;
		ImageView checkIcon;
	}

	/**
	 * Reads the qun's members for the current user from the local member table and wraps each one
	 * as a QunMember whose type is its role and which starts unselected.
	 */
	private ArrayList loadMembers(long qid) {
		List<JSONObject> members = DbQunMember.getMemberList(QunSelectionFromClassActivity.this,
				AppUtils.getCurrentUid(), qid, null);

		ArrayList lst = new ArrayList();

		QunMember member;

		int arrsize = members.size();
		for (int i = 0; i < arrsize; i++) {
			member = new QunMember();
			long id = members.get(i).optLong("id");
			int role = members.get(i).optInt("role");
			member.setType(role);
			member.setId(id);
			member.setSelected(false);
			lst.add(member);
		}
		return lst;
	}

	/**
	 * Homework and notice replies are handled alike: parse the qun_list array, then pick the qun
	 * automatically when exactly one is shown.
	 */
	private final OnWorkflowListener zuoyeListener = new GetQunInfoWorkflow.OnGetQunListener() {

		@Override
		public void onSuccessInUiThread(JSONObject json) {
			List<JSONObject> jsonArr = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
			parseQunList(jsonArr);
			selectSingleQunAndFinish();
		}
	};

	private final OnWorkflowListener noticeListener = new GetQunInfoWorkflow.OnGetQunListener() {

		@Override
		public void onSuccessInUiThread(JSONObject json) {
			List<JSONObject> jsonArr = CqObjectUtils.toJsonObjectList(json.optJSONArray("qun_list"));
			parseQunList(jsonArr);
			selectSingleQunAndFinish();
		}
	};

	// Marks members whose role matches a selected identification; returns -1 when none is selected.
	private int selectMatchingMembers(ArrayList members) {
		boolean flag = false;
		int select_num = 0;
		// Because select_num grows only after a whole pass, the first selected role with any match
		// clears every non-matching member, which resets marks left by earlier binds. For example,
		// with both roles selected and members of roles 3, 2 and 1, the parents pass marks the
		// role-3 member and clears the others. The students pass then marks the role-2 member
		// without clearing anything, so 2 is returned.
		for (int i = 0, size = identifications.size(); i < size; i++) {
			Identification info = (Identification) identifications.get(i);
			if (info.isSelected()) {
				flag = true;
				int num = 0;
				for (int j = 0, s = members.size(); j < s; j++) {
					QunMember mem = (QunMember) members.get(j);
					if (info.getType() == mem.getType()) {
						mem.setSelected(true);
						num++;
					} else if (select_num == 0) {
						// Only clear while no earlier role has marked a member.
						mem.setSelected(false);
					}
				}
				select_num += num;
			}
		}
		return (flag == true) ? select_num : -1;
	}

	private void parseQunList(List<JSONObject> jsonArr) {
		// An empty or missing list leaves the screen empty and the button disabled, as initView
		// set it.
		if (!T.isNonEmptyList(jsonArr)) {
			return;
		}
		int n = jsonArr.size();
		for (int i = 0; i < n; i++) {
			QunInfo4Selection qun = new QunInfo4Selection();
			JSONObject json = jsonArr.get(i);

			qun.setRemark(json.optString("icon"));
			qun.setExtra(json);
			qun.setName(json.optString("name"));
			qun.setId(json.optLong("id"));
			qun.setAvatar(json.optString("pinyin"));
			int student_count = SJ.getInt(json, "student_count");
			// Quns without students are dropped entirely; for the others, the type holds the
			// student count until bindNoticeCount replaces it.
			if (student_count > 0) {
				qun.setType(student_count);
				qun.setSelectedItems(null);
				qun.setMemberCount(SJ.getInt(json, "member_count"));
				this.allQuns.add(qun);
				int slsize = (this.selectedList != null) ? this.selectedList
						.size() : 0;
				// Only the qun id is compared; the member picks stored in selectedList are not
				// carried over.
				for (int j = 0; j < slsize; j++) {
					if (((QunWithSelectedMember) this.selectedList.get(j)).qunId == qun
							.getId()) {
						qun.setSelected(true);
						break;
					}
				}
			}
		}
		// A stable split, so selected quns come first in server order, followed by the rest in
		// server order.
		List<QunInfo4Selection> listSelect = new ArrayList<>();
		List<QunInfo4Selection> listNotSelect = new ArrayList<>();
		for (int i = 0, size = allQuns.size(); i < size; i++) {
			QunInfo4Selection qun = (QunInfo4Selection) allQuns.get(i);
			if (qun.isSelected()) {
				listSelect.add(qun);
			} else {
				listNotSelect.add(qun);
			}
		}
		allQuns.clear();
		allQuns.addAll(listSelect);
		allQuns.addAll(listNotSelect);
		displayedQuns.addAll(allQuns);
		adapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	/**
	 * Returns the type field: the student count for homework, and for a notice qun whose row was
	 * bound while selected, the matched member count or -1.
	 */
	private int getMemberCount(QunInfo4Selection qs) {
		return qs.getType();
	}

	private void selectSingleQunAndFinish() {
		// Runs right after parsing, so with a single qun the screen closes without user input,
		// whether or not an identification is selected.
		if (this.displayedQuns.size() == 1) {
			QunInfo4Selection qun = (QunInfo4Selection) this.displayedQuns
					.get(0);
			qun.setSelected(true);
			submitSelection();
		}
	}

	// Role 3: parent, role 2: student; result 3: parents, 5: students, 4: both.
	private int computeReceiverType() {
		boolean b_teacher = false;
		boolean b_parent = false;
		for (int i = 0, size = identifications.size(); i < size; i++) {
			Identification ids = (Identification) identifications.get(i);
			if (ids.isSelected()) {
				if (ids.getType() == 3) {
					b_parent = true;
				}
				if (ids.getType() == 2) {
					b_teacher = true;
				}
			}
		}
		// If no identification is selected, none of the branches runs and the previous
		// receiverType, such as the intent's value, is returned unchanged.
		if (b_teacher && b_parent) {
			this.receiverType = 4;
		} else if (b_teacher) {
			this.receiverType = 5;
		} else if (b_parent) {
			this.receiverType = 3;
		}
		return this.receiverType;
	}

	private void submitSelection() {

		ArrayList results = new ArrayList();
		for (int i = 0, size = this.displayedQuns.size(); i < size; i++) {
			QunInfo4Selection item = (QunInfo4Selection) this.displayedQuns
					.get(i);
			if (item.isSelected()) {
				long qunId = item.getId();
				String name = item.getName();
				ArrayList selectedMembers = new ArrayList();
				List members = item.getSelectedItems();
				// getSelectedItems is set by bindNoticeCount only for notices. For homework, or
				// for a qun selected by selectSingleQunAndFinish before any row was bound, it is
				// still the empty list set in parseQunList.
				for (int j = 0, s = members.size(); j < s; j++) {
					QunMember member = ((QunMember) members.get(j));
					if (member.isSelected()) {
						selectedMembers.add(member.getId());
					}
				}
				long[] selectedMembersArray = new long[selectedMembers.size()];
				for (int k = 0; k < selectedMembersArray.length; k++) {
					selectedMembersArray[k] = (Long) selectedMembers.get(k);
				}
				// For example, a homework qun with 25 students sends 25, while a notice qun shown
				// as 12/30 sends 12.
				int send_type = item.getType();
				QunWithSelectedMember qws = new QunWithSelectedType(qunId, name,
						selectedMembersArray, send_type);
				qws.uidList = selectedMembersArray;
				results.add(qws);
			}
		}
		Intent intent = new Intent();
		// Both counts are always sent as the string zero.
		String count_all = "0";
		String count_selected = "0";
		intent.putExtra("count_all", count_all);
		intent.putExtra("count_selected", count_selected);
		intent.putExtra("type", sendType);
		intent.putExtra("receiver_type", computeReceiverType());
		intent.putParcelableArrayListExtra("selected", results);
		// The caller gets RESULT_OK with one QunWithSelectedType per selected displayed qun, so
		// selected quns hidden by a search filter are left out.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initView() {
		TextView title_text = findViewById(R.id.tv_title);
		title_text.setText(getResources().getString(
				R.string.str_receiver_selection));
		okButton = findViewById(R.id.btn_ok);
		// Stays disabled until updateConfirmButton finds a valid selection.
		okButton.setEnabled(false);
		okButton.setOnClickListener(this);

		CheckBox checkBoxAll = findViewById(R.id.cb_select_all);
		checkBoxAll.setVisibility(View.GONE);
		qunListView = findViewById(R.id.lv_qun);
		qunListView.setOnItemClickListener(this);

		Button qunClose = findViewById(R.id.btn_qun_close);
		qunClose.setOnClickListener(this);
		searchEdit = findViewById(R.id.et_search_text);
		searchEdit.addTextChangedListener(this);
	}

	private void initIdentifications() {
		boolean b_teacher = false;
		boolean b_parent = false;
		identifications = new ArrayList();
		// receiver type 3: parents, 4: both, 5: students
		switch (receiverType) {
			case 5:
				b_teacher = true;
				break;
			case 3:
				b_parent = true;
				break;
			case 4:
				b_teacher = true;
				b_parent = true;
				break;
		}
		// Index 0 is parents and index 1 is students, each preselected from the receiver type
		// decoded above.
		String[] title = { getResources().getString(R.string.str_parents),
				getResources().getString(R.string.str_student) };
		for (int i = 0; i < title.length; i++) {
			Identification ids = new Identification();
			ids.setSelected(false);
			ids.setName(title[i]);
			if (i == 0) {
				ids.setType(3);
				ids.setSelected(b_parent);
			} else {
				ids.setType(2);
				ids.setSelected(b_teacher);
			}
			identifications.add(ids);
		}

	}

	/**
	 * Removing at i and inserting at 0 keeps the size, and index i then holds an element that was
	 * already checked, so each element is visited once. For example, [A selected, B, C selected]
	 * becomes [C, A, B].
	 */
	private void moveCheckedToFront() {
		for (int i = 0, size = allQuns.size(); i < size; i++) {
			QunInfo4Selection qun = (QunInfo4Selection) allQuns.get(i);
			if (qun.isSelected()) {
				qun = (QunInfo4Selection) allQuns.remove(i);
				allQuns.add(0, qun);
			}
		}
	}

	/**
	 * Notices need at least one selected identification and one selected qun; homework needs only
	 * the qun. Only displayedQuns is checked, so a pick hidden by the search does not count.
	 */
	private boolean canConfirmSelection() {
		boolean ischecked = false;
		for (int i = 0, size = identifications.size(); i < size; i++) {
			Identification ids = (Identification) identifications.get(i);
			if (ids.isSelected()) {
				ischecked = true;
				break;
			}
		}
		boolean isQunCheck = false;
		for (int i = 0, size = displayedQuns.size(); i < size; i++) {
			QunInfo4Selection qun = (QunInfo4Selection) displayedQuns.get(i);
			if (qun.isSelected()) {
				isQunCheck = true;
				break;
			}
		}
		if (NOTICE_TYPE.equals(sendType)) {
			return ischecked && isQunCheck;
		} else {
			return isQunCheck;
		}
	}

	private void setupListAndLoad() {
		adapter = new SchoolQunInfAdapter();
		qunListView.setAdapter(adapter);
		// A null type from the intent makes this string switch throw a NullPointerException; any
		// other unknown type loads nothing.
		switch (sendType) {
			case NOTICE_TYPE:
				requestNoticeQunList();
				break;
			case HOMEWORK_TYPE:
				requestWorkQunList();
				break;
		}
	}

	private void requestNoticeQunList() {
		// Both requests ask only for class quns; notices and homework use different endpoints and
		// listeners.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendnotify_qun_list");
		builder.put("type", "class");
		ApiWorkflow.request(this, builder, noticeListener, true, false, false);
	}

	private void requestWorkQunList() {
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_allow_sendwork_qun_list");
		builder.put("type", "class");
		ApiWorkflow.request(this, builder, zuoyeListener, false);
	}

	private void addQuickHeader() {
		// Overrides what initIdentifications chose from the receiver type: notices start with
		// parents and students both selected, while homework adds students to any earlier choice.
		if (NOTICE_TYPE.equals(sendType)) {
			((Identification) identifications.get(0)).setSelected(true);
			((Identification) identifications.get(1)).setSelected(true);
		} else if (HOMEWORK_TYPE.equals(sendType)) {
			((Identification) identifications.get(1)).setSelected(true);
		}
		View header = getLayoutInflater().inflate(
				R.layout.item_quick_member_selection, null);
		TextView title = header.findViewById(R.id.tv_shortcut_title);
		title.setText(getResources().getString(R.string.str_receiver_in_qun));
		TextView total = header.findViewById(R.id.tv_total);
		total.setVisibility(View.VISIBLE);
		// Added as a non-selectable header before setupListAndLoad sets the adapter, which
		// ListView requires on older platform versions.
		qunListView.addHeaderView(header, null, false);

	}

	private static final String HOMEWORK_TYPE = "zuoye";
	private static final String NOTICE_TYPE = "notice";

	private void readIntentExtras() {
		Intent intent = getIntent();
		sendType = intent.getStringExtra("type");
		// Missing extras give a null type, receiver type 0 and a null earlier list.
		receiverType = intent.getIntExtra("receiver_type", 0);
		selectedList = intent
				.getParcelableArrayListExtra("selected");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_selection);
		// The order matters: the extras feed initIdentifications, initView finds the qunListView
		// that addQuickHeader uses, and identifications must exist before the header changes them
		// and before any reply arrives.
		readIntentExtras();
		initView();
		initIdentifications();
		addQuickHeader();
		setupListAndLoad();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// A blank or whitespace-only key restores the full list with selected quns moved to the
		// front; any other key shows only pinyin matches. The close button reaches here by
		// clearing the text.
		String key = s.toString().trim();
		List<QunInfo4Selection> lst;
		displayedQuns.clear();
		if (!"".equals(key)) {
			lst = filterQuns(key);
			displayedQuns.addAll(lst);
		} else {
			moveCheckedToFront();
			displayedQuns.addAll(allQuns);
		}
		adapter.notifyDataSetChanged();
	}

	private List<QunInfo4Selection> filterQuns(String keyword) {
		List<QunInfo4Selection> list = new ArrayList<>();
		for (int i = 0, size = allQuns.size(); i < size; i++) {

			QunInfo4Selection qun = (QunInfo4Selection) allQuns.get(i);
			String avatar = qun.getAvatar();
			// The pinyin field can hold several keys separated by semicolons. A qun matches when
			// any key contains the keyword, ignoring case, and the break stops it from being added
			// twice; for example, keys ab;xyz match the keyword YZ.
			String[] pinyinKeys = avatar.split(";");
			for (String pinyinKey : pinyinKeys) {
				if (pinyinKey.toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US))) {
					list.add(qun);
					break;
				}
			}
		}
		return list;
	}

	private void updateConfirmButton() {
		boolean enable = canConfirmSelection();
		okButton.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submitSelection();
			break;
		case R.id.btn_qun_close:
			searchEdit.setText("");
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header rows first, so a value below the header count means the header,
		// which toggles an identification; larger values are qun rows.
		if (position - qunListView.getHeaderViewsCount() < 0) {
			ViewHolder holder = (ViewHolder) view.getTag();
			Identification info = (Identification) holder.checkIcon.getTag();
			if (info.isSelected()) {
				holder.checkIcon.setImageResource(R.drawable.img_id_not_checked);
			}else{
				holder.checkIcon.setImageResource(R.drawable.img_id_checked);
			}
			info.setSelected(!info.isSelected());
			adapter.notifyDataSetChanged();
			updateConfirmButton();
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
			Object obj = holder.checkBox.getTag();
			int type = getMemberCount((QunInfo4Selection) obj);
			int state = holder.checkBox.getState();
			// A qun whose type is 0 cannot be checked, which happens after bindNoticeCount found
			// no matching member; unchecking is still allowed.
			if (type == 0 && state == 0) {
				AppUtils.showToastRes(this, R.string.str_no_member,
						false);
			} else {
				// setState is the only change made here; the qun's own flag is updated by
				// choiceListener's onStateChanged.
				holder.checkBox
						.setState(state == 0 ? 2 : 0);
			}

			updateConfirmButton();
			adapter.notifyDataSetChanged();
		}
	}
}
