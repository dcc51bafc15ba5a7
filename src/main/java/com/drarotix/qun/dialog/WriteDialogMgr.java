/*
 * Shows a grid dialog of write actions for one qun and opens the screen each action leads to. Menu
 * labels and icons come from two parallel resource arrays, filtered by the qun permissions, and
 * each kept entry keeps its array index as its id so handleItem can route it. The dialog field is
 * nulled on dismiss, so show builds a fresh dialog and item list each time. The questionnaire
 * entry hides the dialog while a draft request runs and closes it when the request ends.
 */
package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.adapter.FloatDialogAdapter;
import com.drarotix.qun.activity.qun.attendance.ClassAttendanceDetailActivity;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailActivity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnairePortActivity;
import com.drarotix.qun.activity.qun.questionnaire.api.GetQuestionnaireDraftWorkflow;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.activity.score.publish.RecordScoreActivity;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.domain.FloatItem;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.qun.QunBean;
import com.drarotix.qun.model.qun.QunBeanExKt;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Expects an Activity context, because the questionnaire entry casts it.
 */
public final class WriteDialogMgr implements View.OnClickListener {
	private final Context context;
	private final ArrayList<FloatItem> items = new ArrayList<>();
	private Dialog dialog;
	private final long qunId;
	private ChannelData channel;
	private final QunPermission permission;
	private final QunBean qunBean;

	/**
	 * Dismiss also nulls the field through the dismiss listener; nulling here covers it directly.
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Maps permissions to a level: canNotify gives 3, else canRate gives 2, else 0, and null
	 * permission gives 0.
	 */
	private int getPermissionLevel() {
		if (permission == null) {
			return 0;
		}
		if (permission.canNotify) {
			return 3;
		} else if (permission.canRate) {
			return 2;
		} else {
			return 0;
		}
	}

	private void openSettings() {
		int qunType = WeiboEditViewHelper.queryQunType(context, qunId);
		QunUtils.openSendHomework(context, qunId, qunType);
	}

	private void buildItems() {
		// Labels and icons must share indices; icon i falls back to 0 if dialog_icons has no
		// resource there.
		String[] menus = context.getResources().getStringArray(R.array.dialog_names);
		// The TypedArray is recycled once the items are built.
		TypedArray drawablesArray = context.getResources().obtainTypedArray(R.array.dialog_icons);
		for (int i = 0; i < menus.length; i++) {
			boolean add;
			// permission must be non-null here, since every gated case reads it.
			switch (i) {
			// Index 1 is always left out.
			case 1:
				add = false;
				break;
			// E.g. canDelete with isTeacher shows score entry; canDelete alone does not.
			case 7:
				//录入成绩
				add = permission.canDelete &&
	                    (permission.isTeacher || permission.canComment);//没做家庭群判断
				break;
			case 8:
				add = permission.canLock &&
	                    (permission.isTeacher || permission.canComment || permission.canPost);//没做家庭群判断
				break;
			// Needs admin rights and a qun that is not a course family.
			case 5:
				//发起活动
				add = !QunBeanExKt.isCourseFamily(qunBean) && permission.isAdmin;
				break;
			case 4:
				//考勤
				add = permission.canPin;//目前用pin表示可以设置考勤
				break;
			case 3:
				//作业
				add = permission.canCreate;
				break;
			case 2:
				add = permission.canArchive;
				break;
			// Indices 0 and 6, and any beyond 8, are always shown.
			default:
				add = true;
				break;
			}
			if (add) {
				// The id is the array index, not the position, so gaps stay and handleItem's cases
				// still match.
				items.add(new FloatItem(i, menus[i], drawablesArray.getResourceId(i, 0)));
			}
		}
		drawablesArray.recycle();
	}

