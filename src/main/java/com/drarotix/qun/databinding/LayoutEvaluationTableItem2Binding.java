/*
 * Wraps one inflated item layout whose root is a LinearLayout and exposes six children: an
 * AsyncImageView with id avatar, four TextViews and a LinearLayout with id rl_score_table. Both
 * inflate overloads route through bind, which finds each child by id in a fixed order and throws
 * on the first missing one, so any instance has every field set. The parent passed to inflate only
 * supplies layout params unless attachment is requested.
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

public final class LayoutEvaluationTableItem2Binding implements ViewBinding {
  /**
   * Typed LinearLayout to match bind's cast of the inflated root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView avatar;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final LinearLayout rlScoreTable;

  @NonNull
  public final TextView title;

  /**
   * Private; instances come only from bind after all six children are found.
   */
  private LayoutEvaluationTableItem2Binding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView avatar, @NonNull TextView date, @NonNull TextView name,
      @NonNull TextView nickName, @NonNull LinearLayout rlScoreTable, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.date = date;
    this.name = name;
    this.nickName = nickName;
    this.rlScoreTable = rlScoreTable;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationTableItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationTableItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root; attachToParent then adds it via
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_table_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationTableItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      // The result is assigned to AsyncImageView, so the view with this id must be of that class
      // or a subclass.
      AsyncImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.name;
      // Order matters for the error: with avatar and date present but name missing, id is
      // R.id.name at the break and nick_name, rl_score_table and title go unchecked.
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.rl_score_table;
      LinearLayout rlScoreTable = ViewBindings.findChildViewById(rootView, id);
      if (rlScoreTable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast follows the six lookups, so a non-LinearLayout root throws ClassCastException only
      // when every child exists.
      return new LayoutEvaluationTableItem2Binding((LinearLayout) rootView, avatar, date, name,
          nickName, rlScoreTable, title);
    }
    // id holds the failed lookup, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
