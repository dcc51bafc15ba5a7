/*
 * Binds the image-body layout: a LinearLayout root with a horizontal image strip, a GIF view and a
 * single AsyncImageView. Both inflate paths end in bind, which looks up the three children in a
 * fixed order and builds the binding only when all are present. The first missing child stops the
 * search, so the thrown error names one id even when several are absent.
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

public final class WeiboContentBodyToImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollviewImageView imagesView;

  @NonNull
  public final GifImageView gifImageView;

  @NonNull
  public final AsyncImageView weiboImage;

  private WeiboContentBodyToImageBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollviewImageView imagesView, @NonNull GifImageView gifImageView,
      @NonNull AsyncImageView weiboImage) {
    this.rootView = rootView;
    this.imagesView = imagesView;
    this.gifImageView = gifImageView;
    this.weiboImage = weiboImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboContentBodyToImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboContentBodyToImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached afterwards, so inflate returns the layout root
    // itself whatever attachToParent says, and bind can cast it.
    View root = inflater.inflate(R.layout.weibo_content_body_to_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboContentBodyToImageBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.hsiv_weiboitem_images;
      HorizontalScrollviewImageView imagesView = ViewBindings.findChildViewById(rootView, id);
      if (imagesView == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      // Lookups run images, GIF, then single image. If the strip is found but iv_gif is not, id is
      // R.id.iv_gif when the block exits, and weiboimage is never searched.
      GifImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.weiboimage;
      AsyncImageView weiboImage = ViewBindings.findChildViewById(rootView, id);
      if (weiboImage == null) {
        break missingId;
      }

      return new WeiboContentBodyToImageBinding((LinearLayout) rootView, imagesView, gifImageView,
          weiboImage);
    }
    // getResourceName turns the int id into its full resource name for the message, so the failure
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
