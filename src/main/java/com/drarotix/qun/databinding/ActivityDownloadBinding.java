/*
 * Binds the activity_download layout and keeps only its LinearLayout root. inflate produces the
 * view without letting the inflater attach it, adds it to the parent when asked, then calls bind.
 * bind requires twelve views, checked from iv_file_icon through tv_title, and throws a
 * NullPointerException carrying the resource name of the first missing one.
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
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All twelve views are non-null here, yet only rootView is assigned, so callers must reach any
   * other view through getRoot.
   */
  private ActivityDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivFileIcon, @NonNull ProgressBar progress,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvCurrentProgress,
      @NonNull FontSizeTextView tvDownload, @NonNull TextView tvDownloadFailTip,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvFileTip,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_file_icon;
      // The assignment casts to AsyncImageView; if iv_file_icon names a view of another type, bind
      // fails with ClassCastException rather than the missing-view error.
      AsyncImageView ivFileIcon = rootView.findViewById(id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_progress;
      TextView tvCurrentProgress = rootView.findViewById(id);
      if (tvCurrentProgress == null) {
        break missingId;
      }

      id = R.id.tv_download;
      // tv_download must be a FontSizeTextView, not just any TextView, for this assignment to
      // succeed.
      FontSizeTextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_download_fail_tip;
      TextView tvDownloadFailTip = rootView.findViewById(id);
      if (tvDownloadFailTip == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_file_tip;
      TextView tvFileTip = rootView.findViewById(id);
      if (tvFileTip == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the twelve lookups returned null.
      return new ActivityDownloadBinding((LinearLayout) rootView, ivFileIcon, progress, rlTitle,
          tvCurrentProgress, tvDownload, tvDownloadFailTip, tvFileName, tvFileSize, tvFileTip,
          tvLeft, tvRight, tvTitle);
    }
    // The message joins the fixed prefix with the id's full resource name; a missing tv_right, for
    // example, gives the prefix followed by that package's id/tv_right entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
