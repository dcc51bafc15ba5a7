/*
 * Binds the layout_bottom4student layout, a LinearLayout root with five RelativeLayouts, five
 * AppCompatTextViews and one FontSizeTextView, to typed fields. inflate builds the tree and hands
 * the root to bind, and bind can also take a root inflated elsewhere. bind resolves eleven IDs in
 * a fixed order and returns a binding with every field set, or throws naming the first ID it could
 * not find. The root cast happens only after all lookups pass.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class LayoutBottom4studentBinding implements ViewBinding {
  /**
   * The inflated LinearLayout itself, returned by getRoot; the other fields are looked up among
   * its children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAfter;

  @NonNull
  public final RelativeLayout rlBefore;

  @NonNull
  public final RelativeLayout rlCorrect;

  @NonNull
  public final RelativeLayout rlLearn;

  @NonNull
  public final RelativeLayout rlMe;

  /**
   * Declared as AppCompatTextView, so the view with the ID tv_after must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvAfter;

  @NonNull
  public final AppCompatTextView tvBefore;

  @NonNull
  public final AppCompatTextView tvCorrect;

  @NonNull
  public final AppCompatTextView tvLearn;

  @NonNull
  public final AppCompatTextView tvMy;

  /**
   * Typed as FontSizeTextView, so bind requires the tv_num_my view to be that class or a subclass.
   */
  @NonNull
  public final FontSizeTextView tvNumMy;

  private LayoutBottom4studentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAfter, @NonNull RelativeLayout rlBefore,
      @NonNull RelativeLayout rlCorrect, @NonNull RelativeLayout rlLearn,
      @NonNull RelativeLayout rlMe, @NonNull AppCompatTextView tvAfter,
      @NonNull AppCompatTextView tvBefore, @NonNull AppCompatTextView tvCorrect,
      @NonNull AppCompatTextView tvLearn, @NonNull AppCompatTextView tvMy,
      @NonNull FontSizeTextView tvNumMy) {
    this.rootView = rootView;
    this.rlAfter = rlAfter;
    this.rlBefore = rlBefore;
    this.rlCorrect = rlCorrect;
    this.rlLearn = rlLearn;
    this.rlMe = rlMe;
    this.tvAfter = tvAfter;
    this.tvBefore = tvBefore;
    this.tvCorrect = tvCorrect;
    this.tvLearn = tvLearn;
    this.tvMy = tvMy;
    this.tvNumMy = tvNumMy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottom4studentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottom4studentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only provides layout params. Attaching
    // happens through addView, which throws for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom4student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottom4studentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup. After a break it still names the failed view, which
    // the code after the block turns into the exception message.
    missingId: {
      id = R.id.rl_after;
      // The generic lookup means a view with this ID of another class throws ClassCastException
      // here instead of returning null.
      RelativeLayout rlAfter = ViewBindings.findChildViewById(rootView, id);
      if (rlAfter == null) {
        break missingId;
      }

      id = R.id.rl_before;
      RelativeLayout rlBefore = ViewBindings.findChildViewById(rootView, id);
      if (rlBefore == null) {
        break missingId;
      }

      id = R.id.rl_correct;
      RelativeLayout rlCorrect = ViewBindings.findChildViewById(rootView, id);
      if (rlCorrect == null) {
        break missingId;
      }

      id = R.id.rl_learn;
      RelativeLayout rlLearn = ViewBindings.findChildViewById(rootView, id);
      if (rlLearn == null) {
        break missingId;
      }

      id = R.id.rl_me;
      RelativeLayout rlMe = ViewBindings.findChildViewById(rootView, id);
      if (rlMe == null) {
        break missingId;
      }

      id = R.id.tv_after;
      AppCompatTextView tvAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvAfter == null) {
        break missingId;
      }

      id = R.id.tv_before;
      AppCompatTextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.tv_correct;
      AppCompatTextView tvCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = R.id.tv_learn;
      AppCompatTextView tvLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvLearn == null) {
        break missingId;
      }

      id = R.id.tv_my;
      AppCompatTextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_num_my;
      FontSizeTextView tvNumMy = ViewBindings.findChildViewById(rootView, id);
      if (tvNumMy == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, and this is reached only
      // after all eleven lookups succeed.
      return new LayoutBottom4studentBinding((LinearLayout) rootView, rlAfter, rlBefore, rlCorrect,
          rlLearn, rlMe, tvAfter, tvBefore, tvCorrect, tvLearn, tvMy, tvNumMy);
    }
    // Example: if the five RelativeLayouts and tv_after are found but tv_before is not, id is
    // R.id.tv_before. The message is then Missing required view with ID: followed by that ID's
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
