/*
 * Shows one homework post fetched by its id, with a title, tags, optional video, header and
 * content views, and a radio group that switches between four recipient list fragments (receipted,
 * unreceipted, commited, uncommited). onCreate finds the views, reads the intent extras and
 * requests the post; loadListener then stores the response in workJson, binds it, sets up the menu
 * and picks the first tab from navigationWhich. The menu offers deletion and, for evaluators,
 * adding, modifying or removing an evaluation; a chosen evaluation comes back through
 * onActivityResult, is sent by setEvaluation, and the post is reloaded. The menu and evaluation
 * actions read workJson, so they depend on at least one successful load.
 */
package com.drarotix.qun.activity.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.homework.fragment.HomeworkCommitedListFrag;
import com.drarotix.qun.activity.homework.fragment.HomeworkReceiptedListFrag;
import com.drarotix.qun.activity.homework.fragment.HomeworkUnCommitedListFrag;
import com.drarotix.qun.activity.homework.fragment.HomeworkUnReceiptedListFrag;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.view.DetailContentView;
import com.drarotix.qun.activity.homework.view.HomeworkHeaderView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.videoplay.BlogDetailViewController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeWorkDetailSendActivity extends BaseActivity {
    private final boolean initialized = false;
    /**
     * Read from the "work_id" extra and sent as "id" to get_weibo, as "wid" to set_work, and as
     * "id" in every tab fragment's arguments.
     */
    private String workId;
    private View menuView;
    private TextView titleView;
    private HomeworkHeaderView headerView;
    private TagView tagView;
    private RadioGroup navGroup;
    private RadioButton receiptedRadio;
    private RadioButton unreceiptedRadio;
    private RadioButton commitedRadio;
    private RadioButton uncommitedRadio;

    private Context context;
    /**
     * Filled by showContent from the response's "deadline" before any tab fragment is created,
     * because each fragment receives it in its arguments.
     */
    private long deadline;
    private MyVideoLayout videoLayout;
    private AppBarLayout appBarLayout;

    /**
     * Null until the first successful load and replaced by every later load. The menu button only
     * gets its click listener in updatePermissions, which runs after this is set, so menu actions
     * always see a loaded post.
     */
    private JSONObject workJson;
    /**
     * Set to true as soon as the qun passes isLabelOne, then overwritten by updateEvaluatorFlag
     * when the SolutionManager callback runs; showMenuDialog reads it to decide which evaluation
     * buttons to show.
     */
    private boolean isEvaluator;
    /**
     * Built on the first delete request and reused for later ones.
     */
    private MyAlertDialog confirmDialog;
    private BlogDetailViewController videoController;
    private DetailContentView contentView;

    /**
     * Initial tab from the "NavigationWhich" extra: 0 or 2 select unreceipted, 1 receipted, 3
     * commited, 4 uncommited, and any other value adds no fragment. Any nonzero value also
     * collapses the app bar after loading.
     */
    private int navigationWhich = 0;

    /**
     * Source-retention marker with no members, so it is discarded at compile time and adds nothing
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationItems {}

    /**
     * Each holds the fragment last found by tag or created by its show helper; onNavChecked passes
     * the field to transaction.show right after that helper has filled it.
     */
    private Fragment unreceiptedFrag;
    private Fragment receiptedFrag;
    private Fragment commitedFrag;
    private Fragment uncommitedFrag;

    /**
     * Launches the screen with the post id, the portal flag and the initial tab index as extras
     * under the keys that readIntent looks up.
     */
    public static void start(final Context context, final String workId, boolean fromPortal, int navigationWhich) {

        final Intent intent = new Intent(context, HomeWorkDetailSendActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("from_portal", fromPortal);
        intent.putExtra("NavigationWhich", navigationWhich);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Views are looked up before the intent is read and the request is sent, because the load
        // callback binds straight into them. Registration comes before the request so events
        // posted while loading are delivered to onEvent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_send);
        context = this;
        EventBusUtils.register(this);
        findViews();
        readIntent();
        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus no longer holds this activity after it
        // is destroyed.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final HomeworkFlag flag) {
        // Only flag types 6 and 8 matter here; they reload the committed list if a fragment tagged
        // "commited" has been added, and do nothing otherwise.
        if (flag.type == 6 || flag.type == 8) {
            final HomeworkCommitedListFrag frag = (HomeworkCommitedListFrag) getSupportFragmentManager().findFragmentByTag("commited");
            if (frag != null) {
                frag.loadCommittedList();
            }
        }
    }


    /**
     * Drops empty responses and nonzero errcode silently, leaving the screen as it was; on success
     * binds the content, applies permissions, then adds the initial tab.
     */
    private final OnWorkflowListener loadListener = new OnWorkflowListener(){

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (!T.isNonEmptyJsonObject(json)) {
                return;
            }
            final int errcode = json.optInt("errcode");
            if (errcode != 0) {
                return;
            }

            final JSONObject contentObj = SJ.getJSONObject(json, "content");
            workJson = contentObj;
            bindDetail(workJson);
            updatePermissions(workJson);
            QunSrcUtil.isLabelOne(SJ.getJSONObject(workJson, "qun"));

            // Runs on every load, including reloads after setEvaluation; the tab helpers look
            // fragments up by tag first, so reloading does not add duplicate fragments.
            showContent(workJson);
        }
    };

    private void readIntent() {
        final Intent intent = getIntent();
        workId = intent.getStringExtra("work_id");
        navigationWhich = getIntent().getIntExtra("NavigationWhich", 0);
    }

    private void requestDetail() {
        // Fetches the post by workId; the reply goes to loadListener.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        builder.addString("id", workId);
        ApiWorkflow.request(this, builder, loadListener, true);
    }

    private void bindDetail(JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }
        // The title is the course followed by a space and a fixed string, e.g. course "Math" gives
        // "Math " plus that string; an empty course gives the fixed string alone.
        StringBuilder title = new StringBuilder();
        String classes = SJ.getString(json,"course");
        if (!TextUtils.isEmpty(classes)){
            title.append(classes);
            title.append(" ");
        }
        title.append(getString(R.string.XNW_JournalDetailActivity_54));
        titleView.setText(title.toString());

        bindTags(json);

        // The video controller and the click-to-play listener are set only when the response has a
        // "video" key, so onVideoClick can only be reached once videoController exists. The
        // default URL comes from "url" and the second from "url_orig" inside "url_720p".
        if (json.has("video")) {
            JSONObject videoObj = SJ.getJSONObject(json, "video");
            videoController = new BlogDetailViewController(this, videoLayout, contentView.getVideoView(),appBarLayout);
            contentView.getVideoView().findViewById(R.id.weibovideo).setOnClickListener(v -> onVideoClick(v));

            videoController.setVideoUrl(SJ.getString(videoObj,"url"),SJ.getString(SJ.getJSONObject(videoObj, "url_720p"),"url_orig"));
        }

        contentView.setData(json);
        headerView.setData(json);

        // Missing totals read as 0, which the set*Count methods show as a label without a number.
        int signedTotal = json.optInt("signed_total");
        int unsignedTotal = json.optInt("unsigned_total");
        int committedTotal = json.optInt("committed_total");
        int uncommittedTotal = json.optInt("uncommitted_total");

        setReceiptedCount(signedTotal);
        setUnreceiptedCount(unsignedTotal);
        setCommitedCount(committedTotal);
        setUncommitedCount(uncommittedTotal);

        // Both conditions are evaluated; either one shows the commit tabs. optInt returns -1 when
        // "committed" is absent, so any present value other than -1, including 0, counts.
        if (json.optInt("need_commit", 0) == 1 | json.optInt("committed", -1) != -1) {
            commitedRadio.setVisibility(View.VISIBLE);
            uncommitedRadio.setVisibility(View.VISIBLE);
        } else {
            commitedRadio.setVisibility(View.GONE);
            uncommitedRadio.setVisibility(View.GONE);
        }
        // The group starts hidden in findViews and appears only after the first successful bind.
        navGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the menu button only when the user manages the qun, wrote the post (user id matches
     * the current user), or the qun passes isLabel6Qun; otherwise it is hidden.
     */
    private void updatePermissions(JSONObject contentObj) {
       final JSONObject selfUser = SJ.getJSONObject(contentObj, "user");
        final JSONObject qun = SJ.getJSONObject(contentObj, "qun");
        long qid = SJ.getLong(contentObj, "qid");
        String course = SJ.getString(contentObj, "course");

        boolean isQunManager = SJ.getInt(contentObj, "is_qun_manager") == 1;
        boolean isMyHw = SJ.getInt(selfUser, "id") == AppUtils.getCurrentUserId();
        boolean hideMenuBtn = !isQunManager && !isMyHw && !QunSrcUtil.isLabel6Qun(qun);

        // isEvaluator is set to true at once, and the callback later replaces it with canEvaluate
        // || canSet; other quns are never evaluators.
        if (QunSrcUtil.isLabelOne(SJ.getJSONObject(contentObj, "qun"))) {
            isEvaluator = true;
            SolutionManager.getHomeworkMethodForQun(qid, course, (canEvaluate, canSet) -> updateEvaluatorFlag(canEvaluate, canSet));
        } else {
            isEvaluator = false;
        }
        menuView.setVisibility(hideMenuBtn ? View.GONE : View.VISIBLE);
        // The listener is set again on each load; only the latest assignment is kept.
        menuView.setOnClickListener(v -> onMenuClick(v));
    }

    /**
     * Builds a new bottom dialog on each call, with full width and content-wrapped height.
     */
    private void showMenuDialog() {
        final View v = getLayoutInflater().inflate(R.layout.homework_menu_dialog, null);
        final Dialog dlg = new Dialog(this, R.style.transparentFrameWindowStyle);
        dlg.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Bottom gravity, together with wrap-content height, anchors the dialog at the bottom edge
        // of the screen.
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes (gravity, width, height) to the dialog's window.
        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(true);

        final Button deleteBtn = v.findViewById(R.id.btn_delete);
        final Button addEvaluationBtn = v.findViewById(R.id.btn_add_evaluation);
        final Button removeEvaluationBtn = v.findViewById(R.id.btn_remove_evaluation);
        final Button modifyEvaluationBtn = v.findViewById(R.id.btn_modify_evaluation);

        // For evaluators an is_zp above 0 shows modify and remove and hides add; 0 or a missing
        // value shows only add. The delete button's visibility is left to the layout.
        if (isEvaluator) {
            final int isZp = SJ.getInt(workJson, "is_zp");
            modifyEvaluationBtn.setVisibility(isZp > 0 ? View.VISIBLE : View.GONE);
            removeEvaluationBtn.setVisibility(isZp > 0 ? View.VISIBLE : View.GONE);
            addEvaluationBtn.setVisibility(isZp > 0 ? View.GONE : View.VISIBLE);
        } else {
            addEvaluationBtn.setVisibility(View.GONE);
            removeEvaluationBtn.setVisibility(View.GONE);
            modifyEvaluationBtn.setVisibility(View.GONE);
        }
        // qid and course are read from workJson now, so handlers use the values of the post as it
        // was when the menu opened.
        bindMenuButtons(v, dlg, deleteBtn, addEvaluationBtn, removeEvaluationBtn, modifyEvaluationBtn,
                SJ.getLong(workJson, "qid"),
                SJ.getString(workJson, "course")
        );
        dlg.show();
    }

    private void bindMenuButtons(View v,
                                  Dialog dlg,
                                  Button deleteBtn,
                                  Button addEvaluationBtn,
                                  Button removeEvaluationBtn,
                                  Button modifyEvaluationBtn,
                                  long qid,
                                  String course) {
        addEvaluationBtn.setOnClickListener(vv -> onAddEvaluationClick(dlg, qid, course, vv));
        removeEvaluationBtn.setOnClickListener(vv -> onRemoveEvaluationClick(dlg, vv));
        modifyEvaluationBtn.setOnClickListener(vv -> onModifyEvaluationClick(qid, course, dlg, vv));
        deleteBtn.setOnClickListener(vv -> onDeleteClick(dlg, vv));
        v.findViewById(R.id.btn_cancel).setOnClickListener(d -> dlg.dismiss());
    }

    /**
     * Returns one tag, "method_name", when the weibo type is 7. Otherwise returns the keys of
     * "channel2tag_list" in the JSON object's iteration order, or null when that object is missing
     * or empty.
     */
    private List parseTags(JSONObject json) {
        List<String> strings = new ArrayList<>();

        if (WeiboViewHolderUtils.getWeiboType(json) == 7) {
            strings.add(json.optString("method_name"));
            return strings;
        }

        if (!json.has("channel2tag_list") || !T.isNonEmptyJsonObject(json.optJSONObject("channel2tag_list"))) {
            return null;
        }
        final Iterator<String> it = json.optJSONObject("channel2tag_list").keys();
        while (it.hasNext()) {
            strings.add(it.next());
        }
        return strings;
    }

    /**
     * The finally block always applies the list, so an empty result, an early return or an
     * exception replaces the old tags with an empty list and hides the view.
     */
    private void bindTags(JSONObject json) {
        List<XNWTag> list = new ArrayList<>();
        try {
            List<String> tags = parseTags(json);
            if (tags == null || tags.size() == 0) {
                return;
            }
            for (int i = 0; i < tags.size(); i++) {
                final String tagText = tags.get(i);
                final XNWTag tag = new XNWTag(context, tagText);
                tag.deletable = false;
                tag.layoutColor = ContextCompat.getColor(context,R.color.gray_f7);
                tag.layoutColorPress = ContextCompat.getColor(context,R.color.gray_88f7f7f7);
                tag.tagTextColor = ContextCompat.getColor(context,R.color.gray_a99b86);
                list.add(tag);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (tagView != null) {
                tagView.setTags(list);
                tagView.setVisibility(T.isNonEmptyList(list) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The positive button goes through onConfirmDelete to deleteWork; the negative one only closes
     * the dialog.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
            builder.setMessage(getResources().getString(R.string.XNW_JournalDetailActivity_47));
            builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), (dialog, which) -> onConfirmDelete(dialog, which));

            confirmDialog = builder.create();
        }
        confirmDialog.showDialog();
    }

    /**
     * Sends both values as one "count,quality" string, e.g. (2, 1) gives "2,1" and removeZp's (0,
     * 0) gives "0,0". The qun id comes from workJson, so this needs a loaded post.
     */
    private void setEvaluation(int countValue, int qualityValue) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/evaluation/set_work");
        builder.addLong("qid", SJ.getLong(workJson, "qid"));
        builder.addString("wid", workId);
        builder.addString("zp_type",String.format(Locale.CHINA,"%d,%d",countValue,qualityValue));

        ApiWorkflow.request(this, builder, setWorkListener, true);
    }

    /**
     * Shows the server's "msg" without checking errcode, then reloads the post so is_zp, the
     * counts and the menu reflect the change.
     */
    private final OnWorkflowListener setWorkListener = new OnWorkflowListener(){
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            ToastUtil.show(SJ.getString(json, "msg"), 0);
            requestDetail();
        }
    };

    /**
     * Uses the "id" from the loaded post rather than workId.
     */
    private void deleteWork() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_weibo");
        builder.addString("wid",workJson.optString("id"));
        ApiWorkflow.request(this, builder, deleteListener, true);
    }

    /**
     * Deletion counts as successful only for a non-empty response with errcode 0; anything else
     * leaves the screen open without feedback.
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener(){
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (!T.isNonEmptyJsonObject(json)) {
                return;
            }
            int errcode = json.optInt("errcode");
            if (errcode != 0) {
                return;
            }
            showDeleteToast();
        }
    };

    /**
     * Posts a HomeworkFlag of type 5 with the post id and qid so other subscribers can react, then
     * closes this screen.
     */
    private void showDeleteToast() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.delete_weibo_success));
        Toast.makeText(context,sb.toString(),Toast.LENGTH_LONG).show();
        EventBusUtils.post(new HomeworkFlag(5,SJ.getLong(workJson,"id"),SJ.getLong(workJson,"qid")));
        finish();
    }

    /**
     * Appends the count straight after the label, e.g. 3 gives the label followed by "3"; 0 or a
     * negative count shows the label alone. The other three setters follow the same rule.
     */
    public void setReceiptedCount(int count) {
        receiptedRadio.setText(String.format("%s%s", getString(R.string.receipted_tip), count > 0 ? count : ""));
    }

    public void setUnreceiptedCount(int count) {
        unreceiptedRadio.setText(String.format("%s%s", getString(R.string.unreceipted_tip), count > 0 ? count : ""));
    }

    public void setCommitedCount(int count) {
        commitedRadio.setText(String.format("%s%s", getString(R.string.commited_tip), count > 0 ? count : ""));
    }

    public void setUncommitedCount(int count) {
        uncommitedRadio.setText(String.format("%s%s", getString(R.string.uncommited_tip), count > 0 ? count : ""));
    }

    /**
     * setChecked fires the group listener when the check changes, and onNavChecked commits a
     * transaction of its own. executePendingTransactions runs that commit so the tag lookup finds
     * a fragment already added and this transaction does not add a second one. A new fragment gets
     * the work id, the deadline and from_portal false.
     */
    private void showUnreceiptedTab(FragmentManager fragmentManager,
                                     FragmentTransaction transaction) {
        unreceiptedRadio.setChecked(true);
        fragmentManager.executePendingTransactions();
        unreceiptedFrag = fragmentManager.findFragmentByTag("unreceipted");
        if (unreceiptedFrag == null) {
            unreceiptedFrag = new HomeworkUnReceiptedListFrag();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_portal", false);
            bundle.putString("id", workId);
            bundle.putLong("deadline", deadline);
            unreceiptedFrag.setArguments(bundle);
            transaction.add(R.id.frame_bottom, unreceiptedFrag, "unreceipted");
        }
    }

    private void showContent(JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }
        // Must run before the tab helpers, which copy deadline into new fragments' arguments.
        deadline = SJ.getInt(json, "deadline");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (navigationWhich) {
            case 1:
                showReceiptedTab(fragmentManager, transaction);
                break;
            case 3:
                showCommitedTab(fragmentManager,transaction);
                break;
            case 4:
                showUncommitedTab(fragmentManager,transaction);
                break;
            case 0:
            case 2:
                showUnreceiptedTab(fragmentManager, transaction);
                break;
        }

        // Commits even when no case matched, in which case the transaction is empty.
        transaction.commit();
        // Waits 1000 ms, then collapses the app bar with animation at the next layout pass. The
        // listener removes itself first, so the collapse happens only once.
        if (navigationWhich != 0 && appBarLayout != null) {
            appBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            appBarLayout.setExpanded(false, true);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Same pattern as showUnreceiptedTab, for the fragment tagged "uncommited".
     */
    private void showUncommitedTab(FragmentManager fragmentManager, FragmentTransaction transaction) {
        uncommitedRadio.setChecked(true);
        fragmentManager.executePendingTransactions();
        uncommitedFrag = fragmentManager.findFragmentByTag("uncommited");
        if (uncommitedFrag == null) {
            uncommitedFrag = new HomeworkUnCommitedListFrag();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_portal", false);
            bundle.putString("id", workId);
            bundle.putLong("deadline", deadline);
            uncommitedFrag.setArguments(bundle);
            transaction.add(R.id.frame_bottom, uncommitedFrag, "uncommited");
        }
    }

    /**
     * Same pattern as showUnreceiptedTab, for the fragment tagged "commited" that onEvent reloads.
     */
    private void showCommitedTab(FragmentManager fragmentManager, FragmentTransaction transaction) {
        commitedRadio.setChecked(true);
        fragmentManager.executePendingTransactions();
        commitedFrag = fragmentManager.findFragmentByTag("commited");
        if (commitedFrag == null) {
            commitedFrag = new HomeworkCommitedListFrag();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_portal", false);
            bundle.putString("id", workId);
            bundle.putLong("deadline", deadline);
            commitedFrag.setArguments(bundle);
            transaction.add(R.id.frame_bottom, commitedFrag, "commited");
        }
    }

    /**
     * Same pattern as showUnreceiptedTab, for the fragment tagged "receipted".
     */
    private void showReceiptedTab(FragmentManager fragmentManager,  FragmentTransaction transaction) {
        receiptedRadio.setChecked(true);
        fragmentManager.executePendingTransactions();
        receiptedFrag = fragmentManager.findFragmentByTag("receipted");
        if (receiptedFrag == null) {
            receiptedFrag = new HomeworkReceiptedListFrag();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_portal", false);
            bundle.putString("id", workId);
            bundle.putLong("deadline", deadline);
            receiptedFrag.setArguments(bundle);
            transaction.add(R.id.frame_bottom, receiptedFrag, "receipted");
        }
    }

    private void findViews() {
        menuView = findViewById(R.id.iv_menu);
        titleView = findViewById(R.id.hwTitle);
        appBarLayout = findViewById(R.id.appbarlayout);
        headerView = findViewById(R.id.view_homework_header);
        contentView = findViewById(R.id.wb_contentView);
        videoLayout = findViewById(R.id.vl_video_player);
        tagView = findViewById(R.id.tagView);

        navGroup = findViewById(R.id.rg_homework_detail_send_nav);
        receiptedRadio = findViewById(R.id.rb_receipted);
        unreceiptedRadio = findViewById(R.id.rb_unreceipted);
        commitedRadio = findViewById(R.id.rb_commited);
        uncommitedRadio = findViewById(R.id.rb_uncommited);

        // Hidden until bindDetail makes it visible, so no tab can be picked before the post is
        // loaded.
        navGroup.setVisibility(View.GONE);
        navGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onNavChecked(radioGroup, checkedId));
    }

    private void onConfirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteWork();
    }

    private void onVideoClick(View v) {
        videoController.play();
    }

    /**
     * Hides every fragment the manager holds, then shows only the selected tab's fragment. Its
     * show helper creates and adds the fragment first if the tag lookup finds none.
     */
    private void onNavChecked(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (T.isNonEmptyList(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }
        }

        switch (checkedId) {
            case R.id.rb_receipted:
                showReceiptedTab(fragmentManager,transaction);
                transaction.show(receiptedFrag).commit();
                break;
            case R.id.rb_unreceipted:
                showUnreceiptedTab(fragmentManager,transaction);
                transaction.show(unreceiptedFrag).commit();
                break;
            case R.id.rb_commited:
                showCommitedTab(fragmentManager,transaction);
                transaction.show(commitedFrag).commit();
                break;
            case R.id.rb_uncommited:
                showUncommitedTab(fragmentManager,transaction);
                transaction.show(uncommitedFrag).commit();
                break;
        }
    }

    /**
     * Opens the selector with both preset counts at 0; its result comes back through
     * onActivityResult under the same request code.
     */
    private void openEvaluationSelector(String course, boolean filterByQun, boolean queryGlobal, Dialog dlg) {
        SelectEvaluationMethodActivity.Companion.start(this, course, filterByQun, queryGlobal, 0, 0, Codes.selectEvaluationRequest());
        dlg.dismiss();
    }

    private void onEvaluationChecked(String course, Dialog dlg, boolean filterByQun, boolean queryGlobal) {
        // Posts to the UI thread, so the activity start and the dismiss run there whichever thread
        // the SolutionManager callback arrives on.
        runOnUiThread(() -> {
            openEvaluationSelector(course, filterByQun, queryGlobal, dlg);
        });
    }

    private void onRemoveZpConfirmed(DialogInterface dialog, int which) {
        removeZp();
        dialog.dismiss();
    }

    private void onAddEvaluationClick(Dialog dlg, long qid, String course, View v) {
        onAddEvaluation(dlg, qid, course);
    }

    private void onRemoveEvaluationClick(Dialog dlg, View v) {
        showRemoveZpDialog(dlg);
    }

    /**
     * Same as openEvaluationSelector, but presets the selector with the current comment and
     * quality values.
     */
    private void openEvaluationSelectorWithCounts(String course, boolean filterByQun, boolean queryGlobal, int comment, int quality, Dialog dlg) {
        SelectEvaluationMethodActivity.Companion.start(this, course, filterByQun, queryGlobal, comment, quality, Codes.selectEvaluationRequest());
        dlg.dismiss();
    }

    private void onEvaluationCountsChecked(String course, int comment, int quality, Dialog dlg, boolean filterByQun, boolean queryGlobal) {
        runOnUiThread(() -> {
            openEvaluationSelectorWithCounts(course, filterByQun, queryGlobal, comment, quality, dlg);
        });
    }

    /**
     * Converts "zp_type_list" into presets: id 1 sets quality to 1 and id 2 sets comment to 2. For
     * example [1, 2] gives comment 2 and quality 1, and [2] gives comment 2 and quality 0.
     */
    private void onModifyEvaluationClick(long qid, String course, Dialog dlg, View v) {
        final JSONArray zp = SJ.getJSONArray(workJson, "zp_type_list");
        final int len = zp.length();
        int quality = 0;
        int comment = 0;
        for (int i = 0; i < len; i++) {
            int id = (Integer) zp.opt(i);
            if (id == 1) {
                quality = 1;
            }
            if (id == 2) {
                comment = 2;
            }
        }
        final int commentForOpen = comment;
        final int qualityForOpen = quality;
        SolutionManager.getHomeworkMethodForQun(qid, course, (filterByQun, queryGlobal) -> {
            onEvaluationCountsChecked(course, commentForOpen, qualityForOpen, dlg, filterByQun, queryGlobal);
        });
        // The menu closes immediately; the selector opens later, when the SolutionManager callback
        // runs.
        dlg.dismiss();
    }

    private void onDeleteClick(Dialog dlg, View v) {
        showDeleteDialog();
        dlg.dismiss();
    }

    /**
     * A user who can do either of the two operations is treated as an evaluator.
     */
    private void updateEvaluatorFlag(boolean filterByQun, boolean queryGlobal) {
        isEvaluator = (filterByQun || queryGlobal);
    }

    private void onMenuClick(View v) {
        showMenuDialog();
    }

    private void onAddEvaluation(final Dialog dlg, final long qid, final String course) {
        SolutionManager.getHomeworkMethodForQun(qid, course, (filterByQun, queryGlobal) -> {
            onEvaluationChecked(course, dlg, filterByQun, queryGlobal);
        });
    }

    /**
     * Closes the menu immediately and leaves the confirmation open; confirming sends (0, 0)
     * through removeZp.
     */
    private void showRemoveZpDialog(final Dialog dlg) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_remove_zp))
                .setPositiveButton(R.string.str_remove, (dialog, which) -> onRemoveZpConfirmed(dialog, which))
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.dismiss());
        builder.create().showDialog();
        dlg.dismiss();
    }

    private void removeZp() {
        setEvaluation(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles any result that carries data for the selector's request code; missing extras
        // read as 0, e.g. countValue 2 and qualityValue 1 send "2,1".
        if (requestCode == Codes.selectEvaluationRequest() && data != null) {
            int countValue = data.getIntExtra("countValue", 0);
            int qualityValue = data.getIntExtra("qualityValue", 0);
            setEvaluation(countValue, qualityValue);
        }
    }

}
