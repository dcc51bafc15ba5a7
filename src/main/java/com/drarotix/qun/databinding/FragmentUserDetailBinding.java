/*
 * Wraps the fragment_user_detail layout, a LinearLayout root with five custom child views, in
 * typed fields. inflate creates the tree detached, optionally adds it to a parent, then calls
 * bind. bind resolves the five children in order and throws a NullPointerException for the first
 * one missing. The constructor then copies two of those references into second fields, so
 * xnwUserCardLayout and xnwCard, and middlePartLayout and middleLayout, each name one and the same
 * view object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.viewlayout.BottomButtonLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.MiddlePartLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.NameLayout;
import com.drarotix.qun.activity.userinfo.viewlayout.XnwUserCardLayout;

public final class FragmentUserDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomButtonLayout bottomButtonLayout;

  @NonNull
  public final MiddlePartLayout middleLayout;

  @NonNull
  public final NameLayout nameLayout;

  /**
   * Found by id like the other children, so the layout must contain a NestedScrollView with that
   * id below the root.
   */
  @NonNull
  public final NestedScrollView nestedscrollView;

  @NonNull
  public final XnwUserCardLayout xnwCard;

  /** The xnwCard view under the name its users read. */
  @NonNull
  public final XnwUserCardLayout xnwUserCardLayout;

  /** The middleLayout view under the name its users read. */
  @NonNull
  public final MiddlePartLayout middlePartLayout;

  private FragmentUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BottomButtonLayout bottomButtonLayout, @NonNull MiddlePartLayout middleLayout,
      @NonNull NameLayout nameLayout, @NonNull NestedScrollView nestedscrollView,
      @NonNull XnwUserCardLayout xnwCard) {
    this.rootView = rootView;
    this.bottomButtonLayout = bottomButtonLayout;
    this.middleLayout = middleLayout;
    this.nameLayout = nameLayout;
    this.nestedscrollView = nestedscrollView;
    this.xnwCard = xnwCard;
    // Each alias takes the value of a field assigned just above, so both names of a pair refer to
    // the same view; a change made through one is seen through the other.
    this.xnwUserCardLayout = this.xnwCard;
    this.middlePartLayout = this.middleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind needs; a non-null parent only
    // contributes layout parameters here.
    View root = inflater.inflate(R.layout.fragment_user_detail, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bottomButtonLayout;
      BottomButtonLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      MiddlePartLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      NameLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nestedscrollView;
      NestedScrollView nestedscrollView = ViewBindings.findChildViewById(rootView, id);
      // If the first three children are found but nestedscrollView is not, id holds
      // R.id.nestedscrollView at the break, the message names it, and xnw_card is never searched.
      if (nestedscrollView == null) {
        break missingId;
      }

      id = R.id.xnw_card;
      XnwUserCardLayout xnwCard = ViewBindings.findChildViewById(rootView, id);
      if (xnwCard == null) {
        break missingId;
      }

      // Cast to LinearLayout; a layout with another root type throws ClassCastException once all
      // five lookups have succeeded.
      return new FragmentUserDetailBinding((LinearLayout) rootView, bottomButtonLayout, middleLayout,
          nameLayout, nestedscrollView, xnwCard);
    }
    // id is the one assigned just before the failed lookup, so the message names exactly the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
