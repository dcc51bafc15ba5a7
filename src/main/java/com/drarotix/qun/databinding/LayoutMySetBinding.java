/*
 * Binds a layout holding a RecyclerView and a header AppCompatTextView. The views are inflated
 * straight into a parent the caller must supply, and that parent serves as the root. bind looks up
 * both children by id and either builds the binding or throws an exception naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMySetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView headerText;

  private LayoutMySetBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView headerText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The RecyclerView is looked up before the header. If both are absent, the message names only
   * the RecyclerView's id, because the first null ends the labelled block.
   */
  @NonNull
  public static LayoutMySetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_header;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new LayoutMySetBinding(rootView, recyclerView, headerText);
    }
    // The integer id is resolved to its resource name so the error shows which child was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutMySetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check, since @NonNull gives no run-time guarantee.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching the views under parent makes parent the root, so parent rather than a new view
    // goes to bind.
    inflater.inflate(R.layout.layout_my_set, parent);
    return bind(parent);
  }
}
