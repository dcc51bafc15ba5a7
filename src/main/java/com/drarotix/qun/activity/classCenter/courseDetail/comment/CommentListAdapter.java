/*
 * Binds each Comment, from a list it shares with CommentFragment, to an item view: the author's
 * nick and avatar, the star score, the formatted time, the class and teacher names, the comment
 * text, an optional reply block, and a horizontal strip of pictures with its own small adapter. A
 * tap on an item goes to the registered IDeleteCommentListener with that item's position. A tap on
 * a picture opens BigImageShowActivity on the comment's full picture list. The adapter never
 * changes the list; its owner updates it and calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.BigImageShowActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.comment.model.Comment;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter {
    private final Context            context;
    /**
     * The same list object that CommentFragment fills; it is only read here.
     */
    private final List<Comment>      comments;
    private       IDeleteCommentListener       deleteListener;

    public CommentListAdapter(Context context, List<Comment> comments) {
        this.context       = context;
        this.comments      = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder is a CommentContent.
        bindComment((CommentContent) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = BaseActivity.inflate(context, R.layout.item_comment_content, parent, false);
        return new CommentContent(view);
    }

    /**
     * Reads fields under CommentFragment's mapping: date is the avatar url, link the author's
     * nick, content the class name, title the comment text and remark the reply.
     */
    private void bindComment(CommentContent holder, final int position) {
        final Comment comment = comments.get(position);
        if (!TextUtils.isEmpty(comment.getDate())) {
            holder.coverImage.setPicture(comment.getDate());
        }
        holder.ratingBar.setRating(comment.getScore());
        if (!TextUtils.isEmpty(comment.getLink())) {
            holder.contentView.setText(comment.getLink());
        } else {
            holder.contentView.setText("");
        }
        // ctime is in seconds; multiplying by 1000L keeps the math in long and gives milliseconds.
        holder.timeView.setText(TimeUtil.formatTime(comment.getCreateTime() * 1000L));

        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.classNameView.setVisibility(View.VISIBLE);
            holder.classNameView.setText(comment.getContent());
        } else {
            holder.classNameView.setVisibility(View.GONE);
        }

        String teacherName = joinTeacherNames(comment.getTeachers());
        if (!TextUtils.isEmpty(teacherName)) {
            holder.teacherView.setText(teacherName);
        } else {
            holder.teacherView.setText("");
        }

        if (!TextUtils.isEmpty(comment.getTitle())) {
            holder.replyView.setText(comment.getTitle());
        }

        if (!TextUtils.isEmpty(comment.getRemark())) {
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            holder.feedbackView.setText(comment.getRemark());
        } else {
            holder.feedbackLayout.setVisibility(View.GONE);
        }

        // Tapping anywhere in the item asks to delete; the position is captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteRequested(position);
                }
            }
        });

        // A new layout manager and picture adapter are made on every bind, so the strip shows this
        // comment's pictures; the inner adapter reads the comment captured here.
        holder.picRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return comment.getPictures() != null ? comment.getPictures().size() : 0;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (comment.getPictures() != null) {
                    String url = comment.getPictures().get(position).getPictureUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ((Pic) holder).picView.setPicture(url, R.drawable.img_xnw_small_default);
                    }
                    ((Pic) holder).picView.setTag(position);
                    ((Pic) holder).picView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BigImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", (int)v.getTag());
                            // The viewer receives the whole list, the tapped index and the total.
                            // The cast to ArrayList holds because appendComments builds each
                            // picture list as an ArrayList.
                            bundle.putParcelableArrayList("pics", (ArrayList) comment.getPictures());
                            bundle.putInt("total", comment.getPictures().size());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The item is inflated without a parent, so the layout parameters on its XML root
                // are not applied.
                return new Pic(View.inflate(context, R.layout.item_pic, null));
            }
        };
        holder.picRecycler.setAdapter(adapter);
    }

    /**
     * Joins names with a comma and no space: teachers A and B give "A,B", and a single teacher
     * gives just that name. When T.isNotEmpty rejects the list, the result is an empty string.
     */
    private String joinTeacherNames(List<Teacher> teacherList) {
        StringBuilder teacherName = new StringBuilder("");
        if (T.isNotEmpty(teacherList)) {
            for (int i = 0; i < teacherList.size(); i++) {
                if (i < teacherList.size() - 1) {
                    teacherName.append(teacherList.get(i).getName() + ",");
                } else {
                    teacherName.append(teacherList.get(i).getName());
                }
            }
        }
        return teacherName.toString();
    }

    public void setDeleteListener(IDeleteCommentListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class CommentContent extends RecyclerView.ViewHolder {
        RatingBar  ratingBar;
        AsyncImageView  coverImage;
        TextView       contentView;
        TextView       timeView;
        TextView       classNameView;
        TextView       teacherView;
        TextView       replyView;
        TextView       feedbackView;
        LinearLayout feedbackLayout;
        RecyclerView picRecycler;

        public CommentContent(View itemView) {
            super(itemView);
            ratingBar         = itemView.findViewById(R.id.rating);
            coverImage      = itemView.findViewById(R.id.icon);
            contentView       = itemView.findViewById(R.id.tv_content);
            timeView          = itemView.findViewById(R.id.tv_time);
            classNameView     = itemView.findViewById(R.id.tv_class_name);
            teacherView       = itemView.findViewById(R.id.tv_teacher_name);
            replyView = itemView.findViewById(R.id.tv_reply);
            feedbackView = itemView.findViewById(R.id.tv_feedback);
            feedbackLayout = itemView.findViewById(R.id.ll_feedback);
            picRecycler = itemView.findViewById(R.id.recycler_view_pic);
        }
    }

    class Pic extends RecyclerView.ViewHolder {
        AsyncImageView picView;
        public Pic(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.async_img);
        }
    }

    /**
     * CommentFragment implements this and checks both the position and the author before showing
     * the delete dialog.
     */
    public interface IDeleteCommentListener {
        void onDeleteRequested(int position);
    }
}
