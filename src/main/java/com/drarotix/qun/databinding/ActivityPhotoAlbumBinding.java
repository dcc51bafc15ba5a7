/*
 * Binds the activity_photo_album layout, rooted at a RelativeLayout, to a custom PullDownView and
 * a nested TitleGeneralBinding. Both inflate overloads build the tree and hand it to bind. bind
 * resolves the two ids in order, builds the nested binding from the second one, and throws a
 * NullPointerException naming whichever id is first found missing.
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
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivityPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PullDownView pullDownView;

  /**
   * Built from the view with id rl_1, not from an id matching the field name, so that id must stay
   * on the title section in the layout.
   */
  @NonNull
  public final TitleGeneralBinding titleGeneral;

  private ActivityPhotoAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull PullDownView pullDownView, @NonNull TitleGeneralBinding titleGeneral) {
    this.rootView = rootView;
    this.pullDownView = pullDownView;
    this.titleGeneral = titleGeneral;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_album, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.pull_down_view;
      PullDownView pullDownView = ViewBindings.findChildViewById(rootView, id);
      if (pullDownView == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // The view found under rl_1 becomes the root passed to TitleGeneralBinding.bind, and only
      // the resulting binding is kept.
      TitleGeneralBinding binding_titleGeneral = TitleGeneralBinding.bind(rl1);

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ActivityPhotoAlbumBinding((RelativeLayout) rootView, pullDownView,
          binding_titleGeneral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
