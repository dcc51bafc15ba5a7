/*
 * Shows one weibo post in detail: it fetches the post by wid and fills the head, content, optional
 * video, tags, address, counts, comments and reader icons, and prev/next buttons step through the
 * wids list passed in the Intent. onCreate reads the Intent, finds views, binds listeners and
 * loads; contentListener hands the reply's "content" to renderWeibo, which stores it in weiboJson.
 * Like and favourite requests do not change state themselves. Their listeners post a WeiboFlag on
 * the event bus, and this activity, registered in onStart, receives it and updates weiboJson and
 * the views. Later toggles read those flags back from weiboJson to choose their endpoint.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.QunJournalCommentListAdapter;
import com.drarotix.qun.activity.weibo.adapter.ReaderIconAdapter;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.JournalBottomSheet;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.FavView;
import com.drarotix.qun.widget.UPView;
import com.drarotix.qun.widget.videoplay.BlogViewController02;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.weibo.DetailContentView;
import com.drarotix.qun.widget.weiboItem.FindInfoDetailHeadView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class FindInfoDetailActivity extends BaseActivity {

    private boolean webviewContent;
    private String wid;
    /**
     * Ids the prev/next buttons walk through; readIntent replaces a missing extra with an empty
     * list, so this is non-null after onCreate.
     */
    private ArrayList wids;
    private final List comments = new ArrayList();
    private QunJournalCommentListAdapter commentAdapter;
    private RecyclerView commentRecycler;

    private NestedScrollView scrollView;
    private TextView commentCountText;

    private TextView nextButton;
    private TextView prevButton;

    private View moreButton;

    /**
     * Position of wid inside wids, -1 until renderWeibo finds it; while it stays -1 both
     * navigation buttons are disabled.
     */
    private int index = -1;
    private FindInfoDetailActivity activity;

    /**
     * The post currently shown; the update methods edit it in place so the next toggle and the
     * bottom sheet see the new flags.
     */
    private JSONObject weiboJson;

    private FindInfoDetailHeadView headView;

    private DetailContentView contentView;

    private MyVideoLayout videoLayout;

    private BlogViewController02 videoController;

    private TagView tagView;
    private boolean inQun;
    private TextView addressView;

    private final List visitUsers = new ArrayList();
    private RecyclerView iconRecycler;
    private ReaderIconAdapter iconAdapter;
    private TextView readCountView;
    private TextView upCountView;
    private TextView modifyTimeView;

    private TextView commentEntry;

    private UPView upView;
    private FavView favView;

    /**
     * Reads yizan when the request succeeds, before anything has changed it: 1 means a cancel just
     * went through, so type 10 is posted and the bus handler calls updateUp(false); otherwise type
     * 9 leads to updateUp(true). The reply body is not used.
     */
    private final OnWorkflowListener upListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            int yizan = SJ.getInt(weiboJson, "yizan") == 1 ? 1 : 0;
            EventBusUtils.post(new WeiboFlag(yizan != 0 ? 10 : 9, SJ.getLong(weiboJson, "id"), SJ.getString(weiboJson, "qid")));
        }
    };

    /**
     * Same pattern as upListener: is_fav 1 at success time posts 12 (updateFav(false)), anything
     * else posts 11 (updateFav(true)).
     */
    private final OnWorkflowListener favListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            int isFav = SJ.getInt(weiboJson, "is_fav") == 1 ? 1 : 0;
            EventBusUtils.post(new WeiboFlag(isFav != 0 ? 12 : 11, SJ.getLong(weiboJson, "id"), SJ.getString(weiboJson, "qid")));
        }
    };

    /**
     * Starts this screen; webviewContent suppresses the footprint parameter in loadWeibo, and wids
     * drives prev/next.
     */
    public static void open(Context context, boolean webviewContent, String wid, ArrayList<String> wids) {
        Intent intent = new Intent(context, FindInfoDetailActivity.class);
        intent.putExtra("iswebviewContent", webviewContent);
        intent.putExtra("wid", wid);
        intent.putStringArrayListExtra("wids", wids);
        context.startActivity(intent);
    }

    /**
     * Returns when no post has been rendered yet; otherwise passes the whole post, with any local
     * flag edits, to the sheet as a JSON string.
     */
    private void showMoreSheet() {
        if (weiboJson == null) return;
        String jsonStr = weiboJson.toString();
        JournalBottomSheet dialog = JournalBottomSheet.newPortalSheet(jsonStr, false, true, false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void toggleUp() {
        boolean yizan = SJ.getInt(weiboJson, "yizan") == 1;
        // The endpoint is picked from the current local flag, so the server call always undoes or
        // applies the state the user sees.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(yizan ? "/v1/weibo/cancel_weibo_up" : "/v1/weibo/weibo_up");
        builder.addString("wid", wid);
        ApiWorkflow.request(this, builder, upListener, true);
    }

    private void toggleFav() {
        boolean isFav = SJ.getInt(weiboJson, "is_fav") == 1;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(isFav ? "/v1/weibo/delete_fav" : "/v1/weibo/add_fav");
        // The post's own "id" field is sent here, where toggleUp sends the activity's wid.
        builder.addString("wid", SJ.getString(weiboJson, "id"));
        ApiWorkflow.request(this, builder, favListener, true);
    }

    /**
     * Flips the subscribe flag only in the local copy: 0 becomes 1 and any other value becomes 0.
     */
    private void toggleSubscribe() {
        try {
            int subscribe = SJ.getInt(weiboJson, "subscribe");
            weiboJson.put("subscribe", subscribe == 0 ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the count in step with the flag without a reload, e.g. up 5 becomes 6 when liked and 4
     * when unliked, and rewrites the count label.
     */
    private void updateUp(boolean isUp) {
        try {
            weiboJson.put("yizan", isUp ? 1 : 0);
            upView.setGoodState(isUp);
            long up = SJ.getLong(weiboJson, "up");
            up = isUp ? up + 1 : up - 1;
            weiboJson.put("up", up);
            upCountView.setText(String.format(getString(R.string.up_count), up));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateFav(boolean isFav) {
        try {
            weiboJson.put("is_fav", isFav ? 1 : 0);
            favView.setFavorite(isFav);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the flag in weiboJson; no view shows it here, but it reaches the bottom sheet
     * through showMoreSheet.
     */
    private void updateTop(boolean isTop) {
        try {
            weiboJson.put("is_top", isTop ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * readIntent must run before initViews because ReaderIconAdapter is built with wid, and
     * initViews before bindListeners, which attach to the found views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_info_detail_activity);
        activity = this;
        disableAutoFit();
        readIntent();
        initViews();
        bindListeners();
        // true asks loadWeibo to add a footprint on first open.
        loadWeibo(true);
    }

    /**
     * Releases the video player and drops the event bus registration made in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoController != null) {
            videoController.release();
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Value 1 triggers a quiet reload, with no footprint; any other value is handed to the comment
     * adapter to patch a single item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NormalCommentFlag commentFlag) {
        if (commentFlag.value == 1) {
            loadWeibo(false);
        } else {
            commentAdapter.onUpdateItem(commentFlag);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    /**
     * Applies the flags posted by the like and favourite listeners and by other screens; type 4
     * reloads without a footprint, and unlisted types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeiboFlag flag) {
        switch (flag.type) {
            case 13:
                toggleSubscribe();
                break;
            case 6:
                updateTop(true);
                break;
            case 7:
                updateTop(false);
                break;
            case 9:
                updateUp(true);
                break;
            case 10:
                updateUp(false);
                break;
            case 11:
                updateFav(true);
                break;
            case 12:
                updateFav(false);
                break;
            case 4:
                loadWeibo(false);
                break;
        }
    }

    private void readIntent() {
        webviewContent = getIntent().getBooleanExtra("iswebviewContent", false);
        wid = getIntent().getStringExtra("wid");
        // Reads the extra once; if it is absent an empty list is used so later size checks work.
        wids = getIntent().getStringArrayListExtra("wids") != null ? getIntent().getStringArrayListExtra("wids") : new ArrayList<>();
    }

    private void initViews() {
        scrollView = findViewById(R.id.nestedscrollView);
        nextButton = findViewById(R.id.tv_next_weibo);
        prevButton = findViewById(R.id.tv_prev_weibo);
        moreButton = findViewById(R.id.ib_menu_more);
        headView = findViewById(R.id.detailHeadView);
        contentView = findViewById(R.id.detailContentView);
        tagView = findViewById(R.id.tagView);
        addressView = findViewById(R.id.tv_rt_weibo_address);

        upView = findViewById(R.id.upView);
        favView = findViewById(R.id.faview);

        iconRecycler = findViewById(R.id.icon_recyclerview);
        iconRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        iconRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    return;
                }

                // Reader icons after the first overlap slightly
                outRect.left = -5;
            }
        });
        // The adapter shares visitUsers, so renderWeibo refills that same list and notifies
        // instead of creating a new adapter.
        iconAdapter = new ReaderIconAdapter(visitUsers, wid);
        iconRecycler.setAdapter(iconAdapter);
        readCountView = findViewById(R.id.tv_read_count);
        upCountView = findViewById(R.id.tv_up_count);
        modifyTimeView = findViewById(R.id.tv_modify_on);
        addressView = findViewById(R.id.tv_rt_weibo_address);

        commentEntry = findViewById(R.id.tv_comment);
        commentCountText = findViewById(R.id.tvCommentNum);
        commentRecycler = findViewById(R.id.recyclerview);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Shares the comments list the same way; renderWeibo clears and refills it.
        commentAdapter = new QunJournalCommentListAdapter(comments);
        commentRecycler.setAdapter(commentAdapter);

        videoLayout = findViewById(R.id.vl_video_player);
    }

    private void bindListeners() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreSheet();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index 0 or -1 means there is no earlier item.
                if (index <= 0) return;
                // Stops the old video before switching, because initVideo only releases it when
                // the new post also has a video.
                if (videoController != null) {
                    videoController.release();
                    videoController = null;
                }
                // The check above keeps the index inside wids; the index is moved before the
                // load, so it already points at the new item when the reply renders.
                index--;
                wid = (String) wids.get(index);
                loadWeibo(true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks when index is unresolved (-1) or already on the last id; e.g. with three
                // ids, index 2 returns here.
                if (index < 0 || index >= wids.size() - 1) return;
                if (videoController != null) {
                    videoController.release();
                    videoController = null;
                }
                // The check above keeps the index inside wids even if the button state lags.
                index++;
                wid = (String) wids.get(index);
                loadWeibo(true);
            }
        });



        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing forbid_comment defaults to 0; only an exact 1 blocks opening the
                // comment writer.
                int forbidComment = SJ.getInt(weiboJson, "forbid_comment", 0);
                if (forbidComment == 1) return;
                StartActivityUtils.openWriteCommentById(activity, SJ.getLong(weiboJson, "id"));
            }
        });

        readCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivityUtils.openWeiboFootprint(activity, wid);
            }
        });

        upCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The praise list takes wid parsed as a long.
                StartActivityUtils.openPraiseList(activity, Long.valueOf(wid));
            }
        });

        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleUp();
            }
        });

        favView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFav();
            }
        });
    }

    /**
     * The isShowDialog flag only decides whether add_footprint is sent: initial open and prev/next
     * send it (unless webviewContent), while bus-driven reloads pass false and do not.
     */
    private void loadWeibo(boolean isShowDialog) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        builder.addString("wid", wid);
        builder.addInt("limit", 20);
        builder.addInt("need_comment", 1);
        if (!webviewContent && isShowDialog) {
            builder.addInt("add_footprint", 1);
        }
        // The reply goes to contentListener, which renders it.
        ApiWorkflow.request(this, builder, contentListener, true);
    }

    private final OnWorkflowListener contentListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Only the "content" object is passed on; renderWeibo ignores an empty one.
            JSONObject weiboJson = SJ.getJSONObject(json, "content");
            renderWeibo(weiboJson);
        }
    };

    /**
     * An empty post returns before anything changes, leaving the previous post and weiboJson on
     * screen.
     */
    private void renderWeibo(JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }

        // The position is looked up only while unresolved; once prev/next have set index it is
        // kept, and an id missing from wids leaves -1, so the lookup repeats on each render.
        if (index < 0) {
            if (wids != null && wids.size() > 0) {
                index = wids.indexOf(wid);
            }

            // If wid is not in wids (or wids is empty) the item is still rendered, but both
            // buttons are disabled.
        }

        // Enabling only inside 0..size-1 is what keeps the prev/next handlers from indexing past
        // either end of wids.
        prevButton.setEnabled(index > 0);
        // With wids [a, b, c] and wid b, index 1 enables both buttons; with c, index 2 fails 2 < 2
        // and disables next. An empty list gives size-1 = -1, so next stays disabled.
        nextButton.setEnabled(index >= 0 && index < wids.size() - 1);

        setTags(json);
        // Membership is computed from the post's qun object on every render.
        inQun = StartActivityUtils.getQunPermission(this, SJ.getJSONObject(json, "qun")).isQunMember;
        // Stored before the head, video and content are bound, so the toggles and the bottom sheet
        // act on the post just shown.
        this.weiboJson = json;
        headView.setData(json);
        // A post without a "video" key leaves any existing controller untouched here.
        initVideo(json);

        contentView.bindData(json, "", true, videoLayout);

        long commentNum = SJ.getLong(json, "comment_count");
        long pageViewCount = SJ.getLong(json, "page_view_count");
        long up = SJ.getLong(json, "up");
        SJ.getLong(json, "fav_count");

        // Button states come straight from the server flags; only an exact 1 counts as liked or
        // favourited.
        upView.setGoodState(SJ.getInt(json, "yizan") == 1);
        favView.setFavorite(SJ.getInt(json, "is_fav") == 1);

        JSONObject location = SJ.getJSONObject(json, "location");
        // The address row shows only when location is non-empty and has a non-empty address;
        // otherwise it is hidden so a previous post's address does not linger.
        if (T.isNonEmptyJsonObject(location) && T.isNotEmpty(SJ.getString(location, "address"))) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(SJ.getString(location, "address"));
        } else {
            addressView.setVisibility(View.GONE);
        }

        commentCountText.setText(getString(R.string.msg_comment) + " " + commentNum);
        readCountView.setText(String.format(getString(R.string.reading_quantity), pageViewCount));
        upCountView.setText(String.format(getString(R.string.up_count), up));
        modifyTimeView.setText(String.format(getString(R.string.modify_on), TimeUtil.formatTime(SJ.getLong(json, "ctime"))));

        // Contents are replaced in place because the adapter holds this list.
        List<JSONObject> comments = CqObjectUtils.optJsonList(json, "comment_list");
        this.comments.clear();
        this.comments.addAll(comments);
        commentAdapter.notifyDataSetChanged();

        // Same in-place refill for the reader icons.
        List<JSONObject> visitUsers = CqObjectUtils.optJsonList(json, "visit_user_list");
        this.visitUsers.clear();
        this.visitUsers.addAll(visitUsers);
        iconAdapter.notifyDataSetChanged();


    }

    /**
     * The finally block runs on every path, so an early return for null or empty tag names still
     * sets an empty list and hides the tag view; the view is shown only once at least one name was
     * found.
     */
    private void setTags(JSONObject json) {
        List<XNWTag> tags = new ArrayList<>();
        boolean visible = false;

        try {
            List<String> tagNames = parseTagNames(json);
            if (tagNames == null) return;
            if (tagNames.size() == 0) return;

            visible = true;
            for (int i = 0; i < tagNames.size(); i++) {
                String tagName = tagNames.get(i);
                // Each tag is fixed and grey: it cannot be deleted and uses the gray_f7
                // background, gray_88f7f7f7 pressed colour and gray_a99b86 text.
                XNWTag tag = new XNWTag(activity, tagName);
                tag.deletable = false;
                tag.layoutColor = activity.getResources().getColor(R.color.gray_f7);
                tag.layoutColorPress = activity.getResources().getColor(R.color.gray_88f7f7f7);
                tag.tagTextColor = activity.getResources().getColor(R.color.gray_a99b86);
                tags.add(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tagView != null) {
                tagView.setTags(tags);
                tagView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Weibo type 7 yields exactly one tag, its method_name. Otherwise the tags are the keys of a
     * non-empty channel2tag_list object, and null is returned when neither case applies.
     */
    private List<String> parseTagNames(JSONObject json) {
        List<String> tagNames = new ArrayList<>();

        int weiboType = WeiboViewHolderUtils.getWeiboType(json);
        if (weiboType == 7) {
            String methodName = json.optString("method_name");
            tagNames.add(methodName);

            return tagNames;
        }

        // Only the keys are used; the values under each channel key are ignored.
        if (json.has("channel2tag_list") && T.isNonEmptyJsonObject(json.optJSONObject("channel2tag_list"))) {
            JSONObject jsonObject = json.optJSONObject("channel2tag_list");
            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                tagNames.add(it.next());
            }

            return tagNames;
        }

        return null;
    }

    /**
     * Returns when the post has no video or the layout or scroll view is missing. Otherwise any
     * previous controller is released before a new one is built, so only one player is held at a
     * time.
     */
    private void initVideo(JSONObject json) {
        if (!json.has("video") || videoLayout == null || scrollView == null) {
            return;
        }

        JSONObject videoJsonObject = SJ.getJSONObject(json, "video");
        if (videoController != null) {
            videoController.release();
        }
        videoController = new BlogViewController02(this, videoLayout, contentView.getVideoView(), scrollView);

        // Tapping the video inside the content view starts playback through the current
        // controller.
        contentView.getVideoView().findViewById(R.id.weibovideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoController.play();
            }
        });

        JSONObject url720pObject = SJ.getJSONObject(videoJsonObject, "url_720p");
        // The controller gets the plain url plus url_orig from the url_720p object.
        videoController.setVideoUrl(SJ.getString(videoJsonObject, "url"), SJ.getString(url720pObject, "url_orig"));
    }
}
