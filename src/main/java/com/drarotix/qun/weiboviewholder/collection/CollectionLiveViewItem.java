/*
 * A favorites list item for new live courses, chosen when fav_type is "class" and
 * LiveCourseUtils.isNewLiveCourse holds. Rows bind as in the other collection items, with the JSON
 * stored as the root's tag and read back on click. A click before the deadline asks the server for
 * the course's buy status through ApiWorkflow. The single workflowListener then opens the live
 * course tab or the detail page, using the context and CourseSearchData kept from that click.
 */
package com.drarotix.qun.weiboviewholder.collection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CourseSearchData;
import com.drarotix.qun.activity.weibo.model.LiveCourseFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesLiveItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class CollectionLiveViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    private View itemView;
    /**
     * 功能描述：用来保存上下文的活动
     */
    private Context context;
    private final FavoritesLiveItem.Holder holder = new FavoritesLiveItem.Holder();

    /**
     * 功能描述：状态查询的结果
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject response, int errCode, String errDescription) {
            super.onFailedInUiThread(response, errCode, errDescription);
            getTag();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // A missing qid defaults to 0 and opens the detail page. A positive qid opens the
            // course tab with the course id and, when courseClass is set, its id, otherwise an
            // empty string.
            final long qid = SJ.getLong(json, "qid", 0L);
            final CourseSearchData tag = (CourseSearchData) getTag();
            if (qid > 0) {
                LiveCourseUtils.openLiveCourseTab(context, qid, tag.id, tag.courseClass != null ? tag.courseClass.id : "");
            } else {
                LiveCourseUtils.openLiveCourseDetail(context, tag.id);
            }
        }
    };


    /**
     * 功能描述：请求服务器查看当前课程是否已经购买，根据购买状态进行相应的处理
     *
     * @param activity
     * @param searchData
     * @param type       项目类型
     */
    private void requestBuyStatus(Activity activity, CourseSearchData searchData, String type) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
        builder.addString("ctype", type);
        builder.addString("cid", searchData.id);
        // Set before the request so the success callback reads this click's search data back from
        // the shared listener.
        workflowListener.setTag(searchData);
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }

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
        // Views are looked up again only when a different root view arrives; otherwise the cached
        // FavoritesLiveItem.Holder is reused.
        if (null == itemView || !itemView.equals(holder.getRootView())) {
            FavoritesLiveItem.bindViews(holder.getRootView(), this.holder);
            itemView = holder.getRootView();
        }
        FavoritesLiveItem.bindItem(this.holder, json);
        itemView.setOnClickListener(this);
        itemView.setTag(json);
    }

    @Override
    public boolean isForViewType(JSONObject json, int position) {
        // Only "class" rows that are new live courses qualify, the opposite of the class rule in
        // CollectionCourseViewItem.
        final String type = json.optString("fav_type");
        if("class".equals(type)) {
            if (LiveCourseUtils.isNewLiveCourse(json)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onUpdateItem(JSONObject json, Object object) {
        if (object instanceof LiveCourseFlag){
            final LiveCourseFlag flag = (LiveCourseFlag) object;
            // Matches the flag against course_id, where the course item uses class_id. It returns
            // 1001 only for a match with value 2, and 1000 otherwise.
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
        // Kept in the field because the success callback needs it after this method returns.
        context = v.getContext();
        JSONObject json = (JSONObject) v.getTag();
        if (com.drarotix.qun.utils.T.isNonEmptyJsonObject(json)) {

            boolean deadlineFlag = SJ.getBoolean(json, "is_over_dead_line", false);
            if (deadlineFlag) {
                showDeadlineDialog(context);
            }else {
                CourseSearchData searchData = new CourseSearchData();
                searchData.id = json.optString("course_id");
                // The cast requires the clicked view's context to be an Activity; any other
                // context throws ClassCastException. Only the id is filled in, from course_id.
                requestBuyStatus((Activity) context, searchData, "live_course");
            }
        }
    }
}
