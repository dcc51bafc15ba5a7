/*
 * Binds the rt_activities_item layout into a caller-supplied parent instead of creating a
 * standalone root. inflate requires that parent, inflates the layout directly into it and then
 * binds the parent itself. As a result, getRoot returns the parent, and contentView is found among
 * its children.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;

public final class RtActivitiesItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ItemActivitiesContentView contentView;

  private RtActivitiesItemBinding(@NonNull View rootView,
      @NonNull ItemActivitiesContentView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RtActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so the layout's views become
    // parent's children; bind is given parent for that reason.
    inflater.inflate(R.layout.rt_activities_item, parent);
    return bind(parent);
  }

  @NonNull
  public static RtActivitiesItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.contentView;
      ItemActivitiesContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // rootView is kept uncast as a View, so bind accepts any view containing contentView.
      return new RtActivitiesItemBinding(rootView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
