/*
 * Binds the item_filter layout, whose LinearLayout root contains an included header found by id
 * layout_search. bind finds that header view and passes it to LayoutSearchFixedHeaderBinding.bind,
 * so callers reach the header's views through searchHeader rather than as a raw view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSearchFixedHeaderBinding searchHeader;

  private ItemFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSearchFixedHeaderBinding searchHeader) {
    this.rootView = rootView;
    this.searchHeader = searchHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root, not the parent; attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.layout_search;
      View searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }
      // Only the presence of layout_search is checked here; any exception thrown inside the nested
      // bind propagates out of this method unchanged.
      LayoutSearchFixedHeaderBinding binding_searchHeader = LayoutSearchFixedHeaderBinding.bind(searchHeader);

      return new ItemFilterBinding((LinearLayout) rootView, binding_searchHeader);
    }
    // This point is reached only through the break, when layout_search is absent, so id names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
