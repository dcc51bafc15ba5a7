/*
 * Builds one course row from an item whose nested "course" object supplies the cover and name. The
 * item's "category" picks the type label style and the time line: a status word for categories 1
 * and 3, or the next chapter's time span for 2 and 4. convert finally tags the root view with the
 * item and installs CourseClickListener, which routes on that same category. The view and context
 * fields are overwritten on each convert and hold only the row being bound.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class MyCourseViewItem implements IWeiboItemKernal<JSONObject> {
    private AsyncImageView coverView;
    private TextView nameView;
    private TextView timeView;
    private TextView typeView;
    private View.OnClickListener clickListener = new CourseClickListener();
    private Context context;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_mycourse_item;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return true;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        context = holder.getRootView().getContext();
        coverView = (AsyncImageView) holder.getViewById(R.id.img_mycourse);
        typeView = (TextView) holder.getViewById(R.id.tv_mycourse_type);
        nameView = (TextView) holder.getViewById(R.id.tv_mycourse_name);
        timeView = (TextView) holder.getViewById(R.id.tv_mycourse_time);
        // optJSONObject returns null when "course" is absent, and the optString calls below then
        // throw NullPointerException.
        JSONObject course = item.optJSONObject("course");
        // 设置图片
        coverView.setImageUrl(course.optString("cover_url"), R.drawable.icon_lava1_blue);
        //设置名称
        nameView.setText(course.optString("name"));
        // The orange style is reapplied on every bind so that a recycled row last shown as
        // category 4 does not keep the blue style; only case 4 overrides it.
        typeView.setBackgroundResource(R.drawable.bg_my_course_ffaa33_radius4);
        typeView.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
        int category = item.optInt("category");
        // The type label is visible only for category 3, and case 3 also sets its text.
        if (category == 3) {
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }
        // For a category other than 1 to 4, the time text is not set here.
        switch (category) {
            case 1:
                // For category 1, status 0 maps to course_start_failed, 2 to course_end and 5 to
                // course_working; any other status clears the line.
                int status = item.optInt("status");
                if (status == 0) {
                    timeView.setText(context.getResources().getString(R.string.course_start_failed));
                } else if (status == 2) {
                    timeView.setText(context.getResources().getString(R.string.course_end));
                } else if (status == 5) {
                    timeView.setText(context.getResources().getString(R.string.course_working));
                } else {
                    timeView.setText("");
                }
                break;
            case 2:
                // When "next_chapter" exists, the line reads the course_next_time prefix, then the
                // formatted start, a full-width tilde and the formatted end; otherwise it is
                // cleared.
                if (course.has("next_chapter")) {
                    JSONObject next_chapter = course.optJSONObject("next_chapter");
                    String startTime = TimeUtil.formatStartTime(SJ.getLong(next_chapter, "start_time"));
                    String endTime = TimeUtil.formatEndTime(SJ.getLong(next_chapter, "end_time"));
                    timeView.setText(context.getResources().getString(R.string.course_next_time) + startTime + "～" + endTime);
                } else {
                    timeView.setText("");
                }
                break;
            case 3:
                typeView.setText(context.getResources().getString(R.string.choose_study_course));
                // Category 3 uses its own codes: 6 maps to course_start_failed, 5 to course_end
                // and 4 to course_working.
                status = item.optInt("status");
                if (status == 6) {
                    timeView.setText(context.getResources().getString(R.string.course_start_failed));
                } else if (status == 5) {
                    timeView.setText(context.getResources().getString(R.string.course_end));
                } else if (status == 4) {
                    timeView.setText(context.getResources().getString(R.string.course_working));
                } else {
                    timeView.setText("");
                }
                break;
            case 4:
                // Category 4 switches the label to the blue style and then builds the same
                // next-chapter line as category 2.
                typeView.setBackgroundResource(R.drawable.bg_my_course_4796ff_radius4);
                typeView.setTextColor(ContextCompat.getColor(context, R.color.color_4796ff));
                if (course.has("next_chapter")) {
                    JSONObject next_chapter = course.optJSONObject("next_chapter");
                    String startTime = TimeUtil.formatStartTime(SJ.getLong(next_chapter, "start_time"));
                    String endTime = TimeUtil.formatEndTime(SJ.getLong(next_chapter, "end_time"));
                    timeView.setText(context.getResources().getString(R.string.course_next_time) + startTime + "～" + endTime);
                } else {
                    timeView.setText("");
                }
                break;
        }
        bindClickAndTag(holder.getRootView(), item);

    }

    private void bindClickAndTag(View rootView, JSONObject item) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        return 1000;
    }
}
