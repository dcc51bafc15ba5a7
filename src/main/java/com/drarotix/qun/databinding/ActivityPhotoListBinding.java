/*
 * Binds the activity_photo_list layout, a LinearLayout root, to a GridView, a RelativeLayout and a
 * TextView. Both inflate overloads produce the tree and call bind. bind looks up the three ids in
 * order and throws a NullPointerException naming the first one that is absent. The private
 * constructor is reached only after all three are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityPhotoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView photoitemGridview;

  @NonNull
  public final RelativeLayout rlPhotoFolder;

  @NonNull
  public final TextView tvPhotoFolderName;

  private ActivityPhotoListBinding(@NonNull LinearLayout rootView,
      @NonNull GridView photoitemGridview, @NonNull RelativeLayout rlPhotoFolder,
      @NonNull TextView tvPhotoFolderName) {
    this.rootView = rootView;
    this.photoitemGridview = photoitemGridview;
    this.rlPhotoFolder = rlPhotoFolder;
    this.tvPhotoFolderName = tvPhotoFolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_photo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If rl_photo_folder is missing, the grid lookup has already succeeded, id holds
    // R.id.rl_photo_folder, and tv_photo_folder_name is never checked.
    missingId: {
      id = R.id.photoitem_gridview;
      GridView photoitemGridview = ViewBindings.findChildViewById(rootView, id);
      if (photoitemGridview == null) {
        break missingId;
      }

      id = R.id.rl_photo_folder;
      RelativeLayout rlPhotoFolder = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoFolder == null) {
        break missingId;
      }

      id = R.id.tv_photo_folder_name;
      TextView tvPhotoFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoFolderName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root that is not a LinearLayout.
      return new ActivityPhotoListBinding((LinearLayout) rootView, photoitemGridview, rlPhotoFolder,
          tvPhotoFolderName);
    }
    // Reached only through a break; the message carries the resource name of the id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
