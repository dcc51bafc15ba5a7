/*
 * Edits a group member who is a parent: a header with nickname, read-only phone and relation sits
 * above a list of the member's children, and the top-right button submits the changes. onCreate
 * binds views, then initView builds the header and list, then readIntentExtras fills them from
 * memberJson; readIntentExtras writes into fields that initView assigns, so that order matters.
 * The relation picker and the custom-relation dialog share relationType, relationText and
 * childName, and each rebuilds the nickname from them. Submitting packs name, mobile and a
 * guardian list into a map that ModifyMemberTask sends in the background, then shows a confirm
 * dialog that closes the screen.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Member state such as memberJson, memberUid, qunId, writeHelper and writeEnabled comes from
 * QunMemberBaseActivity; every click on this screen is routed through the single onClick below by
 * view id.
 */
public final class QunMemberForParentsActivity extends QunMemberBaseActivity  implements View.OnClickListener {

	private EditText nicknameEdit;
	private EditText phoneEdit;
	private ListView childrenListView;
	private Button phoneButton;
	private ChildrenAdapter childrenAdapter;

	/**
	 * The adapter is given this same list instance, so adding items here and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private final List children = new ArrayList();
	/**
	 * Values 1 and 2 stand for the first two entries of array_relation (picker position plus one),
	 * and 3 means a custom relation whose text is read from relationText; the starting value is
	 * copied from the first child's relation_int.
	 */
	private int relationType;
	private TextView relationText;
	private View headerView;
	/**
	 * Name of the first child, used as the nickname prefix; it stays empty when the member has no
	 * children, so the nickname becomes the relation text alone.
	 */
	private String childName = "";
	
	private void initView() {
		topRightButton.setText(R.string.str_ok);
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setOnClickListener(this);

		headerView = BaseActivityUtils.inflateWithFontScale(this, R.layout.qun_member_parents_header, null);
		RelativeLayout nicknameRow = headerView.findViewById(R.id.rl_parent_nickname);
		RelativeLayout phoneNumberRow = headerView.findViewById(R.id.rl_parent_phone_number);
		relationText = headerView.findViewById(R.id.tv_relation);
		relationText.setOnClickListener(this);
		
		initParentRow(nicknameRow);
		initParentRow(phoneNumberRow);
		childrenListView = this.findViewById(R.id.lv_parent_childrens);
		// The header is added before setAdapter is called, since older Android releases reject
		// addHeaderView after an adapter is set; the header rows then scroll together with the
		// children.
		childrenListView.addHeaderView(headerView);
		childrenListView.setDivider(null);
		childrenListView.setVerticalScrollBarEnabled(false);
		childrenListView.setCacheColorHint(0);
		childrenListView.setSmoothScrollbarEnabled(false);
		if (BaseActivityUtils.isLargeScreenMode()) {
			childrenListView.setVerticalFadingEdgeEnabled(false);
		}
		childrenAdapter = new ChildrenAdapter(this, children);
		childrenListView.setAdapter(childrenAdapter);

	}

