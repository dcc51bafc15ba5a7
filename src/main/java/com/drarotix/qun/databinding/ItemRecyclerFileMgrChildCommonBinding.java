/*
 * Connects the item_recycler_file_mgr_child_common layout to Java code. inflate creates the layout
 * and delegates to bind. bind resolves six child views by id in a fixed order and wraps them, with
 * the LinearLayout root, in an immutable binding. bind returns only when every lookup succeeds;
 * otherwise it throws a NullPointerException carrying the resource name of the first view it could
 * not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemRecyclerFileMgrChildCommonBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  private ItemRecyclerFileMgrChildCommonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSelectContent, @NonNull TextView tvName,
      @NonNull TextView tvSize, @NonNull View vBottom, @NonNull View vTop) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectContent = ivSelectContent;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.vBottom = vBottom;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the caller must place the returned root into a container.
   */
  @NonNull
  public static ItemRecyclerFileMgrChildCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerFileMgrChildCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the branch below so the
    // result is always the layout root.
    View root = inflater.inflate(R.layout.item_recycler_file_mgr_child_common, parent, false);
    // Adds the root as the last child of parent; a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout happens only after all six lookups succeed, so a wrong root type is
   * reported as ClassCastException, never as a missing id.
   */
  @NonNull
  public static ItemRecyclerFileMgrChildCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The labeled block lets one throw site serve every lookup: id is reassigned before each
    // search, so after a break it names the view that was absent. If iv_icon exists but
    // iv_select_content does not, the exception names R.id.iv_select_content.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select_content;
      // findChildViewById returns null when no descendant of rootView carries this id, which sends
      // control to the throw.
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      return new ItemRecyclerFileMgrChildCommonBinding((LinearLayout) rootView, ivIcon,
          ivSelectContent, tvName, tvSize, vBottom, vTop);
    }
    // Runs only after a break, since the block otherwise ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
