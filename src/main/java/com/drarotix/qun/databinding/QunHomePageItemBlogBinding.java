/*
 * Binds the qun_home_page_item_blog layout: a RelativeLayout root with two icons, three text
 * views, an image frame and an AsyncImageView. inflate creates the root, attaches it when the flag
 * is set, and passes it to bind. bind resolves all seven children in a fixed order before casting
 * the root. The first child that is missing ends the process with a NullPointerException that
 * names its resource, so each built binding holds all seven.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunHomePageItemBlogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final TextView contentTxt;

  @NonNull
  public final TextView footprintCountTxt;

  @NonNull
  public final FrameLayout imageLayout;

  /**
   * Typed as the app's AsyncImageView; a view with id image_view of any other class makes bind
   * throw ClassCastException at assignment.
   */
  @NonNull
  public final AsyncImageView imageView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView videoIcon;

  private QunHomePageItemBlogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView activityIcon, @NonNull TextView contentTxt,
      @NonNull TextView footprintCountTxt, @NonNull FrameLayout imageLayout,
      @NonNull AsyncImageView imageView, @NonNull TextView titleTxt,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.contentTxt = contentTxt;
    this.footprintCountTxt = footprintCountTxt;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.titleTxt = titleTxt;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the returned root is detached and its layout params are not tied to
   * any container.
   */
  @NonNull
  public static QunHomePageItemBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItemBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, since attachToRoot is false; when attachToParent is
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.qun_home_page_item_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run activity_icon, content_txt, footprint_count_txt, image_layout, image_view,
   * title_txt, video_icon. If image_view and video_icon are both absent, image_view is the one
   * reported.
   */
  @NonNull
  public static QunHomePageItemBlogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.content_txt;
      TextView contentTxt = ViewBindings.findChildViewById(rootView, id);
      if (contentTxt == null) {
        break missingId;
      }

      id = R.id.footprint_count_txt;
      TextView footprintCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (footprintCountTxt == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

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

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // The argument order follows the constructor. Three TextViews and two ImageViews stand side
      // by side, so swapping same-typed arguments would compile yet fill the wrong fields.
      return new QunHomePageItemBlogBinding((RelativeLayout) rootView, activityIcon, contentTxt,
          footprintCountTxt, imageLayout, imageView, titleTxt, videoIcon);
    }
    // id still holds the failed lookup, so the message names it in full, for example ending in
    // id/video_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
