/*
 * Binds a list of teacher-and-video pairs into rows that show the video thumbnail, its title, the
 * teacher's avatar and name, and a link to that teacher's courses. The list is held as given, so
 * the item count and bindings follow whatever the caller's list holds. The source string set
 * through setSource is read at tap time and must be non-empty before the courses link does
 * anything.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.teacherInfo.TeacherWithVideo;
import com.drarotix.qun.activity.classCenter.model.video.Video;
import com.drarotix.qun.activity.classCenter.utils.VideoPlayUtils;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class RelatedVideoAdapter extends XnwRecyclerAdapter {
    private final Context context;
    private String source;
    /**
     * Held by reference, not copied; the caller's list decides getItemCount.
     */
    private final List<TeacherWithVideo> videos;

    public RelatedVideoAdapter(Context context, List<TeacherWithVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated through BaseActivityUtils so that they follow the app's font scaling.
        final View itemView = BaseActivityUtils.inflateWithFontScaleAttach(context,
                R.layout.item_teacher_video, parent, false);
        return new TeacherWithVideoVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item is expected to carry a teacher; a missing teacher throws while binding, and a
        // missing video leaves the title empty and is handled by bindVideo.
        final TeacherWithVideo teacherWithVideo = videos.get(position);
        final Video itemVideo = teacherWithVideo.getVideo();
        final String title = itemVideo == null ? null : itemVideo.getTitle();
        final String avatar = teacherWithVideo.getTeacher().getIcon();
        final String name = teacherWithVideo.getTeacher().getName();
        TeacherWithVideoVH teacherWithVideoVH = (TeacherWithVideoVH) holder;
        bindVideo(teacherWithVideoVH, teacherWithVideo.getVideo());
        // The close button is always hidden in this list.
        teacherWithVideoVH.closeButton.setVisibility(View.GONE);
        teacherWithVideoVH.titleText.setText(title);
        if (!TextUtils.isEmpty(avatar)) {
            teacherWithVideoVH.avatarImage.setPicture(avatar);
        }
        teacherWithVideoVH.nameText.setText(name);
        // A new listener is set on each bind, so a recycled row opens the courses of the teacher
        // now bound to it.
        teacherWithVideoVH.courseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int teacherId = teacherWithVideo.getTeacher().getId();
                // Needs a non-empty source and a non-zero teacher id; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(source) && teacherId != 0) {
                    ClassCenterUtils.openTaCourse(context, source, String.valueOf(teacherId));
                }
            }
        });
    }

    private static void bindVideo(TeacherWithVideoVH holder, Video video) {
        // With a null video the first call throws and is caught, so the thumbnail, tag and play
        // click are not set for that row.
        try {
            holder.getVideoImage().setPicture(video.getPicId());
            // The Video is stored as the layout's tag before bindPlayClick is called on that
            // layout.
            holder.getVideoLayout().setTag(video);
            VideoPlayUtils.bindPlayClick(holder.getVideoLayout());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caches the row's views once per inflated item so that binding does no lookups.
     */
    static class TeacherWithVideoVH extends RecyclerView.ViewHolder {
        private final AsyncImageView videoImage;
        private final RelativeLayout videoLayout;
        TextView titleText;
        AsyncImageView avatarImage;
        TextView nameText;
        TextView courseText;
        ImageButton closeButton;

        public TeacherWithVideoVH(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.videoimage);
            videoLayout = itemView.findViewById(R.id.rl_video);
            titleText = itemView.findViewById(R.id.tv_title);
            avatarImage = itemView.findViewById(R.id.av);
            nameText = itemView.findViewById(R.id.tv_name);
            courseText = itemView.findViewById(R.id.tv_ta_course);
            closeButton = itemView.findViewById(R.id.ib_close);
        }

        AsyncImageView getVideoImage() {
            return videoImage;
        }

        RelativeLayout getVideoLayout() {
            return videoLayout;
        }
    }
}
