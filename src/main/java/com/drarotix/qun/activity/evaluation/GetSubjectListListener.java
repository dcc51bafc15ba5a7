/*
 * Receives a server subject list for one scheme, stores the converted subjects on that scheme and
 * reports the scheme through IGetSchemeTree. On an error it still reports the scheme, unchanged,
 * so the caller gets a callback in both cases.
 */
package com.drarotix.qun.activity.evaluation;

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSchemeTree;
import com.drarotix.qun.activity.evaluation.xson.SubjectResponse;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;

import java.util.ArrayList;

class GetSubjectListListener extends BaseOnApiModelListener<SubjectResponse> {
    private final SchemeBean scheme;
    private final IGetSchemeTree tree;

    public GetSubjectListListener(SchemeBean scheme, IGetSchemeTree tree) {
        this.scheme = scheme;
        this.tree = tree;
    }

    @Override
    public void onErrorMessage(SubjectResponse xson, int errCode, String errMsg) {
        super.onErrorMessage(xson, errCode, errMsg);
        tree.onSchemeTree(scheme);
    }

    @Override
    public void onSuccess(SubjectResponse json) {
        ArrayList<SubjectBean> subjectBeans =
                SolutionUtils.toSubjectBeans(json.getSubjectList(), true);
        // Replaces whatever subject list the scheme held before, and it changes the same
        // SchemeBean object the caller passed in.
        scheme.setList(subjectBeans);
        tree.onSchemeTree(scheme);
    }
}
