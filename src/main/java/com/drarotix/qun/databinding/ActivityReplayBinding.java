/*
 * Wraps the view tree of activity_replay, rooted at a FrameLayout, and exposes its audio, content,
 * video, chat and reset-progress children as public final fields. The child with id rpl_failed is
 * not exposed as a view. It is bound again through LayoutResetFailedBinding.bind, so its own
 * children are reached through a nested binding. rootLayout is the root cast directly, not a
 * looked-up child. bind resolves ids in order and throws a NullPointerException naming the first
 * missing one, and anything thrown by the nested bind propagates unchanged.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.LayoutChat;
import com.drarotix.qun.activity.live.widget.LearnContentLayout;
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout;

@SuppressWarnings("StaticFieldLeak")
public final class ActivityReplayBinding implements androidx.viewbinding.ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout layoutAudio;

    public final LearnContentLayout layoutContent;

    public final FrameLayout layoutVideo;

    /**
     * The same object as rootView, because bind assigns the cast root instead of searching for it.
     */
    public final FrameLayout rootLayout;

    /**
     * A nested binding built from the view with id rpl_failed, not the view itself.
     */
    public final LayoutResetFailedBinding rplFailed;

    public final ResetProgressLayout rplReset;

    public final LayoutChat vChat;

    private ActivityReplayBinding(
            FrameLayout rootView,
            FrameLayout layoutAudio,
            LearnContentLayout layoutContent,
            FrameLayout layoutVideo,
            FrameLayout rootLayout,
            LayoutResetFailedBinding rplFailed,
            ResetProgressLayout rplReset,
            LayoutChat vChat
    ) {
        this.rootView = rootView;
        this.layoutAudio = layoutAudio;
        this.layoutContent = layoutContent;
        this.layoutVideo = layoutVideo;
        this.rootLayout = rootLayout;
        this.rplFailed = rplFailed;
        this.rplReset = rplReset;
        this.vChat = vChat;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    

    @NonNull
    public static ActivityReplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    

    @NonNull
    public static ActivityReplayBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent, if non-null, supplies layout params while attaching waits for the check
        // below. attachToParent true with a null parent fails at addView.
        final View root = inflater.inflate(R.layout.activity_replay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReplayBinding bind(@NonNull View view) {
        int id;
        // Breaking out of this block skips the return and keeps in id the id whose lookup failed.
        missingId: {
            id = R.id.layout_audio;
            FrameLayout layoutAudio = ViewBindings.findChildViewById(view, id);
            if (layoutAudio == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LearnContentLayout layoutContent = ViewBindings.findChildViewById(view, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_video;
            FrameLayout layoutVideo = ViewBindings.findChildViewById(view, id);
            if (layoutVideo == null) {
                break missingId;
            }

            // No lookup and no null check, since the root is always present. A non-FrameLayout
            // root throws ClassCastException.
            FrameLayout rootLayout = (FrameLayout) view;

            id = R.id.rpl_failed;
            // Fetched as a plain View because it only serves as the root handed to the nested
            // bind.
            View rplFailed = ViewBindings.findChildViewById(view, id);
            if (rplFailed == null) {
                break missingId;
            }
            // Runs before rpl_reset and v_chat are looked up, so anything it throws surfaces ahead
            // of a missing-id error for those two.
            LayoutResetFailedBinding binding_rplFailed = LayoutResetFailedBinding.bind(rplFailed);

            id = R.id.rpl_reset;
            ResetProgressLayout rplReset = ViewBindings.findChildViewById(view, id);
            if (rplReset == null) {
                break missingId;
            }

            id = R.id.v_chat;
            LayoutChat vChat = ViewBindings.findChildViewById(view, id);
            if (vChat == null) {
                break missingId;
            }

            return new ActivityReplayBinding((FrameLayout) view, layoutAudio, layoutContent, layoutVideo, rootLayout, binding_rplFailed, rplReset, vChat);
        }
        // For example, if rpl_reset is absent, id equals R.id.rpl_reset and the message names it.
        // v_chat is never tried.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
