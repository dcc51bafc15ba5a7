/*
 * Binds fragment_learn_range, a ConstraintLayout root holding two text views found by their
 * tvChange and tvRange IDs. The inflate overloads build the tree and hand its root to bind. bind
 * fills the holder only after both lookups succeed, so the public fields are never null in a
 * returned instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentLearnRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView rangeText;

  private FragmentLearnRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeText, @NonNull TextView rangeText) {
    this.rootView = rootView;
    this.changeText = changeText;
    this.rangeText = rangeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_learn_range, parent, false);
    // Attaching happens after inflation with attach forced false, so a true flag with a null
    // parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnRangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the IDs: changeText comes from tvChange and rangeText from
      // tvRange.
      id = R.id.tvChange;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TextView rangeText = ViewBindings.findChildViewById(rootView, id);
      if (rangeText == null) {
        break missingId;
      }

      return new FragmentLearnRangeBinding((ConstraintLayout) rootView, changeText, rangeText);
    }
    // Reached only through a break, with id naming the lookup that returned null; getResourceName
    // turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
