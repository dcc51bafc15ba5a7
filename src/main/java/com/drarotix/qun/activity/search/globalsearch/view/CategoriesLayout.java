/*
 * Shows a titled grid of up to eight category entries bound from TargetCategorySearchData and
 * opens the matching screen when one is tapped. Construction inflates the layout and collects the
 * eight slot views in a fixed order; setView then fills slots by list index, hides unused ones and
 * adjusts padding through applyPadding. A tap reads the Category stored as the slot's tag and
 * passes its type plus source flags to ActivityStartUtil. The 50/51 check in isCourseCategoryPair
 * drives both the padding and which source flag is set, and it always reads the data from the last
 * setView call.
 */
package com.drarotix.qun.activity.search.globalsearch.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.ActivityStartUtil;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.TargetCategorySearchData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class CategoriesLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Last bound data, null before the first setView or after binding null; it is read again on
     * every click and padding pass.
     */
    private TargetCategorySearchData data;
    /**
     * Two columns times four gives the eight slots setView walks; both lists below hold exactly
     * eight views, so raising this would index past their ends.
     */
    private final int columnCount = 2;
    private final ArrayList<View> itemLayouts = new ArrayList<>(8);
    private final ArrayList<TextView> itemTextViews = new ArrayList<>(8);

    private TextView titleView;

    public CategoriesLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CategoriesLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoriesLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only the type 50 and 51 pair gets the extra padding. Index 1 is the first entry of the left
     * column, so that column is shifted. The padding is cleared again when other data is bound
     * later.
     */
    private void applyPadding() {
        if (isCourseCategoryPair()) {
            // 32.5dp converted to pixels for the current screen density.
            final int paddingStart = DensityUtil.dip2px(getContext(), 32.5f);
            View leftView = itemLayouts.get(1);
            // setPadding takes left, top, right and bottom, so this sets only the left inset and
            // zeroes any other padding the view had.
            leftView.setPadding(paddingStart, 0, 0, 0);
        } else {
            // Resets all four sides, so any padding this slot had from the XML layout is lost as
            // well.
            itemLayouts.get(1).setPadding(0, 0, 0, 0);
        }
    }

    /**
     * True only for exactly two categories with type 50 first and 51 second; reversed order, null
     * data or any other count gives false. Elements are cast to Category, so a list holding other
     * types throws ClassCastException.
     */
    private boolean isCourseCategoryPair() {
        return data != null
                && data.categories.size() == 2
                && ((TargetCategorySearchData.Category) data.categories.get(0)).type == 50
                && ((TargetCategorySearchData.Category) data.categories.get(1)).type == 51;
    }

    private void initViews() {
        // Inflated with no parent, so the root's layout attributes in the XML are ignored and it
        // takes FrameLayout's default params when added.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.search_item_categories_view, null));

        // Lookups run after addView, since findViewById on this layout searches only views already
        // attached under it.
        titleView = findViewById(R.id.tv_title);

        LinearLayout rightLl01 = findViewById(R.id.ll_01_01);
        TextView rightTv01 = findViewById(R.id.tv_01_01);

        LinearLayout rightLl02 = findViewById(R.id.ll_01_02);
        TextView rightTv02 = findViewById(R.id.tv_01_02);

        LinearLayout leftLl01 = findViewById(R.id.ll_02_01);
        TextView leftTv01 = findViewById(R.id.tv_02_01);

        LinearLayout leftLl02 = findViewById(R.id.ll_02_02);
        TextView leftTv02 = findViewById(R.id.tv_02_02);

        LinearLayout rightLl03 = findViewById(R.id.ll_03_01);
        TextView rightTv03 = findViewById(R.id.tv_03_01);

        LinearLayout rightLl04 = findViewById(R.id.ll_03_02);
        TextView rightTv04 = findViewById(R.id.tv_03_02);

        LinearLayout leftLl03 = findViewById(R.id.ll_04_01);
        TextView leftTv03 = findViewById(R.id.tv_04_01);

        LinearLayout leftLl04 = findViewById(R.id.ll_04_02);
        TextView leftTv04 = findViewById(R.id.tv_04_02);


        // Slot order decides which view shows which list index: indices 0 to 3 go to the _01 views
        // of rows 01 to 04, and 4 to 7 go to the _02 views in the same row order; for example the
        // third category lands in ll_03_01.
        itemLayouts.add(rightLl01);
        itemLayouts.add(leftLl01);
        itemLayouts.add(rightLl03);
        itemLayouts.add(leftLl03);
        itemLayouts.add(rightLl02);
        itemLayouts.add(leftLl02);
        itemLayouts.add(rightLl04);
        itemLayouts.add(leftLl04);

        // Must match the itemLayouts order index for index, or a slot would show another slot's
        // text.
        itemTextViews.add(rightTv01);
        itemTextViews.add(leftTv01);
        itemTextViews.add(rightTv03);
        itemTextViews.add(leftTv03);
        itemTextViews.add(rightTv02);
        itemTextViews.add(leftTv02);
        itemTextViews.add(rightTv04);
        itemTextViews.add(leftTv04);
    }

    @Override
    public void onClick(View v) {
        // Only slots bound by setView carry a Category tag, so a click on any other view is
        // ignored.
        if (v.getTag() instanceof TargetCategorySearchData.Category) {
            TargetCategorySearchData.Category category = (TargetCategorySearchData.Category) v.getTag();

            Bundle bundle = new Bundle();
            // Type 53 also gets a fixed type string and a cancel button flag in the bundle; other
            // types get only the two source flags.
            if (category.type == 53) {
                bundle.putString("type", "7");
                bundle.putBoolean("showCancelButton", true);
            }
            // 标记分类入口来源
            bundle.putBoolean("fromMainCourseCategory", isCourseCategoryPair());
            // Both flags come from the current data, so exactly one of them is true.
            bundle.putBoolean("fromMainGlobalCategory", !isCourseCategoryPair());

            ActivityStartUtil.startByType(getContext(), category.type, bundle);
        }
    }

    public void setView(TargetCategorySearchData data) {
        this.data = data;
        // A null bind leaves every slot as it was and skips applyPadding, yet later clicks then
        // report the global source because data is now null.
        if (data != null) {
            titleView.setText(ValueUtil.isNotEmpty(data.title) ? data.title : "");
            for (int index = 0; index < columnCount * 4; index++) {
                // Indices past the list end are hidden with GONE, and entries beyond the eighth
                // are never shown; for example three categories show slots 0 to 2 and remove 3 to
                // 7.
                if (index < data.categories.size()) {
                    TargetCategorySearchData.Category category = (TargetCategorySearchData.Category) data.categories.get(index);
                    // An unnamed entry keeps its space with INVISIBLE, so later entries stay in
                    // their own slots.
                    if (ValueUtil.isNotEmpty(category.name)) {
                        View itemLayout = itemLayouts.get(index);

                        itemLayout.setVisibility(View.VISIBLE);
                        itemLayout.setOnClickListener(this);
                        itemLayout.setTag(category);

                        TextView textView = itemTextViews.get(index);
                        textView.setText(category.name);
                    } else {
                        itemLayouts.get(index).setVisibility(View.INVISIBLE);
                    }
                } else if (data.categories.size() < columnCount * 2) {
                    itemLayouts.get(index).setVisibility(View.GONE);
                } else {
                    itemLayouts.get(index).setVisibility(View.GONE);
                }
            }
            // Runs after the slots are filled, so the padding matches this data rather than the
            // previous bind.
            applyPadding();
        }
    }
}
