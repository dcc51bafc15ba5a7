/*
 * Wraps the view_question_detail_title layout in a holder of seven typed child references plus its
 * LinearLayout root. The inflate overloads create the layout and delegate to bind. bind resolves
 * each child id in a fixed order and either returns a fully filled holder or throws, naming the
 * first id it could not find. No field is null after construction, since bind calls the
 * constructor only once every lookup has succeeded.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ViewQuestionDetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Looked up by R.id.layout beneath the root, unlike rootView, which is the view passed to bind.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutSection;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTop;

  @NonNull
  public final TextView tvTotalInformant;

  private ViewQuestionDetailTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutSection, @NonNull LinearLayout llContent,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleTop, @NonNull TextView tvTotalInformant) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.layout = layout;
    this.layoutSection = layoutSection;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
    this.tvTitleTop = tvTitleTop;
    this.tvTotalInformant = tvTotalInformant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewQuestionDetailTitleBinding bind(@NonNull View view) {
    // id always holds the id of the current lookup, so a break out of the labelled block carries
    // exactly the one that came back null. The seven lookups run from iv_arrow to
    // tv_total_informant and stop at the first gap.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(view, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(view, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_section;
      LinearLayout layoutSection = ViewBindings.findChildViewById(view, id);
      if (layoutSection == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(view, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = ViewBindings.findChildViewById(view, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.tv_total_informant;
      TextView tvTotalInformant = ViewBindings.findChildViewById(view, id);
      if (tvTotalInformant == null) {
        break missingId;
      }

      // Reached only with all seven views found; the root cast requires the layout's top element
      // to be a LinearLayout.
      return new ViewQuestionDetailTitleBinding((LinearLayout) view, ivArrow, layout, layoutSection,
          llContent, tvTitle, tvTitleTop, tvTotalInformant);
    }
    // Example: if ll_content is absent, the three earlier lookups pass, the break leaves id as
    // R.id.ll_content, and the message ends with that resource's full name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewQuestionDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout attributes get no parent to resolve against, and
    // the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; attaching happens in the next step and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.view_question_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
