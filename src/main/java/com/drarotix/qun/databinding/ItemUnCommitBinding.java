/*
 * Holds the views of the item_un_commit layout: a ConstraintLayout root with an AsyncImageView and
 * two TextViews. bind resolves the three children in a fixed order and builds the binding only
 * when all are found. Callers then set the icon, class name and name text through the public
 * fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemUnCommitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView iconView;

  @NonNull
  public final TextView classNameText;

  @NonNull
  public final TextView nameText;

  private ItemUnCommitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView iconView, @NonNull TextView classNameText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.classNameText = classNameText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnCommitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached, and the XML layout params of the root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnCommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added explicitly so the parent still shapes its layout
    // params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_un_commit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnCommitBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in order aiv_icon, tv_class_name, tv_name, and the first missing one stops the
      // search; if both aiv_icon and tv_name are absent, only aiv_icon is reported.
      AsyncImageView iconView = ViewBindings.findChildViewById(rootView, R.id.aiv_icon);
      if (iconView == null) {
        id = R.id.aiv_icon;
        break missingId;
      }

      // The generic result is cast to TextView on assignment, so a view of another type under this
      // id throws ClassCastException.
      TextView classNameText = ViewBindings.findChildViewById(rootView, R.id.tv_class_name);
      if (classNameText == null) {
        id = R.id.tv_class_name;
        break missingId;
      }

      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (nameText == null) {
        id = R.id.tv_name;
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all three children were
      // found.
      return new ItemUnCommitBinding((ConstraintLayout) rootView, iconView, classNameText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
