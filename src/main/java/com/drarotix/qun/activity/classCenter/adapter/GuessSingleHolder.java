/*
 * Shows one course as a large card and opens the course detail page on tap. The image fills the
 * screen width less margins and padding, at a 5:3 ratio. Sizing is done once in initViews. bind
 * fills the image, name and price and tags the row with the CourseItem for the click path.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;

public final class GuessSingleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AsyncImageView image;
    private TextView name;
    private TextView price;
    private final Context context;
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the CourseItem tagged by bind and passes its id and lesson id; an untagged row
            // ignores the tap.
            CourseItem item = (CourseItem) v.getTag();
            if (item != null) {
                ClassCenterUtils.openCourseDetail(v.getContext(), item.getId(), item.getLessonId());
            }
        }
    };

    public GuessSingleHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_guess_single_item, null));
        this.context = context;
        initViews();
    }

    private void initViews() {
        image = getItemView().findViewById(R.id.aiv_course);
        name = getItemView().findViewById(R.id.tv_name);
        price = getItemView().findViewById(R.id.tv_price);
        // Reads the screen width here, which is why the constructor stores context before calling
        // initViews.
        int totalScreenWidth = ScreenUtils.getScreenWidth(context);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        int leftMargin = imageParams.leftMargin;
        int rightMargin = imageParams.rightMargin;
        // The cast requires the image's direct parent in layout_guess_single_item to be a
        // RelativeLayout.
        RelativeLayout parent = (RelativeLayout) image.getParent();
        int leftPadding = parent.getPaddingLeft();
        int rightPadding = parent.getPaddingRight();
        //去除左右边距、padding后剩下的实际宽
        int realWidth = totalScreenWidth - leftMargin - rightMargin - leftPadding - rightPadding;
        // Integer division truncates: a width of 983 gives 2949 / 5 = 589, not 589.8.
        int realHeight = realWidth * 3 / 5;
        image.getLayoutParams().height = realHeight;
        image.getLayoutParams().width = realWidth;

        getItemView().setOnClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase course) {
        // Draws only for ui type 2 with a CourseItem.
        if (course.getUiType() == 2) {
            if (course instanceof CourseItem) {
                image.setImageUrl(((CourseItem) course).getIcon(), R.drawable.img_xnw_small_default);
                name.setText(((CourseItem) course).getName());
                // The price uses bindPriceWithUnit with true, as the single event card does.
                PriceFreeUtil.bindPriceWithUnit(context, price, String.valueOf(((CourseItem) course).getPrice()),true);
                getItemView().setTag(course);
            }
        }
    }

}
