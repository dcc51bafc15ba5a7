/*
 * Binds the fragment_interact_virtual layout, whose root is a LinearLayout, to nine typed
 * children: a container layout, a GridView, back and close images, two title layouts, an error
 * text and two title texts. The inflate overloads build the view tree and hand its root to bind.
 * bind resolves each id in order and either constructs the binding or throws naming the first id
 * it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentInteractVirtualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * blackTitleLayout comes from rl_title_black and titleLayout from rl_title; bind requires both,
   * so the layout must declare each of them.
   */
  @NonNull
  public final RelativeLayout blackTitleLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView whiteTitleText;

  /**
   * Private so that a binding only exists once bind has found all nine views.
   */
  private FragmentInteractVirtualBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull GridView gridView,
      @NonNull ImageView backImage, @NonNull ImageView closeImage,
      @NonNull RelativeLayout titleLayout, @NonNull RelativeLayout blackTitleLayout,
      @NonNull TextView errorText, @NonNull TextView titleText, @NonNull TextView whiteTitleText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gridView = gridView;
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.titleLayout = titleLayout;
    this.blackTitleLayout = blackTitleLayout;
    this.errorText = errorText;
    this.titleText = titleText;
    this.whiteTitleText = whiteTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractVirtualBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment happens below when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_interact_virtual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractVirtualBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block to the single throw below, leaving id at the id
    // that was just searched for.
    missingId: {
      id = R.id.container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rl_title_black;
      RelativeLayout blackTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // tv_title_white is the last lookup, so if it is missing, that is found only after the eight
      // views before it were located, and the message then names tv_title_white.
      id = R.id.tv_title_white;
      TextView whiteTitleText = ViewBindings.findChildViewById(rootView, id);
      if (whiteTitleText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all nine lookups succeed, so a root of another
      // type throws ClassCastException instead.
      return new FragmentInteractVirtualBinding((LinearLayout) rootView, containerLayout, gridView,
          backImage, closeImage, titleLayout, blackTitleLayout, errorText, titleText,
          whiteTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
