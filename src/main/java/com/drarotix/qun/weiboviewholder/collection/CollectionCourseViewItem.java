/*
 * A favorites list item for activities and for courses that are not new live courses, plugged into
 * the weibo list through IWeiboItemKernal. isForViewType claims matching JSON rows. convert binds
 * a row into the layout from getItemViewLayoutId and stores the JSON as the view's tag. onClick
 * reads that tag back to open the activity or course detail, or shows a notice dialog once the
 * deadline has passed. onUpdateItem compares a LiveCourseFlag against the row's class_id.
 */
package com.drarotix.qun.weiboviewholder.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesCourseItem;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public final class CollectionCourseViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    /**
     * The root view last bound. Views are looked up again only when the holder hands over a
     * different root; otherwise the cached FavoritesCourseItem.Holder is reused.
     */
    private View itemView;
    private final FavoritesCourseItem.Holder holder = new FavoritesCourseItem.Holder();

    private static void showDeadlineDialog(final Context context, @ContentMode int mode) {
        // Starts with the course message, so any mode other than 0 or 1 still shows it.
        int resId = R.string.tip_deadline_course;
        switch (mode) {
            case 0:                //课程
                resId = R.string.tip_deadline_course;
                break;
            case 1:                //活动
                resId = R.string.tip_deadline_activity;
                break;
        }

        // Both buttons only dismiss the dialog; nothing else follows from either choice.
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.account_cancel)
                .setMessage(resId)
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
        if (null == itemView || !itemView.equals(holder.getRootView())) {
            FavoritesCourseItem.bindViews(holder.getRootView(), this.holder);
            itemView = holder.getRootView();
        }
        FavoritesCourseItem.bindItem(itemView.getContext(), this.holder, json);
        itemView.setOnClickListener(this);
        itemView.setTag(json);
    }

    @Override
    public boolean isForViewType(JSONObject json, int position) {
        // "activity" is always accepted. fav_type "class" with isNewLiveCourse true returns false
        // here, the case CollectionLiveViewItem accepts. A missing fav_type gives an empty string
        // from optString and so false.
        final String type = json.optString("fav_type");
        if("activity".equals(type)) {
            return true;
        }else if("class".equals(type)){
            if(!LiveCourseUtils.isNewLiveCourse(json)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int onUpdateItem(JSONObject json, Object object) {
        if (object instanceof LiveCourseFlag){
            final LiveCourseFlag flag = (LiveCourseFlag) object;
            final long id = SJ.getLong(json,"class_id");
            // Returns 1001 only when the flag's courseId equals this row's class_id and its value
            // is 2; any other object, id or value gives 1000.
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
        return R.layout.favorites_weibo_item_course_or_activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        final JSONObject json = (JSONObject) v.getTag();
        if (com.drarotix.qun.utils.T.isNonEmptyJsonObject(json)) {

            // A missing is_over_dead_line counts as not past the deadline.
            boolean deadlineFlag = SJ.getBoolean(json,"is_over_dead_line", false);
            String type = SJ.getString(json,"fav_type");
            if("activity".equals(type)){
                if(!deadlineFlag){
                    final String id = SJ.getString(json,"activity_id");
                    ClassCenterUtils.openEventDetail(itemView.getContext(), id);
                } else{
                    showDeadlineDialog(context, 1);
                }
            } else if("class".equals(SJ.getString(json,"fav_type")) || "course".equals(SJ.getString(json,"fav_type"))){
                if(!deadlineFlag){
                    ClassCenterUtils.openCourseDetail(context, SJ.getString(json,"course_id"), SJ.getString(json,"class_id"));
                }else{
                    showDeadlineDialog(context, 0);
                }
            }
        }
    }

    /**
     * 类型：0 课程，1 活动
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentMode {
    }
}
