/*
 * Shows a reposted questionnaire as a bracketed label plus its content and finished count, opens
 * the reposted weibo on tap, and raises the count when a matching questionnaire flag arrives.
 * Entries whose reposted weibo has "type" 16 are claimed. convert takes the views' text and the
 * click target from the object getRtWeiboObject returns. onUpdateItem writes "finish" and
 * "finish_count" into that call's result before returning 1002.
 */
package com.drarotix.qun.weiboviewholder.rtItemV6;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发微博 (问卷调查)
 */
public final class RtQuestionViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    private TextView nameView;
    private TextView numberView;

    private void bindViews(WeiboTypeViewHolder viewHolder) {
        nameView = (TextView) viewHolder.getViewById(R.id.tv_questionnaire_name);
        numberView = (TextView) viewHolder.getViewById(R.id.tv_user_number);
    }

    /**
     * Tags the root with the reposted weibo rather than the outer entry.
     */
    private void bindClick(WeiboTypeViewHolder viewHolder, JSONObject weibo) {
        viewHolder.getRootView().setTag(weibo);
        viewHolder.getRootView().setOnClickListener(this);
    }

    private void bindQuestionnaire(Context context, JSONObject jsonObject) {
        if (!T.isNonEmptyJsonObject(jsonObject)) {
            return;
        }
        String title = jsonObject.optString("content");
        JSONObject data = jsonObject.optJSONObject("questionnaire");
        // Stays 0 when the questionnaire object is missing or empty.
        int join_number = 0;
        if (T.isNonEmptyJsonObject(data)) {
            join_number = data.optInt("finish_count");
        }

        // Example: content "Lunch" becomes "[" plus the questionnaire string plus "]Lunch".
        nameView.setText(String.format(Locale.getDefault(), "[%s]%s", context.getResources().getString(R.string.questionnaire), title));
        // The count follows vote_tv_number directly: 3 finished gives that string followed by "3".
        numberView.setText(context.getString(R.string.vote_tv_number) + join_number);
    }

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {
        Context context = viewHolder.getRootView().getContext();
        if (!T.isNonEmptyJsonObject(jsonObject)) {
            return;
        }
        bindViews(viewHolder);
        JSONObject weibo = WeiboItem.getRtWeiboObject(jsonObject);
        bindQuestionnaire(context, weibo);
        bindClick(viewHolder, weibo);
    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {
        return SJ.getInt(WeiboItem.getRtWeiboObject(message), "type") == 16;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        if (payload instanceof QuestionnaireFlag) {
            final QuestionnaireFlag flag = (QuestionnaireFlag) payload;
            final JSONObject weibo = WeiboItem.getRtWeiboObject(message);
            // Flags for another weibo, matched against the reposted id rather than the outer one,
            // return 1000 with no change.
            if (flag.weiboId != SJ.getLong(weibo, "id")) {
                return 1000;
            }
            // A matching flag of any type other than 4 returns 1009 and changes nothing.
            if (flag.type != 4) {
                return 1009;
            }
            try {
                // The count is read and written on the reposted weibo, which the view shows.
                if (weibo == null || weibo.optJSONObject("questionnaire") == null) {
                    return 1000;
                }
                // Sets finish and adds one to the string count: "7" becomes "8", stored back as a
                // string; an empty count gets only the finish flag.
                weibo.optJSONObject("questionnaire").put("finish", true);
                String numStr = weibo.optJSONObject("questionnaire").optString("finish_count");
                if (!TextUtils.isEmpty(numStr)) {
                    long num = Long.valueOf(numStr);
                    weibo.optJSONObject("questionnaire").put("finish_count", num + 1 + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after any type-4 match, including one whose put threw.
            return 1002;
        }
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.questionnaire_rt_item_v6;
    }

    @Override
    public void onClick(View view) {
        JSONObject weibo = (JSONObject) view.getTag();
        // Nothing opens unless the tag is set and an Activity can be unwrapped from the view's
        // context.
        Activity activity = BaseActivityUtils.unwrapActivity(view.getContext());
        if (weibo != null && activity != null) {
            StartActivityUtils.openWeiboByType(activity, weibo);
        }
    }
}
