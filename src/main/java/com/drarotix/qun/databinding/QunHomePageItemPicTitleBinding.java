/*
 * Binds the qun_home_page_item_pic_title layout, a FrameLayout root with an AsyncImageView and a
 * title TextView. inflate creates the root, attaches it only when asked, and passes it to bind.
 * bind looks up image_view and then title_txt, and casts the root only when both are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunHomePageItemPicTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView imageView;

  @NonNull
  public final TextView titleTxt;

  private QunHomePageItemPicTitleBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView imageView, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the caller gets a detached root.
   */
  @NonNull
  public static QunHomePageItemPicTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItemPicTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens below, and only when parent is
    // non-null and the flag is set.
    View root = inflater.inflate(R.layout.qun_home_page_item_pic_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children are absent, image_view is reported because it is checked first.
   */
  @NonNull
  public static QunHomePageItemPicTitleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.image_view;
      AsyncImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both children were
      // found.
      return new QunHomePageItemPicTitleBinding((FrameLayout) rootView, imageView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
