/*
 * Binds each Comment from the owner's list into an item_comment_content row: rating, author name,
 * time, class name, teacher names, body text, optional feedback, and a horizontal strip of
 * pictures. A row tap is reported to IDeleteCommentListener with the row's position, and a picture
 * tap opens BigImageShowActivity at that picture. The adapter keeps the list reference it was
 * given, so after notifyDataSetChanged it shows whatever the owner has put into that list.
 */
package com.drarotix.qun.activity.classCenter.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.BigImageShowActivity;
import com.drarotix.qun.activity.classCenter.detail.comment.model.Comment;
import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public final class CommentListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list that bindContent casts to Comment, so it must hold only Comment objects.
     */
    private final List items;
    private final Context context;
    private IDeleteCommentListener deleteListener;

    public CommentListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row is a CommentContent.
        View view = BaseActivityUtils.inflateWithFontScaleAttach(context,R.layout.item_comment_content, parent, false);
        return new CommentListAdapter.CommentContent(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setDeleteListener(IDeleteCommentListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast matches onCreateViewHolder, which only creates CommentContent holders.
        bindContent((CommentListAdapter.CommentContent) holder, position);
    }

    /**
     * 删除当前评论
     */
    public interface IDeleteCommentListener {
        /**
         * CommentFragment implements this and decides whether to offer deletion for the tapped
         * position.
         */
        void onDeleteComment(int position);
    }

    /**
     * 评论
     */
    class CommentContent extends RecyclerView.ViewHolder {
        RatingBar ratingBar;
        AsyncImageView icon;
        TextView nameView;
        TextView timeView;
        TextView classNameView;
        TextView teacherNameView;
        TextView contentView;
        TextView feedbackView;
        LinearLayout feedbackLayout;
        RecyclerView picRecyclerView;

        public CommentContent(View view) {
            super(view);
            ratingBar = view.findViewById(R.id.rating);
            icon = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            classNameView = view.findViewById(R.id.tv_class_name);
            teacherNameView = view.findViewById(R.id.tv_teacher_name);
            contentView = view.findViewById(R.id.tv_content);
            feedbackView = view.findViewById(R.id.tv_feedback);
            feedbackLayout = view.findViewById(R.id.ll_feedback);
            picRecyclerView = view.findViewById(R.id.recycler_view_pic);
        }
    }

    private void bindContent(CommentContent holder, final int position) {
        final Comment comment = (Comment) items.get(position);
        if (!TextUtils.isEmpty(comment.getRemark())) {
            // The picture and body text are set only when present. Recycled holders can therefore
            // keep the previous row's icon or body text when the new value is empty.
            holder.icon.setPicture(comment.getRemark());
        }

        holder.ratingBar.setRating(comment.getScore());
        if (!TextUtils.isEmpty(comment.getAvatarUrl())) {
            holder.nameView.setText(comment.getAvatarUrl());
        } else {
            holder.nameView.setText("");
        }
        // createTime is in seconds and is multiplied to milliseconds; for example, ctime 90
        // becomes 90000.
        holder.timeView.setText(TimeUtil.formatTime(comment.getCreateTime()*1000L));
        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.classNameView.setVisibility(View.VISIBLE);
            holder.classNameView.setText(comment.getContent());
        } else {
            holder.classNameView.setVisibility(View.GONE);
        }

        // An empty teacher list gives "", which clears any text left from a recycled row.
        String teacherText = joinTeacherNames(comment.getTeachers());
        if (!TextUtils.isEmpty(teacherText)) {
            holder.teacherNameView.setText(teacherText);
        } else {
            holder.teacherNameView.setText("");
        }
        if (!TextUtils.isEmpty(comment.getNickname())) {
            holder.contentView.setText(comment.getNickname());
        }
        if (!TextUtils.isEmpty(comment.getSummary())) {
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            holder.feedbackView.setText(comment.getSummary());
        } else {
            holder.feedbackLayout.setVisibility(View.GONE);
        }

        // The listener captures the position as it was when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteComment(position);
                }
            }
        });

        // 图片列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        // Each bind sets a new layout manager and a new picture adapter, replacing those from the
        // row this holder showed before.
        holder.picRecyclerView.setLayoutManager(linearLayoutManager);

        // Reads comment.getPictures() each time, so the count is 0 when the list is null.
        RecyclerView.Adapter picAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                int count;
                if(comment.getPictures() != null){
                    count = comment.getPictures().size();
                }else{
                    count = 0;
                }
                return count;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                if(comment.getPictures() != null){
                    // An empty url leaves the image as it was; the tag holds index i for the click
                    // handler.
                    String url = ((CommentPicture) comment.getPictures().get(i)).getPictureUrl();
                    if(!TextUtils.isEmpty(url)){
                        ((Pic)holder).image.setImageUrl(url, R.drawable.img_xnw_small_default);
                    }
                    ((Pic)holder).image.setTag(i);
                    ((Pic)holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer opens at the tapped index and gets the whole list plus
                            // its size. The cast to ArrayList matches parseComments, which builds
                            // pictures as an ArrayList.
                            Intent intent = new Intent();
                            intent.setClass(context, BigImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", (Integer) v.getTag());
                            bundle.putParcelableArrayList("pics",
                                    (ArrayList) comment.getPictures());
                            bundle.putInt("total", comment.getPictures().size());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent view.
                View view = View.inflate(context, R.layout.item_pic, null);
                return new Pic(view);
            }
        };

        holder.picRecyclerView.setAdapter(picAdapter);
    }

    /**
     * 拼接老师名字，以逗号分隔
     */
    private String joinTeacherNames(List<Teacher> teachers) {
        // Joins names with commas and no trailing comma: ["A","B","C"] gives "A,B,C", and a single
        // teacher gives just that name.
        StringBuilder sb = new StringBuilder();
        if(T.isNonEmptyList(teachers)){
            for (int i = 0; i < teachers.size(); i++) {
                if (i < teachers.size() - 1) {
                    sb.append(teachers.get(i).getName() + ",");
                } else {
                    sb.append(teachers.get(i).getName());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 点评图库
     */
    class Pic extends RecyclerView.ViewHolder {
        /**
         * The view in item_pic that shows one picture and receives the click.
         */
        AsyncImageView image;
        public Pic(View view) {
            super(view);
            image = view.findViewById(R.id.async_img);
        }
    }
}
