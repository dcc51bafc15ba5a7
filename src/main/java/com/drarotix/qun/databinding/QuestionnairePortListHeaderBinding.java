/*
 * Binds R.layout.questionnaire_port_list_header, a LinearLayout root with two TextViews,
 * tv_draft_title and tv_port. The inflate overloads inflate the layout, optionally attach it, and
 * pass the root to bind. bind resolves both ids and constructs the binding, or throws with the
 * name of the first id it cannot find.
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

public final class QuestionnairePortListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDraftTitle;

  @NonNull
  public final TextView tvPort;

  private QuestionnairePortListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDraftTitle, @NonNull TextView tvPort) {
    this.rootView = rootView;
    this.tvDraftTitle = tvDraftTitle;
    this.tvPort = tvPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnairePortListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnairePortListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when a parent is given, so the tree is
    // added to parent at most once, by the addView call below.
    View root = inflater.inflate(R.layout.questionnaire_port_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnairePortListHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_draft_title;
      TextView tvDraftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTitle == null) {
        break missingId;
      }

      id = R.id.tv_port;
      TextView tvPort = ViewBindings.findChildViewById(rootView, id);
      if (tvPort == null) {
        break missingId;
      }

      // Reached only after both TextViews are found. The root is cast to LinearLayout, the type
      // getRoot returns.
      return new QuestionnairePortListHeaderBinding((LinearLayout) rootView, tvDraftTitle, tvPort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
