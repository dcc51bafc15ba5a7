/*
 * Wraps the icon_menu layout so callers reach its children through typed final fields instead of
 * repeated id lookups. Both inflate overloads build the view tree and hand it to bind, which
 * resolves all eight required children before calling the private constructor. A returned instance
 * therefore never holds a missing view. A layout lacking one of those ids fails in bind with a
 * NullPointerException naming the resource.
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

public final class IconMenuBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind obtains it by casting the view
   * it is given, so that view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout atLayout;

  @NonNull
  public final LinearLayout encourageLayout;

  @NonNull
  public final LinearLayout forbidLayout;

  @NonNull
  public final TextView atText;

  @NonNull
  public final TextView encourageText;

  @NonNull
  public final TextView forbidText;

  @NonNull
  public final View atDivider;

  @NonNull
  public final View footBar;

  private IconMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout atLayout,
      @NonNull LinearLayout encourageLayout, @NonNull LinearLayout forbidLayout,
      @NonNull TextView atText, @NonNull TextView encourageText, @NonNull TextView forbidText,
      @NonNull View atDivider, @NonNull View footBar) {
    this.rootView = rootView;
    this.atLayout = atLayout;
    this.encourageLayout = encourageLayout;
    this.forbidLayout = forbidLayout;
    this.atText = atText;
    this.encourageText = encourageText;
    this.forbidText = forbidText;
    this.atDivider = atDivider;
    this.footBar = footBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params for the root;
    // attaching is always left false here and done by hand below, so bind sees the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.icon_menu, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id just
    // tried; for example if llAt and llEncourage exist but llForbid does not, the exception below
    // names llForbid.
    missingId: {
      id = R.id.llAt;
      LinearLayout atLayout = ViewBindings.findChildViewById(rootView, id);
      if (atLayout == null) {
        break missingId;
      }

      id = R.id.llEncourage;
      LinearLayout encourageLayout = ViewBindings.findChildViewById(rootView, id);
      if (encourageLayout == null) {
        break missingId;
      }

      id = R.id.llForbid;
      LinearLayout forbidLayout = ViewBindings.findChildViewById(rootView, id);
      if (forbidLayout == null) {
        break missingId;
      }

      id = R.id.tvAt;
      TextView atText = ViewBindings.findChildViewById(rootView, id);
      if (atText == null) {
        break missingId;
      }

      id = R.id.tvEncourage;
      TextView encourageText = ViewBindings.findChildViewById(rootView, id);
      if (encourageText == null) {
        break missingId;
      }

      id = R.id.tvForbid;
      TextView forbidText = ViewBindings.findChildViewById(rootView, id);
      if (forbidText == null) {
        break missingId;
      }

      id = R.id.v_at;
      View atDivider = ViewBindings.findChildViewById(rootView, id);
      if (atDivider == null) {
        break missingId;
      }

      id = R.id.v_foot_bar;
      View footBar = ViewBindings.findChildViewById(rootView, id);
      if (footBar == null) {
        break missingId;
      }

      return new IconMenuBinding((LinearLayout) rootView, atLayout, encourageLayout, forbidLayout,
          atText, encourageText, forbidText, atDivider, footBar);
    }
    // getResourceName turns the integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
