/*
 * Gives typed access to the views of the activity_secret_signal_count_down layout, so callers need
 * not look up ids themselves. inflate builds the view tree and hands its root to bind, and bind
 * can also be called on a tree that is already inflated. bind resolves each required id in a fixed
 * order and either builds the binding or throws an exception that names the first id it could not
 * find. Every reference is final and is set once in the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class ActivitySecretSignalCountDownBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind fills it by casting the inflated root to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llayoutCountDown;

  @NonNull
  public final LinearLayout llayoutNums;

  @NonNull
  public final PullDownView lvUsers;

  @NonNull
  public final RelativeLayout rlayoutCountDown;

  @NonNull
  public final TextView tvAlert;

  /**
   * tvCode1 to tvCode4 are four separate fields rather than an array, and bind looks them up in
   * numeric order.
   */
  @NonNull
  public final TextView tvCode1;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final TextView tvCode3;

  @NonNull
  public final TextView tvCode4;

  @NonNull
  public final TextView tvCountdonw;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNumbersInQun;

  private ActivitySecretSignalCountDownBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llayoutCountDown, @NonNull LinearLayout llayoutNums,
      @NonNull PullDownView lvUsers, @NonNull RelativeLayout rlayoutCountDown,
      @NonNull TextView tvAlert, @NonNull TextView tvCode1, @NonNull TextView tvCode2,
      @NonNull TextView tvCode3, @NonNull TextView tvCode4, @NonNull TextView tvCountdonw,
      @NonNull TextView tvLine, @NonNull TextView tvNotice, @NonNull TextView tvNumbersInQun) {
    this.rootView = rootView;
    this.llayoutCountDown = llayoutCountDown;
    this.llayoutNums = llayoutNums;
    this.lvUsers = lvUsers;
    this.rlayoutCountDown = rlayoutCountDown;
    this.tvAlert = tvAlert;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvCountdonw = tvCountdonw;
    this.tvLine = tvLine;
    this.tvNotice = tvNotice;
    this.tvNumbersInQun = tvNumbersInQun;
  }

  /**
   * Returns the same root instance on every call, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout attributes are not turned
   * into layout params until some parent adds it.
   */
  @NonNull
  public static ActivitySecretSignalCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails at parent.addView with a
   * NullPointerException.
   */
  @NonNull
  public static ActivitySecretSignalCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent;
    // attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.activity_secret_signal_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because each id is searched among its descendants
   * and the final step casts it to RelativeLayout.
   */
  @NonNull
  public static ActivitySecretSignalCountDownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block and skips the rest. If tv_code3 is absent,
    // for example, id holds R.id.tv_code3 at the break, the lookups from tv_code4 to
    // tv_numbers_in_qun never run, and the exception names tv_code3.
    missingId: {
      id = R.id.llayout_count_down;
      LinearLayout llayoutCountDown = ViewBindings.findChildViewById(rootView, id);
      if (llayoutCountDown == null) {
        break missingId;
      }

      id = R.id.llayout_nums;
      LinearLayout llayoutNums = ViewBindings.findChildViewById(rootView, id);
      if (llayoutNums == null) {
        break missingId;
      }

      id = R.id.lv_users;
      PullDownView lvUsers = ViewBindings.findChildViewById(rootView, id);
      if (lvUsers == null) {
        break missingId;
      }

      id = R.id.rlayout_count_down;
      RelativeLayout rlayoutCountDown = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutCountDown == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_code1;
      TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code3;
      TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code4;
      TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_countdonw;
      TextView tvCountdonw = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdonw == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_numbers_in_qun;
      TextView tvNumbersInQun = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbersInQun == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivitySecretSignalCountDownBinding((RelativeLayout) rootView, llayoutCountDown,
          llayoutNums, lvUsers, rlayoutCountDown, tvAlert, tvCode1, tvCode2, tvCode3, tvCode4,
          tvCountdonw, tvLine, tvNotice, tvNumbersInQun);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
