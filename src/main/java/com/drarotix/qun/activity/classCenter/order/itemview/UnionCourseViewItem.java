/*
 * Binds a course from an order into a union_course_item row for the weibo-list item framework.
 * convert sets the cover and name, hides the tag, and shows a prefixed teacher line when teacher
 * text exists. It then picks one of three states for the action button from allowComment and
 * orderStatus. The kernel takes every course and answers each update with the same fixed value.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.order.CourseBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.view.AsyncImageView;

public final class UnionCourseViewItem implements IWeiboItemKernal<CourseBean> {

    @Override
    public void convert(WeiboTypeViewHolder holder, final CourseBean dataOne, int index) {
        // The row's context supplies the colours, strings and drawables, and the comment click
        // casts it to Activity.
        final Context context = holder.getRootView().getContext();
        AsyncImageView ivImg = (AsyncImageView) holder.getViewById(R.id.iv_product_img);
        ImageView tagView = holder.getViewById(R.id.tag_view);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_product_name);
        TextView tvTeacher = (TextView) holder.getViewById(R.id.tv_teachers);
        TextView tvButton = (TextView) holder.getViewById(R.id.tv_status);
        ivImg.setPicture(dataOne.cover);
        tagView.setVisibility(View.GONE);
        tvName.setText(dataOne.name);
        // When teacherList is non-null but the name text is empty, the teacher line is hidden.
        if (dataOne.teacherList != null) {
            String teacherName = dataOne.getTeacherList();
            if (!TextUtils.isEmpty(teacherName)) {
                // The tutor prefix comes from the application-wide Xnw instance rather than from
                // the row context.
                String strTutor = Xnw.getInstance().getString(R.string.str_tutor);
                tvTeacher.setText(strTutor + teacherName);
                tvTeacher.setVisibility(View.VISIBLE);

            } else {
                tvTeacher.setVisibility(View.GONE);
            }
        } else {
            tvTeacher.setVisibility(View.GONE);
        }

        // Colour, text, background, visibility and listener are all set here, so a row recycled
        // from the completed state gets the full comment styling back.
        if (dataOne.allowComment == 1) {//可以评论
            tvButton.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
            tvButton.setText(context.getString(R.string.comment));
            tvButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_stroke_ffaa33));
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the comment screen also finishes the host, so the context must be an
                    // Activity or the cast throws ClassCastException.
                    ClassCenterUtils.openCommentById(context, dataOne.orderCode);
                    ((Activity) context).finish();
                }
            });
        } else {
            if (dataOne.orderStatus == 10) {//订单完成
                tvButton.setTextColor(ContextCompat.getColor(context, R.color.gray_99));
                tvButton.setText(context.getString(R.string.order_completed));
                // The background and listener are cleared because a recycled row may still carry
                // the comment button's styling and click.
                tvButton.setBackground(null);
                tvButton.setOnClickListener(null);
                tvButton.setVisibility(View.VISIBLE);
            } else {
                // Any other combination hides the button; its old listener may remain, but a view
                // that is gone receives no clicks.
                tvButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int onUpdateItem(CourseBean data, Object event) {
        // Returns the constant 1000 whatever the course or event.
        return 1000;
    }

    @Override
    public boolean isForViewType(CourseBean data, int index) {
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.union_course_item;
    }
}
