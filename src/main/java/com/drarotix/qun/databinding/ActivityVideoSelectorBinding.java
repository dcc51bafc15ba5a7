/*
 * Binds the activity_video_selector layout, whose root is a RelativeLayout. It holds ten
 * descendants: three buttons, an ImageView, a GridView, two RelativeLayouts and three text views.
 * The two inflate methods inflate the layout and pass the root to bind. bind resolves every id in
 * field order and returns a binding only when all ten are found. Otherwise it throws a
 * NullPointerException naming the first missing id, and no later lookup runs.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityVideoSelectorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The three buttons are only stored. This class attaches no click listener or text to them.
     */
    @NonNull
    public final Button btnPhotoDelete;

    @NonNull
    public final Button btnPhotoOk;

    @NonNull
    public final Button btnSend;

    @NonNull
    public final ImageView ivNoPhoto;

    /**
     * Only the reference to the GridView is kept, and no adapter is attached here.
     */
    @NonNull
    public final GridView photoitemGridview;

    @NonNull
    public final RelativeLayout photoitemLayout;

    @NonNull
    public final RelativeLayout rl;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvPhotoFolderName;

    @NonNull
    public final TextView tvPreview;

    /**
     * Private constructor used only by bind, which passes the ten views after checking each
     * against null.
     */
    private ActivityVideoSelectorBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnPhotoDelete, @NonNull Button btnPhotoOk, @NonNull Button btnSend,
            @NonNull ImageView ivNoPhoto, @NonNull GridView photoitemGridview,
            @NonNull RelativeLayout photoitemLayout, @NonNull RelativeLayout rl,
            @NonNull TextView tvCount, @NonNull TextView tvPhotoFolderName,
            @NonNull TextView tvPreview) {
        this.rootView = rootView;
        this.btnPhotoDelete = btnPhotoDelete;
        this.btnPhotoOk = btnPhotoOk;
        this.btnSend = btnSend;
        this.ivNoPhoto = ivNoPhoto;
        this.photoitemGridview = photoitemGridview;
        this.photoitemLayout = photoitemLayout;
        this.rl = rl;
        this.tvCount = tvCount;
        this.tvPhotoFolderName = tvPhotoFolderName;
        this.tvPreview = tvPreview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached and the root is added to parent only when attachToParent
     * is true. That path needs a non-null parent.
     */
    @NonNull
    public static ActivityVideoSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoSelectorBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each found view is assigned to a typed local, so a layout element whose class does not
        // match its local's type throws ClassCastException instead of the missing-view error.
        missingId: {
            id = R.id.btn_photo_delete;
            Button btnPhotoDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnPhotoDelete == null) {
                break missingId;
            }

            id = R.id.btn_photo_ok;
            Button btnPhotoOk = ViewBindings.findChildViewById(rootView, id);
            if (btnPhotoOk == null) {
                break missingId;
            }

            id = R.id.btn_send;
            Button btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.iv_no_photo;
            ImageView ivNoPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivNoPhoto == null) {
                break missingId;
            }

            // The ids photoitem_gridview and photoitem_layout are looked up one after the other.
            // The layout must declare both.
            id = R.id.photoitem_gridview;
            GridView photoitemGridview = ViewBindings.findChildViewById(rootView, id);
            if (photoitemGridview == null) {
                break missingId;
            }

            id = R.id.photoitem_layout;
            RelativeLayout photoitemLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoitemLayout == null) {
                break missingId;
            }

            // Looked up by the id rl.
            id = R.id.rl;
            RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
            if (rl == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_photo_folder_name;
            TextView tvPhotoFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoFolderName == null) {
                break missingId;
            }

            id = R.id.tv_preview;
            TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvPreview == null) {
                break missingId;
            }

            // The root cast runs only after all ten lookups succeed. A root that is not a
            // RelativeLayout throws ClassCastException here.
            return new ActivityVideoSelectorBinding((RelativeLayout) rootView, btnPhotoDelete,
                    btnPhotoOk, btnSend, ivNoPhoto, photoitemGridview, photoitemLayout, rl, tvCount,
                    tvPhotoFolderName, tvPreview);
        }
        // id still equals the lookup that returned null. For example, if btn_send is missing, the
        // message names btn_send and iv_no_photo is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
