/*
 * Shows one vote post: it fetches the post from the server, parses its vote settings, builds a row
 * for each option and lets the user pick options and submit them. onCreate reads the intent
 * extras, finds the views, hides buttons by qun permission, registers a refresh receiver and
 * starts WeiboDetailTask. That task calls resetState before loading, then hands a successful
 * response to bindData, which runs parseVoteInfo, builds one of three kinds of option list and
 * ends with fillVotedMembers. Taps on option rows change the shared selection state
 * (selectedIndexes, selectedCount, lastSelected), which is bounded by voteMax and multiSelect. A
 * successful VoteSubmitTask broadcasts a refresh and reloads the post.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.archives.MyArchivesActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageActivity;
import com.drarotix.qun.adapter.MoreMenuAdapter;
import com.drarotix.qun.data.ApiClient2;
import com.drarotix.qun.data.ChannelTagLoader;
import com.drarotix.qun.datadefine.ChannelTag;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.helper.MoreMenuHelper;
import com.drarotix.qun.lava;
import com.drarotix.qun.render.WeiboRenderer;
import com.drarotix.qun.task.base.BaseApiTask;
import com.drarotix.qun.task.base.BaseAsyncTask;
import com.drarotix.qun.util.Actions;
import com.drarotix.qun.util.AppState;
import com.drarotix.qun.util.DisplayUtil;
import com.drarotix.qun.util.JsonHelper;
import com.drarotix.qun.util.LoadingDialog;
import com.drarotix.qun.util.ProfileNavigator;
import com.drarotix.qun.util.StringUtils;
import com.drarotix.qun.util.TimeUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.common.DialogUtil;
import com.drarotix.qun.view.tag.TagView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the toolbar, the option rows, the avatars and the member text. It sorts
 * clicks by view id first, then by view class and tag. onItemClick serves the list views inside
 * the more-menu dialog.
 */
