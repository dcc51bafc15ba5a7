/*
 * Binds the dialog_mix_part_volume layout, giving typed access to its LinearLayout root, the left
 * voice ImageView and a VolumeSeekBar. inflate builds the tree and forwards its root to bind. bind
 * resolves both children by ID under the root and throws NullPointerException naming the resource
 * of the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.live.mix.weight.VolumeSeekBar;

/**
 * 音量控制
 */
public final class DialogMixPartVolumeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView leftVoiceIcon;

    /**
     * The view declared under R.id.volume_seekbar must be a VolumeSeekBar or a subclass of it, or
     * the generic lookup in bind fails with ClassCastException.
     */
    @NonNull
    public final VolumeSeekBar volumeSeekBar;

    private DialogMixPartVolumeBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivLeftVoice,
            @NonNull VolumeSeekBar volumeSeekBar
    ) {
        this.rootView = rootView;
        this.leftVoiceIcon = ivLeftVoice;
        this.volumeSeekBar = volumeSeekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMixPartVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no LayoutParams from the layout root's layout_
        // attributes, so those attributes take no effect at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMixPartVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final var root = inflater.inflate(R.layout.dialog_mix_part_volume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMixPartVolumeBinding bind(@NonNull View rootView) {
        final int id_leftVoiceIcon = R.id.iv_left_voice;
        ImageView leftVoiceIcon = ViewBindings.findChildViewById(rootView, id_leftVoiceIcon);
        if (leftVoiceIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_leftVoiceIcon)));
        }

        final int id_volumeSeekBar = R.id.volume_seekbar;
        VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id_volumeSeekBar);
        if (volumeSeekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_volumeSeekBar)));
        }

        // The cast comes last, so a missing child is reported before a root of the wrong type
        // would raise ClassCastException.
        final LinearLayout container = (LinearLayout) rootView;
        return new DialogMixPartVolumeBinding(container, leftVoiceIcon, volumeSeekBar);
    }
}
