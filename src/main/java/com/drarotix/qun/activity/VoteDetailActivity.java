/*
 * Shows one vote post, lets the user tick options and submit a ballot, and offers post actions
 * from a bottom sheet (delete, archive, pin, labels, favorite) plus restore or permanent delete
 * when opened from the recycle bin. onCreate reads the intent extras, builds the views, registers
 * a receiver and starts GetVoteDetailTask. That task clears the vote state, fetches the post off
 * the UI thread, and hands the response to setView, which calls parseJson and then builds the
 * option rows in one of three modes. Taps on option rows update listSelected and mHasSelectCount.
 * The vote button sends them through VoteTask, whose success broadcast and follow-up reload
 * refresh the screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.adapter.WeiboMoreAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.task.DeleteWeiBoTask;
import com.drarotix.qun.common.task.WeiboFavoriteSetTask;
import com.drarotix.qun.common.task.WeiboTopSetTask;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.WeiboDetailMoreDialogData;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票详情界面
 */
@SuppressWarnings("deprecation")
public class VoteDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * Values of the "from" intent extra; onCreate shows the recycle-bin bar only for FROM_RECYCLE.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_RECYCLE = 1;

    /**
     * Application object, cast to lava here and to Xnw when the more-menu items are built.
     */
    private lava mApp;

    private TextView tv_vote_status;
    private FontSizeTextView btn_vote;
    private AsyncImageView aiv_user_icon;
    private TextView tv_user_nick;
    private TextView tv_account;
    private TextView tv_vote_title;
    private TextView user_qun_src, user_qun_src_1;
    private LayoutInflater inflater;
    private ImageView btn_more_r;
    public TagView tv_weibo_item_tag_list;
    public TagView tv_rt_weibo_item_tag_list;

    /**
     * Option indices the user has ticked, kept in step with mHasSelectCount; they are sorted only
     * when the ballot is sent.
     */
    private ArrayList<Integer> listSelected;
    /**
     * Voter objects from user_list; avatar views carry an index into this list as their tag.
     */
    private ArrayList<JSONObject> mVotedUserIconList;
    /**
     * Raw user_list JSON text passed to the members screen; initDataStatus does not clear it, so a
     * reload without user_list keeps the previous text.
     */
    private String mVotedUserIconListStr;
    private int mHasSelectCount = 0;
    /**
     * Vote options from vote_opts; null between initDataStatus and a parseJson that finds
     * vote_info, so setView guards its length.
     */
    private JSONArray mVoteOptsJSONArray;
    /**
     * Option indices the current user already voted for, parsed from my_choice; a non-empty array
     * switches setView to the read-only voted layout.
     */
    private int[] mIntChoices;
    /**
     * Channel read from the JSON passed in by the caller; the pin action falls back to "weibo"
     * when it is missing.
     */
    private String current_channel_id;
    /**
     * Current pin state, flipped only after a successful pin or unpin so the next menu build and
     * toast text match the server.
     */
    private boolean is_top;
    /**
     * Favorite flag, 0 or 1; read from the passed JSON, read again from content by parseJson, and
     * toggled after a successful favorite request.
     */
    private int mFavoriteStatus;

    /**
     * Upper bound on ticks. parseJson clamps it to the option count and to 1 for single choice,
     * and setView sets it to 0 in the read-only layouts so row taps can no longer select anything.
     */
    private int mLimitSelectMaxCount;
    /**
     * Fewest ticks a multi-choice ballot needs before btn_vote sends; parseJson raises values of 0
     * or less to 1.
     */
    private int mLimitSelectMinCount;
    /**
     * Number of voter avatars that fit beside the count label, computed by getDisPlatCount and
     * capped at the voter count.
     */
    private int mDisPlayIconCount;
    /**
     * Row ticked last in single-choice mode, so a tap on another row can move the tick instead of
     * being refused.
     */
    private int preSingleSelectedIndex;
    /**
     * Created once with a 13dp text size and used only to measure the width of the voter count
     * label.
     */
    private Paint mPaint = null;
    private float mTextLength;
    /**
     * Avatar width in pixels, set to 35dp on first use.
     */
    private int memberWidth;

    private TextView tv_single_or_multi;
    private TextView tv_ticket;
    private TextView tv_time_stamp;

    private LinearLayout ll_vote_items;
    private LinearLayout ll_voted_members;
    private LinearLayout ll_gridview_father;
    private RelativeLayout rl_btn_vote;
    private ScrollView sv_container;

    private XnwProgressDialog xnwDialog;

    private String mVoteTitle;
    private String mDeadline;
    private int mVoteTotal;

    /**
     * -1 means not parsed yet; initDataStatus restores these before every load. mAnonymous 0 shows
     * avatars and 1 adds the anonymous note, mVoteStatus 1 means the vote has ended, and
     * mMultiselect 1 or 0 picks the multi or single caption.
     */
    private int mAnonymous = -1;
    private int mVoteStatus = -1;
    private int mMultiselect = -1;

    private int mtFrom;
    /**
     * Stays null when no post JSON came with the intent; null or guest makes initForGuest hide the
     * more button and the vote bar.
     */
    private QunPermission mPermission = null;
    /**
     * Post JSON. It starts as the object handed over by the caller and is replaced by the response
     * content after each successful load. The menu actions, recycle actions and label lookup all
     * read it.
     */
    private JSONObject mJsonWeibo;

    private Dialog moreDialog;
    private LinearLayout ll_operation_other_app;
    private HorizontalListView hzlv_share_other_app;
    private HorizontalListView hzlv_this_app_aperation;

    private String voteTicketTxt;
    private String voteDeadlineTxt;

    /**
     * Non-null only while registered; unregister clears it so the delete path and onDestroy do not
     * unregister twice.
     */
    private MyReceiver mReceiver = null;

    private String mWid;
    /**
     * Group id, set from the post's qun object in parseAndSetHeader; until then it is null.
     */
    private String mQid;
    /**
     * Group id passed by the caller; isFromQunMsg compares it with mQid to decide whether clicks
     * are ignored.
     */
    private String mTarget;
    private boolean mIsMaster;
    public static final int FROM_ARCHIVE = 2;
    /**
     * Holder for the two tag views that WeiboItem.bindTags fills from the post content.
     */
    private WeiboItem.BaseHolder baseHolder;

    /**
     * Setup order matters: extras first, then views, then the receiver and the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vote_detail);
        mApp = (lava) this.getApplication();
        Intent intent = getIntent();
        mWid = intent.getStringExtra("wid");
        mIsMaster = intent.getBooleanExtra("isMaster", false);
        // A positive id means the caller stored the post JSON under it; without one, mJsonWeibo,
        // the pin and favorite state and mPermission keep their defaults.
        int trid = intent.getIntExtra("jsontrid", 0);
        if (trid > 0) {
            mJsonWeibo = (JSONObject) StartActivityUtils.remove(trid);
            // Fields are read only from a valid object; otherwise mPermission stays null and
            // initForGuest hides the guest-restricted controls.
            if (T.valid(mJsonWeibo)) {
                current_channel_id = SJ.optString(mJsonWeibo,"current_channel_id");
                is_top = SJ.optLong(mJsonWeibo,"is_top") == 1;
                mFavoriteStatus=SJ.optInt(mJsonWeibo,"is_fav",0);
                mPermission = StartActivityUtils.getQunPermission(this, mJsonWeibo.optJSONObject("qun"));
            }
        }
        mTarget = intent.getStringExtra("target");
        // InitView has to run before initForGuest, which touches btn_more_r and rl_btn_vote.
        InitView();
        initForGuest();

        mtFrom = getIntent().getIntExtra("from", 0);
        switch (mtFrom) {
            case FROM_RECYCLE:
                initRecycle();
                break;
        }
        initForGuest();
        // Created before the first task starts, because GetVoteDetailTask.onPreExecute shows it.
        xnwDialog = new XnwProgressDialog(this, "");
        mReceiver = new MyReceiver();
        // ACTION_RIZHI_SENT is also sent by this screen after delete, pin and vote, so this
        // receiver reloads the detail after those actions too.
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
        registerReceiver(mReceiver, intentFilter);
        // First load; setView runs only when the response arrives with errcode 0.
        new GetVoteDetailTask(mWid).execute();
    }

    /**
     * Shows the recycle-bin bar. Restore is disabled when is_recover is false and is wired when
     * the key is missing, since it defaults to true. Permanent delete is always wired.
     */
    private void initRecycle() {
        findViewById(R.id.linear_homeitem).setVisibility(View.VISIBLE);
        if (!SJ.optBoolean(mJsonWeibo,"is_recover", true)) {
            findViewById(R.id.tv_recover).setEnabled(false);
        } else {
            findViewById(R.id.tv_recover).setOnClickListener(this);
        }
        findViewById(R.id.tv_kill).setOnClickListener(this);
    }

    /**
     * Loads the caption strings first and creates the lists that initDataStatus later clears but
     * does not recreate, so they must exist before the first GetVoteDetailTask runs.
     */
    private void InitView() {
        getData();
        listSelected = new ArrayList<Integer>();
        mVoteOptsJSONArray = new JSONArray();
        mVotedUserIconList = new ArrayList<JSONObject>();

        inflater = LayoutInflater.from(this);

        tv_vote_status = findViewById(R.id.tv_vote_status);
        btn_vote = findViewById(R.id.btn_vote);
        btn_vote.setOnClickListener(this);

        aiv_user_icon = findViewById(R.id.aiv_user_icon);

        user_qun_src = (TextView) findViewById(R.id.user_qun_src);
        user_qun_src.setOnClickListener(this);
        user_qun_src_1 = (TextView) findViewById(R.id.user_qun_src_1);
        tv_user_nick = findViewById(R.id.tv_user_nick);
        tv_account = findViewById(R.id.tv_account);
        tv_vote_title = findViewById(R.id.tv_vote_title);
        tv_single_or_multi = findViewById(R.id.tv_single_or_multi);
        tv_ticket = findViewById(R.id.tv_ticket);
        tv_time_stamp = findViewById(R.id.tv_time_stamp);

        ll_vote_items = findViewById(R.id.ll_vote_items);
        ll_gridview_father = findViewById(R.id.ll_gridview_father);

        rl_btn_vote = findViewById(R.id.rl_btn_vote);
        sv_container = findViewById(R.id.sv_container);
        ll_voted_members = findViewById(R.id.ll_voted_members);

        btn_more_r = ((ImageView) findViewById(R.id.btn_more_r));
        btn_more_r.setOnClickListener(this);
        baseHolder = new WeiboItem.BaseHolder();
        // Each tag view sits inside its own included brick layout and stays hidden until bindTags
        // decides.
        baseHolder.tagView = (TagView) findViewById(R.id.brick_weibo_item_tag).findViewById(R.id.tagv_weibo_item_tag_list);
        baseHolder.rtTagView = (TagView) findViewById(R.id.brick_rt_weibo_item_tag).findViewById(R.id.tagv_rt_weibo_item_tag_list);
        baseHolder.tagView.setVisibility(View.GONE);
        baseHolder.rtTagView.setVisibility(View.GONE);
    }

    /**
     * Uses INVISIBLE so the hidden controls keep their space; setView calls this again after
     * making btn_more_r visible.
     */
    private void initForGuest() {
        if(mPermission==null || mPermission.isGuest) {
            btn_more_r.setVisibility(View.INVISIBLE);
            rl_btn_vote.setVisibility(View.INVISIBLE);
        }
    }

    private void getData() {
        voteTicketTxt = getString(R.string.vote_ticket_txt);
        voteDeadlineTxt = getString(R.string.vote_deadline_txt);
    }

    /**
     * Only the in-app operation strip of the more sheet is handled. The item view's id picks the
     * action, and the sheet is dismissed after any item, including ids with no case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hzlv_this_app_aperation:
                switch (view.getId()) {
                    case 9:
                        // 删除
                        new AlertDialog.Builder(VoteDetailActivity.this).setTitle(R.string.message_prompt).setMessage("确定删除？")
                                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Result 0 counts as success. The receiver is unregistered
                                        // before this screen's own broadcast goes out, so the
                                        // finishing activity does not start a reload.
                                        new DeleteWeiBoTask(VoteDetailActivity.this, mWid) {
                                            @Override
                                            protected void onPostExecute(Integer result) {
                                                super.onPostExecute(result);
                                                if (result == 0) {
                                                    Toast.makeText(VoteDetailActivity.this, "删除投票成功", Toast.LENGTH_LONG).show();
                                                    unregister();
                                                    Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
                                                    intent.putExtra("errcode", 0);
                                                    sendBroadcast(intent);
                                                    finish();
                                                } else {
                                                    Toast.makeText(VoteDetailActivity.this, R.string.delete_weibo_fail, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }.execute();
                                    }
                                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                        break;
                    case 10://归档
                        Intent intent = new Intent(this, MyArchivesActivity.class);
                        intent.putExtra("from", "from_Archives_filing");
                        // mWid has to be a decimal number here; parseLong throws otherwise.
                        long wid = Long.parseLong(mWid);
                        intent.putExtra("wid", wid);
                        startActivity(intent);
                        break;
                    case 6:
                        //取消或设置置顶
                        if (!T.valid(current_channel_id)) current_channel_id = "weibo";
                        // is_top is passed as the current state. Results 0 and 3 both count as
                        // success, and the toast reads is_top before it is flipped, so the text
                        // names the action just done.
                        new WeiboTopSetTask(this, mWid + "", current_channel_id, is_top) {
                            @Override
                            protected void onPostExecute(Integer result) {
                                super.onPostExecute(result);
                                if (result == 0 || result == 3) {
                                    Toast.makeText(VoteDetailActivity.this, VoteDetailActivity.this.is_top ? "取消置顶成功" : "置顶成功", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Constants.ACTION_RIZHI_SENT);
                                    intent.putExtra("errcode", 0);
                                    sendBroadcast(intent);
                                    VoteDetailActivity.this.is_top = !VoteDetailActivity.this.is_top;
                                } else {
                                    Toast.makeText(VoteDetailActivity.this, VoteDetailActivity.this.is_top ? "取消置顶失败" : "置顶失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                        }.execute();
                        break;
                    case 3:
                        // The group's labels that the post carries (channel2tag_list), as the
                        // vote.VoteDetailActivity twin opens the label list.
                        StartActivityUtils.openLabelMgrListForWeibo(this, Long.parseLong(mWid),
                                Long.parseLong(mQid), (Serializable) buildQunLabels(mJsonWeibo));
                        // The label screen receives labels that buildQunLabels matches from
                        // channel2tag_list; mQid must already be set by parseAndSetHeader.
                        break;
                    case 11:
                        //收藏
                        new WeiboFavoriteSetTask(this, mWid, mFavoriteStatus) {
                            @Override
                            protected void onPostExecute(Integer result) {
                                super.onPostExecute(result);
                                if (0 == result) {
                                    VoteDetailActivity.this.mFavoriteStatus = 0 == VoteDetailActivity.this.mFavoriteStatus ? 1 : 0;
                                    try {
                                        VoteDetailActivity.this.mJsonWeibo.put("is_fav", VoteDetailActivity.this.mFavoriteStatus);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(Constants.ACTION_WEIBO_FAVORITES);
                                    intent.putExtra("is_fav", VoteDetailActivity.this.mFavoriteStatus);
                                    intent.putExtra("wid", VoteDetailActivity.this.mWid);
                                    mContext.sendBroadcast(intent);
                                }
                                Toast.makeText(VoteDetailActivity.this, mErrMsg, Toast.LENGTH_SHORT).show();
                            }
                        }.execute();
                        break;
                    default:
                        break;
                }
                moreDialog.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the bottom sheet once and reuses it; onClick only replaces the operation adapter each
     * time it opens. The external share row is kept hidden.
     */
    private void moreDialog() {

        if (moreDialog == null) {
            moreDialog = new Dialog(this, R.style.more_dialog);// 创建Dialog并设置样式主题
            moreDialog.setContentView(R.layout.weibo_detail_do_more);
            // 取消
            Button btn_more_cannel = moreDialog.findViewById(R.id.btn_more_cannel);
            btn_more_cannel.setOnClickListener(this);
            ll_operation_other_app = moreDialog.findViewById(R.id.ll_operation_other_app);
            ll_operation_other_app.setVisibility(View.GONE);

            hzlv_share_other_app = moreDialog.findViewById(R.id.hzlv_share_other_app);
            hzlv_share_other_app.setOnItemClickListener(this);
            hzlv_this_app_aperation = moreDialog.findViewById(R.id.hzlv_this_app_aperation);
            hzlv_this_app_aperation.setOnItemClickListener(this);
            // Zero decor padding plus full width and bottom gravity make the sheet span the screen
            // edge to edge at the bottom.
            Window win = moreDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            // 获取对话框当前的参数值
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
    }

    /**
     * Every click, including the sheet's cancel button, is ignored while isFromQunMsg is true.
     */
    @Override
    public void onClick(View v) {
        if (isFromQunMsg()) {
            return;
        }
        String target;
        switch (v.getId()) {
            case R.id.btn_more_cannel:
                moreDialog.dismiss();
                break;
            case R.id.user_qun_src:
                StartActivityUtils.jumpQunByName(this, mQid);
                break;
            case R.id.tv_recover:
                // is_recover is checked again because the restore button may still be clicked
                // after setEnabled(false) on some views.
                if (SJ.optBoolean(mJsonWeibo,"is_recover", true)) {
                    new DoRecycleWeiboTask(this, SJ.optLong(mJsonWeibo,"id"), true).execute();
                }
                break;
            case R.id.tv_kill:
                removeFromRecycle();
                break;
            case R.id.btn_more_r:
                // Menu items are rebuilt from the current mJsonWeibo, master flag and pin state on
                // every open. moreDialog must run before the adapter is set because it creates
                // hzlv_this_app_aperation.
                String moredataJson = WeiboDetailMoreDialogData.buildMoreItemsJson(mJsonWeibo, mIsMaster, 3, (Xnw) mApp, is_top);
                moreDialog();
                WeiboDetailMoreDialogData data = WeiboDetailMoreDialogData.fromJson(moredataJson);
                WeiboMoreAdapter appItemAdapter = new WeiboMoreAdapter(this, data.items);
                hzlv_this_app_aperation.setAdapter(appItemAdapter);
                moreDialog.show();
                break;
            case R.id.btn_vote:// 投票
                StringBuilder sb = new StringBuilder();
                // A tap with nothing selected, with fewer multi-choice picks than the minimum, or
                // with no network does nothing except show the network hint.
                if (listSelected.size() > 0 && (mMultiselect != 1 || listSelected.size() >= mLimitSelectMinCount)) {
                    if (NetCheck.isConnected()) {
                        // Indices go out ascending and comma-separated: listSelected [2, 0]
                        // becomes "0,2," and the trailing comma is dropped, giving "0,2".
                        Collections.sort(listSelected);
                        int length = listSelected.size();
                        for (int i = 0; i < length; i++) {
                            sb.append(listSelected.get(i)).append(",");
                        }
                        length = sb.length();
                        if (length > 0) {
                            sb.deleteCharAt(length - 1);
                            new VoteTask(this, mWid, sb.toString()).execute();
                        }
                    } else {
                        lava.hint(this, this.getString(R.string.net_status_tip), false);
                    }
                }
                break;
            default:
                // Option rows are RelativeLayouts tagged with their index, and the first
                // ImageView's selected state is the tick. Below the limit a tap adds a tick. At
                // the limit in single-choice mode it moves the tick: with row 0 ticked and max 1,
                // tapping row 2 unticks row 0, ticks row 2 and leaves the count at 1.
                if (v instanceof RelativeLayout) {
                    Object tagValue = v.getTag();
                    if (tagValue instanceof Integer) {
                        Integer index = (Integer) v.getTag();
                        LinearLayout itemRoot = (LinearLayout) ll_vote_items.getChildAt(index);
                        RelativeLayout itemRootSecond = (RelativeLayout) itemRoot.getChildAt(0);
                        ImageView childAt0 = (ImageView) itemRootSecond.getChildAt(0);
                        if (childAt0.isSelected()) {
                            // Cast to Integer so remove(Object) drops that value instead of the
                            // element at that position.
                            listSelected.remove((Integer) index);
                            mHasSelectCount--;
                            childAt0.setSelected(false);
                        } else {
                            if (mHasSelectCount < mLimitSelectMaxCount) {
                                childAt0.setSelected(true);
                                listSelected.add(index);
                                mHasSelectCount++;
                                if (mMultiselect == 0) {
                                    preSingleSelectedIndex = index;
                                }
                            } else {
                                if (mMultiselect == 0 && mHasSelectCount > 0 && mHasSelectCount == mLimitSelectMaxCount) {
                                    LinearLayout itemRootPre = (LinearLayout) ll_vote_items.getChildAt(preSingleSelectedIndex);
                                    RelativeLayout itemRootPre2 = (RelativeLayout) itemRootPre.getChildAt(0);
                                    ImageView childAtPre = (ImageView) itemRootPre2.getChildAt(0);
                                    childAtPre.setSelected(false);
                                    childAt0.setSelected(true);
                                    listSelected.remove((Integer)preSingleSelectedIndex);
                                    listSelected.add(index);
                                    preSingleSelectedIndex = index;
                                }
                            }
                        }
                    }
                    // The button follows the tick count only while it is visible, that is, in the
                    // open voting layout.
                    if (btn_vote.getVisibility() == View.VISIBLE) {
                        if (mHasSelectCount > 0) {
                            btn_vote.setEnabled(true);
                            btn_vote.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btn_vote.setEnabled(false);
                            btn_vote.setTextColor(getResources().getColor(R.color.yellow_ffaa33));
                        }
                    }
                } else if (v instanceof AsyncImageView) {
                    // The tag indexes mVotedUserIconList; "id" is used when "uid" is absent, and
                    // the user's own avatar opens nothing.
                    Integer index = (Integer) v.getTag();
                    JSONObject json = mVotedUserIconList.get(index);
                    String uid = json.optString("uid");
                    if (!T.valid(uid)) {
                        uid = json.optString("id");
                    }
                    if (T.valid(uid) && Long.parseLong(uid) != lava.GetMyGid()) {
                        Intent intent = new Intent(this, UserMessageActivity.class);
                        intent.putExtra("userId", uid);
                        startActivity(intent);
                    }
                } else if (v instanceof TextView) {
                    // Only the voter count label carries the class name as its tag; it opens the
                    // full voter list with the raw user_list JSON.
                    target = (String) v.getTag();
                    if (VoteDetailMembersActivity.class.getName().equals(target)) {
                        Intent membersIntent = new Intent(VoteDetailActivity.this, VoteDetailMembersActivity.class);
                        membersIntent.putExtra("users", mVotedUserIconListStr);
                        startActivity(membersIntent);
                    }
                }
                break;
        }
    }

    /**
     * True when the caller passed a target group that differs from the post's group. Before the
     * header is parsed mQid is null, so any valid target gives true.
     */
    private boolean isFromQunMsg() {
        if (T.valid(mTarget) && !mTarget.equals(mQid)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        super.onDestroy();
        unregister();
    }

    /**
     * The null check makes repeat calls harmless; the delete path calls it before finish and
     * onDestroy calls it again.
     */
    private void unregister() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Runs before each load so options, choices and voters from an earlier response do not leak
     * into the next one. The selection limits are not touched here; parseJson rewrites them when
     * vote_info is present.
     */
    private void initDataStatus() {
        mAnonymous = -1;
        mVoteStatus = -1;
        mMultiselect = -1;
        mHasSelectCount = 0;
        listSelected.clear();
        mVotedUserIconList.clear();
        mVoteOptsJSONArray = null;
        mIntChoices = null;
    }

    /**
     * Three layouts. An ended vote (vote_status 1) and an open vote the user already answered both
     * show read-only rows with counts. An open, unanswered vote shows selectable rows and the vote
     * bar.
     */
    @SuppressLint("InflateParams")
    /**
     *          设置View
     * @param json
     */
    private void setView(JSONObject json) {
        if (isFromQunMsg()) {
            btn_more_r.setVisibility(View.INVISIBLE);
        } else {
            btn_more_r.setVisibility(View.VISIBLE);
        }

        if (sv_container.getVisibility() != View.VISIBLE)
            sv_container.setVisibility(View.VISIBLE);
        if (mVotedUserIconList.size() > 0) {
            if (mAnonymous == 0) {
                ll_gridview_father.setVisibility(View.VISIBLE);
            }
        }
        if (user_qun_src_1.getVisibility() != View.VISIBLE)
            user_qun_src_1.setVisibility(View.VISIBLE);
        // parseJson fills every field read below, so it must come first.
        parseJson(json);
        // parseJson returns early when content is missing, leaving mVoteOptsJSONArray null after
        // initDataStatus, so no option rows are built then.
        int voteCount = mVoteOptsJSONArray == null ? 0 : mVoteOptsJSONArray.length();
        tv_vote_title.setText(mVoteTitle);
        tv_time_stamp.setText(mDeadline);

        // Multi-choice caption example: vote_max 3 with 5 options gives a limit of 3 in the
        // caption, plus the anonymous suffix when anonymous is 1. A negative total is shown as 0.
        if (mMultiselect == 1) { // 多选
            if (tv_ticket.getVisibility() != View.VISIBLE)
                tv_ticket.setVisibility(View.VISIBLE);
            if (mVoteTotal < 0)
                mVoteTotal = 0;
            String tickets = getString(R.string.vote_tickets1) + mVoteTotal + getString(R.string.vote_ticket_txt);
            tv_ticket.setText(tickets);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.vote_multi_sel)).append(mLimitSelectMaxCount).append(getString(R.string.vote_multi_sel2));
            if (mAnonymous == 1) {
                sb.append(getString(R.string.vote_multi_sel3));
            }
            tv_single_or_multi.setText(sb.toString());
        } else if (mMultiselect == 0) { // 单选
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.vote_single_sel));
            if (mAnonymous == 1) {
                sb.append(getString(R.string.vote_multi_sel3));
            }
            tv_single_or_multi.setText(sb.toString());

            if (mVoteTotal < 0)
                mVoteTotal = 0;
            String tickets = getString(R.string.vote_tickets1) + mVoteTotal + getString(R.string.vote_ticket_txt);
            tv_ticket.setText(tickets);
        } else {
            tv_single_or_multi.setText("");
            tv_ticket.setText("");
        }

        // Old rows are removed so a reload does not append a second set.
        if (ll_vote_items.getChildCount() > 0) {
            ll_vote_items.removeAllViews();
        }
        // Ended vote: tags are bound, the vote bar is hidden, and the limit is 0, so the click
        // listener on each row can never add a tick.
        if (mVoteStatus == 1) {
            JSONObject contentJSONObject = json.optJSONObject("content");
            WeiboItem.bindTags(this, baseHolder, contentJSONObject, false);
            //已经结束
            rl_btn_vote.setVisibility(View.GONE);
            mLimitSelectMaxCount = 0; // 不让选择

            setVotedStaus(); // 已经投票结束
            LinearLayout viewRoot;
            RelativeLayout viewRootSecond;
            JSONObject jsonObject;
            TextView item_count;
            boolean isMySelected = false;
            int total;
            for (int i = 0; i < voteCount; i++) {
                viewRoot = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                viewRootSecond = (RelativeLayout) viewRoot.getChildAt(0);
                jsonObject = mVoteOptsJSONArray.optJSONObject(i);
                ((TextView) viewRootSecond.getChildAt(1)).setText(jsonObject.optString("title"));

                total = jsonObject.optInt("total");
                isMySelected = false;
                // With my_choice "0,2" and three options, rows 0 and 2 keep their tick image and
                // row 1 hides it.
                if (mIntChoices != null) {
                    for (int j = 0; j < mIntChoices.length; j++) {
                        if (mIntChoices[j] == i) {
                            isMySelected = true;
                            break;
                        }
                    }
                }
                if (!isMySelected) { // 如果我没选这个
                    viewRootSecond.getChildAt(0).setVisibility(View.INVISIBLE);
                }
                item_count = (TextView) viewRootSecond.getChildAt(2);
                item_count.setText(total + voteTicketTxt);
                viewRootSecond.setTag(i);
                viewRootSecond.setOnClickListener(this);
                ll_vote_items.addView(viewRoot);
            }
            setAnonymous();
        } else {
            JSONObject contentJSONObject;
            // Voted but still open: same read-only rows, but they get no click handling when the
            // screen belongs to another group's context.
            if (mIntChoices != null && mIntChoices.length > 0) {
                contentJSONObject = json.optJSONObject("content");
                WeiboItem.bindTags(this, baseHolder, contentJSONObject, false);
                rl_btn_vote.setVisibility(View.GONE);
                mLimitSelectMaxCount = 0; // 不让选择

                setVotingStaus();
                LinearLayout viewRoot;
                RelativeLayout viewRootSecond;
                JSONObject jsonObject;
                TextView item_count;
                boolean isMySelected = false;
                int total;
                for (int i = 0; i < voteCount; i++) {
                    viewRoot = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                    viewRootSecond = (RelativeLayout) viewRoot.getChildAt(0);
                    jsonObject = mVoteOptsJSONArray.optJSONObject(i);
                    ((TextView) viewRootSecond.getChildAt(1)).setText(jsonObject.optString("title"));

                    total = jsonObject.optInt("total");
                    isMySelected = false;
                    if (mIntChoices != null) {
                        for (int j = 0; j < mIntChoices.length; j++) {
                            if (mIntChoices[j] == i) {
                                isMySelected = true;
                                break;
                            }
                        }
                    }
                    if (!isMySelected) { // 如果我没选这个
                        viewRootSecond.getChildAt(0).setVisibility(View.INVISIBLE);
                    }
                    item_count = (TextView) viewRootSecond.getChildAt(2);
                    item_count.setText(total + voteTicketTxt);
                    if (!isFromQunMsg()) {
                        viewRootSecond.setTag(i);
                        viewRootSecond.setOnClickListener(this);
                    } else {
                        viewRootSecond.setOnClickListener(null);
                    }
                    ll_vote_items.addView(viewRoot);
                }
                setAnonymous();
            } else {
                // Open and unanswered: the vote bar shows, and the button stays disabled and
                // yellow until onClick sees a tick.
                contentJSONObject = json.optJSONObject("content");
                WeiboItem.bindTags(this, baseHolder, contentJSONObject, false);
                if (rl_btn_vote.getVisibility() != View.VISIBLE) {
                    rl_btn_vote.setVisibility(View.VISIBLE);
                }
                //设置为不可用
                btn_vote.setEnabled(false);
                btn_vote.setTextColor(getResources().getColor(R.color.yellow_ffaa33));
                setVotingStaus();// 设置投票中标签
                LinearLayout viewRoot;
                RelativeLayout viewRootSecond;
                JSONObject jsonObject;
                for (int i = 0; i < voteCount; i++) {
                    viewRoot = (LinearLayout) inflater.inflate(R.layout.vote_detail_vote_item, null);
                    viewRootSecond = (RelativeLayout) viewRoot.getChildAt(0);
                    jsonObject = mVoteOptsJSONArray.optJSONObject(i);
                    ((TextView) viewRootSecond.getChildAt(1)).setText(jsonObject.optString("title"));
                    if (!isFromQunMsg()) {
                        viewRootSecond.setTag(i);
                        viewRootSecond.setOnClickListener(this);
                    } else {
                        viewRootSecond.setOnClickListener(null);
                    }
                    ll_vote_items.addView(viewRoot);
                }
            }
        }
        // Runs last because the start of setView made btn_more_r visible again.
        initForGuest();
    }

    /**
     * 设置已投票成员头像
     */
    @SuppressLint("InflateParams")
    private void setAnonymous() {
        int size = mVotedUserIconList.size();
        getDisPlatCount(size);

        if (size > 0) {
            // 非匿名，显示投票成员头像
            if (mAnonymous == 0) {
                if (ll_gridview_father.getVisibility() != View.VISIBLE) {
                    ll_gridview_father.setVisibility(View.VISIBLE);
                }
                if (ll_voted_members.getChildCount() > 0) {
                    ll_voted_members.removeAllViews();
                }

                AsyncImageView usrIcon;

                // Avatars are inflated without a parent and get LinearLayout params only from
                // addView, so the second loop, which casts and edits those params, has to run
                // after all are added.
                for (int i = 0; i < mDisPlayIconCount; i++) {
                    usrIcon = (AsyncImageView) inflater.inflate(R.layout.voted_user_icon, null);
                    ll_voted_members.addView(usrIcon);
                }

                LinearLayout.LayoutParams layoutParams;
                // Each avatar is 35dp square with a 10dp left margin; these match the spacing
                // getDisPlatCount divides by.
                int width = DensityUtil.dip2px(this, 35); // 头像宽度35dp
                int marginLeft = DensityUtil.dip2px(this, 10);
                for (int i = 0; i < mDisPlayIconCount; i++) {
                    usrIcon = (AsyncImageView) ll_voted_members.getChildAt(i);
                    layoutParams = (LinearLayout.LayoutParams) usrIcon.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    layoutParams.setMargins(marginLeft, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    usrIcon.setLayoutParams(layoutParams);
                    usrIcon.setPicture(mVotedUserIconList.get(i).optString("icon"));
                    usrIcon.setTag(i);
                    usrIcon.setOnClickListener(this);
                }

                // Label text is the voter count plus two caption strings, the same text
                // getDisPlatCount measured.
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                String content = size + getString(R.string.vote_detail_item_desc0) + getString(R.string.vote_detail_item_desc);
                textView.setText(content);
                textView.setTag(VoteDetailMembersActivity.class.getName());
                textView.setOnClickListener(this);
                ll_voted_members.addView(textView);

                // Same view as just added; its params exist only after addView, so the margin is
                // set now.
                textView = (TextView) ll_voted_members.getChildAt(ll_voted_members.getChildCount() - 1);
                layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                marginLeft = DensityUtil.dip2px(this, 12);
                layoutParams.setMargins(marginLeft, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(layoutParams);
            } else {
                // 匿名，隐藏投票成员
                setMyAnonymousStatus();
            }
        } else {
            setMyAnonymousStatus();
        }
    }

    /**
     * Hides the voter strip when the vote is anonymous or has no voters.
     */
    private void setMyAnonymousStatus() {
        if (ll_gridview_father.getVisibility() == View.VISIBLE) {
            ll_gridview_father.setVisibility(View.GONE);
        }
    }

    /**
     *         设置投票中状态
     */
    private final void setVotingStaus() {
        if (tv_vote_status.getVisibility() != View.VISIBLE) {
            tv_vote_status.setVisibility(View.VISIBLE);
        }
        tv_vote_status.setBackgroundResource(R.drawable.vote_voting_sel);
        tv_vote_status.setText(getString(R.string.vote_voting));
        tv_vote_status.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * //设置已经投票结束状态
     */
    private final void setVotedStaus() {
        if (tv_vote_status.getVisibility() != View.VISIBLE) {
            tv_vote_status.setVisibility(View.VISIBLE);
        }
        tv_vote_status.setBackgroundResource(R.drawable.vote_voting_nor);
        tv_vote_status.setText(getString(R.string.vote_voted));
        tv_vote_status.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     *             解析投票详情
     *
     */
    private final void parseJson(JSONObject json) {
        if (!T.valid(json)) {
            return;
        }
        JSONObject contentJSONObject = null;
        contentJSONObject = json.optJSONObject("content");
        if (!T.valid(contentJSONObject)) {
            return;
        }
        mFavoriteStatus=SJ.optInt(contentJSONObject,"is_fav",0);
        parseAndSetHeader(contentJSONObject);

        JSONObject voteInfoJSONObject = contentJSONObject.optJSONObject("vote_info");
        if (T.valid(voteInfoJSONObject)) {
            mVoteTitle = voteInfoJSONObject.optString("title");
            mVoteTotal = voteInfoJSONObject.optInt("total");
            String my_choice = voteInfoJSONObject.optString("my_choice");
            // Each comma piece has to be a decimal integer: "1,3" becomes [1, 3].
            String[] mChoices = my_choice.split(",");
            if (mChoices.length > 0 && T.valid(mChoices[0])) {
                mIntChoices = new int[mChoices.length];
                int lenght = mChoices.length;
                for (int i = 0; i < lenght; i++) {
                    mIntChoices[i] = Integer.valueOf(mChoices[i]);
                }
            }

            long deadline = voteInfoJSONObject.optLong("deadline");
            // The deadline text is the caption string followed by the formatted time.
            mDeadline = voteDeadlineTxt + TimeUtil.paseLongTime(deadline);

            mAnonymous = voteInfoJSONObject.optInt("anonymous");
            mVoteOptsJSONArray = voteInfoJSONObject.optJSONArray("vote_opts");
            mMultiselect = voteInfoJSONObject.optInt("multiselect");

            /**多选条件必须不能违背，限制的选择最大计算条件*/

            mLimitSelectMaxCount = voteInfoJSONObject.optInt("vote_max");
            mLimitSelectMinCount = voteInfoJSONObject.optInt("vote_min");
            if (T.valid(mVoteOptsJSONArray)) {
                if (mVoteOptsJSONArray.length() < mLimitSelectMaxCount) {
                    mLimitSelectMaxCount = mVoteOptsJSONArray.length();
                }
            }
            if (mLimitSelectMinCount <= 0) {
                mLimitSelectMinCount = 1;
            }
            if (mMultiselect != 1) {
                mLimitSelectMaxCount = 1;
            }

            // The raw text is kept for the members screen, and the list is refilled from the same
            // array.
            JSONArray user_list = voteInfoJSONObject.optJSONArray("user_list");
            if (T.valid(user_list)) {
                mVotedUserIconListStr = user_list.toString();
                mVotedUserIconList.clear();
                int length = user_list.length();
                for (int i = 0; i < length; i++) {
                    mVotedUserIconList.add(user_list.optJSONObject(i));
                }
            }

            mVoteStatus = voteInfoJSONObject.optInt("vote_status");
        }
    }

    private final void parseAndSetHeader(JSONObject jsonObject) {
        String account;
        String nickname;
        String iconPath;
        String userId = "";
        JSONObject user = jsonObject.optJSONObject("user");
        if (user != null) {
            userId = user.optString("id");
            nickname = user.optString("remark");
            if (!T.valid(nickname)) {
                nickname = user.optString("nickname");
            }
            account = user.optString("account");
            iconPath = user.optString("icon");
        } else {
            nickname = "";
            account = "";
            iconPath = "";
        }
        if (!T.valid(nickname) || !nickname.equals(account)) {
            if (T.valid(account)) account = "@" + account;
        } else {
            account = "";
        }
        tv_user_nick.setText(nickname == null ? "" : nickname);
        tv_account.setText(account);

        if (T.valid(iconPath)) {
            aiv_user_icon.setPicture(iconPath, R.drawable.user_default);
        } else {
            aiv_user_icon.setImageResource(R.drawable.user_default);
        }

        // The user id is copied into a final local so the click listener keeps the value parsed
        // now.
        final String s = userId;
        aiv_user_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.jumpUserInfo(VoteDetailActivity.this,s);
            }
        });

        JSONObject qun = jsonObject.optJSONObject("qun");
        if (T.valid(qun)) {
            mQid = qun.optString("id");
            String full_name = qun.optString("full_name");
            if (!T.valid(full_name)) {
                full_name = qun.optString("name");
            }
            user_qun_src.setText(full_name);
        }
    }

    /**
     *                 得到屏幕上应显示的成员图标的数量
     */
    private final void getDisPlatCount(int size) {
        if (size > 0) {
            String content = size + getString(R.string.vote_detail_item_desc0) + getString(R.string.vote_detail_item_desc);
            float textSize = DensityUtil.dip2px(this, 13);
            // The paint is created once; the label width is measured for the current count text.
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setTextSize(textSize);
            }
            mTextLength = mPaint.measureText(content);

            if (memberWidth <= 0)
                memberWidth = DensityUtil.dip2px(this, 35);
            float count = (getScreenWidth(this) - DensityUtil.dip2px(this, 26) - mTextLength)
                    / (DensityUtil.dip2px(this, 10) + memberWidth);
            mDisPlayIconCount = (int) count;
            if (mDisPlayIconCount > size) {
                mDisPlayIconCount = size;
            }
        } else {
            mDisPlayIconCount = 0;
        }
    }

    /**
     * 获取投票详情任务
     */
    private class GetVoteDetailTask extends AsyncTask<Void, Void, String> {
        private String wid;

        public GetVoteDetailTask(String wid) {
            this.wid = wid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            initDataStatus();
            if (xnwDialog != null) {
                xnwDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonData = WeiBoData.queryWeiboSource(Long.toString(lava.GetMyGid()), "/api/get_weibo", wid, null);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (xnwDialog != null && xnwDialog.isShowing()) {
                xnwDialog.dismiss();
            }
            if (T.valid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("msg");
                    int mErr = jsonObject.optInt("errcode");
                    // Any server msg is shown whether or not errcode is 0.
                    if (T.valid(msg))
                        lava.hint(VoteDetailActivity.this, msg, true);
                    if (mErr == 0) {
                        // Only a zero errcode replaces mJsonWeibo and rebuilds the view; other
                        // codes leave the old views with the state already reset.
                        mJsonWeibo = jsonObject.optJSONObject("content");
                        setView(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 投票任务
     */
    private class VoteTask extends CC.AsyncQueryTask {
        private String wid;
        private String v_index;

        public VoteTask(Context context, String wid, String v_index) {
            super(context);
            this.wid = wid;
            this.v_index = v_index; // "0,2" 这样用逗号隔开
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            String jsonData = WeiBoData.voteWeibo(Long.toString(lava.GetMyGid()), "/api/vote", wid, v_index);
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {// 投票成功
                // This broadcast also reaches this screen's own receiver, which starts a reload
                // alongside the one below.
                mContext.sendBroadcast(new Intent(Constants.ACTION_RIZHI_SENT).putExtra("errcode", 0));
                new GetVoteDetailTask(mWid).execute();
            }
        }
    }

    /**
     * Confirmation for permanent delete. The confirm action sits on the negative button slot and
     * cancel on the neutral slot, which does nothing.
     */
    private void removeFromRecycle() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("确认彻底删除?").setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DoRecycleWeiboTask(VoteDetailActivity.this,SJ.optLong(mJsonWeibo,"id"), false).execute();
            }
        }).setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.show();
    }

    /**
     * 恢复或彻底删除微博任务
     */
    public static class DoRecycleWeiboTask extends CC.QueryTask {

        long wid;
        boolean isRecover;

        public DoRecycleWeiboTask(Context context, long wid, boolean recover) {
            super(context, "", true);
            this.wid = wid;
            isRecover = recover;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String jsonData = WeiBoData.deleteWeibo(Long.toString(lava.GetMyGid()), isRecover ? "/api/recover_weibo" : "/api/destroy_weibo", wid + "");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra(isRecover ? "recover" : "shift_delete", true));
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * 接受广播 发表日志时接受到了发表成功的广播
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_RIZHI_SENT.equals(action)) {
                new GetVoteDetailTask(mWid).execute();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            default:
                // The width of a new screen changes the avatar count; getDisPlatCount measures the
                // label width again.
                setAnonymous();
                break;
        }
    }

    /** The group's labels (and other labels) that channel2tag_list names, by channel id or name. */
    private ArrayList<QunLabelData> buildQunLabels(JSONObject weiboJson) {
        ArrayList<QunLabelData> selected = new ArrayList<>();
        // Returns an empty list when there is no post JSON or no channel2tag_list. Otherwise a
        // label is kept when either its channel id or its name is a key there, and it is added
        // once even if both match. mQid must be numeric for Long.valueOf.
        JSONObject channel2tagJson = weiboJson == null ? null : weiboJson.optJSONObject("channel2tag_list");
        if (channel2tagJson == null) {
            return selected;
        }
        QunLabelMgr qunLabelMgr = new QunLabelMgr(Long.valueOf(mQid));
        ArrayList<QunLabelData> all = new ArrayList<>(qunLabelMgr.getLabels());
        all.addAll(qunLabelMgr.getOtherLabels());
        for (QunLabelData label : all) {
            if ((label.channelId != null && channel2tagJson.has(label.channelId))
                    || (label.name != null && channel2tagJson.has(label.name))) {
                selected.add(label);
            }
        }
        return selected;
    }
}
