/*
 * Binds a question-type feed row (items that WeiboDataUtil.isType20 accepts) into a compact title
 * layout. The layout shows the author name and avatar from the nested "user" object, a formatted
 * "ctime", the "content" text behind a question icon, and the read, comment and up counts. The row
 * carries its item JSON as its view tag, and the row's click handler reads that tag back to open
 * the item; taps on the title field are forwarded to the row. onUpdateItem handles a
 * QuestionnaireFlag for the same id by marking the nested questionnaire finished and raising its
 * finish count in place.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.QuestionnaireFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CustomImageSpan;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionTitleViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {

    /**
     * Context of the most recently bound row, replaced on every convert and used only to load the
     * icon drawable.
     */
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.question_title_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isType20(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        mContext = holder.getRootView().getContext();
        AsyncImageView avatar = holder.getViewById(R.id.aiv_question_title_avatar);
        TextView author = holder.getViewById(R.id.tv_question_title_author);
        TextView time = holder.getViewById(R.id.tv_question_title_time);
        EditText title = holder.getViewById(R.id.tv_question_title);
        // The title is shown as the EditText hint rather than its text, and the hint is reset
        // first so a reused row starts blank before the new span is set.
        title.setHint("");
        JSONObject user = data.optJSONObject("user");
        author.setText(DisplayNameUtil.getDisplayName(user));
        avatar.setImageUrl(SJ.getString(user, "icon"), R.drawable.user_default);
        time.setText(TimeUtil.formatTime(SJ.getLong(data, "ctime")));
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.clear();
        //标题前的类型图标
        Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_question);
        // If the drawable is missing, the title is only the content, with no leading spaces.
        if (null != drawable1) {
            // The bounds are set to the drawable's minimum size so the image span can measure and
            // draw it.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            // This first space is the placeholder the image span covers (range 0 to 1), and the
            // second space separates the icon from the text, so content "abc" shows as icon,
            // space, "abc".
            span.append(" ");
            CustomImageSpan icon = new CustomImageSpan(drawable1, 2);
            span.setSpan(icon, 0, 1, 256);
            span.append(" ");
        }
        span.append(SJ.getString(data, "content"));
        title.setHint(span);
        TextView readCount = holder.getViewById(R.id.tv_question_title_readingQuantity);
        readCount.setText(String.valueOf(SJ.getLong(data, "page_view_count")));
        TextView commentCount = holder.getViewById(R.id.tv_question_title_comment_count);
        commentCount.setText(String.valueOf(SJ.getLong(data, "comment_count")));
        TextView upCount = holder.getViewById(R.id.tv_question_title_up_count);
        upCount.setText(String.valueOf(SJ.getLong(data, "up")));
        // Forwards title taps to the row, since the EditText would otherwise take the click and
        // the row listener would not run.
        bindTextClick(title, holder);
        holder.getRootView().setOnClickListener(this);
        // onClick reads the item back from this tag, so the tag is set on every bind to keep a
        // reused row from opening the previous item.
        holder.getRootView().setTag(data);
    }

    void bindTextClick(EditText editText, final WeiboTypeViewHolder holder) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the row listener set in convert, so a tap on the title and a
                // tap on the row take the same path.
                holder.itemView.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = (JSONObject) v.getTag();
        // A null or empty tag makes the tap do nothing.
        if (T.isNonEmptyJsonObject(jsonObject)) {
            StartActivityUtils.openWeiboByType(v.getContext(), jsonObject);
        }
    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        // The item's id, compared with the flag so that only the matching row is changed.
        long weiboId = SJ.getLong(weiboJson, "id");
        if (object instanceof QuestionnaireFlag) {
            QuestionnaireFlag flag = (QuestionnaireFlag) object;
            if (flag.weiboId != weiboId) {
                // A flag for another item leaves this row untouched.
                return 1000;
            }
            switch (flag.type) {
                case 4:
                    try {
                        JSONObject questionnaire = SJ.getJSONObject(weiboJson, "questionnaire");
                        if (null == weiboJson || !T.isNonEmptyJsonObject(questionnaire)) {
                            return 1000;
                        }
                        // The nested questionnaire object is changed in place, so the list's data
                        // shows the finished state on the next bind.
                        weiboJson.optJSONObject("questionnaire").put("finish", true);
                        String finishCount = weiboJson.optJSONObject("questionnaire").optString("finish_count");
                        // finish_count is stored as a string that Long.valueOf must parse: "7"
                        // becomes the string "8", and an empty value is left as it is.
                        if (!TextUtils.isEmpty(finishCount))
                            weiboJson.optJSONObject("questionnaire").put("finish_count", "" + (Long.valueOf(finishCount) + 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returned after an update and also after a JSONException, which is only
                    // printed.
                    return 1002;
            }
            // Any other flag type for this item returns 1009 with no change.
            return 1009;
        }
        // Any object that is not a QuestionnaireFlag is ignored.
        return 1000;
    }
}
