/*
 * Binds a LinearLayout-rooted layout with the same three required children as the landscape
 * variant, namely a column container and two text views. The code is the same and only the layout
 * resource differs. Callers call inflate or bind once per inflated tree and then read the public
 * fields. A missing child stops bind with an exception before any binding object exists.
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

public final class LayoutLiveConnectingItemSelectedPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemColumnRoot;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final TextView tvSelected;

  private LayoutLiveConnectingItemSelectedPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemColumnRoot, @NonNull TextView tvNoContent,
      @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.llItemColumnRoot = llItemColumnRoot;
    this.tvNoContent = tvNoContent;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: the result is detached, and its root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means the returned root is always this
    // layout's root, even when it is attached. parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.layout_live_connecting_item_selected_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveConnectingItemSelectedPortraitBinding bind(@NonNull View rootView) {
    int id;
    // All three ids are checked in turn. A break skips the remaining lookups and the constructor,
    // so a partly found set of views is never returned.
    missingId: {
      id = R.id.ll_item_column_root;
      LinearLayout llItemColumnRoot = ViewBindings.findChildViewById(rootView, id);
      if (llItemColumnRoot == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout. bind can also be called on a root
      // that was inflated elsewhere, as long as it has these ids.
      return new LayoutLiveConnectingItemSelectedPortraitBinding((LinearLayout) rootView,
          llItemColumnRoot, tvNoContent, tvSelected);
    }
    // The resource name is looked up only on failure, and it gives the full package:type/entry
    // name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
