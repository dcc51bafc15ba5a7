/*
 * Binds R.layout.questionnaire_weibo_item_my, whose RelativeLayout root holds a
 * MyJournalItemHeadView and a view with id rl_qun_sport_list_item. The root is also exposed a
 * second time as rootContainer. bind checks the two child ids in order and throws, naming the
 * first one that is absent; the inflate overloads inflate the layout and then defer to it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

public final class QuestionnaireWeiboItemMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyJournalItemHeadView headView;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final View rlQunSportListItem;

  private QuestionnaireWeiboItemMyBinding(@NonNull RelativeLayout rootView,
      @NonNull MyJournalItemHeadView headView, @NonNull RelativeLayout rootContainer,
      @NonNull View rlQunSportListItem) {
    this.rootView = rootView;
    this.headView = headView;
    this.rootContainer = rootContainer;
    this.rlQunSportListItem = rlQunSportListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireWeiboItemMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireWeiboItemMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.questionnaire_weibo_item_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireWeiboItemMyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.headView;
      MyJournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // rootContainer is the root itself, cast instead of looked up, so id is not updated for it
      // and it can never be reported missing. The rootView and rootContainer fields end up
      // referring to the same object.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rl_qun_sport_list_item;
      // Looked up as a plain View, so whatever view type carries this id in the layout satisfies
      // the check.
      View rlQunSportListItem = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSportListItem == null) {
        break missingId;
      }

      return new QuestionnaireWeiboItemMyBinding((RelativeLayout) rootView, headView, rootContainer,
          rlQunSportListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
