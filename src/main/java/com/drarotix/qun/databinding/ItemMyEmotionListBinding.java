/*
 * Binds the item_my_emotion_list layout. inflate builds the tree under a RelativeLayout root, and
 * bind resolves six required children: aiv_left, rl_right, rl_root, tv_name, tv_remove and v_line.
 * Each is stored in a public final field named exactly after its id. The holder is built once and
 * never modified, and a missing child aborts binding with a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemMyEmotionListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AsyncImageView aiv_left;

  public final RelativeLayout rl_right;

  /**
   * Looked up as a child of the root, so it is a different view from rootView even though both are
   * RelativeLayouts; getRoot returns rootView, not this.
   */
  public final RelativeLayout rl_root;

  public final TextView tv_name;

  public final TextView tv_remove;

  public final View v_line;

  /**
   * The two RelativeLayout parameters rl_right and rl_root, and the two TextViews tv_name and
   * tv_remove, are positional. Swapping either pair still compiles but binds the wrong view.
   */
  private ItemMyEmotionListBinding(RelativeLayout rootView, AsyncImageView aiv_left,
      RelativeLayout rl_right, RelativeLayout rl_root, TextView tv_name, TextView tv_remove,
      View v_line) {
    this.rootView=rootView;
    this.aiv_left=aiv_left;
    this.rl_right=rl_right;
    this.rl_root=rl_root;
    this.tv_name=tv_name;
    this.tv_remove=tv_remove;
    this.v_line=v_line;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemMyEmotionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemMyEmotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_my_emotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemMyEmotionListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.aiv_left;
      AsyncImageView aiv_left = ViewBindings.findChildViewById(rootView, id);
      if (aiv_left == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rl_right = ViewBindings.findChildViewById(rootView, id);
      if (rl_right == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rl_root = ViewBindings.findChildViewById(rootView, id);
      if (rl_root == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tv_name = ViewBindings.findChildViewById(rootView, id);
      if (tv_name == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tv_remove = ViewBindings.findChildViewById(rootView, id);
      if (tv_remove == null) {
        break missingId;
      }

      // v_line is typed as plain View, so a child of any view class with this id satisfies the
      // lookup; only its presence is checked.
      id = R.id.v_line;
      View v_line = ViewBindings.findChildViewById(rootView, id);
      if (v_line == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the
      // bound root is not a RelativeLayout.
      return new ItemMyEmotionListBinding((RelativeLayout) rootView, aiv_left, rl_right, rl_root,
          tv_name, tv_remove, v_line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
