/*
 * Binds the search_item_section_select layout to its LinearLayout root and three required
 * children, an ImageView, a LinearLayout and a TextView, found by the same ids as the category and
 * more bindings. inflate produces the tree and passes the root to bind. bind raises a
 * NullPointerException naming the first child it cannot find.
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

public final class SearchItemSectionSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView verticalLine;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView nameText;

  private SearchItemSectionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView verticalLine, @NonNull LinearLayout sectionLayout,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.verticalLine = verticalLine;
    this.sectionLayout = sectionLayout;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemSectionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemSectionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate hands back the layout's own root rather than parent,
    // while parent still shapes its layout params. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_item_section_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemSectionSelectBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      // Each null lookup breaks out at once, so when several children are missing the error names
      // only the earliest id in this order.
      id = R.id.iv_vertical_line;
      ImageView verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.ll_section;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // A root of a type other than LinearLayout throws ClassCastException here, reached only when
      // all three children exist.
      return new SearchItemSectionSelectBinding((LinearLayout) rootView, verticalLine,
          sectionLayout, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id keeps the value of the failed lookup. For example, a missing ll_section leaves id at
    // ll_section, since tv_name is never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
