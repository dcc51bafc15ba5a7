/*
 * Binds the item_my_class2 layout. inflate builds the view tree and hands its root to bind, which
 * looks up seven required children by id and stores them, with the FrameLayout root, in one holder
 * whose fields are all final. Callers read the public fields and getRoot, and nothing changes
 * after construction. A layout that lacks any listed child fails at bind time with a
 * NullPointerException naming that id, so a half-filled binding is never returned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemMyClass2Binding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView enterBtn;

  public final AsyncImageView icon;

  /**
   * Filled from the child with id iv_vip. enterBtn, nameTxt, qidTxt, schoolTxt and teacherTxt come
   * from enter_btn, name_txt, qid_txt, school_txt and teacher_txt, so search the layout by those
   * ids, not by the field names.
   */
  public final ImageView vipIcon;

  public final TextView nameTxt;

  public final TextView qidTxt;

  public final TextView schoolTxt;

  public final TextView teacherTxt;

  /**
   * Arguments are positional and five of them are TextViews, so swapping two of those still
   * compiles but wires the wrong view to a field; keep this order matching the call in bind.
   */
  private ItemMyClass2Binding(FrameLayout rootView, TextView enterBtn, AsyncImageView icon,
      ImageView ivVip, TextView nameTxt, TextView qidTxt, TextView schoolTxt,
      TextView teacherTxt) {
    this.rootView=rootView;
    this.enterBtn=enterBtn;
    this.icon=icon;
    this.vipIcon=ivVip;
    this.nameTxt=nameTxt;
    this.qidTxt=qidTxt;
    this.schoolTxt=schoolTxt;
    this.teacherTxt=teacherTxt;
  }
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemMyClass2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemMyClass2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from its layout
    // attributes. Attaching is forced to false here, so the root joins the parent only through
    // addView below, only once, and only when asked.
    final View root = inflater.inflate(R.layout.item_my_class2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemMyClass2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.enter_btn;
      TextView enterBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.qid_txt;
      TextView qidTxt = ViewBindings.findChildViewById(rootView, id);
      if (qidTxt == null) {
        break missingId;
      }

      id = R.id.school_txt;
      TextView schoolTxt = ViewBindings.findChildViewById(rootView, id);
      if (schoolTxt == null) {
        break missingId;
      }

      id = R.id.teacher_txt;
      TextView teacherTxt = ViewBindings.findChildViewById(rootView, id);
      if (teacherTxt == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // bound root is not a FrameLayout.
      return new ItemMyClass2Binding((FrameLayout) rootView, enterBtn, icon, ivVip, nameTxt,
          qidTxt, schoolTxt, teacherTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