public class VoteDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Taken from the "wid" extra. The menu actions parse it with Long.valueOf or Long.parseLong,
     * so those paths need a numeric string.
     */
    String weiboId;
    private LoadingDialog loadingDialog;
    private String deadlineText,voteTitle,deadlineLabel,ticketText;
    private VoteRefreshReceiver receiver = null;
    /**
     * A value of -1 means nothing has been loaded yet, and resetState puts these three flags back
     * to -1 before every load. When multiSelect is 1 the vote is multi-choice and when it is 0 it
     * is single-choice. Any other value leaves the type and ticket labels blank.
     */
    private int anonymousFlag = -1,totalCount,voteStatus = -1,multiSelect = -1,voteMax,voteMin,fromType;
    private AsyncImageView userIcon;
    private TextView nickView,accountView,qunNameView,qunSubView,titleView,typeView,ticketView,timeView,voteStatusView;
    private FontSizeTextView voteButton;
    private LinearLayout itemsLayout,gridLayout,votedMembersLayout;
    private LayoutInflater inflater;
    private RelativeLayout voteButtonLayout;
    private ScrollView scrollContainer;
    /**
     * Holds the indexes of the options this user already chose, parsed from the comma-separated
     * "my_choice" field. It is null when the field is empty.
     */
    private int[] myChoices;
    /**
     * lastSelected is only written in single-select mode, so the earlier pick can be swapped out.
     * iconCount and remainderWidth are written by calculateIconLayout. iconWidth is computed once
     * and then reused.
     */
    private int lastSelected,iconCount,iconWidth,remainderWidth;
    private float descWidth;
    private JSONArray voteOptions;
    /**
     * qunId comes from the loaded post's "qun" object. votedUsersJson is the raw "user_list"
     * array, which is handed to the members screen unchanged.
     */
    private String qunId,votedUsersJson;
    private ArrayList<JSONObject> votedUsers;
    private QunPermission qunPermission = null;
    private Paint textPaint;
    /**
     * These are the pending picks before submission. onClick keeps selectedCount equal to the list
     * size when it adds or removes a pick.
     */
    private ArrayList<Integer> selectedIndexes;
    private int selectedCount;
    private ImageView moreButton;
    private Dialog moreDialog;
    private HorizontalListView shareListView,operationListView;
    private LinearLayout otherAppLayout;

    private boolean isMaster;
    /**
     * Starts as the object passed in through the transfer id. Each successful load replaces it
     * with the response's "content" object.
     */
    JSONObject weiboJson;
    private String channelId;
    int favState;
    boolean isTop;
    private lava app;
    private WeiboRenderer.WeiboTagViews weiboTagViews;
    /**
     * When this is non-empty and differs from qunId, isReadOnlyMode returns true and onClick
     * ignores every click.
     */
    private String target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        app = (lava) getApplication();
        Intent intent = getIntent();
        weiboId = intent.getStringExtra("wid");
        isMaster = intent.getBooleanExtra("isMaster", false);
        // A positive id means the caller stored a JSON object under it with ProfileNavigator. The
        // object is read here, before any view work, so refreshButtonVisibility can already see
        // qunPermission.
        int jsontrid = intent.getIntExtra("jsontrid", 0);
        if (jsontrid > 0) {
            weiboJson = (JSONObject) ProfileNavigator.getTransferData(jsontrid);
            if (StringUtils.isNotEmpty(weiboJson)) {
                channelId = JsonHelper.getString(weiboJson, "current_channel_id");
                isTop = JsonHelper.getLong(weiboJson, "is_top") == 1;
                favState = JsonHelper.getInt(weiboJson, "is_fav", 0);
                qunPermission = ProfileNavigator.getQunPermission(this, weiboJson.optJSONObject("qun"));
            }
        }
        target = intent.getStringExtra("target");
        // initViews must run first, because refreshButtonVisibility dereferences moreButton and
        // voteButtonLayout, which only initViews assigns.
        initViews();
        refreshButtonVisibility();
        fromType = getIntent().getIntExtra("from", 0);
        // Only "from" value 1 shows the recover and permanent-delete bar. Every other value leaves
        // that bar hidden.
        switch (fromType) {
            case 1:
                showOperationButtons();
                break;
            default:
                break;
        }
        refreshButtonVisibility();
        // The dialog is created before the first load, because WeiboDetailTask.onPreExecute shows
        // it when it exists.
        loadingDialog = new LoadingDialog(this, "");
        receiver = new VoteRefreshReceiver();
        final IntentFilter intentFilter = new IntentFilter(Actions.VOTE_REFRESH);
        // onDestroy undoes this registration through unregisterVoteReceiver.
        registerReceiver(receiver, intentFilter);
        new WeiboDetailTask(weiboId).execute();
    }

    private void showOperationButtons() {
        findViewById(R.id.linear_homeitem).setVisibility(View.VISIBLE);
        // "is_recover" counts as true when it is missing. When it is false, the recover button is
        // disabled and gets no listener.
        if (!JsonHelper.getBoolean(weiboJson, "is_recover", true))  {
            findViewById(R.id.tv_recover).setEnabled(false);
        } else {
            findViewById(R.id.tv_recover).setOnClickListener(this);
        }
        findViewById(R.id.tv_kill).setOnClickListener(this);
    }

    private void initViews(){
        loadStrings();
        selectedIndexes = new ArrayList<Integer>();
        voteOptions = new JSONArray();
        votedUsers = new ArrayList<JSONObject>();
        inflater = LayoutInflater.from(this);
        voteStatusView = (TextView) findViewById(R.id.tv_vote_status);
        voteButton = (FontSizeTextView) findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(this);
        userIcon = (AsyncImageView) findViewById(R.id.aiv_user_icon);
        qunNameView = (TextView) findViewById(R.id.user_qun_src);
        qunNameView.setOnClickListener(this);
        qunSubView = (TextView) findViewById(R.id.user_qun_src_1);
        nickView = (TextView) findViewById(R.id.tv_user_nick);
        accountView = (TextView) findViewById(R.id.tv_account);
        titleView = (TextView) findViewById(R.id.tv_vote_title);
        typeView = (TextView) findViewById(R.id.tv_single_or_multi);
        ticketView = (TextView) findViewById(R.id.tv_ticket);
        timeView = (TextView) findViewById(R.id.tv_time_stamp);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_vote_items);
        gridLayout = (LinearLayout) findViewById(R.id.ll_gridview_father);
        voteButtonLayout = (RelativeLayout) findViewById(R.id.rl_btn_vote);
        scrollContainer = (ScrollView) findViewById(R.id.sv_container);
        votedMembersLayout = (LinearLayout) findViewById(R.id.ll_voted_members);
        moreButton = (ImageView) findViewById(R.id.btn_more_r);
        moreButton.setOnClickListener(this);

        weiboTagViews=new WeiboRenderer.WeiboTagViews();
        // Both tag lists are looked up inside their included layouts and start hidden.
        // WeiboRenderer.bindWeibo fills them after each load.
        weiboTagViews.tagView=(TagView)findViewById(R.id.brick_weibo_item_tag).findViewById(R.id.tagv_weibo_item_tag_list);
        weiboTagViews.rtTagView=(TagView)findViewById(R.id.brick_rt_weibo_item_tag).findViewById(R.id.tagv_rt_weibo_item_tag_list);
        weiboTagViews.tagView.setVisibility(View.GONE);
        weiboTagViews.rtTagView.setVisibility(View.GONE);
    }

    /**
     * Hides the more button and the vote button unless the qun permission allows them
     */
    private void refreshButtonVisibility() {
        // Read-only is the default when no permission was passed in, so without transfer data both
        // buttons stay invisible. This method only ever hides; it never makes a button visible
        // again.
        boolean readOnly = true;
        if (null != qunPermission) {
            readOnly = qunPermission.readOnly;
        }
        if (readOnly) {
            moreButton.setVisibility(View.INVISIBLE);
            voteButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadStrings(){
        ticketText = getString(R.string.vote_ticket_txt);
        deadlineLabel = getString(R.string.vote_deadline_txt);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        switch (parent.getId()) {
            // Only the operation list is handled. Taps on the share list reach no case, and the
            // dialog stays open.
            case R.id.hzlv_this_app_aperation:
                // the item view's id is the operation id of the more menu
                switch (view.getId()) {
                    // Operation 3 opens channel selection. It needs qunId, which bindUserInfo sets
                    // during a completed load, and the channel tags of the current post.
                    case 3:
                        ProfileNavigator.startChannelSelect(this, Long.valueOf(weiboId), Long.valueOf(qunId), (Serializable) getChannelTags(weiboJson));
                        break;
                    case 6: {
                        // An empty channel falls back to "weibo" before the forward task is built.
                        if(! StringUtils.isNotEmpty(channelId)) {
                            channelId = "weibo";
                        }
                        // channel_id
                        new ForwardWeiboTask(this, this, "" + weiboId,
                                channelId, isTop).execute();
                        break;
                    }
                    case 9: {
                        final Context context = this;
                        // Operation 9 asks for confirmation first. The delete work is left to
                        // DeleteOkListener.
                        new DialogUtil.CommonDialogBuilder(context).setTitle(R.string.message_prompt)
                                .setMessage(getString(R.string.XNW_JournalDetailActivity_57))
                                .setPositiveButton(R.string.str_ok, new DeleteOkListener(this))
                                .setNeutralButton(R.string.str_cancel, new DeleteCancelListener(this)).show();
                        break;
                    }
                    case 10:
                        final Intent intent = new Intent(this, MyArchivesActivity.class);
                        intent.putExtra("from", "from_Archives_filing");
                        // The archive screen receives the id as a long, so weiboId must parse as a
                        // number here.
                        intent.putExtra("wid", Long.parseLong(weiboId));
                        startActivity(intent);
                        break;
                    case 11: {
                        // Operation 11 passes the current favState, which parseVoteInfo refreshes
                        // from "is_fav" on each load.
                        new FavoriteWeiboTask(this, this, weiboId, favState).execute();
                        break;
                    }
                }
                // The dialog is dismissed after any operation id, including ids that no case
                // matches.
                moreDialog.dismiss();
                break;
        }
    }

    private void initMoreDialog() {
        // The dialog and its listeners are built once, on first use. Later openings only swap the
        // adapter.
        if (null == moreDialog) {
            moreDialog = new Dialog(this, R.style.more_dialog);
            moreDialog.setContentView(R.layout.weibo_detail_do_more);
            Button cancelBtn = (Button) moreDialog.findViewById(R.id.btn_more_cannel);
            cancelBtn.setOnClickListener(this);

            otherAppLayout = (LinearLayout) moreDialog.findViewById(R.id.ll_operation_other_app);
            otherAppLayout.setVisibility(View.GONE);
            shareListView = (HorizontalListView) moreDialog.findViewById(R.id.hzlv_share_other_app);
            shareListView.setOnItemClickListener(this);
            operationListView = (HorizontalListView) moreDialog.findViewById(R.id.hzlv_this_app_aperation);
            operationListView.setOnItemClickListener(this);
            // Removing the decor padding and using full width with bottom gravity makes the dialog
            // sit as a full-width panel at the bottom edge.
            final Window win = moreDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
    }

    @Override
    public void onClick(final View v) {
        // In read-only mode every click in this method is ignored, including those from the dialog
        // and the option rows.
        if (!isReadOnlyMode()) {
            switch (v.getId()) {
                case R.id.btn_more_r:
                    // The operation list is rebuilt on every opening, so it reflects the current
                    // weiboJson, isMaster and isTop.
                    String operations = MoreMenuHelper.buildOperations(this, weiboJson, isMaster, 3, app, isTop);
                    initMoreDialog();
                    MoreMenuHelper moreMenuHelper = MoreMenuHelper.parse(operations);
                    MoreMenuAdapter adapter = new MoreMenuAdapter(this, moreMenuHelper.items);
                    operationListView.setAdapter(adapter);
                    moreDialog.show();
                    break;
                case R.id.btn_vote:
                    StringBuilder voteOpts = new StringBuilder();
                    // Nothing is sent when no option is picked. The network check only runs when
                    // there is something to submit.
                    if (selectedIndexes.size() > 0) {
                        if (!AppState.isNetAvailable()) {
                            lava.showToast(this, getString(R.string.net_status_tip), false);
                            break;
                        }
                        // Sorting sends the indexes in ascending order. For example, picks made as
                        // 2 then 0 become "0,2" once the trailing comma is removed.
                        Collections.sort(selectedIndexes);
                        for (int i = 0, size = selectedIndexes.size(); i < size; i++) {
                            voteOpts.append(selectedIndexes.get(i));
                            voteOpts.append(",");
                        }
                        int length = voteOpts.length();
                        if (length > 0) {
                            voteOpts.deleteCharAt(length - 1);
                            new VoteSubmitTask(this, weiboId, voteOpts.toString()).execute();
                        }
                    }
                    break;
                case R.id.user_qun_src:
                    ProfileNavigator.startQunHome(this, qunId);
                    break;
                case R.id.btn_more_cannel:
                    moreDialog.dismiss();
                    break;
                // Recovery reads the id from weiboJson rather than from the weiboId field. Passing
                // true selects the recover endpoint instead of the destroy endpoint.
                case R.id.tv_recover:
                    if (JsonHelper.getBoolean(weiboJson, "is_recover", true)) {
                        final long weiboId = JsonHelper.getLong(weiboJson, "id");
                        new WeiboRecoverTask(this, weiboId, true).execute();
                    }
                    break;
                case R.id.tv_kill:
                    showDeleteConfirm();
                    break;
                default:
                    // Option rows are RelativeLayouts tagged with their option index. Other views
                    // that reach this branch without an Integer tag only refresh the vote button
                    // state.
                    if (v instanceof RelativeLayout) {
                        if(v.getTag() instanceof Integer) {
                            Integer objIndex = (Integer) v.getTag();
                            // The tag equals the row's child position in itemsLayout, because
                            // bindData clears the layout and adds rows in option order. Child 0 of
                            // each row's RelativeLayout is its check image.
                            LinearLayout ll_father = (LinearLayout) itemsLayout.getChildAt(objIndex);
                            RelativeLayout optionLayout = (RelativeLayout) ll_father.getChildAt(0);
                            ImageView imageView = (ImageView) optionLayout.getChildAt(0);
                            // Tapping a picked row unpicks it and lowers the count.
                            if (imageView.isSelected()) {
                                selectedIndexes.remove(Integer.valueOf(objIndex));
                                selectedCount--;
                                imageView.setSelected(false);
                            } else {
                                // A pick is added only below voteMax. parseVoteInfo sets voteMax
                                // to 1 for single-select votes, and bindData sets it to 0 once
                                // results are shown.
                                if (selectedCount < voteMax) { //仍可添加
                                    imageView.setSelected(true);
                                    selectedIndexes.add(objIndex);
                                    selectedCount++;
                                    if (multiSelect == 0) { //记录上一条选择
                                        lastSelected = objIndex;
                                    }
                                } else {
                                    // At the limit in single-select mode, the new tap replaces the
                                    // old pick. For example, with option 1 picked, tapping option
                                    // 3 unchecks row 1, leaves the list as [3] and the count at 1,
                                    // and sets lastSelected to 3. In multi-select mode a tap at
                                    // the limit does nothing.
                                    if (multiSelect == 0 && selectedCount == voteMax) {
                                        LinearLayout lastFather = (LinearLayout) itemsLayout.getChildAt(lastSelected);
                                        RelativeLayout lastLayout = (RelativeLayout) lastFather.getChildAt(0);
                                        ((ImageView) lastLayout.getChildAt(0)).setSelected(false);
                                        imageView.setSelected(true);

                                        selectedIndexes.remove(Integer.valueOf(lastSelected));
                                        selectedIndexes.add(objIndex);

                                        lastSelected = objIndex;
                                    }
                                }
                            }
                        }

                        // The vote button is enabled with white text only while at least one
                        // option is picked. Otherwise it is disabled and shown in the yellow
                        // colour.
                        if (voteButton.getVisibility() == View.VISIBLE) {
                            if (selectedCount > 0) {
                                voteButton.setEnabled(true);
                                voteButton.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                voteButton.setEnabled(false);
                                voteButton.setTextColor(getResources().getColor(R.color.yellow_ffaa33));
                            }
                        }
                    } else if (v instanceof AsyncImageView) {
                        // An avatar's tag is its index in votedUsers. The id is taken from "uid",
                        // or from "id" when "uid" is empty. Tapping the current user's own avatar
                        // opens nothing.
                        Integer index = (Integer)v.getTag();
                        JSONObject jObj = votedUsers.get(index);
                        String personId = jObj.optString("uid");
                        if(!StringUtils.isNotEmpty(personId)) {
                            personId = jObj.optString("id");
                        }
                        if (StringUtils.isNotEmpty(personId) && Long.parseLong(personId) != lava.getUid()) {
                            Intent intent = new Intent(this, UserMessageActivity.class);
                            intent.putExtra("userId", personId);
                            startActivity(intent);
                        }
                    } else if (v instanceof TextView) {
                        String tag = (String) v.getTag();
                        if (VoteDetailMembersActivity.class.getName().equals(tag)) {
                            ProfileNavigator.startVoteMembers(this, votedUsersJson);
                        }
                    } else {
                        String tag = (String) v.getTag();
                        if (VoteDetailMembersActivity.class.getName().equals(tag)) {
                            ProfileNavigator.startVoteMembers(this, votedUsersJson);
                        }
                    }
                    break;
            }

        }
    }

    private boolean isReadOnlyMode(){
        // Before any load, qunId is null, so any non-empty target makes this true until
        // bindUserInfo sets qunId.
        return StringUtils.isNotEmpty(target) && !target.equals(qunId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterVoteReceiver();
    }

    final void unregisterVoteReceiver() {
        // Setting the field to null makes a second call do nothing instead of unregistering twice.
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Runs before each load. Clearing votedUsers and nulling myChoices stops results from a
     * previous load being mixed into the new one.
     */
    private void resetState() {
        anonymousFlag = -1;
        voteStatus = -1;
        multiSelect = -1;
        selectedIndexes.clear();
        votedUsers.clear();
        voteOptions = null;
        myChoices = null;
    }

    @SuppressLint("InflateParams")
    private void bindData(JSONObject result_o) {
        if(isReadOnlyMode()){
            // bindData sets moreButton's visibility from read-only mode here. The
            // refreshButtonVisibility call at the end can hide the button again when permission is
            // read-only.
            moreButton.setVisibility(View.INVISIBLE);
        }else{
            moreButton.setVisibility(View.VISIBLE);
        }
        if (scrollContainer.getVisibility() != View.VISIBLE) {
            scrollContainer.setVisibility(View.VISIBLE);
        }
        if (votedUsers.size() > 0 && anonymousFlag == 0) {
            gridLayout.setVisibility(View.VISIBLE);
        }
        if (qunSubView.getVisibility() != View.VISIBLE) {
            qunSubView.setVisibility(View.VISIBLE);
        }
        // Parsing has to happen before any of the vote fields below are read, because resetState
        // cleared them.
        parseVoteInfo(result_o);
        int vote_size = voteOptions.length();
        titleView.setText(voteTitle);
        timeView.setText(deadlineText);
        // For a multi-select vote, the ticket total is shown, and the type label is built from the
        // maximum. For example, voteMax 3 gives vote_multi_sel + "3" + vote_multi_sel2, plus the
        // anonymous suffix when anonymousFlag is 1.
        if (multiSelect == 1) {
            if(this.ticketView.getVisibility()!=View.VISIBLE) {
                this.ticketView.setVisibility(View.VISIBLE);
            }
            // A negative total from the server is shown as 0.
            if (totalCount < 0) {
                totalCount = 0;
            }
            String ticketTxt=getString(R.string.vote_tickets1)+totalCount+getString(R.string.vote_ticket_txt);
           this.ticketView.setText(ticketTxt);
            StringBuilder style = new StringBuilder();
            style.append(getString(R.string.vote_multi_sel));
            style.append(voteMax);
            style.append(getString(R.string.vote_multi_sel2));
            if (anonymousFlag == 1) {
                style.append(getString(R.string.vote_multi_sel3));
            }
            typeView.setText(style.toString());
        } else if (multiSelect == 0) {
            StringBuilder style = new StringBuilder();
            style.append(getString(R.string.vote_single_sel));
            if (anonymousFlag == 1) {
                style.append(getString(R.string.vote_multi_sel3));
            }
            typeView.setText(style.toString());
            if (totalCount < 0) {
                totalCount = 0;
            }
            String ticketTxt=getString(R.string.vote_tickets1)+totalCount+getString(R.string.vote_ticket_txt);
            this.ticketView.setText(ticketTxt);
        } else {
            typeView.setText("");
            this.ticketView.setText("");
        }
        // The old rows are removed first, so the row positions match option indexes for the tag
        // lookups in onClick.
        if (itemsLayout.getChildCount() > 0) {
            itemsLayout.removeAllViews();
        }

        if (voteStatus == 1) {//已投票
            //////补数据
            JSONObject content= result_o.optJSONObject("content");
            WeiboRenderer.bindWeibo(this,weiboTagViews, content,false);
            voteButtonLayout.setVisibility(View.GONE);
            // Setting voteMax to 0 stops the add path in onClick from taking further picks while
            // results are shown.
            voteMax = 0;
            setVotedStatus();
            LinearLayout ll_father;
            RelativeLayout optionLayout;
            TextView tv_option;
            TextView tv_option_candidates;
            for (int i = 0; i < vote_size; i++) {
                // The results layout puts the mark at child 0, the title at child 1 and the ticket
                // count at child 2 of the row's RelativeLayout.
                ll_father = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                optionLayout = (RelativeLayout) ll_father.getChildAt(0);
                JSONObject obj = voteOptions.optJSONObject(i);
                tv_option = (TextView) optionLayout.getChildAt(1);
                tv_option.setText(obj.optString("title"));
                int counts = obj.optInt("total");
                boolean isChosen = false;
                // The mark stays visible only for indexes listed in myChoices. For example,
                // myChoices {0, 2} keeps the marks on rows 0 and 2 and hides the rest.
                if (null != myChoices) {
                    for (int item : myChoices) {
                        if (item == i) {
                            isChosen = true;
                            break;
                        }
                    }
                }
                if (!isChosen) {
                    optionLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                }
                tv_option_candidates = (TextView) optionLayout.getChildAt(2);
                tv_option_candidates.setText(counts + ticketText);
                optionLayout.setTag(i);
                optionLayout.setOnClickListener(this);
                itemsLayout.addView(ll_father);
            }
            fillVotedMembers();
        } else if(null != myChoices && myChoices.length > 0) {
            //////补数据
            JSONObject content= result_o.optJSONObject("content");
            WeiboRenderer.bindWeibo(this,weiboTagViews, content,false);
            voteButtonLayout.setVisibility(View.GONE);
            voteMax = 0;
            setVotingStatus();
            LinearLayout ll_father;
            RelativeLayout optionLayout;
            TextView tv_option;
            TextView tv_option_candidates;
            for (int i = 0; i < vote_size; i++) {
                ll_father = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                optionLayout = (RelativeLayout) ll_father.getChildAt(0);
                JSONObject obj = voteOptions.optJSONObject(i);
                tv_option = (TextView) optionLayout.getChildAt(1);
                tv_option.setText(obj.optString("title"));
                int counts = obj.optInt("total");
                boolean isChosen = false;
                if (null != myChoices) {
                    for (int item : myChoices) {
                        if (item == i) {
                            isChosen = true;
                            break;
                        }
                    }
                }
                if (!isChosen) {
                    optionLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                }
                tv_option_candidates = (TextView) optionLayout.getChildAt(2);
                tv_option_candidates.setText(counts + ticketText);
                if (isReadOnlyMode()) {
                    optionLayout.setOnClickListener(null);
                } else {
                    optionLayout.setTag(i);
                    optionLayout.setOnClickListener(this);
                }
                itemsLayout.addView(ll_father);
            }
            fillVotedMembers();
        } else {//未投票
            //////补数据
            JSONObject content= result_o.optJSONObject("content");
            WeiboRenderer.bindWeibo(this,weiboTagViews, content,false);
            if(voteButtonLayout.getVisibility()!=View.VISIBLE) {
                voteButtonLayout.setVisibility(View.VISIBLE);
            }
            voteButton.setEnabled(false);
            voteButton.setTextColor(getResources().getColor(R.color.yellow_ffaa33));
            setVotingStatus();
            LinearLayout ll_father;
            RelativeLayout optionLayout;
            TextView tv_option;
            for (int i = 0; i < vote_size; i++) {
                ll_father = (LinearLayout) inflater.inflate(R.layout.vote_detail_vote_item, null);
                optionLayout = (RelativeLayout) ll_father.getChildAt(0);
                JSONObject obj = voteOptions.optJSONObject(i);
                tv_option = (TextView) optionLayout.getChildAt(1);
                tv_option.setText(obj.optString("title"));
                if (isReadOnlyMode()) {
                    optionLayout.setOnClickListener(null);
                } else {
                    optionLayout.setTag(i);
                    optionLayout.setOnClickListener(this);
                }
                itemsLayout.addView(ll_father);
            }
        }
        // Runs last, so a read-only permission hides the buttons that the branches above may have
        // made visible.
        refreshButtonVisibility();
    }

    /**
     * fill the join voters
     */
    @SuppressLint("InflateParams")
    private void fillVotedMembers(){
        // Voters are listed only when the vote is not anonymous (anonymousFlag 0) and the list is
        // non-empty. Otherwise the grid is hidden. The row is rebuilt from scratch on each call.
        int len = votedUsers.size();
        calculateIconLayout(len);
        if (len > 0) {
            if(anonymousFlag == 0) {
                if (gridLayout.getVisibility() != View.VISIBLE) {
                    gridLayout.setVisibility(View.VISIBLE);
                }
                if (votedMembersLayout.getChildCount() > 0) {
                    votedMembersLayout.removeAllViews();
                }
                // addView gives each inflated avatar default LinearLayout parameters, which the
                // next loop casts and resizes to 35dp squares with a 10dp left margin.
                for (int i = 0; i < iconCount; i ++) {
                    AsyncImageView memberIcon = (AsyncImageView) inflater.inflate(R.layout.voted_user_icon,null);
                    votedMembersLayout.addView(memberIcon);
                }

                final int iconSize = DisplayUtil.dip2px(this,35);
                final int margins = DisplayUtil.dip2px(this,10);

                for (int i = 0; i < iconCount; i ++) {
                    AsyncImageView memberIcon = (AsyncImageView) votedMembersLayout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memberIcon.getLayoutParams();
                    params.width = iconSize;
                    params.height = iconSize;
                    params.setMargins(margins,0,0,0);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    memberIcon.setLayoutParams(params);
                    // The avatars show the first iconCount voters in list order. Each avatar's
                    // index tag lets onClick find the user it shows.
                    memberIcon.setPicture(votedUsers.get(i).optString("icon"));
                    memberIcon.setTag(i);
                    memberIcon.setOnClickListener(this);
                }
                TextView votedMembersDesc = new TextView(this);
                votedMembersDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                // The text joins the total voter count with two string resources, the same text
                // calculateIconLayout measures.
                votedMembersDesc.setText(len  + getString(R.string.vote_detail_item_desc0) + getString(R.string.vote_detail_item_desc));
                votedMembersDesc.setTag(VoteDetailMembersActivity.class.getName());
                votedMembersDesc.setOnClickListener(this);
                votedMembersLayout.addView(votedMembersDesc);
                TextView desc = (TextView) votedMembersLayout.getChildAt(votedMembersLayout.getChildCount() - 1);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) desc.getLayoutParams();
                params.setMargins(DisplayUtil.dip2px(this,12),0,0,0);
                params.gravity = Gravity.CENTER_VERTICAL;
                desc.setLayoutParams(params);

                // Any leftover width becomes a white filler view with the same tag and listener as
                // the text, so taps on the empty area also open the members list.
                if (remainderWidth > 0) {
                    View emptySpace = new View(this);
                    emptySpace.setLayoutParams(new ViewGroup.LayoutParams(remainderWidth, DisplayUtil.dip2px(this,35)));
                    emptySpace.setBackgroundColor(0xffffffff);
                    emptySpace.setTag(VoteDetailMembersActivity.class.getName());
                    emptySpace.setOnClickListener(this);
                    votedMembersLayout.addView(emptySpace);
                }
            } else {
                hideGrid();
            }
        } else {
            hideGrid();
        }
    }

    /**
     * hide the grid of voted members
     */
    private void hideGrid() {
        if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.GONE);
        }
    }

    private final void setVotingStatus() {
        if (voteStatusView.getVisibility() != View.VISIBLE) {
            voteStatusView.setVisibility(View.VISIBLE);
        }
        // This is the badge for an open vote. setVotedStatus uses the other background and the
        // voted text.
        voteStatusView.setBackgroundResource(R.drawable.vote_voting_sel);
        voteStatusView.setText(getString(R.string.vote_voting));
        voteStatusView.setTextColor(getResources().getColor(R.color.white)); //白色
    }

    private final void setVotedStatus() {
        if (voteStatusView.getVisibility() != View.VISIBLE) {
            voteStatusView.setVisibility(View.VISIBLE);
        }
        voteStatusView.setBackgroundResource(R.drawable.vote_voting_nor);
        voteStatusView.setText(getString(R.string.vote_voted));
        voteStatusView.setTextColor(getResources().getColor(R.color.white));
    }

    private final void parseVoteInfo(JSONObject root) {
        // Without a "content" object this returns early and leaves every field as resetState left
        // it.
        JSONObject content = null;
        if (StringUtils.isNotEmpty(root)) {
            content = root.optJSONObject("content");
        }
        if(!StringUtils.isNotEmpty(content)){
            return;
        }
        favState = JsonHelper.getInt(content, "is_fav", 0);
        bindUserInfo(content);
        JSONObject voteInfo = content.optJSONObject("vote_info");
        if (StringUtils.isNotEmpty(voteInfo)) {
            voteTitle = voteInfo.optString("title");
            totalCount = voteInfo.optInt("total");
            String imTemp = voteInfo.optString("my_choice");
            // Splitting an empty string yields one empty element, so an empty "my_choice" leaves
            // myChoices null. For example, "1,3" gives {1, 3}. Each part must be a decimal
            // integer.
            String[] temp = imTemp.split(",");
            if (temp.length > 0 && StringUtils.isNotEmpty(temp[0])) {
                myChoices = new int[temp.length];
                for (int i = 0, size = temp.length; i < size; i ++) {
                    myChoices[i] = Integer.valueOf(temp[i]);
                }
            }
            final long deadline = voteInfo.optLong("deadline");
            // The deadline value is formatted by TimeUtils.formatDateTime, and the label prefix
            // comes from loadStrings.
            deadlineText = deadlineLabel + TimeUtils.formatDateTime(deadline);
            anonymousFlag = voteInfo.optInt("anonymous");
            voteOptions = voteInfo.optJSONArray("vote_opts");
            multiSelect = voteInfo.optInt("multiselect");
            voteMax = voteInfo.optInt("vote_max");
            voteMin = voteInfo.optInt("vote_min");
            if (StringUtils.isNotEmpty(voteOptions)) {
                // The maximum is capped at the number of options. For example, vote_max 5 with 3
                // options becomes 3.
                if (voteOptions.length() < voteMax) {
                    voteMax = voteOptions.length();
                }
            }
            // A missing or non-positive minimum becomes 1.
            if (voteMin <= 0) {
                voteMin =  1;
            }
            // Any value other than 1 is treated as single choice with a limit of one pick.
            if (multiSelect != 1) {
                voteMax = 1;
            }

            JSONArray users = voteInfo.optJSONArray("user_list");
            // votedUsers is only replaced when "user_list" is present. Otherwise it stays empty
            // from resetState.
            if (StringUtils.isNotEmpty(users)) {
                votedUsersJson = users.toString();
                votedUsers.clear();
                for (int i = 0, size = users.length(); i < size; i ++) {
                    JSONObject user = users.optJSONObject(i);
                    votedUsers.add(user);
                }
            }
            // optInt returns 0 when "vote_status" is missing, so bindData then treats the vote as
            // not voted.
            voteStatus = voteInfo.optInt("vote_status");
        }
    }
    private final void bindUserInfo(JSONObject weibo_o) {
        // The remark is preferred over the nickname. The account is hidden when it equals the
        // shown name and otherwise gets an "@" prefix: nick "x" with account "x" shows no account,
        // while account "y" shows "@y".
        JSONObject user = weibo_o.optJSONObject("user");
        String userId = "";
        String nick = "";
        String account = "";
        String icon = "";

        if (null != user) {
            userId = user.optString("id");
            nick = user.optString("remark");
            if (!StringUtils.isNotEmpty(nick)) {
                nick = user.optString("nickname");
            }
            account = user.optString("account");
            icon = user.optString("icon");
        }
        if (StringUtils.isNotEmpty(nick) && nick.equals(account)) {
            account = "";
        } else {
            if(StringUtils.isNotEmpty(account)) {
                account = "@" + account;
            }
        }
        this.nickView.setText(nick==null?"":nick);
        this.accountView.setText(account);
        if (StringUtils.isNotEmpty(icon)) {
            userIcon.loadPicture(icon, R.drawable.user_default);
        } else {
            userIcon.setImageResource(R.drawable.user_default);
        }
        // The author's id goes to UserClickListener even when it is empty because no "user" object
        // came back.
        userIcon.setOnClickListener(new UserClickListener(this, userId));

        JSONObject qun = weibo_o.optJSONObject("qun");
        if (StringUtils.isNotEmpty(qun)) {
            // This is the only place qunId is set. The menu actions, isReadOnlyMode and the
            // qun-name click all rely on it.
            qunId = qun.optString("id");
            String qunName = qun.optString("full_name");
            if (!StringUtils.isNotEmpty(qunName)) {
                qunName = qun.optString("name");
            }
            qunNameView.setText(qunName);
        }
    }

    /**计算在一行中显示头像的个数据
     * @param size 参与投票的总人数
     */
    private final void calculateIconLayout(int size) {
        // Fits as many 35dp avatars with 10dp gaps as the screen width allows, after reserving
        // 26dp and the width of the description text, and never more than the number of voters.
        // For example, at one pixel per dp with a 360 screen and an 80 wide text: (360 - 26 - 80)
        // / 45 = 5 icons, and the remainder is 360 - ((12 + 35) * 5 + 80) = 45. The text width is
        // measured once, on the first call with a positive size, and reused afterwards.
        if (size > 0) {
            String desc = size  + getString(R.string.vote_detail_item_desc0) + getString(R.string.vote_detail_item_desc);
            float textSize = DisplayUtil.dip2px(this, 13);
            if (null == textPaint) {
                textPaint = new Paint();
                textPaint.setTextSize(textSize);
                descWidth = textPaint.measureText(desc);
            }
            if (iconWidth <= 0) {
                iconWidth = DisplayUtil.dip2px(this, 35);
            }
            final int sw = getScreenWidth(this);
            final int spaceWidth = DisplayUtil.dip2px(this, 12);
            iconCount = (int) ((sw - DisplayUtil.dip2px(this, 26) - descWidth) / (iconWidth + DisplayUtil.dip2px(this, 10)));
            iconCount = iconCount > size ? size : iconCount;
            remainderWidth = (int) (sw - ((spaceWidth + iconWidth) * iconCount + descWidth));
        } else {
            iconCount = 0;
        }
    }

    private void showDeleteConfirm() {
        // The OK button's work is done by ConfirmDeleteOkListener. Cancel is handled by
        // ConfirmDeleteCancelListener.
        new DialogUtil.CommonDialogBuilder(this).setTitle(getString(R.string.XNW_JournalDetailActivity_50))
                .setNeutralButton(R.string.str_ok, new ConfirmDeleteOkListener(this))
                .setNegativeButton(R.string.str_cancel, new ConfirmDeleteCancelListener(this))
                .create().show();
    }

    /**
     * handler the config change
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The voter row is rebuilt because the screen width used by calculateIconLayout changes
        // when the configuration changes.
        fillVotedMembers();
    }

    //获取当前群里频道
    private List<ChannelTag> getChannelTags(JSONObject weiboJsonObj) {
        // qunId must already be set, because Long.valueOf parses it here. The tags come from the
        // post's "channel2tag_list" object.
        ChannelTagLoader loader = new ChannelTagLoader(Long.valueOf(qunId));
        loader.parse(weiboJsonObj.optJSONObject("channel2tag_list"));
        return loader.getTags();
    }

    //恢复或彻底删除微博
    public static class WeiboRecoverTask extends BaseAsyncTask<Void, Void, Integer> {
        long weiboId;
        boolean isRecover;

        public WeiboRecoverTask(Context context, long weiboId, boolean isRecover) {
            super(context, "", true);
            this.weiboId = weiboId;
            this.isRecover = isRecover;
        }

        protected Integer requestRecover(Void... params) {
            final String api = isRecover ? "/api/recover_weibo" : "/api/destroy_weibo";
            final String id = weiboId + "";
            final String js = ApiClient2.postWeiboOperation(
                    Long.toString(lava.getUid()), api, id);
            return parseResult(js);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestRecover(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }

        @Override
        protected void onResult(Integer result) {
            super.onResult(result);
            // A result of 0 counts as success. The task then returns RESULT_OK with a "recover" or
            // "shift_delete" flag and closes the calling activity. Any other result leaves the
            // screen open.
            if(result==0) {
                ((Activity) context).setResult(Activity.RESULT_OK,
                        new Intent().putExtra(isRecover ? "recover" : "shift_delete", true));
                ((Activity) context).finish();

            }
        }
    }


    /**
     * Sends the comma-separated option indexes built in onClick. It is an inner class, so it can
     * start a reload with the activity's own weiboId.
     */
    private class VoteSubmitTask extends BaseApiTask<Void, Void, Integer> {
        private String weiboId;
        private String vote_opt;

        public VoteSubmitTask(Context context, String weiboId, String voteOption) {
            super(context);
            this.weiboId = weiboId;
            this.vote_opt = voteOption;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer submitVote(Void... params) {
            final String api ="/api/vote";
            final String vote_item = this.vote_opt;
            final String id = weiboId + "";
            final String js = ApiClient2.postVote(
                    Long.toString(lava.getUid()), api, id, vote_item);
            return parseResult(js);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return submitVote(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }

        @Override
        protected void onResult(Integer result) {
            super.onResult(result);
            // On success it broadcasts VOTE_REFRESH with errcode 0 and reloads the post directly.
            // This activity's own receiver also matches that action.
            if(result==0){
                context.sendBroadcast(new Intent(Actions.VOTE_REFRESH).putExtra("errcode", 0));
                new WeiboDetailTask(VoteDetailActivity.this.weiboId).execute();// 刷新
            }
        }
    }
    private class WeiboDetailTask extends AsyncTask<Void, Void, String> {
        private String weiboId;
        public WeiboDetailTask(String weiboId) {
            super();
            this.weiboId = weiboId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The state is reset on the main thread before the request starts. Until bindData
            // runs, voteOptions and myChoices are null.
            resetState();
            if (null != loadingDialog) {
                loadingDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return ApiClient2.getWeibo(Long.toString(lava.getUid()), "/api/get_weibo", weiboId,null);
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, so onWeiboLoaded can update views directly.
            onWeiboLoaded(result);
        }

        protected void onWeiboLoaded(String result) {
            super.onPostExecute(result);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // An empty result only closes the dialog and leaves the screen as it was.
            if (StringUtils.isNotEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.optString("msg");
                    int errcode = json.optInt("errcode");
                    // Any "msg" from the server is shown as a toast, even when the load succeeded.
                    if (StringUtils.isNotEmpty(msg)) {
                        lava.showToast(VoteDetailActivity.this, msg, true);
                    }
                    // optInt returns 0 when "errcode" is missing, so such a response is bound as a
                    // success. bindData receives the whole response and reads "content" itself.
                    if (0 == errcode) {
                        weiboJson=json.optJSONObject("content");
                        bindData(json);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. The screen keeps its current views.
                    e.printStackTrace();
                }
            }
        }
    }

    /** 
     * 广播接收器，刷新投票微博
     */
    private class VoteRefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored. Each matching broadcast starts a fresh load of the
            // current post.
            if(Actions.VOTE_REFRESH.equals(action)){
                new WeiboDetailTask(weiboId).execute(); // 刷新
            }
        }
    }

}
