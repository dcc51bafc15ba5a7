/*
 * Binds the item_quick_member_selection layout, a LinearLayout root with two required TextViews,
 * tv_shortcut_title and tv_total. inflate builds the views and passes the root to bind. bind looks
 * each one up below the root and throws a NullPointerException naming the first id it cannot find.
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

public final class ItemQuickMemberSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShortcutTitle;

  @NonNull
  public final TextView tvTotal;

  private ItemQuickMemberSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShortcutTitle, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.tvShortcutTitle = tvShortcutTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickMemberSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickMemberSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The tree is not attached by this call, so bind sees
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_quick_member_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickMemberSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.tv_shortcut_title;
      TextView tvShortcutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortcutTitle == null) {
        break missingId;
      }

      // Checked only after tv_shortcut_title has been found. If both are missing, the error names
      // tv_shortcut_title.
      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Both TextViews are non-null here, which matches the @NonNull fields. The root must be a
      // LinearLayout for the cast.
      return new ItemQuickMemberSelectionBinding((LinearLayout) rootView, tvShortcutTitle,
          tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
