package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for R.layout.weibo_mode_layout; the three mode icons must be present but only the root
 * is kept.
 */
public final class WeiboModeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WeiboModeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWeiboImageMode,
      @NonNull ImageView ivWeiboNormalMode, @NonNull ImageView ivWeiboTextMode) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboModeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order; on the first null, break leaves id naming that view for the message
    // below.
    missingId: {
      id = R.id.iv_weibo_image_mode;
      ImageView ivWeiboImageMode = rootView.findViewById(id);
      if (ivWeiboImageMode == null) {
        break missingId;
      }
      id = R.id.iv_weibo_normal_mode;
      ImageView ivWeiboNormalMode = rootView.findViewById(id);
      if (ivWeiboNormalMode == null) {
        break missingId;
      }
      id = R.id.iv_weibo_text_mode;
      ImageView ivWeiboTextMode = rootView.findViewById(id);
      if (ivWeiboTextMode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new WeiboModeLayoutBinding((LinearLayout) rootView, ivWeiboImageMode,
          ivWeiboNormalMode, ivWeiboTextMode);
    }
    // Only reached when a view is missing; the resource name identifies which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeiboModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so params come from parent, then add if asked; attachToParent true
    // with null parent throws.
    View root = inflater.inflate(R.layout.weibo_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
