/*
 * Shows one submitted homework entry. It requests the entry by the ids passed in its arguments and
 * fills the header, body, commit time, score badge, overdue mark and an optional teacher comment
 * from the reply's "content" object, then hands that same object to the host activity. Views are
 * looked up in onViewCreated before the request is sent, so the reply callback finds them bound.
 * When the host is one of the two homework detail activities, a video in the entry is wired to
 * that activity's video layout and scroll view. refresh repeats the request and the binding, and
 * hideMe only takes effect on the next binding.
 */
package com.drarotix.qun.activity.homework.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.homework.HomeWorkDetailReceiveActivity;
import com.drarotix.qun.activity.homework.HomeworkDetailCommittedActivity;
import com.drarotix.qun.activity.homework.HomeworkHeaderView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.WeiboDetailContentView;
import com.drarotix.qun.widget.videoplay.BlogViewController02;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.json.JSONObject;

/**
 * 查看提交内容
 */
public class HomeworkDetailCommitedFrag extends BaseFragment {

    /**
     * Ids sent with the request. Each stays 0 when the fragment has no arguments, since
     * readArguments reads only a non-null bundle and Bundle.getLong returns 0 for a missing key.
     */
    private long fwId;
    private long ruId;
    private long committedWid;

    /**
     * Host activity captured in onCreate. bindData reads string resources through it, and the
     * listener forwards the content to it.
     */
    private FragmentActivity activity;

    private View meView;
    /**
     * Read only when bindData runs, so hideMe must be called before the reply arrives (or before
     * refresh) for the view to be hidden.
     */
    private boolean meVisible = true;
    private HomeworkHeaderView headerView;
    private WeiboDetailContentView contentView;
    private ImageView markedScoreView;
    private ImageView overdueView;
    private TextView commitTimeView;

    private View teacherCommentsLayout;
    private HomeworkHeaderView evaluateHeaderView;
    private WeiboDetailContentView evaluateContentView;
    private TextView evaluateTimeView;

    /**
     * Kept so a later binding can release the previous controller before it creates a new one.
     */
    private BlogViewController02 videoController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            fwId = args.getLong("fwid");
            ruId = args.getLong("ruid");
            committedWid = args.getLong("committed_wid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homework_detail_receive, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before requestDetail, because the reply is handled by bindData,
        // which writes to each of these fields.
        bindViews(view);

        requestDetail();

        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        meView = view.findViewById(R.id.tv_me);

        headerView = view.findViewById(R.id.view_homework_header);
        contentView = view.findViewById(R.id.view_detail_commited);
        markedScoreView = view.findViewById(R.id.iv_zp_marked_score);
        overdueView = view.findViewById(R.id.iv_homework_overdue);
        commitTimeView = view.findViewById(R.id.tv_commit_utime);

        teacherCommentsLayout = view.findViewById(R.id.ll_teacher_comments);
        evaluateHeaderView = view.findViewById(R.id.view_evaluate_homework_header);
        evaluateContentView = view.findViewById(R.id.view_detail_evaluate);
        evaluateTimeView = view.findViewById(R.id.tv_evaluate_utime);
    }

