/*
 * Binds the item_group_friend layout, rooted in a RelativeLayout, for callers that inflate it or
 * already hold its view. bind looks up iv_choosed, tv_color, tv_group and v_line in that order and
 * throws on the first one that is absent. Only the root and the v_line view are kept, and only
 * v_line is public.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ItemGroupFriendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The v_line view, the only child callers can reach; it is assigned once in the constructor.
   */
  @NonNull
  public final View vLine;

  /**
   * Receives all four children after bind has checked them, but stores only rootView and vLine.
   */
  private ItemGroupFriendBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivChoosed,
      @NonNull TextView tvColor, @NonNull FontSizeTextView tvGroup, @NonNull View vLine) {
    this.rootView = rootView;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which is then added by hand. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupFriendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // If, say, tv_color is missing, id is left at R.id.tv_color, tv_group and v_line are never
    // looked up, and the exception names tv_color.
    missingId: {
      id = R.id.iv_choosed;
      ImageView ivChoosed = rootView.findViewById(id);
      if (ivChoosed == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = rootView.findViewById(id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_group;
      // findViewById is generic, so a view with this id that is not a FontSizeTextView fails with
      // a ClassCastException instead of the missing-view error.
      FontSizeTextView tvGroup = rootView.findViewById(id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemGroupFriendBinding((RelativeLayout) rootView, ivChoosed, tvColor, tvGroup,
          vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
