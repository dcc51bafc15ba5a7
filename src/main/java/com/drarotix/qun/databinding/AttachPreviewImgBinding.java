/*
 * Binds the attach_preview_img layout, a FrameLayout root holding four required views: an
 * AsyncImageView, a PhotoView from the PhotoView library, a TextView and an XnwWebView. bind
 * resolves them in that order and throws a NullPointerException naming the first one absent, so
 * each field of a returned binding is set.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.XnwWebView;

public final class AttachPreviewImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final PhotoView photo;

  @NonNull
  public final TextView innerTitleText;

  @NonNull
  public final XnwWebView webView;

  /**
   * The constructor takes image, photo, title and web view in the same order as bind's lookups.
   * Each has a distinct type, so a misordered call fails to compile.
   */
  private AttachPreviewImgBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView image,
      @NonNull PhotoView photo, @NonNull TextView innerTitleText, @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.image = image;
    this.photo = photo;
    this.innerTitleText = innerTitleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachPreviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachPreviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView ends with the same attached tree as letting
    // the inflater attach. This way the value passed on is the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.attach_preview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachPreviewImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_img;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.tv_inner_title;
      TextView innerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (innerTitleText == null) {
        break missingId;
      }

      id = R.id.wb_show_image_view;
      // The generic lookup casts to XnwWebView, so a view of another class under this ID throws
      // ClassCastException instead of producing null.
      XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new AttachPreviewImgBinding((FrameLayout) rootView, image, photo, innerTitleText,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
