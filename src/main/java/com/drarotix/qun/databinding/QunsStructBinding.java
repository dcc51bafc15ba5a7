/*
 * Binds the quns_struct layout, a RelativeLayout holding a MyGridView, a HorizontalScrollView and
 * a TextView. Inflation goes through bind, which checks gv_members, hsv_quns and tv_prompt in that
 * order and stops at the first one not found, so a binding only exists when all three views are
 * present.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.MyGridView;

public final class QunsStructBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyGridView gvMembers;

  @NonNull
  public final HorizontalScrollView hsvQuns;

  @NonNull
  public final TextView tvPrompt;

  private QunsStructBinding(@NonNull RelativeLayout rootView, @NonNull MyGridView gvMembers,
      @NonNull HorizontalScrollView hsvQuns, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.gvMembers = gvMembers;
    this.hsvQuns = hsvQuns;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunsStructBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunsStructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quns_struct, parent, false);
    // With attachToParent true, the root is added to parent after inflation; parent must then be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunsStructBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      // Each id is stored in id before its lookup so that, on a break, the code after the block
      // can report exactly the id that failed.
      id = R.id.gv_members;
      MyGridView gvMembers = ViewBindings.findChildViewById(rootView, id);
      if (gvMembers == null) {
        break missingId;
      }

      id = R.id.hsv_quns;
      HorizontalScrollView hsvQuns = ViewBindings.findChildViewById(rootView, id);
      if (hsvQuns == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new QunsStructBinding((RelativeLayout) rootView, gvMembers, hsvQuns, tvPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
