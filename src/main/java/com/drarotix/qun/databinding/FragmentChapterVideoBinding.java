/*
 * Gives typed access to the views of the chapter video layout, R.layout.fragment_chapter_video,
 * whose root is a FrameLayout. The inflate overloads build that tree and both end in bind. bind
 * may also be called on an existing tree. bind looks up twelve required children one after another
 * and passes them with the root to the private constructor. If any child is missing, the
 * NullPointerException it throws names the first absent id. Callers then read the public final
 * fields, which never change after construction.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.SmallWindowController;
import com.drarotix.qun.activity.room.replay.video.VideoMediaController;
import com.drarotix.qun.activity.room.widget.ExoVideoView;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.drag.MyFrameLayout;

/**
 * 在线课程-课程主界面视频
 */
public final class FragmentChapterVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView barrageText;

    @NonNull
    public final ConstraintLayout container16x9;

    @NonNull
    public final ConstraintLayout controllerLayout;

    @NonNull
    public final ConstraintLayout videoLayout;

    @NonNull
    public final FrameLayout leftTopFrame;

    @NonNull
    public final AsyncImageView coverImage;

    /**
     * boardLayout and captureLayout share the type MyFrameLayout but come from different ids,
     * layout_board and layout_capture, so they are distinct views.
     */
    @NonNull
    public final MyFrameLayout boardLayout;

    @NonNull
    public final MyFrameLayout captureLayout;

    @NonNull
    public final FrameLayout tryLearnLayout;

    /**
     * Bound as ExoVideoView from live_video_view; the cast in findChildViewById fails if the
     * layout declares a different class under that id.
     */
    @NonNull
    public final ExoVideoView liveVideoView;

    @NonNull
    public final VideoMediaController mediaController;

    @NonNull
    public final SmallWindowController smallController;

    private FragmentChapterVideoBinding(@NonNull FrameLayout rootView, @NonNull TextView barrageText,
            @NonNull ConstraintLayout container16x9, @NonNull ConstraintLayout controllerLayout,
            @NonNull ConstraintLayout videoLayout, @NonNull FrameLayout leftTopFrame,
            @NonNull AsyncImageView coverImage, @NonNull MyFrameLayout boardLayout,
            @NonNull MyFrameLayout captureLayout, @NonNull FrameLayout tryLearnLayout,
            @NonNull ExoVideoView liveVideoView, @NonNull VideoMediaController mediaController,
            @NonNull SmallWindowController smallController) {
        this.rootView = rootView;
        this.barrageText = barrageText;
        this.container16x9 = container16x9;
        this.controllerLayout = controllerLayout;
        this.videoLayout = videoLayout;
        this.leftTopFrame = leftTopFrame;
        this.coverImage = coverImage;
        this.boardLayout = boardLayout;
        this.captureLayout = captureLayout;
        this.tryLearnLayout = tryLearnLayout;
        this.liveVideoView = liveVideoView;
        this.mediaController = mediaController;
        this.smallController = smallController;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChapterVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no container: nothing is attached and no parent layout
        // params apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChapterVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so bind always receives the layout's
        // own root rather than the parent. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_chapter_video, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChapterVideoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The twelve lookups run in declaration order; each stores its id first so the failure
        // path can report it, and the first null ends the block.
        missingId: {
            id = R.id.barrage_txt;
            TextView barrageText = ViewBindings.findChildViewById(rootView, id);
            if (barrageText == null) {
                break missingId;
            }

            id = R.id.cl_16x9;
            ConstraintLayout container16x9 = ViewBindings.findChildViewById(rootView, id);
            if (container16x9 == null) {
                break missingId;
            }

            id = R.id.cl_controller;
            ConstraintLayout controllerLayout = ViewBindings.findChildViewById(rootView, id);
            if (controllerLayout == null) {
                break missingId;
            }

            id = R.id.cl_video;
            ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.frame_video_left_top;
            FrameLayout leftTopFrame = ViewBindings.findChildViewById(rootView, id);
            if (leftTopFrame == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            AsyncImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.layout_board;
            MyFrameLayout boardLayout = ViewBindings.findChildViewById(rootView, id);
            if (boardLayout == null) {
                break missingId;
            }

            id = R.id.layout_capture;
            MyFrameLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureLayout == null) {
                break missingId;
            }

            id = R.id.layout_try_learn;
            FrameLayout tryLearnLayout = ViewBindings.findChildViewById(rootView, id);
            if (tryLearnLayout == null) {
                break missingId;
            }

            id = R.id.live_video_view;
            ExoVideoView liveVideoView = ViewBindings.findChildViewById(rootView, id);
            if (liveVideoView == null) {
                break missingId;
            }

            id = R.id.media_controller;
            VideoMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
            if (mediaController == null) {
                break missingId;
            }

            // Last required child; only after this lookup succeeds is the binding built.
            id = R.id.video_small_controller;
            SmallWindowController smallController = ViewBindings.findChildViewById(rootView, id);
            if (smallController == null) {
                break missingId;
            }

            // Unlike bindings that cast the root before the block, the FrameLayout cast happens
            // here, so a root of another type throws ClassCastException only after every child was
            // found.
            return new FragmentChapterVideoBinding((FrameLayout) rootView, barrageText, container16x9,
                    controllerLayout, videoLayout, leftTopFrame, coverImage, boardLayout, captureLayout,
                    tryLearnLayout, liveVideoView, mediaController, smallController);
        }
        // Only reachable after a break, when id still holds the lookup that returned null; the
        // resource name makes the message readable instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
