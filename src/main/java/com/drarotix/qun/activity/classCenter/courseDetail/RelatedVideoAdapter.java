/*
 * Binds a list of teacher-and-video pairs to rows that show the video's thumbnail and title, the
 * teacher's icon and name, and a link to that teacher's courses. There is a single row type, so
 * the TeacherWithVideoVH made in onCreateViewHolder is what onBindViewHolder casts to. The teacher
 * link only acts once setOrgId has stored a non-empty org id. bindVideo stores each video on its
 * layout before VideoPlayUtils wires the play click on that layout.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.teacherInfo.TeacherWithVideo;
import com.drarotix.qun.activity.classCenter.model.video.Video;
import com.drarotix.qun.activity.classCenter.utils.VideoPlayUtils;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public class RelatedVideoAdapter extends XnwRecyclerAdapter{
    /**
     * Held by reference, not copied, so changes made by the owning fragment show after
     * notifyDataSetChanged.
     */
    private final List<TeacherWithVideo> videos;
    /**
     * Null until setOrgId is called; until then taps on the course link do nothing.
     */
    private String orgId;
    private final Context context;


    public RelatedVideoAdapter(Context context,List<TeacherWithVideo> videos){
        this.context = context;
        this.videos = videos;
    }



    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item needs a teacher; a missing video leaves the title empty and is handled by
        // bindVideo's own guard.
        final TeacherWithVideo teacherWithVideo = videos.get(position);
        Video itemVideo = teacherWithVideo.getVideo();
        String title = itemVideo == null ? null : itemVideo.getTitle();
        // getTeacher() is dereferenced without a check, so every item must carry a teacher.
        String picId = teacherWithVideo.getTeacher().getIcon();
        String name = teacherWithVideo.getTeacher().getName();

        TeacherWithVideoVH teacherWithVideoVH = (TeacherWithVideoVH) holder;

        bindVideo(teacherWithVideoVH, teacherWithVideo.getVideo());

        // The row layout's close button is hidden for every row in this list.
        teacherWithVideoVH.closeButton.setVisibility(View.GONE);
        teacherWithVideoVH.titleView.setText(title);
        // An empty icon id leaves the icon view as it was.
        if (!TextUtils.isEmpty(picId)) {
            teacherWithVideoVH.iconView.setPicture(picId);
        }
        teacherWithVideoVH.nameView.setText(name);
        teacherWithVideoVH.taCourseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int teacherId = teacherWithVideo.getTeacher().getId();
                // A teacher id of 0 is treated as absent, as is an empty org id; either one skips
                // opening the course list.
                if (!TextUtils.isEmpty(orgId) && teacherId != 0){
                    ClassCenterUtils.startTaCourse(context,orgId,String.valueOf(teacherId));
                }
            }
        });

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TeacherWithVideoVH(BaseActivity.inflate(context,R.layout.item_teacher_video,viewGroup,false));
    }

    static class TeacherWithVideoVH extends RecyclerView.ViewHolder{

        TextView titleView;
        AsyncImageView iconView;
        TextView nameView;
        TextView taCourseView;
        ImageButton closeButton;
        private final AsyncImageView videoImage;
        private final RelativeLayout videoLayout;

        public TeacherWithVideoVH(View itemView) {
            super(itemView);

            videoImage = itemView.findViewById(R.id.videoimage);
            videoLayout = itemView.findViewById(R.id.rl_video);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.av);
            nameView = itemView.findViewById(R.id.tv_name);
            taCourseView = itemView.findViewById(R.id.tv_ta_course);
            closeButton = itemView.findViewById(R.id.ib_close);
        }
    }

    /**
     * A null video throws at getPicId; the catch ends the call there, so neither the tag nor the
     * play click is set during that bind.
     */
    private static void bindVideo(TeacherWithVideoVH teacherWithVideoVH,Video video){
        try{
            teacherWithVideoVH.videoImage.setPicture(video.getPicId());
            // The video is stored as the layout's tag before bindPlayClick, which works from that
            // layout.
            teacherWithVideoVH.videoLayout.setTag(video);
            VideoPlayUtils.bindPlayClick(teacherWithVideoVH.videoLayout);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * The click listener reads the field when tapped, so a new value applies to later taps without
     * rebinding.
     */
    public void setOrgId(String orgId){
        this.orgId = orgId;
    }
}
