/*
 * Binds the views of the crm_list_item_on_family layout to typed final fields, so callers can use
 * them without looking each one up by id. Both inflate overloads build the view tree and pass it
 * to bind. bind can also be called directly on a tree that was inflated elsewhere. It finds all
 * ten child views by id in a fixed order and stops with an exception at the first one that is
 * missing. The resulting object only holds references set once in the constructor, and getRoot
 * returns the same root view that bind received.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CrmListItemOnFamilyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llYearTimestamp;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvCorrect;

  @NonNull
  public final TextView tvGood;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvYearTimestamp;

  @NonNull
  public final View vLineFull;

  @NonNull
  public final View vLineMargin;

  @NonNull
  public final View vLineTop;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private CrmListItemOnFamilyBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llYearTimestamp, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvCorrect, @NonNull TextView tvGood, @NonNull TextView tvTime,
      @NonNull TextView tvYearTimestamp, @NonNull View vLineFull, @NonNull View vLineMargin,
      @NonNull View vLineTop) {
    this.rootLayout = rootLayout;
    this.ivArrow = ivArrow;
    this.llYearTimestamp = llYearTimestamp;
    this.rlContent = rlContent;
    this.tvCorrect = tvCorrect;
    this.tvGood = tvGood;
    this.tvTime = tvTime;
    this.tvYearTimestamp = tvYearTimestamp;
    this.vLineFull = vLineFull;
    this.vLineMargin = vLineMargin;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CrmListItemOnFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrmListItemOnFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit the parent's type, while false
    // keeps the view detached; attaching happens below only when asked for.
    View root = inflater.inflate(R.layout.crm_list_item_on_family, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached, because every lookup in bind starts from
    // root itself.
    return bind(root);
  }

  @NonNull
  public static CrmListItemOnFamilyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a miss id still names the view that
      // was not found.
      id = R.id.iv_arrow;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries this id.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_year_timestamp;
      LinearLayout llYearTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (llYearTimestamp == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_correct;
      TextView tvCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = R.id.tv_good;
      TextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_year_timestamp;
      TextView tvYearTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvYearTimestamp == null) {
        break missingId;
      }

      id = R.id.v_line_full;
      View vLineFull = ViewBindings.findChildViewById(rootView, id);
      if (vLineFull == null) {
        break missingId;
      }

      id = R.id.v_line_margin;
      View vLineMargin = ViewBindings.findChildViewById(rootView, id);
      if (vLineMargin == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout; any other root type throws ClassCastException
      // here, even after all ten children were found.
      return new CrmListItemOnFamilyBinding((RelativeLayout) rootView, ivArrow, llYearTimestamp,
          rlContent, tvCorrect, tvGood, tvTime, tvYearTimestamp, vLineFull, vLineMargin, vLineTop);
    }
    // This line is reached only through a break. For example, if tv_good is absent, the first four
    // lookups succeed and the message ends in "id/tv_good". Because lookups stop at the first
    // miss, only one id is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
