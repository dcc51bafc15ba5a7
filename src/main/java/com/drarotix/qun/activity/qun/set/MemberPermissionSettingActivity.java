/*
 * Shows and saves two qun permission settings, one for the member list and one for contact info,
 * each chosen from the entries of a string array. onCreate runs setup, which wires the views and
 * then requests the current values with MemberPrivTask. The load listener passes the server
 * strings to bindPermissions, which stores the chosen entry's index as an Integer tag on each
 * TextView. The picker dialog rewrites those tags, and savePermissions turns them back into
 * strings for SetMemberPrivTask. Whenever the member-list index is 0, the contact setting is
 * forced to index 0 and its row is disabled.
 */
package com.drarotix.qun.activity.qun.set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.set.task.MemberPrivTask;
import com.drarotix.qun.activity.qun.set.task.SetMemberPrivTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class MemberPermissionSettingActivity extends
		BaseActivity implements View.OnClickListener {

	private TextView saveText;
	private LinearLayout memberListLayout;
	private LinearLayout memberContactLayout;
	private TextView memberListText;
	private TextView memberContactText;
	private String qunId;
	/**
	 * Filled in loadPermissions from resources; bindPermissions only ever uses indexes 0 and 1,
	 * while savePermissions maps index 0 to "admin" and any other index to "member".
	 */
	private String[] permissionItems;

	/**
	 * kind 0 edits the member-list setting and kind 1 the contact setting; the tapped index is
	 * kept as the TextView tag because savePermissions reads the tag, not the text.
	 */
	private void dialog(final int kind) {
		new MyAlertDialog.Builder(this).setItems(
				permissionItems,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (kind) {
						case 0:
							memberListText.setText(permissionItems[which]);
							memberListText.setTag(which);
							// Re-checks the contact row after every member-list change, so picking
							// index 0 here also resets the contact setting to index 0.
							refreshContactState();
							break;
						case 1:
							memberContactText.setText(permissionItems[which]);
							memberContactText.setTag(which);
							break;

						default:
							break;
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Unboxes the member-list tag, so it must run only after that tag has been set. Example:
	 * member_list "admin" binds tag 0, which overrides any contact_info with entry 0 and disables
	 * the contact row so it no longer opens the dialog.
	 */
	private void refreshContactState() {
		Integer index = ( Integer )memberListText.getTag();
		if ( 0 == index ) {
			memberContactText.setText( permissionItems[0]);
			memberContactText.setTag( 0);
			memberContactLayout.setEnabled(false);
		}
		else {
			memberContactLayout.setEnabled(true);
		}
	}

	/**
	 * Failure callbacks are empty, so a failed load leaves both tags null and savePermissions then
	 * returns without sending.
	 */
	private final OnWorkflowListener privLoadListener = new OnWorkflowListener() {

		@Override
		public void onFailedInUiThread(JSONObject response, int errCode,
				String msg) {

		}

		@Override
		public void onSuccessInUiThread(JSONObject json) {
			// Values are read with optString, so a missing field yields "" and, like any value
			// other than "member", is bound as index 0.
			JSONObject priv = json.optJSONObject( "priv");
			String memberList = priv.optString("member_list");
			String contactInfo = priv.optString( "contact_info");
			bindPermissions( memberList, contactInfo);
		}

		@Override
		public void onSuccessInBackground(JSONObject json) {

		}
	};
	
	private void initView() {

		saveText = findViewById(R.id.tv_save);
		memberListLayout = findViewById(R.id.ll_member_list);
		memberContactLayout = findViewById(R.id.ll_member_contact);
		memberListText = findViewById(R.id.tv_member_list);
		memberContactText = findViewById(R.id.tv_member_contact);

		saveText.setOnClickListener(this);
		memberListLayout.setOnClickListener(this);
		memberContactLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes the three clickable views; the contact row only reaches this when
		// refreshContactState has left it enabled.
		switch (v.getId()) {
		case R.id.tv_save:
			savePermissions();
			break;
		case R.id.ll_member_list:
			dialog(0);
			break;
		case R.id.ll_member_contact:
			dialog(1);
			break;
		default:
			break;
		}

	}

	private void setup() {
		initView();
		loadPermissions();
	}

	private void loadPermissions() {
		// The extra key here is "qunId"; qunId is kept in a field because savePermissions sends it
		// again later.
		qunId = getIntent().getStringExtra("qunId");
		permissionItems = this.getResources().getStringArray(
				R.array.array_member_permission);
		// The tags on both TextViews are first set when this request succeeds; tapping save
		// earlier does nothing.
		new MemberPrivTask("", false, this, privLoadListener, qunId).execute();
	}

	/**
	 * Only onSuccessInBackground does anything: it closes the screen after a successful save. A
	 * failure keeps the screen open.
	 */
	private final OnWorkflowListener privSaveListener = new OnWorkflowListener() {

		@Override
		public void onFailedInUiThread(JSONObject response, int errCode,
				String msg) {

		}

		@Override
		public void onSuccessInUiThread(JSONObject json) {

		}

		@Override
		public void onSuccessInBackground(JSONObject json) {
			finish();
		}
	};

	private void savePermissions() {
		// Both tags stay null until the load succeeds, and unboxing a null tag below would throw.
		if (memberListText.getTag() == null || memberContactText.getTag() == null) {
			return;
		}
		String memberList = "admin";
		// Example: tag 2 is not 0, so memberList becomes "member"; only tag 0 sends "admin".
		int index = (Integer) memberListText.getTag();
		if (0 != index) {
			memberList = "member";
		}
		String contactInfo = "admin";
		int contactIndex = (Integer) memberContactText.getTag();
		if (0 != contactIndex) {
			contactInfo = "member";
		}
		new SetMemberPrivTask("", true, this, privSaveListener, memberList,
				contactInfo, qunId).execute();
	}

	/**
	 * Only the exact string "member" selects entry 1; everything else, including "", selects entry
	 * 0.
	 */
	private void bindPermissions( String memberList, String contactInfo) {
		if ("member".equals(memberList)) {
			memberListText.setText(permissionItems[1]);
			memberListText.setTag( 1);
		} else {
			memberListText.setText(permissionItems[0]);
			memberListText.setTag( 0);
		}

		if ("member".equals(contactInfo)) {
			memberContactText.setText(permissionItems[1]);
			memberContactText.setTag( 1);
		} else {
			memberContactText.setText(permissionItems[0]);
			memberContactText.setTag( 0);
		}
		// Runs after both tags are set, so a member list at index 0 overrides whatever
		// contact_info the server returned.
		refreshContactState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_permission_setting);
		setup();
	}
}
