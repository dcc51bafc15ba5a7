/*
 * Binds the item_content layout, whose root is itself the content TextView, so no id lookups or
 * missing-view errors occur and the root is the only view held.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ItemContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * tvContent is the same object as rootView, because bind passes the cast root for both.
   */
  private ItemContentBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBinding bind(@NonNull View rootView) {
    // Explicit null guard on rootView; without it a null root would fail at the cast-free
    // constructor call with a less clear error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TextView; any other root type throws ClassCastException here.
    TextView tvContent = (TextView) rootView;

    return new ItemContentBinding((TextView) rootView, tvContent);
  }
}
