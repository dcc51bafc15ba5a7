/*
 * Builds a binding for the student-answered layout, whose LinearLayout root must hold a title bar,
 * two text views and an XRecyclerView. Either inflate creates the tree and hands it to bind, or an
 * existing view is passed to bind directly. bind checks the four children in order and throws on
 * the first one that is absent.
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

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityStudentAnsweredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityStudentAnsweredBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvNone, @NonNull TextView tvTitle,
      @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentAnsweredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = rootView.findViewById(id);
      if (tvNone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = rootView.findViewById(id);
      if (xRecyclerView == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a LinearLayout; a root of another type
      // passes every lookup and then fails here with a ClassCastException.
      return new ActivityStudentAnsweredBinding((LinearLayout) rootView, rlTitle, tvNone, tvTitle,
          xRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityStudentAnsweredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentAnsweredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build layout params that suit
    // that parent, while attaching, if wanted, happens separately just below.
    View root = inflater.inflate(R.layout.activity_student_answered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
