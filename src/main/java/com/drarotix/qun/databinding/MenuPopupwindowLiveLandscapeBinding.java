/*
 * Binds menu_popupwindow_live_landscape, whose RelativeLayout root holds a HorizontalScrollView,
 * an arrow ImageView and two TextViews. bind looks these up under the root and stores them in
 * final fields, and it also exposes the root as container. Both inflate overloads end in bind, so
 * a returned binding always has all four children present. A missing child makes bind throw and
 * name the first absent ID in lookup order.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MenuPopupwindowLiveLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenus;

  @NonNull
  public final ImageView ivArrowUp;

  /**
   * This holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvAudioText;

  @NonNull
  public final TextView tvWithdrawMsg;

  private MenuPopupwindowLiveLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvMenus, @NonNull ImageView ivArrowUp,
      @NonNull RelativeLayout container, @NonNull TextView tvAudioText,
      @NonNull TextView tvWithdrawMsg) {
    this.rootView = rootView;
    this.hsvMenus = hsvMenus;
    this.ivArrowUp = ivArrowUp;
    this.container = container;
    this.tvAudioText = tvAudioText;
    this.tvWithdrawMsg = tvWithdrawMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPopupwindowLiveLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPopupwindowLiveLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_popupwindow_live_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPopupwindowLiveLandscapeBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // The search order is hsv_menus, iv_arrow_up, tv_audio_text, tv_withdraw_msg. If the last two
    // are both missing, the message names tv_audio_text only.
    missingId: {
      id = R.id.hsv_menus;
      HorizontalScrollView hsvMenus = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenus == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      // The root itself serves as container, so it needs no lookup and is never reported missing;
      // a root that is not a RelativeLayout throws ClassCastException before the text lookups run.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_audio_text;
      TextView tvAudioText = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioText == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_msg;
      TextView tvWithdrawMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawMsg == null) {
        break missingId;
      }

      // This is reached only when all four lookups returned non-null views.
      return new MenuPopupwindowLiveLandscapeBinding((RelativeLayout) rootView, hsvMenus, ivArrowUp,
          container, tvAudioText, tvWithdrawMsg);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
