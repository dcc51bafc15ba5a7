/*
 * Binds friends_circle_ignore_page, which holds a PullDownView and a TextView under a LinearLayout
 * root. inflate builds the layout, and bind looks up both ids. It returns the binding when both
 * exist and otherwise throws with the missing id's resource name.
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
import com.drarotix.qun.view.pulldown.PullDownView;

public final class FriendsCircleIgnorePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final PullDownView pdvIgnoreListview;

  @NonNull
  public final TextView tvIgnoreTittle;

  /**
   * Reached only from bind, after both children have been found.
   */
  private FriendsCircleIgnorePageBinding(@NonNull LinearLayout root,
      @NonNull PullDownView pdvIgnoreListview, @NonNull TextView tvIgnoreTittle) {
    this.root = root;
    this.pdvIgnoreListview = pdvIgnoreListview;
    this.tvIgnoreTittle = tvIgnoreTittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FriendsCircleIgnorePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsCircleIgnorePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the next step when asked, and
    // bind always gets the page root.
    View root = inflater.inflate(R.layout.friends_circle_ignore_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsCircleIgnorePageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // pdv_ignore_listview is checked first, so when both views are absent the message names it and
    // tv_ignore_tittle is never looked up.
    missingId: {
      id = R.id.pdv_ignore_listview;
      PullDownView pdvIgnoreListview = ViewBindings.findChildViewById(rootView, id);
      if (pdvIgnoreListview == null) {
        break missingId;
      }

      id = R.id.tv_ignore_tittle;
      TextView tvIgnoreTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnoreTittle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new FriendsCircleIgnorePageBinding((LinearLayout) rootView, pdvIgnoreListview,
          tvIgnoreTittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
