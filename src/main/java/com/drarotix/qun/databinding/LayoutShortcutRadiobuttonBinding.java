/*
 * Holds typed references to the layout_shortcut_radiobutton tree: a RelativeLayout root with a
 * selection ImageView and two TextViews for a number and a type. The inflate overloads create the
 * tree and defer to bind. bind resolves the three ids in a fixed order and constructs the holder
 * only when all three are present.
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

public final class LayoutShortcutRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelection;

  @NonNull
  public final TextView tvMemberSelectionNumber;

  @NonNull
  public final TextView tvSelectionType;

  private LayoutShortcutRadiobuttonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelection, @NonNull TextView tvMemberSelectionNumber,
      @NonNull TextView tvSelectionType) {
    this.rootView = rootView;
    this.ivSelection = ivSelection;
    this.tvMemberSelectionNumber = tvMemberSelectionNumber;
    this.tvSelectionType = tvSelectionType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShortcutRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShortcutRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root instead of parent. parent still
    // shapes its layout params, and the manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_shortcut_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShortcutRadiobuttonBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being resolved. If iv_selection and tv_member_selection_number resolve but
    // tv_selection_type does not, the message names tv_selection_type.
    missingId: {
      id = R.id.iv_selection;
      ImageView ivSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSelection == null) {
        break missingId;
      }

      id = R.id.tv_member_selection_number;
      TextView tvMemberSelectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberSelectionNumber == null) {
        break missingId;
      }

      id = R.id.tv_selection_type;
      TextView tvSelectionType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionType == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      return new LayoutShortcutRadiobuttonBinding((RelativeLayout) rootView, ivSelection,
          tvMemberSelectionNumber, tvSelectionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
