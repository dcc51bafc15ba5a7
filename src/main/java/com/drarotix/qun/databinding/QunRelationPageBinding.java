/*
 * Inflates the qun_relation_page layout, whose root is a RelativeLayout, and holds its seven named
 * children, among them a PinnedHeaderListView with id lv_friend, a RelativeLayout rl_bottom and
 * three text views. Either inflate overload produces the root and passes it to bind. bind resolves
 * chaoqun_layout, iv_locate, lv_friend, rl_bottom, tv_enter, tv_qun_name and tv_sub_number in that
 * order, stopping at the first absent one. The fields are final and set once by the private
 * constructor, so every returned binding holds all seven views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

public final class QunRelationPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chaoqunLayout;

  @NonNull
  public final ImageView ivLocate;

  /**
   * Typed as the app's PinnedHeaderListView, so the layout must declare that class under lv_friend
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final PinnedHeaderListView lvFriend;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvQunName;

  @NonNull
  public final TextView tvSubNumber;

  private QunRelationPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chaoqunLayout, @NonNull ImageView ivLocate,
      @NonNull PinnedHeaderListView lvFriend, @NonNull RelativeLayout rlBottom,
      @NonNull TextView tvEnter, @NonNull TextView tvQunName, @NonNull TextView tvSubNumber) {
    this.rootView = rootView;
    this.chaoqunLayout = chaoqunLayout;
    this.ivLocate = ivLocate;
    this.lvFriend = lvFriend;
    this.rlBottom = rlBottom;
    this.tvEnter = tvEnter;
    this.tvQunName = tvQunName;
    this.tvSubNumber = tvSubNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunRelationPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root view is not attached anywhere; the caller must add getRoot() to a
    // hierarchy or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunRelationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_relation_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunRelationPageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.chaoqun_layout;
      RelativeLayout chaoqunLayout = ViewBindings.findChildViewById(rootView, id);
      if (chaoqunLayout == null) {
        break missingId;
      }

      id = R.id.iv_locate;
      ImageView ivLocate = ViewBindings.findChildViewById(rootView, id);
      if (ivLocate == null) {
        break missingId;
      }

      id = R.id.lv_friend;
      // findChildViewById is generic, so this line casts the found view to PinnedHeaderListView; a
      // plain ListView with this id would throw ClassCastException here.
      PinnedHeaderListView lvFriend = ViewBindings.findChildViewById(rootView, id);
      if (lvFriend == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_qun_name;
      TextView tvQunName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunName == null) {
        break missingId;
      }

      id = R.id.tv_sub_number;
      TextView tvSubNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSubNumber == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout, the type getRoot returns.
      return new QunRelationPageBinding((RelativeLayout) rootView, chaoqunLayout, ivLocate,
          lvFriend, rlBottom, tvEnter, tvQunName, tvSubNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
