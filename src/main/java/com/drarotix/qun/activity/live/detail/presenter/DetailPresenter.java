/*
 * Fills a course detail view from the model's course: text fields, finished state, discount,
 * favourite flag, price labels and the buy button. The model, view and context fields must already
 * be set before showCourseDetail runs. The listener classes call into it when the model loads, and
 * read its view and model.
 */
package com.drarotix.qun.activity.live.detail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.model.IDetailModel;
import com.drarotix.qun.activity.live.detail.view.IView;
import com.drarotix.qun.utils.EmptyCheckUtil;

@Deprecated
public class DetailPresenter {

    IDetailModel model;
    IView view;
    private Context context;

    private boolean isCourseClosed() {
        return model.getCourse().isFinished();
    }

    final void showCourseDetail() {
        // Without a loaded course there is nothing to show, so the view is left unchanged.
        if (model == null || model.getCourse() == null) {
            return;
        }
        view.setTitle(model.getCourse().getTitle());
        view.setTime(model.getCourse().getTime());
        view.setSummary(model.getCourse().getSummary());
        view.setLocation(model.getCourse().getLocation());
        view.setTeacher(model.getCourse().getTeacher());
        view.setType(model.getCourse().getType());
        view.setEnabled(!model.getCourse().isFinished());
        view.setFinished(model.getCourse().isFinished());
        view.setDate(EmptyCheckUtil.hasText(model.getCourse().getDate()), model.getCourse().getDate());
        showDiscount();
        view.setCount(String.valueOf(model.getCourse().getCount()));
        view.setCoverVisible(!TextUtils.isEmpty(model.getCourse().getTime()));
        view.setFavorite(model.getCourse().getFavorite() > 0);

        // A price that is not numeric makes Double.parseDouble throw here. A price of exactly zero
        // shows the open label in place of an amount.
        if (!TextUtils.isEmpty(model.getCourse().getPrice()) && Double.parseDouble(model.getCourse().getPrice()) == 0) {
            view.setPriceLabel(context.getResources().getString(R.string.open));
            view.setPrice(model.getCourse().getPrice(), false);
        }

        // When there is both a positive price and a discount price, the label shows the discount
        // and the original price is passed with strike set.
        if (!TextUtils.isEmpty(model.getCourse().getPrice())
                && Double.parseDouble(model.getCourse().getPrice()) > 0
                && !TextUtils.isEmpty(model.getCourse().getDiscountPrice())) {

            view.setPriceLabel(String.format(context.getString(R
                    .string.str_money_unit), model.getCourse().getDiscountPrice()));
            view.setPrice(String.format(context.getString(R
                    .string.str_money_unit), model.getCourse().getPrice()), true);

        }

        // Positive price and no discount: label and plain price both show the price.
        if (!TextUtils.isEmpty(model.getCourse().getPrice())
                && Double.parseDouble(model.getCourse().getPrice()) > 0
                && TextUtils.isEmpty(model.getCourse().getDiscountPrice())) {
            view.setPriceLabel(String.format(context.getString(R
                    .string.str_money_unit), model.getCourse().getPrice()));
            view.setPrice(model.getCourse().getPrice(), false);

        }

        // && binds tighter than ||, so buying is disabled when both prices are empty, or whenever
        // the course is full.
        if ((TextUtils.isEmpty(model.getCourse().getDiscountPrice())
                && TextUtils.isEmpty(model.getCourse().getPrice())
                || model.isFull())) {
            view.setBuyEnabled(false);
        } else {
            view.setBuyEnabled(true);
        }

        // Full takes priority over the register text.
        if (model.isFull()) {
            view.setButtonText(R.string.course_full);
        } else if (model.getCourse().isRegisterCourse()) {
            view.setButtonText(R.string.course_reg);
        } else {
            view.setButtonText(R.string.str_buy_now);
        }
        view.setCourse(isCourseClosed(), model.getCourse());
        view.refresh();
    }

    private void showDiscount() {
        // The offer shows only when it exists, has status 0 and the course is not finished.
        if (model.getCourse().getDiscount() != null
                && model.getCourse().getDiscount().getStatus() == 0
                && !model.getCourse().isFinished()) {
            view.setDiscount(true, model.getCourse().getDiscount().getDesc());
        } else {
            view.setDiscount(false, "");
        }
    }

}
