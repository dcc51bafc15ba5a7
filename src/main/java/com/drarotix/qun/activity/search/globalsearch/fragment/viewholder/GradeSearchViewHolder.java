/*
 * Shows one grade from a search result list and, on tap, opens SelectClassActivity for the school
 * the search belongs to. bindData writes the adapter position into the item view's tag and shows
 * the grade's subtitle. onClick reads that position back and fetches the GradeSearchData again.
 * Only when the input interact is an ISelectGradeInputInteract with a QunInfo does it pass the
 * school id, the grade and the school name in a Bundle.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.SelectClassActivity;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.ISelectGradeInputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.QunInfo;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeSearchData;
import com.drarotix.qun.utils.StartActivityUtils;

public final class GradeSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private TextView                  leftView;

    public GradeSearchViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    /**
     * Returns null when the item at this position is not a GradeSearchData, so the callers skip
     * both binding and navigation for other item types.
     */
    private GradeSearchData getGradeData(int position) {
        BaseSearchData baseSearchData = inputInteract.getSearchData(position);
        if (baseSearchData instanceof GradeSearchData) {
            return (GradeSearchData) baseSearchData;
        }
        return null;
    }

    @Override
    public void initViews() {
        itemView.setOnClickListener(this);
        leftView = itemView.findViewById(R.id.tv_left);
    }

    @Override
    public void bindData(int pos) {
        // The position is stored on each bind because the holder is recycled; onClick reads the
        // current row from this tag.
        itemView.setTag(pos);
        GradeSearchData gradeData = getGradeData(pos);
        if (gradeData != null) {
            leftView.setText(gradeData.subtitle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int pos = (int) v.getTag();
            GradeSearchData gradeData = getGradeData(pos);
            if (gradeData != null) {
                if (inputInteract instanceof ISelectGradeInputInteract) {
                    ISelectGradeInputInteract iSelectGradeInputInteract = (ISelectGradeInputInteract) inputInteract;
                    QunInfo qunInfo = iSelectGradeInputInteract.getQunInfo();
                    if (qunInfo != null) {
                        Bundle param = new Bundle();
                        param.putString("qid", qunInfo.id);
                        // The grade is sent as its subtitle, the same text shown in leftView.
                        param.putString("grade", gradeData.subtitle);
                        param.putString("schoolName", qunInfo.name);
                        StartActivityUtils.startActivityWithBundle(v.getContext(), param, SelectClassActivity.class);
                    }
                }
            }
        }
    }
}
