package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for R.layout.weibo_title_mode_item; five child views are required, none kept, only the
 * RelativeLayout root.
 */
public final class WeiboTitleModeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WeiboTitleModeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTitleModeLeftIcon, @NonNull LinearLayout llContent,
      @NonNull TextView tvSendTime, @NonNull TextView tvTemp,
      @NonNull TextView tvWeiboTitleContent) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboTitleModeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the exact view that was null.
    missingId: {
      id = R.id.iv_title_mode_left_icon;
      ImageView ivTitleModeLeftIcon = rootView.findViewById(id);
      if (ivTitleModeLeftIcon == null) {
        break missingId;
      }
      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }
      id = R.id.tv_send_time;
      TextView tvSendTime = rootView.findViewById(id);
      if (tvSendTime == null) {
        break missingId;
      }
      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }
      id = R.id.tv_weibo_title_content;
      TextView tvWeiboTitleContent = rootView.findViewById(id);
      if (tvWeiboTitleContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new WeiboTitleModeItemBinding((RelativeLayout) rootView, ivTitleModeLeftIcon,
          llContent, tvSendTime, tvTemp, tvWeiboTitleContent);
    }
    // Only reached on a missing view; turns the ID into its resource name for the failure text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeiboTitleModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboTitleModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then attached by hand; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.weibo_title_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
