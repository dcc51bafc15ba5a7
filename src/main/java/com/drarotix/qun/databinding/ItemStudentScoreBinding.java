/*
 * Binds the item_student_score layout, whose root is a LinearLayout, and exposes its views as
 * public final fields. bind looks up member_icon, tv_name, tv_score and tv_score_unit in that
 * order and throws on the first one absent. It passes the root view itself as the root field.
 * After construction, every field points into the same inflated tree.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemStudentScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView memberIcon;

  /**
   * The layout root itself, the same object as rootView and getRoot, because bind passes root_
   * here.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvName;

  /**
   * The view with id tv_score; bind has checked it is non-null.
   */
  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreUnit;

  /**
   * Stores all six arguments. Instances come only from bind, so each field is non-null.
   */
  private ItemStudentScoreBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView memberIcon, @NonNull LinearLayout root, @NonNull TextView tvName,
      @NonNull TextView tvScore, @NonNull TextView tvScoreUnit) {
    this.rootView = rootView;
    this.memberIcon = memberIcon;
    this.root = root;
    this.tvName = tvName;
    this.tvScore = tvScore;
    this.tvScoreUnit = tvScoreUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudentScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with false returns the layout root, which is then attached by hand. attachToRoot
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_student_score, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentScoreBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in order, and each failure leaves id at the view just looked up. For example, if
    // tv_score is missing, tv_score_unit is never checked.
    missingId: {
      id = R.id.member_icon;
      AsyncImageView memberIcon = root.findViewById(id);
      if (memberIcon == null) {
        break missingId;
      }
      // If the root is not a LinearLayout, this throws after member_icon has been found, before
      // the remaining lookups.
      LinearLayout root_ = (LinearLayout) root;
      id = R.id.tv_name;
      TextView tvName = root.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_score;
      TextView tvScore = root.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }
      id = R.id.tv_score_unit;
      TextView tvScoreUnit = root.findViewById(id);
      if (tvScoreUnit == null) {
        break missingId;
      }
      // Reached only when all four lookups have succeeded. The root is passed both as rootView and
      // as root_.
      return new ItemStudentScoreBinding((LinearLayout) root, memberIcon, root_, tvName, tvScore, tvScoreUnit);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
