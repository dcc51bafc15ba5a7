/*
 * Gives typed access to the four required children of the header_4_photo_wall layout. The inflate
 * overloads inflate the layout and hand its root to bind. bind resolves each child by id in a
 * fixed order and wraps the ll_mix_toolbar view in a ToolbarQunContentBinding. The first child
 * that is absent ends the lookup with a NullPointerException naming its id. The instance holds
 * only the final references taken at bind time.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class Header4PhotoWallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final ToolbarQunContentBinding toolbarContent;

  @NonNull
  public final ImageView pbProgressBar;

  @NonNull
  public final ImageView qunHomeIcon;

  private Header4PhotoWallBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivProgress,
      @NonNull ToolbarQunContentBinding toolbarContent, @NonNull ImageView pbProgressBar,
      @NonNull ImageView qunHomeIcon) {
    this.rootView = rootView;
    this.ivProgress = ivProgress;
    this.toolbarContent = toolbarContent;
    this.pbProgressBar = pbProgressBar;
    this.qunHomeIcon = qunHomeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Header4PhotoWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Header4PhotoWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only shapes the layout parameters. When
    // attachToParent is true the root is added here, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.header_4_photo_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Header4PhotoWallBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, if ll_mix_toolbar is absent, the message names ll_mix_toolbar and the two later
    // lookups are skipped.
    missingId: {
      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.ll_mix_toolbar;
      View llMixToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llMixToolbar == null) {
        break missingId;
      }
      // The toolbar view is found under the id ll_mix_toolbar but exposed as toolbarContent. The
      // view passed to ToolbarQunContentBinding.bind cannot be null at this point.
      ToolbarQunContentBinding toolbarContent = ToolbarQunContentBinding.bind(llMixToolbar);

      id = R.id.pb_progressBar;
      ImageView pbProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.qun_home_icon;
      ImageView qunHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunHomeIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new Header4PhotoWallBinding((RelativeLayout) rootView, ivProgress, toolbarContent,
          pbProgressBar, qunHomeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
