/*
 * Binds the my_curriculum_recommend_qun layout: a LinearLayout root with an AsyncImageView under
 * icon and a TextView under name_txt. inflate creates the view tree and hands it to bind. bind
 * looks up both children in turn and constructs the binding only when both lookups succeed.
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

public final class MyCurriculumRecommendQunBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final TextView nameTxt;

  private MyCurriculumRecommendQunBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView icon, @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCurriculumRecommendQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCurriculumRecommendQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by calling addView afterwards rather than by the inflater, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.my_curriculum_recommend_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCurriculumRecommendQunBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If icon is absent, name_txt
      // is never searched and the exception names icon.
      id = R.id.icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Setting id again before each lookup lets the shared exit path report exactly which view
      // was missing.
      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // Both children were checked non-null above, so only the cast of the root to LinearLayout
      // can still fail here.
      return new MyCurriculumRecommendQunBinding((LinearLayout) rootView, icon, nameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
