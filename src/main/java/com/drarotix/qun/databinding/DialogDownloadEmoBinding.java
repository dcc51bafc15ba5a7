/*
 * Binds the dialog_download_emo layout: a FrameLayout root with the ll_container LinearLayout and
 * three TextViews for the content and for the left and right buttons. Callers reach it through
 * inflate, which can attach the root to a parent, or through bind on an existing root. bind
 * resolves the four ids in a fixed order. It either returns a fully filled binding or throws
 * naming the first missing id; there is no partial result.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogDownloadEmoBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot.
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLeftButton;
    @NonNull
    public final TextView tvRightButton;

    /**
     * Called only from bind, after every view has already been checked for null.
     */
    private DialogDownloadEmoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer,
                                     @NonNull TextView tvContent, @NonNull TextView tvLeftButton, @NonNull TextView tvRightButton) {
        this.rootLayout = rootView;
        this.llContainer = llContainer;
        this.tvContent = tvContent;
        this.tvLeftButton = tvLeftButton;
        this.tvRightButton = tvRightButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogDownloadEmoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the caller must add getRoot to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadEmoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_download_emo, parent, false);
        // Setting attachToParent to true with a null parent would fail at addView, so callers who
        // ask for attachment must also pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadEmoBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after the nested checks fall through it holds
        // the id that failed. For example, if tv_left_button is missing, the message names
        // tv_left_button and tv_right_button is never looked up.
        id = R.id.ll_container;
        LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
        if (llContainer != null) {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent != null) {
                id = R.id.tv_left_button;
                TextView tvLeftButton = ViewBindings.findChildViewById(rootView, id);
                if (tvLeftButton != null) {
                    id = R.id.tv_right_button;
                    TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
                    if (tvRightButton != null) {
                        // The root cast happens here, after all the lookups, so a FrameLayout root
                        // is needed only once every child has been found.
                        return new DialogDownloadEmoBinding((FrameLayout) rootView, llContainer,
                                tvContent, tvLeftButton, tvRightButton);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
