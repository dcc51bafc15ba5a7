/*
 * Binds the tabpage_top layout, giving typed access to an ImageView, two TextViews and a plain
 * View under a RelativeLayout root. inflate leads to bind, which looks each child up once by id,
 * so later code reads the fields instead of searching again. The four ids mix snake_case and
 * camelCase, so the R.id names used in bind have to match the layout exactly as written.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TabpageTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final TextView tvCount;

  /**
   * Typed as plain View; only View methods are available on it without a cast.
   */
  @NonNull
  public final View vV1;

  @NonNull
  public final TextView viewTitle;

  private TabpageTopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView topIcon,
      @NonNull TextView tvCount, @NonNull View vV1, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.topIcon = topIcon;
    this.tvCount = tvCount;
    this.vV1 = vV1;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabpageTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built with no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabpageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The addView below does that on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tabpage_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabpageTopBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Order of lookups: top_icon, tvCount, v_v1, viewTitle. id is updated before each search so
      // the error path can name the one that failed.
      id = R.id.top_icon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.v_v1;
      View vV1 = ViewBindings.findChildViewById(rootView, id);
      if (vV1 == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only with all four children found. The root must be a RelativeLayout, or this cast
      // throws ClassCastException.
      return new TabpageTopBinding((RelativeLayout) rootView, topIcon, tvCount, vV1, viewTitle);
    }
    // For example, if tvCount and viewTitle are both missing, the block exits at tvCount, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
