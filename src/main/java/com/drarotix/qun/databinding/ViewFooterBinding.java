/*
 * Binds view_footer, a LinearLayout row with two text views and an image, to typed fields. Both
 * inflate overloads end in bind, which resolves lv_foot_join, pb_footer and tv_footer in that
 * order. The binding is built only when all three are present. The first missing ID stops the
 * lookup and is reported in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadMoreText;

  /**
   * Found under the ID pb_footer but typed as ImageView, so that view must be an ImageView or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView footerText;

  private ViewFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView loadMoreText,
      @NonNull ImageView progressImage, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.loadMoreText = loadMoreText;
    this.progressImage = progressImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFooterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // If pb_footer is absent, id holds R.id.pb_footer when the break runs, so the message names
    // pb_footer and tv_footer is never checked.
    missingId: {
      id = R.id.lv_foot_join;
      TextView loadMoreText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreText == null) {
        break missingId;
      }

      id = R.id.pb_footer;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ViewFooterBinding((LinearLayout) rootView, loadMoreText, progressImage,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