	private Dialog createDialog() {
		Dialog dialog = new Dialog(context, R.style.dim_transparent_dialog_style);
		dialog.setContentView(R.layout.write_enter_dialog);
		// Only clears the field when this same dialog is dismissed, so a newer dialog is not lost.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (WriteDialogMgr.this.dialog == d) {
					WriteDialogMgr.this.dialog = null;
				}
			}
		});
		// Items are rebuilt from scratch each time the dialog is created.
		items.clear();
		buildItems();
		// Tapping the outer container closes the dialog through onClick.
		dialog.findViewById(R.id.ll_container).setOnClickListener(this);
		RecyclerView recyclerView = (RecyclerView) dialog
				.findViewById(R.id.recyclerView);

		// Four columns, so e.g. six items fill one row and half of a second.
		GridLayoutManager grid = new GridLayoutManager(context, 4);
		grid.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(grid);
		FloatDialogAdapter adapter = new FloatDialogAdapter(context, items);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new FloatDialogAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(FloatItem item) {
				handleItem(item);
			}

		});
		return dialog;
	}

	/**
	 * Each case opens its screen and closes the dialog, except 6, which waits for the draft
	 * request.
	 */
	private void handleItem(FloatItem item) {
		if(item != null){
			switch(item.id){
			// channel is never null here, since the constructor fills a default.
			case 0:
				StartActivityUtils.openWriteWeiboInChannel(context, qunId,
						channel.channelId,channel.name,
						0,0,false);
				closeDialog();
				break;

			case 1:
				StartActivityUtils.jumpQunByName(context, String.valueOf(qunId));
				closeDialog();
				break;
			case 2:
				// The group's notice editor (guess: the sibling write menu hands this permission
				// level to its notice opener; today's notice editor takes no level).
				StartActivityUtils.openWriteNotice(context, qunId, 2);
				closeDialog();
				break;
			case 3:
				openSettings();
				closeDialog();
				break;

			case 4:
				Bundle sub = new Bundle();
				sub.putString("qid", qunId +"");
				sub.putSerializable("targetActivity", ClassAttendanceDetailActivity.class);
				sub.putBoolean("hasNext",true);
				QunUtils.startClassSubjectSelect(context, sub, -1);
				closeDialog();
				break;
			case 5:
				StartActivityUtils.openActivitySponsorByQid(context, qunId+"");
				closeDialog();
				break;
			case 6:
				// The dialog stays until the workflow listener closes it.
				startDraftWorkflow();
				break;
			case 7:
				Intent intent = new Intent(context, RecordScoreActivity.class);
				intent.putExtra("qid", qunId);
				context.startActivity(intent);
				closeDialog();
				break;
			case 8: {
				Bundle subBundle = new Bundle();
				subBundle.putString("qid", Long.toString(qunId));
				subBundle.putString("qun_name", qunBean.getName());
				subBundle.putParcelable("permission",permission);

				// subBundle is new, so the target is always EvaluationCrmDetailActivity.
				if (subBundle.getSerializable("targetActivity")== null)
					subBundle.putSerializable("targetActivity", EvaluationCrmDetailActivity.class);

				subBundle.putBoolean("hasNext", true);
				Intent subjectIntent = new Intent(context, ClassSubjectSelectActivity.class);
				subjectIntent.putExtra("bundle", subBundle);
				context.startActivity(subjectIntent);
				closeDialog();
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A null channel becomes a default "weibo" channel with an empty name.
	 */
	public WriteDialogMgr(Context context, long qunId, ChannelData channel,
			QunPermission qunPermission, QunBean mQunBean) {
		this.context = context;
		this.qunId = qunId;
		this.channel = channel;
		this.permission = qunPermission;
		this. qunBean = mQunBean;
		if (channel == null) {
			this.channel = new ChannelData();
			this.channel.channelId = "weibo";
			this.channel.name = "";
		}
	}

	public void show() {
		// Does nothing while a dialog exists, including one hidden during the draft request.
		if (dialog == null) {
			dialog = createDialog();
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		closeDialog();
	}

	/**
	 * Opens the draft list when drafts exist, else the questionnaire creator, and closes the
	 * dialog on success or failure.
	 */
	private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

		@Override
		public void onSuccessInUiThread(JSONObject json) {
			// A missing or empty "list" counts as no drafts.
			if (T.isNonEmptyJsonArray(json.optJSONArray("list"))) {// 草稿列表 不为空
				Bundle bundle = new Bundle();
				bundle.putString("qid", qunId + "");
				StartActivityUtils.startActivityWithBundle(context,bundle,
						QuestionnairePortActivity.class);
			} else {
				StartActivityUtils.openQuestionnaireCreate(context,qunId+"",
						2);
			}
			closeDialog();
		}

		@Override
		public void onFailedInUiThread(JSONObject json, int code, String msg) {
			closeDialog();
		}
	};

	/**
	 * 获取草稿列表
	 */
	private void startDraftWorkflow() {
		// Throws ClassCastException when the context is not an Activity.
		Activity activity = (Activity) context;
		Bundle bundle = new Bundle();
		bundle.putString("qid", qunId + "");
		new GetQuestionnaireDraftWorkflow(activity, bundle, workflowListener)
				.execute();
		// Hides instead of dismissing, so the dialog field stays set and show cannot open a second
		// one meanwhile.
		if (dialog != null) {
			dialog.hide();
		}
	}
}
