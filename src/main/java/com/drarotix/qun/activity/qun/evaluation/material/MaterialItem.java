/*
 * Renders and updates one list row for feed items that WeiboDataUtil.isType13 accepts, showing a
 * head view, the content and a score-status mark. The list framework calls isForViewType to pick
 * this kernel, getItemViewLayoutId for the layout, convert to bind a row and onUpdateItem to apply
 * change events. Each of these casts the item to JSONObject and delegates. The view and context
 * fields are reassigned on every bind, so they refer only to the row bound most recently.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weibo.ItemContentView;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONObject;

public class MaterialItem implements IWeiboItemKernal {
    /**
     * These are the score type codes read from score_type; 0 is also the default when the field is
     * missing.
     */
    private final int noScoreType = 0;
    private final int reachStandardType = 301;//达标
    private final int notUpToStandardType = 302;//不达标
    private final int failStandardType = 303;//不评
    private Context context;
    private LinearLayout markLayout;
    private ImageView image;
    private TextView text;

    @Override
    public void convert(WeiboTypeViewHolder holder, Object item, int position) {
        bindView(holder, (JSONObject) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isValidData((JSONObject) item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_material_item;
    }

    @Override
    public int onUpdateItem(Object item, Object value) {
        return resolveUpdate((JSONObject) item, value);
    }

    public boolean isValidData(JSONObject data, int position) {
        return WeiboDataUtil.isType13(data);
    }

    public void bindView(WeiboTypeViewHolder holder, JSONObject data, int position) {
        context = holder.getRootView().getContext();
        JournalItemHeadView headView = holder.getViewById(R.id.headView);
        ItemContentView contentView = holder.getViewById(R.id.contentView);
        markLayout = holder.getViewById(R.id.ll_mark_yes);
        image = holder.getViewById(R.id.img);
        text = holder.getViewById(R.id.tv);
        //权限状态判断
        JSONObject qun = data.optJSONObject("qun");
        long uid = SJ.getLong(data, "uid");
        // The mark area is shown to managers of the item's group, judged for the OnlineData user,
        // or to the author, whose "uid" matches the logged-in user. Everyone else gets GONE.
        if (QunSrcUtil.getPermission(OnlineData.getUid(), qun).isManager || uid== Xnw.getInstance().getLoginUid()) {
            markLayout.setVisibility(View.VISIBLE);
        } else {
            markLayout.setVisibility(View.GONE);
        }

        headView.setData(data);
        contentView.setDada(data);
        // Example: score_type 302 shows the zongping_db_no image with the not-up-to-standard text,
        // while 303 hides the image and shows the fail text.
        int scoreType = SJ.optInt(data, "score_type", noScoreType);//类型没有打分、达标、不达标、不评
        if (scoreType == noScoreType) {
            image.setVisibility(View.GONE);
            text.setText(context.getString(R.string.no_remark_standard));
        } else {
            // A nonzero code other than 301, 302 or 303 matches no case, so image and text keep
            // whatever the reused row last showed.
            switch (scoreType) {
                case reachStandardType:
                    image.setVisibility(View.VISIBLE);
                    image.setBackgroundResource(R.drawable.zongping_db_yes);
                    text.setText(context.getString(R.string.reach_the_standard));
                    break;
                case notUpToStandardType:
                    image.setVisibility(View.VISIBLE);
                    image.setBackgroundResource(R.drawable.zongping_db_no);
                    text.setText(context.getString(R.string.not_up_to_standard));
                    break;
                case failStandardType:
                    image.setVisibility(View.GONE);
                    text.setText(context.getString(R.string.fail_remark_standard));
                    break;
            }
        }
    }

    /**
     * Applies a change event to this item, and only a NormalCommentFlag whose replyId equals the
     * item's id counts. Value 1 adds one to comment_count and value 3 subtracts one, both
     * returning 1002. Other values return 1009 and change nothing. Any other event, or one for a
     * different item, returns 1000.
     */
    public int resolveUpdate(JSONObject item, Object value) {
        if (value instanceof NormalCommentFlag) {
            NormalCommentFlag vo = (NormalCommentFlag) value;
            if (vo.replyId == SJ.getLong(item, "id")) {
                switch (vo.value) {
                    case 1:
                        SJ.increment(item, "comment_count");
                        return 1002;
                    case 3:
                        SJ.decrement(item, "comment_count");
                        return 1002;
                    default:
                        return 1009;
                }
            }
        }
        return 1000;
    }
}
