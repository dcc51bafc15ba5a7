/*
 * Binds the item_emoticon_text layout, whose root is a LinearLayout. inflate builds the view tree
 * and hands its root to bind. bind requires the ly_root and tv_content views and throws, naming
 * the first one that is missing. The returned object keeps only the root view.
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

import com.drarotix.qun.R;

public final class ItemEmoticonTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Receives both looked-up views, but stores only rootView, so getRoot is the only accessor.
   */
  private ItemEmoticonTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmoticonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmoticonTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // false makes the inflater return the layout root itself, with the parent only supplying
    // layout params. attachToRoot true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_emoticon_text, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmoticonTextBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // findViewById also tests the view it is called on, so this check passes whether ly_root is
      // the root itself or a descendant of it.
      id = R.id.ly_root;
      LinearLayout lyRoot = root.findViewById(id);
      if (lyRoot == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = root.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }
      // The cast requires the inflated root to be a LinearLayout.
      return new ItemEmoticonTextBinding((LinearLayout) root, lyRoot, tvContent);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
