/*
 * Lays out a weibo's attach_info entries in the horizontal file strip inherited from
 * HorizontalScrollviewFilesView, and opens the tapped attachment by its JSON. The strip is hidden
 * when the weibo has a positive id and an abnormal status, or has no attachments.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博附件列表
 */
public final class ItemWeiboFilesView extends HorizontalScrollviewFilesView {

    public ItemWeiboFilesView(Context context) {
        super(context);
    }

    public ItemWeiboFilesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWeiboFilesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFilesData(JSONObject weibo) {
        // A null weibo returns without touching visibility, so the strip keeps its previous state.
        if (weibo == null) {
            return;
        }
        long sourceId = SJ.getLong(weibo, "id");
        boolean isForwardCopy = sourceId > 0 && WeiboItem.isStatusAbnormal(weibo);

        final JSONArray attachArray = weibo.optJSONArray("attach_info");
        try {
            if (isForwardCopy) {
                setVisibility(View.GONE);
            } else if (attachArray != null && T.isNonEmptyJsonArray(attachArray)) {
                setVisibility(View.VISIBLE);
                setView(attachArray);
                // The listener captures this bind's array, and each tapped position indexes into
                // it with optString.
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String json = attachArray.optString(position);
                        StartActivityUtils.openAttachmentByName(getContext(), json);
                    }
                });
            } else {
                setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught; other exceptions reach the caller.
            e.printStackTrace();
        }
    }
}
