/*
 * Binds a list row for one course of UI type 4: icon, name, a formatted buyer count and a price.
 * The course is stored as the row's tag, so a tap opens its detail page.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 列表型课程
 */
public final class CourseLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private final Context context;
    private AsyncImageView aivCourse;
    private TextView nameView;
    private TextView countView;
    private TextView priceView;
    /**
     * Always opens the detail page, with no live or record branch; a null tag does nothing.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            CourseItem item = (CourseItem) v.getTag();
            if (item != null) {
                ClassCenterUtils.openCourseDetail(v.getContext(), item.getId(), item.getLessonId());
            }
        }
    };


    public CourseLineHolder(Context context, ViewGroup parent) {
        // Inflated against the parent without attaching, so the layout's own params apply.
        super(BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_course_line_item, parent, false));
        this.context = context;
        initViews();
    }

    private View getItemView() {
        return itemView;
    }

    private void initViews() {
        aivCourse = getItemView().findViewById(R.id.aiv_course);
        nameView = getItemView().findViewById(R.id.tv_name);
        countView = getItemView().findViewById(R.id.tv_count);
        priceView = getItemView().findViewById(R.id.tv_price);
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase itemBase) {
        // Other types or classes are ignored, and the row keeps its previous content.
        if (itemBase.getUiType() != 4) {
            return;
        }
        if (!(itemBase instanceof CourseItem)) {
            return ;
        }
        CourseItem item = (CourseItem) itemBase;
        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);
        nameView.setText(item.getName());
        countView.setText(String.format(context.getString(R.string.str_sale_count), item.getBuyerCount()));
        if (item.getBuyerCount() <= 0) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }
        countView.setVisibility(View.INVISIBLE);
        // The price is passed as text via String.valueOf, so the helper receives the number's
        // default string form.
        PriceFreeUtil.bindPriceText(context, priceView, String.valueOf(item.getPrice()));
        // The click listener reads this tag, so it must be set on every bind.
        getItemView().setTag(itemBase);
    }
}
