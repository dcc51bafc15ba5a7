/*
 * Renders one system-message row from a JSON object and wires its accept, accept-and-add and deny
 * buttons to server calls. bind asks MsgSystemUntreatedFragment.isActionable, using the row's type
 * and status, whether the row is settled or still actionable. A settled row gets grey text, hidden
 * buttons and at most an accepted or denied badge. For an actionable row, click listeners capture
 * the row's id, qid, uid and target qid, and the message type picks one of three ApiWorkflow
 * subclasses. When that workflow's request succeeds, it calls the adapter listener's onRefresh so
 * the list reloads. Views are looked up once in initViews, and the position field is rewritten on
 * every bind.
 */
package com.drarotix.qun.activity.msgsystem.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.msgsystem.MsgSystemUntreatedFragment;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgSystemUnreadRecyclerViewHolder extends BaseMsgSystemViewHolder {
    /**
     * View references are filled by initViews, which the base constructor runs before this class's
     * constructor assigns padding, dataSource or listener.
     */
    TextView timeView;
    TextView contentView;
    TextView statusView;
    TextView acceptView;
    TextView acceptAndAddView;
    TextView denyView;
    LinearLayout buttonContainer;
    LinearLayout acceptAddContainer;
    FrameLayout rootLayout;

    /**
     * padding is 10dp converted to pixels using the data source's context; doublePadding is used
     * only as the bottom padding of the last row.
     */
    private final int padding;
    private final int doublePadding;
    /**
     * Set on every bind and read by the item click listener installed once in initViews, so a
     * recycled holder reports the row it currently shows.
     */
    private int position;

    private final FilteredRecyclerAdapter.OnAdapterListener listener;
    private final FilteredRecyclerAdapter.AdapterDataSource dataSource;

    /**
     * initViews has already run inside super(itemView) by the time these fields are assigned; this
     * is harmless because the item click listener reads listener only when a click happens.
     */
    public MsgSystemUnreadRecyclerViewHolder(View itemView, FilteredRecyclerAdapter.AdapterDataSource dataSource, FilteredRecyclerAdapter.OnAdapterListener listener) {
        super(itemView);
        this.padding = DensityUtil.dip2px(dataSource.getContext(), 10.0F);
        this.doublePadding = 2 * padding;
        this.dataSource = dataSource;
        this.listener = listener;
    }

    /**
     * Looks up every child view once per holder and installs the whole-row click listener; per-row
     * button listeners are set later in bind.
     */
    @Override
    public void initViews() {
        rootLayout = itemView.findViewById(R.id.fl_root);
        timeView = itemView.findViewById(R.id.tv_time);
        BaseActivityUtils.applyFontSize(timeView, null);
        contentView = itemView.findViewById(R.id.tv_systemmsg);
        // Web URLs in the text are auto-linked, and LinkMovementMethod makes those links respond
        // to taps inside the TextView.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        BaseActivityUtils.applyFontSize(contentView, null);
        statusView = itemView.findViewById(R.id.tv_status_accept_or_deny);
        acceptView = itemView.findViewById(R.id.tv_accept);
        acceptAndAddView = itemView.findViewById(R.id.tv_accept_and_add);
        denyView = itemView.findViewById(R.id.tv_deny);
        buttonContainer = itemView.findViewById(R.id.ll_btn_container);
        acceptAddContainer = itemView.findViewById(R.id.ll_accept_add_container);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener and position fields at click time, so it sees the values from
                // the latest bind rather than those present when initViews ran.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public void bind(int position, JSONObject object, int totalCount) {
        this.position = position;
        // Only the last row gets the doubled bottom padding; for example, with totalCount 5,
        // position 4 gets doublePadding and positions 0 to 3 get 0. Both branches set padding
        // because a recycled holder keeps the padding from its previous row.
        if (totalCount > 0 && position == totalCount - 1) {
            rootLayout.setPadding(padding, padding, padding, doublePadding);
        } else {
            rootLayout.setPadding(padding, padding, padding, 0);
        }

        boolean hasUid;
        String content, timeStr, qid;
        // A missing required key throws JSONException, which is printed and ends the bind early,
        // leaving the views set so far. Required keys are content, status, type, id and qid, plus
        // uid when extra_param has none, and target_qid for type 6 rows that have extra_param.
        try {
            final Context context = itemView.getContext();
            content = object.getString("content");
            // A missing ctime is read as 0 by optLong before formatting.
            timeStr = TimeUtil.formatTime(object.optLong("ctime"));
            timeView.setText(timeStr);
            final SpannableString msp = TextUtil.linkifyDefault(content, context);
            contentView.setText(msp);
            final int status = object.getInt("status");
            final int type = object.getInt("type");

            // Settled row: it is greyed out with no buttons, and the method returns before any
            // click listeners are replaced. The hidden buttons keep listeners from an earlier
            // bind, but they cannot be tapped while gone.
            if (!MsgSystemUntreatedFragment.isActionable(type, status)) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.black_999999));
                buttonContainer.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                // Only these types carry an accepted/denied badge, and only for status 2 or 3.
                if (type == 2 || type == 3 || type == 4 || type == 6 || type == 7 || type == 11) {
                    // The bounds must be set explicitly because setCompoundDrawables draws with
                    // the drawable's current bounds. Any status other than 2 or 3 leaves the badge
                    // hidden, as set just above.
                    if (status == 2) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(R.string.str_auto_0310);
                        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_system_msg_status_accept);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        statusView.setCompoundDrawables(drawable, null, null, null);
                    } else if (status == 3) {
                        statusView.setText(R.string.has_deny);
                        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_system_msg_status_deny);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        statusView.setCompoundDrawables(drawable, null, null, null);
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    statusView.setVisibility(View.GONE);
                }
                return;
            }
            // Actionable row: dark text, the button row shown, and the badge hidden, undoing
            // whatever a recycled settled row left behind.
            contentView.setTextColor(ContextCompat.getColor(context, R.color.black_504f4f));
            buttonContainer.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            final String id = object.getString("id");
            final JSONObject extraParam = object.optJSONObject("extra_param");
            // The uid comes from extra_param.uid when that is non-empty; otherwise the top-level
            // numeric uid is used as a string. For example, extra_param {"uid":""} with top-level
            // uid 12345 gives "12345".
            String uid = extraParam != null ? extraParam.optString("uid") : null;
            hasUid = T.isNotEmpty(uid);
            uid = !hasUid ? Long.toString(object.getLong("uid")) : uid;

            qid = object.getString("qid");
            // target_qid is read only for type 6, and only when extra_param exists; other types
            // get null.
            final String targetQid = type != 6 || extraParam == null ? null : extraParam.getString("target_qid");

            // A final copy is needed because the anonymous listeners below capture it.
            final String finalUid = uid;
            // ApiWorkflow subclasses are built with an Activity, so a tap whose view context is
            // not an Activity is ignored.
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v.getContext() instanceof Activity)) {
                        return;
                    }
                    final Activity act = (Activity) v.getContext();
                    // Types 2 and 3 send the method "access". Types 4, 6, 7 and 11 send "accept",
                    // and type 6 also passes target_qid with is_add_target "1".
                    if (type == 2) {
                        new ActionQunAuditTask(act, listener, qid, id, finalUid, "access").execute();
                    } else if (type == 3) {
                        new ActionInviteTask(act, listener, qid, id, "access").execute();
                    } else if (type == 4) {
                        new ActionTask(act, listener, type, qid, id, "accept").execute();
                    } else if (type == 6) {
                        new ActionTask(act, listener, type, qid, id, "accept", targetQid, "1").execute();
                    } else if (type == 7) {
                        new ActionTask(act, listener, type, qid, id, "accept").execute();
                    } else if (type == 11) {
                        new ActionTask(act, listener, type, qid, id, "accept", finalUid, null).execute();
                    } else {
                        // For any other type, ActionTask.execute finds no endpoint and sends no
                        // request.
                        new ActionTask(act, listener, type, qid, id, "accept").execute();
                    }
                }
            });

            // Only type 11 rows show the accept-and-add button; it sends the action
            // "accept_and_request" with the row's uid in the target slot.
            if (type == 11) {
                acceptAddContainer.setVisibility(View.VISIBLE);
                acceptAndAddView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!(v.getContext() instanceof Activity)) {
                            return;
                        }
                        new ActionTask((Activity) v.getContext(), listener, type, qid, id, "accept_and_request",
                                finalUid, null).execute();
                    }
                });
            } else {
                // The container is hidden explicitly because a recycled holder may have shown it
                // for an earlier type 11 row.
                acceptAddContainer.setVisibility(View.GONE);
            }


            // Mirrors the accept mapping with "deny". Type 6 sends is_add_target "0". Type 7
            // passes qid in the target slot, but ActionTask's type 7 request never reads that
            // slot.
            denyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v.getContext() instanceof Activity)) {
                        return;
                    }
                    final Activity act = (Activity) v.getContext();
                    if (type == 2) {
                        new ActionQunAuditTask(act, listener, qid, id, finalUid, "deny").execute();
                    } else if (type == 3) {
                        new ActionInviteTask(act, listener, qid, id, "deny").execute();
                    } else if (type == 4) {
                        new ActionTask(act, listener, type, qid, id, "deny").execute();
                    } else if (type == 11) {
                        new ActionTask(act, listener, type, qid, id, "deny", finalUid, null).execute();
                    } else if (type == 6) {
                        new ActionTask(act, listener, type, qid, id, "deny", targetQid, "0").execute();
                    } else if (type == 7) {
                        new ActionTask(act, listener, type, qid, id, "deny", qid, null).execute();
                    } else {
                        new ActionTask(act, listener, type, qid, id, "deny").execute();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts qid, nid and method to the invite endpoint, and on success asks the list to refresh.
     */
    private static class ActionInviteTask extends ApiWorkflow {
        private final String qid;
        private final String nid;
        private final String method;
        private final FilteredRecyclerAdapter.OnAdapterListener listener;

        ActionInviteTask(Activity act, FilteredRecyclerAdapter.OnAdapterListener listener, String qid, String nid, String method) {
            super(null, true, act);
            this.qid = qid;
            this.nid = nid;
            this.method = method;
            this.listener = listener;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/action_invite");
            b.addString("qid", qid).addString("nid", nid).addString("method", method);
            // The built request is enqueued with the workflow's own mCallback, and pushCall
            // registers the call with this workflow.
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // The listener may be null, in which case success leaves the list as it is.
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Posts qid, nid, uid and method to the group-audit endpoint. On an "access" success it first
     * resyncs home data and the chat list for the logged-in user through the application instance,
     * then refreshes the list; "deny" only refreshes.
     */
    private static class ActionQunAuditTask extends ApiWorkflow {
        private final String qid;
        private final String nid;
        private final String uid;
        private final String method;
        private final FilteredRecyclerAdapter.OnAdapterListener listener;

        ActionQunAuditTask(Activity act, FilteredRecyclerAdapter.OnAdapterListener listener, String qid, String nid, String uid, String method) {
            super(null, true, act);
            this.qid = qid;
            this.nid = nid;
            this.uid = uid;
            this.method = method;
            this.listener = listener;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/action_qun_audit");
            b.addString("qid", qid).addString("nid", nid).addString("uid", uid).addString("method", method);
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            if ("access".equals(method)) {
                HomeDataManager.syncHomeData(Xnw.getInstance(), AppUtils.getLoginUid());
                ChatListManager.refreshChatList(Xnw.getInstance(), AppUtils.getLoginUid());
            }
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }


    /**
     * Sends the accept or deny action for types 4, 6, 7 and 11, choosing the endpoint and
     * parameter names by type, then refreshes the list on success.
     */
    private static class ActionTask extends ApiWorkflow {
        private final int type;
        private final String qid;
        private final String nid;
        private final String action;
        private final String targetQid;
        private final String isAddTarget;

        private final FilteredRecyclerAdapter.OnAdapterListener listener;

        ActionTask(Activity act, FilteredRecyclerAdapter.OnAdapterListener listener, int type, String qid, String nid, String action) {
            super(null, true, act);
            this.type = type;
            this.qid = qid;
            this.nid = nid;
            this.action = action;
            targetQid = null;
            isAddTarget = null;
            this.listener = listener;
        }

        /**
         * targetQid and isAddTarget are sent only for type 6. For type 11, targetQid carries the
         * user id, and isAddTarget is passed as null.
         */
        ActionTask(Activity act, FilteredRecyclerAdapter.OnAdapterListener listener, int type, String qid, String nid, String action, String targetQid, String isAddTarget) {
            super(null, true, act);
            this.type = type;
            this.qid = qid;
            this.nid = nid;
            this.action = action;
            this.targetQid = targetQid;
            this.isAddTarget = isAddTarget;
            this.listener = listener;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder b;
            // Types 4, 6 and 7 send the row's qid. Type 11 sends no qid and puts the user id under
            // "uid".
            switch (type) {
                case 4:
                    b = new ApiEnqueue.Builder("/v1/weibo/action_qun_independent");
                    b.addString("qid", qid);
                    break;
                case 6:
                    b = new ApiEnqueue.Builder("/v1/weibo/action_qun_relation");
                    b.addString("qid", qid);
                    break;
                case 7:
                    b = new ApiEnqueue.Builder("/v1/weibo/action_qun_attach");
                    b.addString("qid", qid);
                    break;
                case 11:
                    // for friend requests the target slot carries the user id
                    b = new ApiEnqueue.Builder("/v1/weibo/action_friend_request");
                    b.addString("uid", targetQid);
                    break;
                default:
                    // Any other type leaves no builder, so execute returns after super.execute()
                    // without enqueuing a request.
                    b = null;
            }
            if (b == null) {
                return;
            }
            b.addString("nid", nid);

            // Type 6 names the verb "method" and adds target_qid and is_add_target; for example, a
            // type 6 deny sends method=deny and is_add_target=0. All other types send the verb as
            // "action".
            if (this.type == 6) {
                b.addString("method", action).addString("target_qid", targetQid).addString("is_add_target", isAddTarget);
            } else {
                b.addString("action", action);
            }
            pushCall(ApiEnqueue.enqueueRequest(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            // Runs after the base class's UI-thread success handling, then triggers the adapter
            // refresh when a listener is present.
            super.onSuccessInUiThread(json);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }
}
