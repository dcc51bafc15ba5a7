/*
 * Binds the search_item_section_more layout to typed fields for its LinearLayout root and three
 * children. The three children are an ImageView, a nested LinearLayout and a TextView, under the
 * same ids as the category and select bindings. inflate builds the tree and calls bind, which
 * stops at the first absent id and throws a NullPointerException naming it.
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

public final class SearchItemSectionMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView verticalLine;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView nameText;

  private SearchItemSectionMoreBinding(@NonNull LinearLayout rootView,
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
  public static SearchItemSectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemSectionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while attach stays false, so inflate returns the layout's root
    // for bind. Attaching is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_section_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemSectionMoreBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so the error can name the missing view.
    int id;
    missingId: {
      // The first null in this sequence ends the block, so only that id is reported and any later
      // ids stay unchecked.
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

      // The root cast comes after all lookups, so a wrong root type raises ClassCastException only
      // when iv_vertical_line, ll_section and tv_name were all found.
      return new SearchItemSectionMoreBinding((LinearLayout) rootView, verticalLine, sectionLayout,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only tv_name is absent, id still holds it after the first two lookups succeed, and the
    // message gives its package:type/entry resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
