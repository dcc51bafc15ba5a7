/*
 * Screen for writing a material evaluation post for one item in a group, keyed by the group id
 * (qid) and the item id. onCreate reads the item, the subject ("tag") and the child id from the
 * intent extras, and closes at once if the item id or child id is missing. If no subject was
 * passed, it opens the category picker, and the picker's result fills in the subject. The send
 * button is enabled only when there is content and a subject. On send, doSend merges the draft's
 * extra params with qid, item_id, method_id, s_uid and a uuid, then hands them to AutoSend as a
 * forward or a normal post; the draft is saved on every pause.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.WriteContentActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddMaterialEvaluationActivity extends WriteContentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code passed to the picker, so onActivityResult can recognise the category selection.
     */
    private static final int REQUEST_CODE_SELECT_COURSE = 15;

    /**
     * Pairs handed to AutoSend, added in this order: the draft's extra params, the material
     * params, then the uuid.
     */
    private final ArrayList<Pair> params = new ArrayList<>();
    private SubjectItem             subject;
    private WeiboEditViewHelper     editHelper;
    private TextView                privacyText;
    private MyAlertDialog           alertDialog;
    private Bundle                  extras;
    private String itemId;
    private String childId;
    private long   qid;

    @Override
    protected String buildRequestUrl() {
        // The draft key joins the user key, qid and item id; for qid 12 and item "7" it ends in
        // "add_mat_12_7".
        return OnlineData.getUserKey() + "add_mat_" + qid + "_" + getItemId();
    }

    private String getItemId() {
        return itemId;
    }

    @Override
    protected CheckWriteSize.IDoSend createSendCallback() {
        // The returned callback passes the delay it receives straight to doSend.
        return new CheckWriteSize.IDoSend() {
            @Override
            public void onSend(int delayTime) {
                doSend(delayTime);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material_evaluation);
        // Must run first, because the null check below and the later setup all use the fields
        // filled here.
        readIntentData();
        // Both values become the item_id and s_uid request params, so the screen cannot post
        // without them.
        if (itemId == null || childId == null) {
            Xnw.showToast(this, R.string.err_param_is_null, true);
            finish();
            return;
        }
        // initViews must come before setupContent, because updateSubjectText writes into
        // privacyText.
        initViews();
        setupContent();

        initEditor();

        // qun/evaluation 这个页面就选中了 选科目页面就不用选了。
        if (!hasSubject()) {
            StartActivityUtils.markStart();
            openCategoryPicker();
        }
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        // editHelper is built from the intent and writeMode, and supplies qid, the forward state
        // and the editing state used later.
        editHelper = new WeiboEditViewHelper(getIntent(), writeMode);
        qid = editHelper.getQid();
        extras = getIntent().getExtras();
        if (extras != null) {
            EvaluationItem item = extras.getParcelable("item");
            // A missing item leaves itemId null, which makes onCreate finish.
            itemId = (item == null) ? null : item.getId();
            subject = extras.getParcelable("tag");
            childId = extras.getString("child_id");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        privacyText = (TextView) findViewById(R.id.tv_privacy_permission);
        privacyText.setOnClickListener(this);
        findViewById(R.id.tv_permission_icon).setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.rl_address_label);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        updateSubjectText();
    }


    private boolean hasSubject() {
        return subject != null;
    }

    @Override
    protected void onJsonResult(JSONObject jo) {
        super.onJsonResult(jo);
    }

    private void doSend(int delayTime) {
        // A group with writing disabled shows a tip and returns before anything is collected or
        // sent.
        if (DisableWriteMgr.isDisabled(qid)) {
            DisableWriteMgr.showDisabledTip(this);
            return;
        }
        ContentAll localDraft = collectContent();
        if (EmptyCheckUtil.isNotEmpty(localDraft.extraParams)) {
            params.addAll(localDraft.extraParams);
        }
        appendMaterialParams(params);

        // 为发送资料的请求打上标记
        params.add(new Pair("uuid", UUID.randomUUID().toString()));

        try {
            // A forward sends params serialised into one string; a normal post passes the list
            // itself with an empty first argument.
            if (editHelper.isForward()) {
                // forward
                final String forward = RequestServerUtil.toParamString(params);
                AutoSend.sendForward(editHelper.getForwardId(), localDraft.content,
                        forward, localDraft.pictures, localDraft.audio, localDraft.location, delayTime);

            } else {

                AutoSend.sendWeibo("", localDraft.content,
                        params, localDraft.pictures, localDraft.audio, localDraft.location, delayTime);
            }
        } finally {
            // Runs in finally, so the sending state is set even if AutoSend throws.
            setSending(true);
        }
    }

    private void appendMaterialParams(List<Pair> params) {
        // With no subject, none of the four material params are added; the send click handler
        // already blocks this case.
        if (subject == null) {
            return;
        }
        params.add(new Pair("qid", Long.toString(qid)));
        params.add(new Pair("item_id", itemId));
        // method_id carries the chosen subject's id.
        params.add(new Pair("method_id", subject.getId()));
        params.add(new Pair("s_uid", childId));
    }

    @Override
    protected void setSending(boolean isSending) {
        super.setSending(isSending);
    }

    /**
     * 创建退出的dialog
     */
    private void createExitDialog() {
        // Built lazily on the first back press with edits, then reused by later presses.
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);

        String titleString = getString(R.string.XNW_AddQuickLogActivity_36);

        String rigthString = getString(R.string.cancel);
        if (editHelper.isEditing()) {
            rigthString = getString(R.string.cancel);
        }

        String centerString = getString(R.string.XNW_AddQuickLogActivity_38);
        builder.setTitle(titleString);
        builder.setPositiveButton(centerString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming discards the cached draft before closing the screen.
                clearDraft();
                finish();
            }
        });
        builder.setNegativeButton(rigthString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
    }

    /**
     * 缓存草稿
     */
    private void savePendingDraft() {
        super.saveDraft();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The privacy text and its icon both reopen the category picker, so the subject can be
            // changed.
            case R.id.tv_privacy_permission:
            case R.id.tv_permission_icon:
                openCategoryPicker();
                break;
            case R.id.btn_send_weibo:
                // Checked again here, on top of updateSendButton, so a tap without a subject or
                // content only shows a toast.
                if (subject == null || !hasContent()) {
                    Toast.makeText(this, EmptyCheckUtil.getString(R.string.XNW_AddQuickLogActivity_52), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The before-request hook runs before checkAndSend, which leads to doSend through
                // the send callback.
                BaseAsyncSrvActivity.beforeRequest(this);
                checkAndSend();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void openCategoryPicker() {
        EvaluationUtils.startSelectActivity(this, extras, R.string.select_material_category, REQUEST_CODE_SELECT_COURSE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back after edits with content shows the exit dialog and consumes the key; otherwise
            // the draft is cleared and default back handling goes on.
            if (editStarted && hasContent()) {
                if (alertDialog == null) {
                    createExitDialog();
                }
                alertDialog.showDialog();
                return true;
            } else {
                // 没编辑就直接删除晒图了
                clearDraft();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateSubjectText() {
        // A null subject shows an empty label; the send button is refreshed because its state
        // depends on the subject.
        final String subjectName = subject == null ? "" : subject.getName();
        privacyText.setText(subjectName);
        updateSendButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_COURSE:
                    // A null result leaves the current subject unchanged.
                    if (data != null) {
                        subject = data.getParcelableExtra("select");
                        updateSubjectText();
                    }
                    break;
                default:
                    // Any OK result not from the picker goes to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        } else if (Activity.RESULT_CANCELED == resultCode) {
            // Every cancelled result goes to the superclass, including a cancelled picker, which
            // leaves the subject as it was.
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected void updateSendButton() {
        // Overrides the base rule so that posting also needs a selected subject.
        sendButton.setEnabled(hasContent() && hasSubject());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the draft on each pause, after the superclass has handled the pause.
        savePendingDraft();
    }
}
