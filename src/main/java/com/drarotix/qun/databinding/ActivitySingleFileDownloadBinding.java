/*
 * Binds the activity_single_file_download layout to typed fields. inflate builds the view tree,
 * and bind looks up twelve child views by id in a fixed order, passing them with the LinearLayout
 * root to the private constructor. Several fields use app or AppCompat view classes, so each
 * element in the layout must match its declared type as well as exist. The first missing id ends
 * bind with a NullPointerException naming it, and later ids are not checked.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivitySingleFileDownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as the app's AsyncImageView, so the iv_file_icon element must be that class or a
     * subclass, or bind throws ClassCastException when assigning it.
     */
    @NonNull
    public final AsyncImageView ivFileIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvCurrentProgress;

    /**
     * tvDownload and tvDownloadFailTip have narrower types than the other text fields,
     * FontSizeTextView and AppCompatTextView, and the layout elements must match them.
     */
    @NonNull
    public final FontSizeTextView tvDownload;

    @NonNull
    public final AppCompatTextView tvDownloadFailTip;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileTip;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances exist only after bind has found and type-checked all twelve views.
     */
    private ActivitySingleFileDownloadBinding(@NonNull LinearLayout rootView,
            @NonNull AsyncImageView ivFileIcon, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout rlTitle, @NonNull TextView tvCurrentProgress,
            @NonNull FontSizeTextView tvDownload, @NonNull AppCompatTextView tvDownloadFailTip,
            @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvFileTip,
            @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivFileIcon = ivFileIcon;
        this.progressBar = progressBar;
        this.rlTitle = rlTitle;
        this.tvCurrentProgress = tvCurrentProgress;
        this.tvDownload = tvDownload;
        this.tvDownloadFailTip = tvDownloadFailTip;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvFileTip = tvFileTip;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingleFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflate time so the returned View is the layout root for bind;
        // addView attaches it afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_single_file_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingleFileDownloadBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id so it can be reported.
        int id;
        // Each step sets id before its lookup, so after a break id names the failing view.
        // Example: if the first eleven views resolve and tv_title does not, all twelve lookups
        // have run, id = R.id.tv_title, and the message names tv_title.
        missingId: {
            id = R.id.iv_file_icon;
            AsyncImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFileIcon == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_current_progress;
            TextView tvCurrentProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentProgress == null) {
                break missingId;
            }

            id = R.id.tv_download;
            // A view with id tv_download that is not a FontSizeTextView fails with
            // ClassCastException here, not with the missing-view message.
            FontSizeTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_download_fail_tip;
            AppCompatTextView tvDownloadFailTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadFailTip == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_file_size;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tv_file_tip;
            TextView tvFileTip = ViewBindings.findChildViewById(rootView, id);
            if (tvFileTip == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the root cast throws
            // ClassCastException if the top element is not a LinearLayout.
            return new ActivitySingleFileDownloadBinding((LinearLayout) rootView, ivFileIcon, progressBar, rlTitle, tvCurrentProgress, tvDownload, tvDownloadFailTip, tvFileName, tvFileSize, tvFileTip, tvLeft, tvRight, tvTitle);
        }
        // getResourceName gives the package:id/entry form of the failing id, so the message shows
        // the layout entry name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
