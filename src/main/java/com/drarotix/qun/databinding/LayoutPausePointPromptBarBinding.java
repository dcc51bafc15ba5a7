/*
 * Binds a layout that is inflated straight into a caller's ViewGroup rather than into a root of
 * its own. inflate attaches the layout's content to parent and then binds parent itself. getRoot
 * therefore returns the caller's container, and the two fields are views found below it. bind
 * throws, naming the first missing id, if either child cannot be found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class LayoutPausePointPromptBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BLTextView tvCountDown;

    @NonNull
    public final TextView tvTitle;

    private LayoutPausePointPromptBarBinding(@NonNull View rootView,
            @NonNull BLTextView tvCountDown, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvCountDown = tvCountDown;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent: inflation needs a container, and a null parent is
     * rejected before inflating.
     */
    @NonNull
    public static LayoutPausePointPromptBarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to parent, which is why no addView follows.
        inflater.inflate(R.layout.layout_pause_point_prompt_bar, parent);
        // Binds parent rather than the inflated result, so lookups search the whole container,
        // including any views it already held.
        return bind(parent);
    }

    @NonNull
    public static LayoutPausePointPromptBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_count_down;
            BLTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is stored uncast as a plain View, so any container type works as the root.
            return new LayoutPausePointPromptBarBinding(rootView, tvCountDown, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
