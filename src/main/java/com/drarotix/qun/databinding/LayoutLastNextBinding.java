/*
 * Wraps an inflated last/next layout so callers reach its root LinearLayout and its two TextViews
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds
 * lastTxt and nextTxt beneath the root and either returns a fully populated binding or throws
 * NullPointerException naming the absent id.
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

public final class LayoutLastNextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastTxt;

  @NonNull
  public final TextView nextTxt;

  private LayoutLastNextBinding(@NonNull LinearLayout rootView, @NonNull TextView lastTxt,
      @NonNull TextView nextTxt) {
    this.rootView = rootView;
    this.lastTxt = lastTxt;
    this.nextTxt = nextTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLastNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLastNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters for the
    // root without adding it; when attachToParent is true the root is added on the next line, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_last_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLastNextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // For example, if last_txt is found but next_txt is not, id still holds next_txt's id at the
    // break, so that is the name reported and the found lastTxt is dropped.
    missingId: {
      id = R.id.last_txt;
      TextView lastTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastTxt == null) {
        break missingId;
      }

      id = R.id.next_txt;
      TextView nextTxt = ViewBindings.findChildViewById(rootView, id);
      if (nextTxt == null) {
        break missingId;
      }

      return new LayoutLastNextBinding((LinearLayout) rootView, lastTxt, nextTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
