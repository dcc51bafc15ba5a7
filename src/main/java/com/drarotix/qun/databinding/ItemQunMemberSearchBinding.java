/*
 * Binds the item_qun_member_search layout, a RelativeLayout root holding a CheckBox, an ImageView,
 * an AsyncImageView, a TextView, a nested RelativeLayout and a plain View. inflate builds the tree
 * and sends its root to bind. bind requires cb, iv_qun_zhu, qun_icon, qun_nick, rl_left and v_line
 * in that order and throws a NullPointerException naming the first that is absent. The v_line id
 * and its plain View type match the draft item binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemQunMemberSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under the id cb, so the field name and the XML id differ. Renaming that id requires
   * changing the lookup in bind.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView ivQunZhu;

  @NonNull
  public final AsyncImageView qunIcon;

  @NonNull
  public final TextView qunNick;

  /**
   * A RelativeLayout below the root, separate from rootView. Views nested inside it are still
   * found by bind, because each lookup searches the whole subtree of each child.
   */
  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final View vLine;

  private ItemQunMemberSearchBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView ivQunZhu, @NonNull AsyncImageView qunIcon, @NonNull TextView qunNick,
      @NonNull RelativeLayout rlLeft, @NonNull View vLine) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.ivQunZhu = ivQunZhu;
    this.qunIcon = qunIcon;
    this.qunNick = qunNick;
    this.rlLeft = rlLeft;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunMemberSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunMemberSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached by the inflater here, so bind always works on the layout root.
    View root = inflater.inflate(R.layout.item_qun_member_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunMemberSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.cb;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = ViewBindings.findChildViewById(rootView, id);
      if (ivQunZhu == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      AsyncImageView qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_nick;
      TextView qunNick = ViewBindings.findChildViewById(rootView, id);
      if (qunNick == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Typed as a plain View, so this lookup fails only when v_line is absent, never on its
      // class.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ItemQunMemberSearchBinding((RelativeLayout) rootView, checkBox, ivQunZhu, qunIcon,
          qunNick, rlLeft, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
