/*
 * A favorites list item picked when fav_type is "class" and QunSrcUtil.isSpecialCategory holds. It
 * binds rows like the other collection items and reuses the live item layout. On click it either
 * opens the course through LiveCourseUtils.openLiveCourseItem or shows the deadline notice.
 */
package com.drarotix.qun.weiboviewholder.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesRecordItem;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 功能描述：针对 课程分类架构下面的录播课程
 */
public final class CollectionRecordViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    private View itemView;
    private final FavoritesRecordItem.Holder holder = new FavoritesRecordItem.Holder();

    /**
     * Uses the same live deadline message as CollectionLiveViewItem, and both buttons only
     * dismiss.
     */
    private static void showDeadlineDialog(final Context context) {
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.account_cancel)
                .setMessage(R.string.tip_deadline_live)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.XNW_WeiboDetailMoreDialogData_5,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject json, int position) {
        // Rebinds only when the holder's root differs from the cached one; otherwise the cached
        // FavoritesRecordItem.Holder is reused.
        if (null == itemView || !itemView.equals(holder.getRootView())) {
            FavoritesRecordItem.bindViews(holder.getRootView(), this.holder);
            itemView = holder.getRootView();
        }
        FavoritesRecordItem.bindItem(this.holder, json);
        itemView.setOnClickListener(this);
        itemView.setTag(json);
    }

    @Override
    public boolean isForViewType(JSONObject json, int position) {
        final String type = json.optString("fav_type");
        // Needs both fav_type "class" and isSpecialCategory; a row without fav_type yields an
        // empty string and so false.
        if("class".equals(type)) {
            if (QunSrcUtil.isSpecialCategory(json)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onUpdateItem(JSONObject json, Object object) {
        if (object instanceof LiveCourseFlag){
            final LiveCourseFlag flag = (LiveCourseFlag) object;
            // Compares the flag with course_id: it returns 1001 only for a match with value 2, and
            // 1000 otherwise.
            final long id = SJ.getLong(json,"course_id");
            if (flag.courseId == id){
                if (flag.value == 2){
                    return 1001;
                }
            }
        }
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.favorites_weibo_item_live;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        final JSONObject json = (JSONObject) v.getTag();
        if (com.drarotix.qun.utils.T.isNonEmptyJsonObject(json)) {

            // A missing is_over_dead_line counts as not expired.
            boolean deadlineFlag = SJ.getBoolean(json, "is_over_dead_line", false);
            if (!deadlineFlag) {
                // The CourseItem is built from the whole row, then its id is set explicitly from
                // course_id before opening.
                CourseItem courseItem = new CourseItem(json, 2);
                courseItem.setId(SJ.getString(json, "course_id"));
                LiveCourseUtils.openLiveCourseItem(context, courseItem);
            }else {
                showDeadlineDialog(context);
            }
        }
    }

}
