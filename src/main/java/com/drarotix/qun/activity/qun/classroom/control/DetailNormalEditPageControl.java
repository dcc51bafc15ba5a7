/*
 * Control for the normal edit page. It keeps all base behaviour except setStatusList, which fills
 * the columns from the parsed stats rather than the evaluation levels.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.model.DetailNormalEditPageEntity;
import com.drarotix.qun.activity.qun.classroom.utils.StatusParse;

import org.json.JSONObject;

/**
 * 编辑界面数据和控制器
 */
public final class DetailNormalEditPageControl extends BaseDetailPageControl<DetailNormalEditPageEntity> {

    public DetailNormalEditPageControl(BaseActivity activity, DetailNormalEditPageEntity entity) {
        super(activity, entity);
    }

    @Override
    public void setStatusList(JSONObject ext) {
        ((DetailNormalEditPageEntity) pageEntity).columns.clear();
        ((DetailNormalEditPageEntity) pageEntity).columns.addAll(StatusParse.parseStats(ext));
    }
}
