/*
 * Control for the evaluation edit page. It keeps all base behaviour except setStatusList, which
 * fills the columns from the parsed stats instead of the evaluation levels.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.model.DetailEvaluationEditPageEntity;
import com.drarotix.qun.activity.qun.classroom.utils.StatusParse;

import org.json.JSONObject;

/**
 * 编辑界面数据和控制器
 */
public final class DetailEvaluationEditPageControl extends BaseDetailPageControl<DetailEvaluationEditPageEntity> {

    public DetailEvaluationEditPageControl(BaseActivity activity, DetailEvaluationEditPageEntity entity) {
        super(activity, entity);
    }

    @Override
    public void setStatusList(JSONObject ext) {
        ((DetailEvaluationEditPageEntity) pageEntity).columns.clear();
        ((DetailEvaluationEditPageEntity) pageEntity).columns.addAll(StatusParse.parseStats(ext));
    }
}
