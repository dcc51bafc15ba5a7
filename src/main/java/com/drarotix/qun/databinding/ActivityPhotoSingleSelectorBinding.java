/*
 * Binds the activity_photo_single_selector layout, whose root must be a LinearLayout, to a grid
 * view, a relative layout and a text view found by ID. Callers either inflate the layout, which
 * then calls bind, or bind a view tree they already hold. Either way the result exposes the found
 * views as fields and the root through getRoot.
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

public final class ActivityPhotoSingleSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView photoitemGridview;

  @NonNull
  public final RelativeLayout rlPhotoFolder;

  @NonNull
  public final TextView tvPhotoFolderName;

  private ActivityPhotoSingleSelectorBinding(@NonNull LinearLayout rootView,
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
  public static ActivityPhotoSingleSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSingleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that a parent only lends its layout parameters.
    // Attaching, when asked, happens through addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_photo_single_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSingleSelectorBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any null lookup breaks out of this block to the throw below. Checks run in field order, so
    // only the first absent ID is reported.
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

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityPhotoSingleSelectorBinding((LinearLayout) rootView, photoitemGridview,
          rlPhotoFolder, tvPhotoFolderName);
    }
    // getResourceName turns the numeric ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
