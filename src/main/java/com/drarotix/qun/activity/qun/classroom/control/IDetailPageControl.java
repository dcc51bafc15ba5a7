/*
 * Contract between the detail page and its data-and-control object. It covers parsing, checks of
 * the page kind, submit and change state, the status columns and the date picker. setStatusList
 * fills the columns that getStatusList later reads by group index.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import android.app.Activity;

import com.drarotix.qun.activity.qun.classroom.model.EvaluateData;

import java.util.List;

import org.json.JSONObject;

/**
 *  数据和控制器
 */
public interface IDetailPageControl {


    /**
     * 解析数据
     */
    void parseData(JSONObject body);

    boolean isNormalEdit();

    /**
     * 设置评价的内容
     */

    void setEvaluateData(EvaluateData data);

    boolean isEvaluationEdit();

    /**
     * 是否可以提交
     */
    boolean isSubmittable();

    boolean isCreate();

    void reset();

    /**
     * 准备数据
     */
    void prepareData();

    /**
     * 隐藏时间选择器
     */
    void hideDatePicker();

    /**
     * 是否有需要处理的事情
     */
    boolean hasPendingWork();

    void setOnOptionsSelectListener(DatePickerViewMgr.OnOptionsSelectListener listener);

    /**
     * 获取状态列表
     */
    List getStatusList(int groupIndex);

    /**
     * The value is kept as the page mode.
     */
    void setSelectedState(int selectedIndex);

    void setStatusList(JSONObject ext);

    boolean isChanged();

    void saveData(Activity activity);
}