	/**
	 * Builds the free-text relation dialog: it is prefilled with the current text when the
	 * relation is already custom (type 3) and with the default parents string otherwise.
	 */
	private Dialog createRelationDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.dialog_add_guardian, null);
		final EditText editText = view.findViewById(R.id.et);
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
		if (relationType == 3) {
			editText.setText(relationText.getText().toString().trim());
		} else {
			editText.setText(R.string.str_parents);
		}
		editText.setSelection(editText.getText().toString().trim().length());
		// Shows the soft keyboard once after a 300 ms delay so the dialog's edit box exists on
		// screen first; the task cancels its own timer so the timer does not stay alive.
		final java.util.Timer keyboardTimer = new java.util.Timer();
		keyboardTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                keyboardTimer.cancel();
            }
        }, 300);
		return new AlertDialog.Builder(this)
		.setTitle(getString(R.string.str_customed))
		.setView(view).setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				String relation = editText.getText().toString().trim();
				// Blank input is ignored, leaving the relation, its type and the nickname as they
				// were.
				if(!"".equals(relation)){
					relationText.setText(relation);
					// Typed text equal to one of the first two preset relations, ignoring case, is
					// stored as that preset type (1 or 2) rather than as custom text, so the
					// preset and custom paths end in the same state.
					if (relation.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[0])) {
						relationType = 1;
					} else if (relation.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[1])) {
						relationType = 2;
					} else {
						relationType = 3;
					}
					String parentType = relationText.getText().toString();
					// The nickname is rebuilt as the child's name plus the relation. If the member
					// had no children, childName is empty and the text is the relation alone.
					nicknameEdit.setText(childName+parentType);
				}

			}
		}).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		}).create();
	}
	
 	/**
 	 * Shared setup for both header rows: the image and row button start hidden, and the edit box
 	 * and button are tagged with the row's id so onClick can tell which row was tapped. Only the
 	 * phone row keeps its button, which readIntentExtras may show again later.
 	 */
 	private void initParentRow(RelativeLayout row) {
		ImageView imageView = row.findViewById(R.id.iv_image);
		imageView.setVisibility(View.INVISIBLE);
		TextView textView = row.findViewById(R.id.tv_text);
		EditText editText = row.findViewById(R.id.et_text);
		editText.setHint("");
		Button button = row.findViewById(R.id.btn_button);
		editText.setOnClickListener(this);
		editText.setTag(row.getId());
		
		if(button != null){
			button.setVisibility(View.GONE);
			button.setOnClickListener(this);
			button.setTag(row.getId());//在onClick()中根据这个id获取不同的对象
		}
		
		switch (row.getId()) {
		case R.id.rl_parent_nickname:
			nicknameEdit = editText;
			textView.setText( getString(R.string.XNW_QunMemberForParentsActivity_1));
			break;
		case R.id.rl_parent_phone_number:
			textView.setText(getString(R.string.XNW_QunMemberForParentsActivity_2));
			phoneEdit = editText;
			phoneButton = button;
			break;
		default:
			break;
		}
	}
	/**
	 * Picker over array_relation: positions 0 and 1 set the relation directly, e.g. position 1
	 * gives relationType 2 and a nickname of childName followed by that entry; any later position
	 * opens the custom-relation dialog instead.
	 */
	private MyAlertDialog.Builder createRelationPicker() {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setItems(R.array.array_relation, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
				case 1:
					relationText.setText(getResources().getStringArray(R.array.array_relation)[which]);
					relationType=  which + 1;
					String parentType = relationText.getText().toString();
					nicknameEdit.setText(childName+parentType);
					break;
				default:
					// 自定义关系
					createRelationDialog().show();
					break;
				}
				
			}
		});
		
		return builder;
	}

	/**
	 * Sends the name and mobile exactly as typed. A guardian_list is added only when child_list
	 * exists and is non-empty, with one entry per child carrying the same relation_int, plus
	 * relation_str when the relation is custom.
	 */
	private void submitMemberInfo() {

		String nickname = nicknameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		Map param = new ArrayMap();
		param.put("name", nickname);
		param.put("mobile", phone);
		JSONArray guardian_list = null;
		if(memberJson.has("child_list")){
			JSONArray child_list = memberJson.optJSONArray("child_list");
			if (ValueUtil.isNonEmptyJsonArray(child_list)) {
				guardian_list = new JSONArray();
				for (int i = 0; i < child_list.length(); i++) {
					try {
						// A child whose entry or id cannot be read throws here and is skipped, so
						// the list may hold fewer entries than child_list.
						long child_id = SJ.getLong(child_list.getJSONObject(i), "id");		
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("uid", child_id);
						jsonObject.put("relation_int", relationType);
						if (relationType == 3  ) {
							String relation_str = relationText.getText().toString().trim();
							jsonObject.put("relation_str", relation_str);
						}
						guardian_list.put(jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Stored as a JSON string because ModifyMemberTask casts each map value to String;
				// with no children the key is absent and the task passes null.
				param.put("guardian_list", guardian_list.toString());
			}
			
		}
		
		new ModifyMemberTask(this, param).execute();
	}

	@Override
	protected void readIntentExtras() {
		try {
			super.readIntentExtras();
			String phone = SJ.getString(memberJson, "mobile");
			String nickname = SJ.getString(memberJson, "name");
			String relation = null;
			titleText.setText(DisplayNameUtil.getDisplayName(memberJson));
			nicknameEdit.setText(nickname);
			phoneEdit.setText(phone);
			phoneEdit.setEnabled(false);
			// The phone text is never editable here; its button appears only when hasValidMobile
			// holds, and is restyled as a rebind action when rebinding is allowed and a number is
			// present.
			phoneButton.setVisibility(hasValidMobile() ? View.VISIBLE : View.GONE);
			if(writeHelper.canRebindMobile() && ValueUtil.isNotEmpty(phone)){
				phoneButton.setBackgroundResource(0);
				phoneButton.setText(R.string.rebind_mobile);
				phoneButton.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33));
			}

			
			JSONArray parent_list = null;
			if(memberJson.has("child_list")){
				parent_list = memberJson.optJSONArray("child_list");
				// The list is shown whenever the key exists, even if the array turns out to be
				// empty.
				childrenListView.setVisibility(View.VISIBLE);
			}
			if(parent_list != null){
				if(parent_list.length() > 0 ){
					CqObjectUtils.addJsonArray(children, parent_list);
					childrenAdapter.notifyDataSetChanged();	
					// Relation text, relation type and childName are all taken from the first
					// child only, so the header reflects that child even when there are several.
					relation = SJ.getString((JSONObject) children.get(0), "relation");
					relationText.setText(relation);
					relationType =  SJ.getInt((JSONObject) children.get(0), "relation_int");
					childName = SJ.getString((JSONObject) children.get(0), "name");
					
				}
				
			}
			
			applyTextColor(headerView, true);

			// Tapping the relation opens the picker only when writeHelper allows editing the
			// relation.
			relationText.setEnabled(writeHelper.canEditRelation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background request that saves the member's name, mobile and guardian list; the captured
	 * context is used afterwards for the result dialog or the error toast.
	 */
	private final class ModifyMemberTask extends CC.QueryTask {

		private final Context context;

		private final Map params;

		public ModifyMemberTask(final Context context, final Map params) {
			super(context, "", false);
			this.context = context;
			this.params = params;
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			String json = WeiBoData.addQunGuardian("/v1/weibo/modify_member_info", "" + memberUid, "" + qunId,
					(String)this.params.get("name"), (String)this.params.get("mobile"), (String)this.params.get("guardian_list"), "3");
			// The server response is turned into the task's result by the inherited get;
			// onPostExecute treats 0 as success.
			return get(json);
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);

			if (result == 0) {
				// On success the group id is handed to DbQunMember.addTask before the confirm
				// dialog appears.
				DbQunMember.addTask("" + qunId);
				final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
				builder.setTitle(getString(R.string.XNW_QunMemberForParentsActivity_3));
				builder.setNeutralButton(getString(R.string.XNW_AddAllFriendActivity_4),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// A result is set only when no target uid was supplied; the screen
								// closes either way.
								if (!hasTargetUid) {
									setResult(RESULT_OK);
								}
								finish();
							}
						});
				// Not cancelable, so the user has to press the button, which is the only place
				// this path finishes the activity.
				builder.setCancelable(false);
				builder.create().show();
			} else {
				// mErrMsg is the error text kept by the inherited task when the request fails.
				Toast.makeText(context, mErrMsg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qun_member_to_add_parents);
		this.bindViews();
		this.initView();
		this.readIntentExtras();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {

		super.onItemSelected(parent, view, position, id);
		String nickname = nicknameEdit.getText().toString();
		String nicknameBasic = stripRoleSuffix(nickname);
		nickname = nicknameBasic.equals(nickname) ? nicknameBasic : nicknameBasic + getParentsLabel(position);
        nicknameEdit.setText(nickname);

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
            case R.id.btn_button:

                // Only the phone row's button acts: it opens password entry for rebinding when
                // rebinding is allowed and a mobile exists, and otherwise opens contact selection
                // with request code 1.
                if ((int) view.getTag() == R.id.rl_parent_phone_number) {
                    if(writeHelper.canRebindMobile() && ValueUtil.isNotEmpty(SJ.getString(memberJson, "mobile"))){
                        StartActivityUtils.openBindingPwdInput(this);
                    }else{
                        StartActivityUtils.openSelectPhoneContact(this, 1);
                    }
                }

                break;
            // Toggles manager rights: writeEnabled picks removal or addition. On success the label
            // is chosen from the old value before writeEnabled is flipped, so the button then
            // offers the opposite action.
            case R.id.btn_qun_manager_setting:
                String url = "";
                if (writeEnabled) {
                    url = "/v1/weibo/del_class_master";
                } else {
                    url = "/v1/weibo/add_class_master";
                }
                new QunMemberManagerTask(this, "", true, url, "" + qunId, "" + memberUid) {
                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        if (result == 0) {
                            managerSettingButton.setText(getString(writeEnabled ? R.string.XNW_QunCardActivity_4 : R.string.XNW_QunCardActivity_5));
                            writeEnabled = !writeEnabled;
                        }
                    }
                }.execute();
                break;
            case R.id.btn_remove_member:
                // After a successful removal the caller gets RESULT_OK with a close flag and this
                // screen finishes.
                new QunMemberRemoveTask(this, qunId + "", memberUid + "", true, 0) {
                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        if (result == 0) {
                            final Intent intent = new Intent().putExtra("close", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }.execute();
                break;
            case R.id.btn_top_right:
                submitMemberInfo();
                break;
            case R.id.tv_relation:
                createRelationPicker().show();
                break;
		}

	}

	/**
	 * Read-only adapter over the activity's children list; each item is a child JSONObject and the
	 * item id is simply its position.
	 */
	class ChildrenAdapter extends BaseAdapter {

		private final Context context;

		private List children = new ArrayList();

		public ChildrenAdapter(final Context context, final List children) {
			this.children = children;
			this.context = context;
		}

		@Override
		public JSONObject getItem(final int pos) {
			return (JSONObject) children.get(pos);
		}

		@Override
		public int getCount() {
			return children.size();
		}

		@Override
		public long getItemId(final int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, final View convertView, final ViewGroup parent) {
			ChildHolder holder;
			View view = convertView;
			// New rows are inflated once, with their text views disabled and the mobile-change
			// control hidden; recycled rows keep that state and only get fresh text.
			if (view == null) {
				holder = new ChildHolder();
				view = BaseActivityUtils.inflateWithFontScale(context, R.layout.member_child_list_item2, null);
				holder.nameText = view.findViewById(R.id.tv_child_name);
				holder.studentCardIdText = view.findViewById(R.id.tv_child_student_card_id);
				holder.mobileText = view.findViewById(R.id.tv_child_mobile);
				/** 隐藏手机修改按钮 */
				view.findViewById(R.id.tv_child_mobile_change).setVisibility(View.GONE);
				holder.nameText.setEnabled(false);
				holder.studentCardIdText.setEnabled(false);
				holder.mobileText.setEnabled(false);
				view.setTag(holder);
			} else {
				holder = (ChildHolder) view.getTag();
			}

			JSONObject json = this.getItem(pos);
			String student_number = SJ.getString(json, "student_number");
			String name = SJ.getString(json, "name");
			// Mobile is read with optString, unlike the other fields, which go through
			// SJ.getString.
			String mobile = json.optString("mobile");
			holder.nameText.setText(name);
			holder.studentCardIdText.setText(student_number);
			holder.mobileText.setText(mobile);
			return view;
		}
	}

	/**
	 * Caches a row's three text views in the row's tag so getView can skip findViewById on
	 * recycled rows.
	 */
	class ChildHolder {

		public TextView nameText;
		public TextView studentCardIdText;
		public TextView mobileText;
	}

}
