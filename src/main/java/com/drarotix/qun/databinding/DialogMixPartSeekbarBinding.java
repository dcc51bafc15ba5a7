/*
 * Inflates or wraps the dialog_mix_part_seekbar layout and exposes its LinearLayout root and its
 * PlaySeekBar child as fields. Both inflate overloads inflate the layout and then pass its root to
 * bind. bind looks up the seek bar by ID and throws at once if it is absent, so a returned binding
 * never holds a null view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.live.mix.weight.PlaySeekBar;

public final class DialogMixPartSeekbarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root, because bind passes the cast root both here and as rootView.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final PlaySeekBar playSeekBar;

    private DialogMixPartSeekbarBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull PlaySeekBar playSeekBar
    ) {
        this.rootView = rootView;
        this.container = container;
        this.playSeekBar = playSeekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMixPartSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMixPartSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout's own root is returned rather than the
        // parent. When attachToParent is true the parent must be non-null, since addView is then
        // called on it directly.
        final var root = inflater.inflate(R.layout.dialog_mix_part_seekbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMixPartSeekbarBinding bind(@NonNull View rootView) {
        final LinearLayout container = (LinearLayout) rootView;
        final int id_playSeekBar = R.id.paly_seekbar;
        PlaySeekBar playSeekBar = ViewBindings.findChildViewById(rootView, id_playSeekBar);
        if (playSeekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_playSeekBar)));
        }

        return new DialogMixPartSeekbarBinding(container, container, playSeekBar);
    }
}
