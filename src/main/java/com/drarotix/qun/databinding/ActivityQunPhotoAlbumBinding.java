/*
 * Binds the photo album layout to its multi-column list, the included title bar as a
 * TitleCommonBinding, and the root RelativeLayout. inflate builds the tree and calls bind. bind
 * needs two ids, lvp_qunItemList and rl_1, and throws naming whichever one is missing first.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;

public final class ActivityQunPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimationHeaderMultiColumnListView qunItemList;

  @NonNull
  public final TitleCommonBinding titleCommon;

  /**
   * Holds the same instance as rootView; bind takes it from the root cast, not from an id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ActivityQunPhotoAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull AnimationHeaderMultiColumnListView qunItemList,
      @NonNull TitleCommonBinding titleCommon, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.qunItemList = qunItemList;
    this.titleCommon = titleCommon;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by addView below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qun_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunPhotoAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id set to that lookup, skipping the return.
    missingId: {
      id = R.id.lvp_qunItemList;
      AnimationHeaderMultiColumnListView qunItemList = ViewBindings.findChildViewById(rootView, id);
      if (qunItemList == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      // There is no lookup here, so no id is recorded. If the root is not a RelativeLayout, this
      // cast throws ClassCastException rather than the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ActivityQunPhotoAlbumBinding((RelativeLayout) rootView, qunItemList, titleCommon,
          rootLayout);
    }
    // For example, with lvp_qunItemList present but rl_1 absent, id is R.id.rl_1 and "id/rl_1" is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
