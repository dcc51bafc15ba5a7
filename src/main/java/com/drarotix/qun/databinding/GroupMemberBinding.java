/*
 * Binds the group member screen, a RelativeLayout root holding a ListView, a search container and
 * two included layouts, each wrapped in its own binding. bind resolves four children in order: the
 * bottom include, the list, the title include and the search container. Each include is found as a
 * plain View and passed to its binding's bind before the next id is searched.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class GroupMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built in bind from the include_bottom view.
   */
  @NonNull
  public final BottomSelectorBinding includeBottom;

  @NonNull
  public final ListView lvGroupMember;

  /**
   * A nested binding built in bind from the view with id rl_1, through TitleCommonBinding.bind.
   */
  @NonNull
  public final TitleCommonBinding rl1;

  @NonNull
  public final RelativeLayout rlSearch;

  private GroupMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomSelectorBinding includeBottom, @NonNull ListView lvGroupMember,
      @NonNull TitleCommonBinding rl1, @NonNull RelativeLayout rlSearch) {
    this.rootView = rootView;
    this.includeBottom = includeBottom;
    this.lvGroupMember = lvGroupMember;
    this.rl1 = rl1;
    this.rlSearch = rlSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches the root and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.include_bottom;
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // Runs before lv_group_member is searched, so this nested bind happens ahead of the
      // remaining lookups.
      BottomSelectorBinding binding_includeBottom = BottomSelectorBinding.bind(includeBottom);

      id = R.id.lv_group_member;
      ListView lvGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (lvGroupMember == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // id has just been set to rl_1, so a missing include is reported under that name.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top element is not a RelativeLayout.
      return new GroupMemberBinding((RelativeLayout) rootView, binding_includeBottom, lvGroupMember,
          binding_rl1, rlSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
