/*
 * Binds the rt_weibo_content_body_to_image layout: a LinearLayout root containing a
 * HorizontalScrollviewImageView, a GifImageView from the pl.droidsonroids.gif library and an
 * AsyncImageView. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves hsiv_rt_weiboitem_images, iv_gif and rt_image in that order and constructs the binding
 * only if all three exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewImageView;

import pl.droidsonroids.gif.GifImageView;

public final class RtWeiboContentBodyToImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name hsivImages differs from its layout id hsiv_rt_weiboitem_images; search the
   * layout by the id, not the field name.
   */
  @NonNull
  public final HorizontalScrollviewImageView hsivImages;

  @NonNull
  public final GifImageView ivGif;

  @NonNull
  public final AsyncImageView rtImage;

  private RtWeiboContentBodyToImageBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollviewImageView hsivImages, @NonNull GifImageView ivGif,
      @NonNull AsyncImageView rtImage) {
    this.rootView = rootView;
    this.hsivImages = hsivImages;
    this.ivGif = ivGif;
    this.rtImage = rtImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtWeiboContentBodyToImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtWeiboContentBodyToImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the LinearLayout root, not parent; attaching
    // is done by addView below when requested.
    View root = inflater.inflate(R.layout.rt_weibo_content_body_to_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtWeiboContentBodyToImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.hsiv_rt_weiboitem_images;
      HorizontalScrollviewImageView hsivImages = ViewBindings.findChildViewById(rootView, id);
      if (hsivImages == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      GifImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.rt_image;
      AsyncImageView rtImage = ViewBindings.findChildViewById(rootView, id);
      if (rtImage == null) {
        break missingId;
      }

      return new RtWeiboContentBodyToImageBinding((LinearLayout) rootView, hsivImages, ivGif,
          rtImage);
    }
    // Example: if hsiv_rt_weiboitem_images and iv_gif are found but rt_image is not, id holds
    // R.id.rt_image and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
