/*
 * Binds the dialog_mp3 layout: a FrameLayout root holding close and play icons, a MyFrameLayout
 * for dragging, a BLLinearLayout bar and two TextViews for duration and progress. inflate builds
 * the tree and passes its root to bind. bind first casts the root, then looks up the six children
 * by ID, throwing NullPointerException with the resource name of the first one missing. The root
 * is stored twice, as rootView and as container, so both fields refer to the same FrameLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.drag.MyFrameLayout;

public final class DialogMp3Binding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView playIcon;

    /**
     * The layout must declare this view as MyFrameLayout or a subclass of it. A plain FrameLayout
     * with the same ID would fail the generic cast in bind.
     */
    @NonNull
    public final MyFrameLayout dragLayout;

    @NonNull
    public final BLLinearLayout barLayout;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView progressText;

    private DialogMp3Binding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout container,
            @NonNull ImageView closeIcon,
            @NonNull ImageView playIcon,
            @NonNull MyFrameLayout dragLayout,
            @NonNull BLLinearLayout barLayout,
            @NonNull TextView durationText,
            @NonNull TextView progressText
    ) {
        this.rootView = rootView;
        this.container = container;
        this.closeIcon = closeIcon;
        this.playIcon = playIcon;
        this.dragLayout = dragLayout;
        this.barLayout = barLayout;
        this.durationText = durationText;
        this.progressText = progressText;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMp3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMp3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the returned view is
        // the layout's root and the parent only supplies LayoutParams.
        final var root = inflater.inflate(R.layout.dialog_mp3, parent, false);
        // Passing attachToParent true with a null parent throws at addView, so callers that attach
        // must pass the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMp3Binding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when all children are present.
        final FrameLayout container = (FrameLayout) rootView;
        final int id_close = R.id.iv_close;
        // findChildViewById searches only the descendants of rootView, not rootView itself.
        ImageView closeIcon = ViewBindings.findChildViewById(rootView, id_close);
        if (closeIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_close)));
        }

        final int id_play = R.id.iv_play;
        ImageView playIcon = ViewBindings.findChildViewById(rootView, id_play);
        if (playIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_play)));
        }

        final int id_layout_drag = R.id.layout_drag;
        MyFrameLayout dragLayout = ViewBindings.findChildViewById(rootView, id_layout_drag);
        if (dragLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_layout_drag)));
        }

        final int id_ll_bar = R.id.ll_bar;
        BLLinearLayout barLayout = ViewBindings.findChildViewById(rootView, id_ll_bar);
        if (barLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_ll_bar)));
        }

        final int id_duration = R.id.tv_duration;
        TextView durationText = ViewBindings.findChildViewById(rootView, id_duration);
        if (durationText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_duration)));
        }

        final int id_progress = R.id.tv_progress;
        TextView progressText = ViewBindings.findChildViewById(rootView, id_progress);
        if (progressText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_progress)));
        }

        // Passing container twice is what makes getRoot() and the container field return the same
        // view.
        return new DialogMp3Binding(
                container,
                container,
                closeIcon,
                playIcon,
                dragLayout,
                barLayout,
                durationText,
                progressText
        );
    }
}
