/*
 * Shows a bottom-sheet action menu for one comment, built from the comment JSON passed in through
 * newInstance. onViewCreated parses that JSON into the comment field, fills items with the actions
 * the logged-in user may take, and binds them to a vertical list. Picking an item either sends a
 * request or opens the editor, and then dismisses the sheet. Pin, unpin and delete each post the
 * comment's ids through a listener that carries the comment as its tag. On success, that listener
 * posts a NormalCommentFlag event with code 6, 7 or 3, the comment's wid and its id. Dismissal
 * animates the sheet out before the real dismiss runs.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.adapter.WeiboCommentLongClickAdapter;
import com.drarotix.qun.activity.weibo.model.KeyValueInfo;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BottomSheetAnimationUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboCommentLongClickDialog extends DialogFragment {
    private View bottomContentView;
    private RecyclerView recyclerView;
    /**
     * Action entries for the list, keyed by the ACTION_ constants; onViewCreated fills them before
     * the same list is handed to the adapter.
     */
    private final List<KeyValueInfo> items = new ArrayList<>();
    /**
     * Set while the slide-out animation runs, so repeated dismiss calls (cancel button, outside
     * touch, item pick) start only one animation; cleared just before the real dismiss.
     */
    private boolean dismissing;
    /**
     * Parsed from the "json" argument in buildActionItems and left unset if there are no arguments
     * or parsing fails; each action method checks it with T.isNonEmptyJsonObject before use.
     */
    private JSONObject comment;

    /**
     * Stores the comment JSON string under the "json" key that buildActionItems reads back;
     * fragment arguments are kept when the fragment is re-created.
     */
    public static WeiboCommentLongClickDialog newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("json", json);
        WeiboCommentLongClickDialog fragment = new WeiboCommentLongClickDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added to the window, and
        // DialogFragment adds the returned view after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.weibo_long_click_bottomsheet_dialog, container, false);
        View bottomView = v.findViewById(R.id.bottomContentView);
        // The sheet slides in as soon as the view is built; the view is kept so dismiss can animate the
        // same view out.
        BottomSheetAnimationUtils.animateIn(bottomView);
        bottomContentView = bottomView;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The window is stretched to full screen with a transparent background and bottom gravity,
        // so only the layout's bottomContentView looks like a sheet along the bottom edge.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 外部点击（非本身内容）的地方，dismiss
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return true;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        Button btnCancel = view.findViewById(R.id.btn_action_cannel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The items have to exist before setupRecyclerView passes the same list to the adapter.
        buildActionItems();
        setupRecyclerView();
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // The real DialogFragment dismiss runs only once the slide-out finishes, so the sheet
        // stays attached for the whole animation.
        BottomSheetAnimationUtils.animateOut(bottomContentView, new BottomSheetAnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                dismissing = false;
                WeiboCommentLongClickDialog.super.dismiss();
            }
        });
    }

    /**
     * Keys stored in each KeyValueInfo and matched by the switch in onActionSelected.
     */
    private static final String ACTION_EDIT_COMMENT = "modify";
    private static final String ACTION_DELETE_COMMENT = "delete";
    private static final String ACTION_TOP_COMMENT = "top";
    private static final String ACTION_CANCEL_TOP_COMMENT = "cancel_top";

    /**
     * 构造列表数据源
     */
    private void buildActionItems() {
        try {
            if (getArguments() != null) {
                String json = (String) getArguments().get("json");
                comment = new JSONObject(json);
                JSONObject qun = SJ.getJSONObject(comment, "qun");
                // Teacher permission in the comment's qun decides whether a user who is neither
                // w_uid nor uid may delete.
                boolean isTeacher = StartActivityUtils.getQunPermission(getActivity(), qun).isTeacher;
                items.clear();

                // When the logged-in user matches w_uid, the menu gets a pin toggle plus delete.
                // is_top 1 with top_item true offers unpin, any is_top other than 1 offers pin,
                // and is_top 1 with top_item false offers neither. Example: is_top 0 gives [top,
                // delete].
                if (AppUtils.getLoginUid() == comment.optLong("w_uid")) {
                    int isTop = SJ.getInt(comment, "is_top");
                    boolean top_itemT = SJ.getBoolean(comment, "top_item");
                    if (isTop == 1 && top_itemT) {
                        KeyValueInfo keyValueInfo = new KeyValueInfo(ACTION_CANCEL_TOP_COMMENT, T.getStringById(R.string.set_no_top));
                        items.add(keyValueInfo);
                    } else if (isTop != 1) {
                        KeyValueInfo keyValueInfo = new KeyValueInfo(ACTION_TOP_COMMENT, T.getStringById(R.string.set_top));
                        items.add(keyValueInfo);
                    }
                    KeyValueInfo keyValueInfo = new KeyValueInfo(ACTION_DELETE_COMMENT, T.getStringById(R.string.XNW_AddQuickLogActivity_4));
                    items.add(keyValueInfo);
                } else if (isTeacher || AppUtils.getLoginUid() == comment.optLong("uid")) {
                    KeyValueInfo keyValueInfo = new KeyValueInfo(ACTION_DELETE_COMMENT, T.getStringById(R.string.XNW_AddQuickLogActivity_4));
                    items.add(keyValueInfo);
                }
                // This check is separate from the ones above, so a user matching both w_uid and
                // uid with is_top 0 sees top, delete and modify, in that order.
                if (AppUtils.getLoginUid() == comment.optLong("uid")) {
                    KeyValueInfo keyValueInfo = new KeyValueInfo(ACTION_EDIT_COMMENT, T.getStringById(R.string.modify));
                    items.add(keyValueInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定列表数据源
     */
    private void setupRecyclerView() {
        try {
            // Vertical, non-reversed list; any exception while binding is logged and the menu
            // shows nothing.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);

            WeiboCommentLongClickAdapter adapter = new WeiboCommentLongClickAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new WeiboCommentLongClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(KeyValueInfo item) {
                    WeiboCommentLongClickDialog.this.onActionSelected(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every selection, including an unknown key, ends in dismiss, so the sheet closes while the
     * request or the edit screen proceeds.
     */
    private void onActionSelected(KeyValueInfo item) {
        switch (item.key) {
            case ACTION_TOP_COMMENT:
                setTopComment();
                break;
            case ACTION_CANCEL_TOP_COMMENT:
                cancelTopComment();
                break;
            case ACTION_DELETE_COMMENT:
                deleteComment();
                break;
            case ACTION_EDIT_COMMENT:
                if (T.isNonEmptyJsonObject(comment)) {
                    StartActivityUtils.openWriteComment(getActivity(), comment, SJ.getLong(comment, "id"));
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    private void setTopComment() {
        if (!T.isNonEmptyJsonObject(comment)) {
            return;
        }
        long top_comment_count = SJ.getLong(comment, "top_comment_count");
        // Pinning is refused locally once top_comment_count reaches 3; for example, a count of 3
        // shows the toast and sends no request.
        if (top_comment_count >= 3) {
            ToastUtil.show(R.string.top_3_comments, Toast.LENGTH_SHORT);
            return;
        }
        // The listener is a single shared field, so its tag is reset to this comment before every
        // request and read back in onSuccessInUiThread.
        topCommentListener.setTag(comment);
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/blog/set_top_comment");
        b.addLong("comment_id", SJ.getLong(comment, "id"));
        b.addLong("wid", SJ.getLong(comment, "wid"));
        ApiWorkflow.request(getActivity(), b, topCommentListener, true);
    }

    /**
     * 置顶评论
     */
    private final OnWorkflowListener topCommentListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject d) {
            JSONObject comment = (JSONObject) getTag();
            int wid = SJ.getInt(comment, "wid");
            int cid = SJ.getInt(comment, "id");
            EventBusUtils.post(new NormalCommentFlag(6, wid, cid));
        }
    };

    private void cancelTopComment() {
        if (!T.isNonEmptyJsonObject(comment)) {
            return;
        }
        // Same tagging step as in setTopComment, for the shared unpin listener.
        cancelTopListener.setTag(comment);
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/blog/cancel_top_comment");
        b.addLong("comment_id", SJ.getLong(comment, "id"));
        b.addLong("wid", SJ.getLong(comment, "wid"));
        ApiWorkflow.request(getActivity(), b, cancelTopListener, true);
    }

    /**
     * 取消评论置顶
     */
    private final OnWorkflowListener cancelTopListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject d) {
            JSONObject comment = (JSONObject) getTag();
            int wid = SJ.getInt(comment, "wid");
            int cid = SJ.getInt(comment, "id");
            EventBusUtils.post(new NormalCommentFlag(7, wid, cid));
        }
    };

    private void deleteComment() {
        if (!T.isNonEmptyJsonObject(comment)) {
            return;
        }
        deleteListener.setTag(comment);
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/delete_comment");
        // Delete sends the comment id under cid alone, while pin and unpin send comment_id and
        // wid.
        b.addLong("cid", SJ.getLong(comment, "id"));
        ApiWorkflow.request(getActivity(), b, deleteListener, true);
    }

    /**
     * 删除评论
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject d) {
            JSONObject comment = (JSONObject) getTag();
            int wid = SJ.getInt(comment, "wid");
            int cid = SJ.getInt(comment, "id");
            EventBusUtils.post(new NormalCommentFlag(3, wid, cid));
        }
    };
}
