/*
 * Binds the qun_tag_select_introduce_item layout, rooted at a LinearLayout, to four typed
 * children: two ImageViews, a RelativeLayout and a TextView. inflate creates the hierarchy and
 * optionally attaches it to a parent; bind then resolves the children once and either returns a
 * complete binding or throws. Every field is final and non-null, so callers can use them without
 * checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunTagSelectIntroduceItemBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot; stored as a LinearLayout after bind's cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftExpandIcon;

  @NonNull
  public final ImageView rightSelectIcon;

  @NonNull
  public final RelativeLayout groupNameLayout;

  @NonNull
  public final TextView groupNameText;

  /**
   * Private; only bind constructs this, and only after all four views are found.
   */
  private QunTagSelectIntroduceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftExpandIcon, @NonNull ImageView rightSelectIcon,
      @NonNull RelativeLayout groupNameLayout, @NonNull TextView groupNameText) {
    this.rootView = rootView;
    this.leftExpandIcon = leftExpandIcon;
    this.rightSelectIcon = rightSelectIcon;
    this.groupNameLayout = groupNameLayout;
    this.groupNameText = groupNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunTagSelectIntroduceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without the parent-derived layout params and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunTagSelectIntroduceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params while
    // still returning the inflated view itself.
    View root = inflater.inflate(R.layout.qun_tag_select_introduce_item, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunTagSelectIntroduceItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order iv_Left_expand, iv_right_select, rl_group_name, tv_group_name,
      // and that order decides which id is reported when more than one is absent. Each found view
      // must also match its declared type, or the assignment throws ClassCastException.
      id = R.id.iv_Left_expand;
      ImageView leftExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftExpandIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_select;
      ImageView rightSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightSelectIcon == null) {
        break missingId;
      }

      id = R.id.rl_group_name;
      RelativeLayout groupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      // Reached only if all four lookups succeed; a root that is not a LinearLayout fails this
      // cast.
      return new QunTagSelectIntroduceItemBinding((LinearLayout) rootView, leftExpandIcon,
          rightSelectIcon, groupNameLayout, groupNameText);
    }
    // For example, if only tv_group_name is absent, the first three lookups pass, id is
    // R.id.tv_group_name, and the message ends in id/tv_group_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
