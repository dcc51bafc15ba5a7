/*
 * Binds the search_item_section_category layout, a LinearLayout root with three required children:
 * an ImageView, a nested LinearLayout and a TextView. The inflate overloads build the tree and end
 * in bind. bind fails with a NullPointerException naming the first absent child id.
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

public final class SearchItemSectionCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView verticalLine;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView nameText;

  private SearchItemSectionCategoryBinding(@NonNull LinearLayout rootView,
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
  public static SearchItemSectionCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemSectionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent supplies layout params, yet attach stays false so the layout root,
    // not parent, is what bind receives. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_section_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemSectionCategoryBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      // The three ids are checked in this order, and the first null stops the block, so later ids
      // are neither looked up nor reported.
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

      // The root is cast only after all three lookups succeed, so a root of another type throws
      // ClassCastException only when the children are present.
      return new SearchItemSectionCategoryBinding((LinearLayout) rootView, verticalLine,
          sectionLayout, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
