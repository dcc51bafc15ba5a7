/*
 * Holds the views of the item_users_entered_secret_qun layout: a LinearLayout root with four
 * AsyncImageView icons and four TextViews. bind resolves all eight children in a fixed order and
 * stops at the first missing one. Callers fill one icon and one label per user slot through the
 * numbered public fields.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemUsersEnteredSecretQunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * icon1View through icon4View map to aiv_1 through aiv_4 in the same numeric order.
   */
  @NonNull
  public final AsyncImageView icon1View;

  @NonNull
  public final AsyncImageView icon2View;

  @NonNull
  public final AsyncImageView icon3View;

  @NonNull
  public final AsyncImageView icon4View;

  /**
   * user1Text through user4Text map to tv_user1 through tv_user4, one per icon slot with the same
   * number.
   */
  @NonNull
  public final TextView user1Text;

  @NonNull
  public final TextView user2Text;

  @NonNull
  public final TextView user3Text;

  @NonNull
  public final TextView user4Text;

  /**
   * The parameter order here must match the argument order in bind; swapping two views of the same
   * type would still compile but wire the wrong view.
   */
  private ItemUsersEnteredSecretQunBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView icon1View, @NonNull AsyncImageView icon2View,
      @NonNull AsyncImageView icon3View, @NonNull AsyncImageView icon4View,
      @NonNull TextView user1Text, @NonNull TextView user2Text, @NonNull TextView user3Text,
      @NonNull TextView user4Text) {
    this.rootView = rootView;
    this.icon1View = icon1View;
    this.icon2View = icon2View;
    this.icon3View = icon3View;
    this.icon4View = icon4View;
    this.user1Text = user1Text;
    this.user2Text = user2Text;
    this.user3Text = user3Text;
    this.user4Text = user4Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsersEnteredSecretQunBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsersEnteredSecretQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards so the parent provides its layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_users_entered_secret_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsersEnteredSecretQunBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // All four icons are checked before any text view, so with aiv_3 and tv_user1 both missing
      // the message names only aiv_3.
      AsyncImageView icon1View = ViewBindings.findChildViewById(rootView, R.id.aiv_1);
      if (icon1View == null) {
        id = R.id.aiv_1;
        break missingId;
      }

      AsyncImageView icon2View = ViewBindings.findChildViewById(rootView, R.id.aiv_2);
      if (icon2View == null) {
        id = R.id.aiv_2;
        break missingId;
      }

      AsyncImageView icon3View = ViewBindings.findChildViewById(rootView, R.id.aiv_3);
      if (icon3View == null) {
        id = R.id.aiv_3;
        break missingId;
      }

      AsyncImageView icon4View = ViewBindings.findChildViewById(rootView, R.id.aiv_4);
      if (icon4View == null) {
        id = R.id.aiv_4;
        break missingId;
      }

      // The text views are looked up only once all four icons were found, in order tv_user1 to
      // tv_user4.
      TextView user1Text = ViewBindings.findChildViewById(rootView, R.id.tv_user1);
      if (user1Text == null) {
        id = R.id.tv_user1;
        break missingId;
      }

      TextView user2Text = ViewBindings.findChildViewById(rootView, R.id.tv_user2);
      if (user2Text == null) {
        id = R.id.tv_user2;
        break missingId;
      }

      TextView user3Text = ViewBindings.findChildViewById(rootView, R.id.tv_user3);
      if (user3Text == null) {
        id = R.id.tv_user3;
        break missingId;
      }

      TextView user4Text = ViewBindings.findChildViewById(rootView, R.id.tv_user4);
      if (user4Text == null) {
        id = R.id.tv_user4;
        break missingId;
      }

      // The cast needs a LinearLayout root, and it runs only after all eight children were found.
      return new ItemUsersEnteredSecretQunBinding((LinearLayout) rootView, icon1View, icon2View,
          icon3View, icon4View, user1Text, user2Text, user3Text, user4Text);
    }
    // The numeric id is turned into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