    private void bindData(JSONObject json) {
        if (!EmptyCheckUtil.isNotEmpty(json)) {
            return;
        }

        // Each matching host supplies its own video layout and scroll view. With any other host,
        // no video controller is created.
        NestedScrollView scrollView = null;
        if(getActivity() instanceof HomeWorkDetailReceiveActivity){
            HomeWorkDetailReceiveActivity activity1 =(HomeWorkDetailReceiveActivity) getActivity();
            MyVideoLayout videoLayout =  activity1.getVideoLayout();
            scrollView = activity1.getScrollView();
            bindVideo(json, videoLayout, scrollView);
        }
        if(getActivity() instanceof HomeworkDetailCommittedActivity){
            HomeworkDetailCommittedActivity activity1 =(HomeworkDetailCommittedActivity) getActivity();
            MyVideoLayout videoLayout =  activity1.getVideoLayout();
            scrollView = activity1.getScrollView();
            bindVideo(json, videoLayout, scrollView);
        }

        // The "me" view is shown unless hideMe was called before this binding.
        meView.setVisibility(meVisible ? View.VISIBLE : View.GONE);

        headerView.setData(json);
        contentView.setData(json);

        long commitTime = json.optLong("utime");
        // The commit time line is shown only for a positive "utime". With 0 or a missing key, it
        // keeps the visibility set by the layout, because these views are only ever switched on
        // here.
        if (commitTime > 0) {
            commitTimeView.setVisibility(View.VISIBLE);
            commitTimeView.setText(activity.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatTime(commitTime));
        }

        // A positive score type picks a badge image; for example, 402 selects zp_marked_score_402.
        // getScoreDrawable returns 0 for values outside 401 to 404.
        int scoreType = SJ.getInt(json, "score_type");
        if (scoreType > 0) {
            int resId = getScoreDrawable(scoreType);
            markedScoreView.setVisibility(View.VISIBLE);
            markedScoreView.setImageResource(resId);
        }

        // Only a "delay_commit" value of exactly 1 shows the overdue mark.
        boolean isOverdue = SJ.getInt(json, "delay_commit") == 1;
        if (isOverdue) {
            overdueView.setVisibility(View.VISIBLE);
        }

        // The teacher comment block uses the nested "comment" object and its own "utime",
        // formatted the same way as the commit time.
        JSONObject jsonComment = SJ.getJSONObject(json, "comment");
        if (EmptyCheckUtil.isNotEmpty(jsonComment)) {
            teacherCommentsLayout.setVisibility(View.VISIBLE);

            evaluateContentView.setData(jsonComment);
            evaluateHeaderView.setData(jsonComment);

            long utime = jsonComment.optLong("utime");
            if (utime > 0) {
                evaluateTimeView.setVisibility(View.VISIBLE);
                evaluateTimeView.setText(activity.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatTime(utime));
            }
        }

        contentView.getVideoView();
    }

    private void bindVideo(JSONObject json, MyVideoLayout videoLayout, NestedScrollView scrollView) {
        // All three must hold: the entry needs a "video" key, and the host must supply both a
        // layout and a scroll view. Otherwise nothing is created.
        if (json.has("video") && videoLayout != null && scrollView != null) {
            JSONObject jsonVideo = SJ.getJSONObject(json, "video");

            // Releasing the old controller keeps repeated refresh calls from leaving an earlier
            // player attached.
            if (videoController != null) {
                videoController.release();
            }
            videoController = new BlogViewController02((BaseActivity) getActivity(), videoLayout,
                    contentView.getVideoView(), scrollView);

            // Playback starts only when the user taps the video view inside the content view.
            contentView.getVideoView().findViewById(R.id.weibovideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoController.startPlayback();
                }
            });

            // The controller gets the plain "url" and the "url_orig" inside the nested "url_720p"
            // object.
            JSONObject json720 = SJ.getJSONObject(jsonVideo, "url_720p");
            videoController.setVideoUrls(SJ.getString(jsonVideo, "url"), SJ.getString(json720, "url_orig"));
        }
    }

    /**
     * Sends the request again, and the reply rebinds the views through bindData.
     */
    public void refresh() {
        requestDetail();
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (EmptyCheckUtil.isNotEmpty(json)) {
                if (json.optInt("errcode") == 0) {
                    JSONObject jsonContent = SJ.getJSONObject(json, "content");
                    bindData(jsonContent);
                    if (activity instanceof HomeWorkDetailReceiveActivity) {
                        ((HomeWorkDetailReceiveActivity) activity).setData(jsonContent);
                    }
                    if (activity instanceof HomeworkDetailCommittedActivity) {
                        ((HomeworkDetailCommittedActivity) activity).setData(jsonContent);
                    }
                }
            }
        }
    };

    /**
     * Asks /v1/weibo/get_weibo for the entry with id committedWid, adding fwid and ruid. The reply
     * arrives in workflowListener.
     */
    private void requestDetail() {
        final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        b.put("id", committedWid);
        b.put("fwid", fwId);
        b.put("ruid", ruId);
        ApiWorkflow.request(getActivity(), b, workflowListener, true);
    }

    public void hideMe() {
        meVisible = false;
    }

    /**
     * Maps score types 401 to 404 to their badge drawables. Any other value, including 0, returns
     * 0.
     */
    private int getScoreDrawable(int categoryId) {
        int drawableId = 0;
        switch (categoryId) {
            case 401:
                drawableId = R.drawable.zp_marked_score_401;
                break;

            case 402:
                drawableId = R.drawable.zp_marked_score_402;
                break;

            case 403:
                drawableId = R.drawable.zp_marked_score_403;
                break;

            case 404:
                drawableId = R.drawable.zp_marked_score_404;
                break;

            default:
                break;
        }
        return drawableId;
    }
}
