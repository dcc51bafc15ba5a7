/*
 * Binds the activity_photo_selector layout, rooted at a RelativeLayout, to three Buttons, an
 * ImageView, a GridView, two RelativeLayouts and three TextViews. Instances come only from bind,
 * which is called directly or through either inflate overload. bind looks up ten ids in a fixed
 * order and throws a NullPointerException naming the first one missing. The photo list layout uses
 * the same three ids for its grid, folder row and folder-name text, and each binding resolves them
 * within its own root.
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

public final class ActivityPhotoSelectorBinding implements ViewBinding {
  /**
   * The root itself; the RelativeLayout fields below are separate views found inside it by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPhotoDelete;

  @NonNull
  public final Button btnPhotoOk;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView ivNoPhoto;

  @NonNull
  public final GridView photoitemGridview;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RelativeLayout rlPhotoFolder;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvPhotoFolderName;

  @NonNull
  public final TextView tvPreview;

  /**
   * Private; bind has already null-checked each argument.
   */
  private ActivityPhotoSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPhotoDelete, @NonNull Button btnPhotoOk, @NonNull Button btnSend,
      @NonNull ImageView ivNoPhoto, @NonNull GridView photoitemGridview, @NonNull RelativeLayout rl,
      @NonNull RelativeLayout rlPhotoFolder, @NonNull TextView tvCount,
      @NonNull TextView tvPhotoFolderName, @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.btnPhotoDelete = btnPhotoDelete;
    this.btnPhotoOk = btnPhotoOk;
    this.btnSend = btnSend;
    this.ivNoPhoto = ivNoPhoto;
    this.photoitemGridview = photoitemGridview;
    this.rl = rl;
    this.rlPhotoFolder = rlPhotoFolder;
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
  public static ActivityPhotoSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. When attachToParent is true, addView attaches
    // it, and a null parent throws there.
    View root = inflater.inflate(R.layout.activity_photo_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run from btn_photo_delete to tv_preview. With iv_no_photo missing, the three buttons
    // are found, id is left at R.id.iv_no_photo, and the exception names it even if later views
    // are missing too.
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

      id = R.id.photoitem_gridview;
      GridView photoitemGridview = ViewBindings.findChildViewById(rootView, id);
      if (photoitemGridview == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rl_photo_folder;
      RelativeLayout rlPhotoFolder = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoFolder == null) {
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivityPhotoSelectorBinding((RelativeLayout) rootView, btnPhotoDelete, btnPhotoOk,
          btnSend, ivNoPhoto, photoitemGridview, rl, rlPhotoFolder, tvCount, tvPhotoFolderName,
          tvPreview);
    }
    // Reached only by a break; getResourceName expands id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
