/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout with a
 * single required text child. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds tvContent under that root and returns a binding holding both views, or throws
 * if the child is absent. Because the constructor is private and only bind calls it, every binding
 * object carries non-null views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutLiveConnectingItemMicSectionPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private LayoutLiveConnectingItemMicSectionPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveConnectingItemMicSectionPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container; the caller adds the row to its parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveConnectingItemMicSectionPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent. Attaching is then done by hand below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_live_connecting_item_mic_section_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveConnectingItemMicSectionPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this block to the throw below. id still holds the id
    // just searched, so the message names the missing view.
    missingId: {
      id = R.id.tv_content;
      // findChildViewById searches the root's children and their descendants, but not the root
      // view itself.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if a root of any other view type is passed in.
      return new LayoutLiveConnectingItemMicSectionPortraitBinding((LinearLayout) rootView,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
