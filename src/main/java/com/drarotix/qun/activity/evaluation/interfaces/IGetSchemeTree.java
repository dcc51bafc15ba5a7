/*
 * Callback that receives a single scheme as a SchemeBean.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;

public interface IGetSchemeTree {
    void onSchemeTree(SchemeBean schemeBean);
}
