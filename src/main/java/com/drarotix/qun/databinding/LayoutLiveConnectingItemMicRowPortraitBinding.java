/*
 * Binds the portrait mic-row layout, whose LinearLayout root is exposed both through getRoot and
 * through the layout field; bind performs no child lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LayoutLiveConnectingItemMicRowPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private LayoutLiveConnectingItemMicRowPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveConnectingItemMicRowPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveConnectingItemMicRowPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from parent while staying detached; attachToParent true
    // then adds it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_live_connecting_item_mic_row_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveConnectingItemMicRowPortraitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root itself gives layout, so layout and rootView are one object and any
    // non-LinearLayout root fails here with ClassCastException.
    LinearLayout layout = (LinearLayout) rootView;

    return new LayoutLiveConnectingItemMicRowPortraitBinding((LinearLayout) rootView, layout);
  }
}
