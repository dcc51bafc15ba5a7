/*
 * Binds the my_qrcode_page_new layout and exposes twelve child views under a LinearLayout root:
 * two AsyncImageViews, two ImageViews, a LinearLayout, two RelativeLayouts, a ScrollView and four
 * TextViews. The inflate overloads inflate the layout and pass the root to bind. bind resolves
 * each id in the same order as the constructor parameters and then either returns a complete
 * binding or throws, naming the first missing id. The fields are final and public, so callers read
 * views directly and cannot replace them.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MyQrcodePageNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView ivMyIcon;

  @NonNull
  public final ImageView ivMyQrcodeMore;

  @NonNull
  public final ImageView ivQrImage;

  @NonNull
  public final AsyncImageView ivQunIcon;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlQrcodeContainer;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvMyQrDesc;

  @NonNull
  public final TextView tvMyQrcodeReturn;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after all twelve lookups succeed.
   */
  private MyQrcodePageNewBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivMyIcon, @NonNull ImageView ivMyQrcodeMore,
      @NonNull ImageView ivQrImage, @NonNull AsyncImageView ivQunIcon,
      @NonNull LinearLayout llBottom, @NonNull RelativeLayout rlQrcodeContainer,
      @NonNull RelativeLayout rlTitle, @NonNull ScrollView svContainer, @NonNull TextView tvMyQrDesc,
      @NonNull TextView tvMyQrcodeReturn, @NonNull TextView tvName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMyIcon = ivMyIcon;
    this.ivMyQrcodeMore = ivMyQrcodeMore;
    this.ivQrImage = ivQrImage;
    this.ivQunIcon = ivQunIcon;
    this.llBottom = llBottom;
    this.rlQrcodeContainer = rlQrcodeContainer;
    this.rlTitle = rlTitle;
    this.svContainer = svContainer;
    this.tvMyQrDesc = tvMyQrDesc;
    this.tvMyQrcodeReturn = tvMyQrcodeReturn;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyQrcodePageNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyQrcodePageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.my_qrcode_page_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyQrcodePageNewBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView, so these views may
      // sit at any depth under the root.
      id = R.id.iv_my_icon;
      AsyncImageView ivMyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyIcon == null) {
        break missingId;
      }

      id = R.id.iv_my_qrcode_more;
      ImageView ivMyQrcodeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMyQrcodeMore == null) {
        break missingId;
      }

      id = R.id.iv_qr_image;
      ImageView ivQrImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQrImage == null) {
        break missingId;
      }

      id = R.id.iv_qun_icon;
      AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rl_qrcode_container;
      RelativeLayout rlQrcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlQrcodeContainer == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // On the failure path, if sv_container is absent, the first seven lookups succeed and id is
      // left as R.id.sv_container. The message then ends with that resource's name, and the four
      // TextView lookups after it are skipped.
      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_my_qr_desc;
      TextView tvMyQrDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMyQrDesc == null) {
        break missingId;
      }

      id = R.id.tv_my_qrcode_return;
      TextView tvMyQrcodeReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvMyQrcodeReturn == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order mirrors the constructor. Several arguments share a type, such as the two
      // AsyncImageViews, so swapping them would still compile but bind the wrong widgets.
      return new MyQrcodePageNewBinding((LinearLayout) rootView, ivMyIcon, ivMyQrcodeMore,
          ivQrImage, ivQunIcon, llBottom, rlQrcodeContainer, rlTitle, svContainer, tvMyQrDesc,
          tvMyQrcodeReturn, tvName, tvTitle);
    }
    // id holds the id whose lookup returned null, because each lookup assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
