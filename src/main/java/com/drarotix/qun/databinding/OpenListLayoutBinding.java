/*
 * Binds open_list_layout, whose views are inflated straight into a parent the caller supplies
 * rather than under a root of their own. The binding's root is that parent. Only this inflate form
 * exists, and the parent is required.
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

public final class OpenListLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView openRecyclerView;

  @NonNull
  public final AppCompatTextView moreText;

  private OpenListLayoutBinding(@NonNull View rootView,
      @NonNull RecyclerView openRecyclerView, @NonNull AppCompatTextView moreText) {
    this.rootView = rootView;
    this.openRecyclerView = openRecyclerView;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with the message
    // "parent" before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. bind is therefore given
    // parent and searches below it for openRecyclerView and tvMore.
    inflater.inflate(R.layout.open_list_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static OpenListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.openRecyclerView;
      RecyclerView openRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (openRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvMore;
      AppCompatTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // No cast is made. The root stays a plain View because the parent's class is not fixed.
      return new OpenListLayoutBinding(rootView, openRecyclerView, moreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
