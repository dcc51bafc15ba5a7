/*
 * Control for the create page. It adds nothing to the base class, which recognises this page in
 * isCreate by the entity's type.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.model.DetailCreatePageEntity;

/**
 * 创建界面数据和控制器
 */
public final class DetailCreatePageControl extends BaseDetailPageControl<DetailCreatePageEntity> {

    public DetailCreatePageControl(BaseActivity activity, DetailCreatePageEntity entity) {
        super(activity, entity);
    }
}
