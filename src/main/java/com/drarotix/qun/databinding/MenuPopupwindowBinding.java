/*
 * Binds menu_popupwindow, whose RelativeLayout root holds a HorizontalScrollView, an arrow
 * ImageView and eight TextView entries. bind looks each one up under the root and stores it in a
 * final field, and it exposes the root itself a second time as container. Both inflate overloads
 * feed their tree to bind. bind either returns a binding with every view present or throws, naming
 * the first missing ID in lookup order.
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

public final class MenuPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenus;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvChangeAudioMode;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMultiDel;

  @NonNull
  public final TextView tvMultiToWeibo;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTranspond;

  @NonNull
  public final TextView tvVoiceToText;

  private MenuPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvMenus, @NonNull ImageView ivArrowUp,
      @NonNull RelativeLayout container, @NonNull TextView tvChangeAudioMode,
      @NonNull TextView tvCopy, @NonNull TextView tvDelete, @NonNull TextView tvMultiDel,
      @NonNull TextView tvMultiToWeibo, @NonNull TextView tvShare, @NonNull TextView tvTranspond,
      @NonNull TextView tvVoiceToText) {
    this.rootView = rootView;
    this.hsvMenus = hsvMenus;
    this.ivArrowUp = ivArrowUp;
    // This holds the same object as rootView, because bind assigns the root to both fields.
    this.container = container;
    this.tvChangeAudioMode = tvChangeAudioMode;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
    this.tvMultiDel = tvMultiDel;
    this.tvMultiToWeibo = tvMultiToWeibo;
    this.tvShare = tvShare;
    this.tvTranspond = tvTranspond;
    this.tvVoiceToText = tvVoiceToText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the separate addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPopupwindowBinding bind(@NonNull View rootView) {
    // Breaks out of the labelled block with the ID of the first missing view.
    int id;
    // The search order is hsv_menus, iv_arrow_up, then the eight text entries from
    // tv_change_audio_mode to tv_voice_to_text. For example, if tv_copy is absent, id holds
    // R.id.tv_copy and the five later entries are not searched.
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

      // The root itself is used as container with no lookup, so container can never be the missing
      // view; a root that is not a RelativeLayout throws ClassCastException here, before the text
      // lookups.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_change_audio_mode;
      TextView tvChangeAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAudioMode == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_multi_del;
      TextView tvMultiDel = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiDel == null) {
        break missingId;
      }

      id = R.id.tv_multi_to_weibo;
      TextView tvMultiToWeibo = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiToWeibo == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_transpond;
      TextView tvTranspond = ViewBindings.findChildViewById(rootView, id);
      if (tvTranspond == null) {
        break missingId;
      }

      id = R.id.tv_voice_to_text;
      TextView tvVoiceToText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceToText == null) {
        break missingId;
      }

      // This is reached only when all ten lookups returned non-null views.
      return new MenuPopupwindowBinding((RelativeLayout) rootView, hsvMenus, ivArrowUp, container,
          tvChangeAudioMode, tvCopy, tvDelete, tvMultiDel, tvMultiToWeibo, tvShare, tvTranspond,
          tvVoiceToText);
    }
    // Resolves the ID of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
