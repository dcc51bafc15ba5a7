/*
 * Gives typed access to the four children of the icon_select_menu layout: two LinearLayout rows
 * and two TextViews. Data moves one way: inflate builds the tree, bind checks and collects the
 * children, and the private constructor stores them in final fields that never change afterwards.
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

public final class IconSelectMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout encourageStarLayout;

  @NonNull
  public final LinearLayout setCompereLayout;

  @NonNull
  public final TextView encourageStarText;

  @NonNull
  public final TextView setCompereText;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no field is ever null.
   */
  private IconSelectMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout encourageStarLayout, @NonNull LinearLayout setCompereLayout,
      @NonNull TextView encourageStarText, @NonNull TextView setCompereText) {
    this.rootView = rootView;
    this.encourageStarLayout = encourageStarLayout;
    this.setCompereLayout = setCompereLayout;
    this.encourageStarText = encourageStarText;
    this.setCompereText = setCompereText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconSelectMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconSelectMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_select_menu, parent, false);
    if (attachToParent) {
      // Adding after inflation, rather than letting the inflater attach, keeps the returned root
      // the menu's own LinearLayout; a true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconSelectMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups run in field order, so when several ids are absent the earliest is reported:
    // llEncourageStar before llSetCompere, and so on.
    missingId: {
      id = R.id.llEncourageStar;
      LinearLayout encourageStarLayout = ViewBindings.findChildViewById(rootView, id);
      if (encourageStarLayout == null) {
        break missingId;
      }

      id = R.id.llSetCompere;
      LinearLayout setCompereLayout = ViewBindings.findChildViewById(rootView, id);
      if (setCompereLayout == null) {
        break missingId;
      }

      id = R.id.tvEncourageStar;
      TextView encourageStarText = ViewBindings.findChildViewById(rootView, id);
      if (encourageStarText == null) {
        break missingId;
      }

      id = R.id.tvSetCompere;
      TextView setCompereText = ViewBindings.findChildViewById(rootView, id);
      if (setCompereText == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other view type throws
      // ClassCastException here, after all child lookups have passed.
      return new IconSelectMenuBinding((LinearLayout) rootView, encourageStarLayout, setCompereLayout,
          encourageStarText, setCompereText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
