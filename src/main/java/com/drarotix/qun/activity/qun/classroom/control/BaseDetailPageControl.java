/*
 * Holds one detail page's entity and works on it for the screen. Parsing, grouping and loading
 * members go through DataParser, and the status columns go through StatusParse. A
 * DatePickerViewMgr is built in the constructor and shares the same entity. The page kind is told
 * only by the runtime class of the entity. isChanged reads the required flag that the picker sets
 * whenever a date is chosen. Subclasses change only how setStatusList fills the columns.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import android.app.Activity;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.DetailCreatePageEntity;
import com.drarotix.qun.activity.qun.classroom.model.DetailEvaluationEditPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.DetailNormalEditPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.EvaluateData;
import com.drarotix.qun.activity.qun.classroom.model.StatusPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.TmpData;
import com.drarotix.qun.activity.qun.classroom.utils.DataParser;
import com.drarotix.qun.activity.qun.classroom.utils.StatusParse;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  数据和控制器
 */
public class BaseDetailPageControl<PageEntity extends BaseDetailPageEntity> implements IDetailPageControl {
    protected BaseActivity activity;
    protected BaseDetailPageEntity pageEntity;
    private DatePickerViewMgr datePicker;

    public BaseDetailPageControl(BaseActivity activity, BaseDetailPageEntity pageEntity) {
        this.activity = activity;
        this.pageEntity = pageEntity;
        // The picker looks up its masker view while it is being built, so the activity's content
        // view must already be set; before that, findViewById returns null.
        initDatePicker();
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        datePicker = new DatePickerViewMgr(activity, pageEntity);
    }

    /**
     * 解析数据
     */
    @Override
    public void parseData(JSONObject body) {
        DataParser.parseDetailPage(body, pageEntity);
    }

    @Override
    public boolean isNormalEdit() {
        return pageEntity instanceof DetailNormalEditPageEntity;
    }

    /**
     * 设置评价的内容
     */
    @Override
    public void setEvaluateData(EvaluateData data) {
        // Nothing happens without temporary data. The record and the seat are each updated only
        // when they are present.
        TmpData tmpData = pageEntity.tmpData;
        if (tmpData != null) {
            CrmRecord record = tmpData.record;
            if (record != null) {
                record.evaluate = data;
                // Labels are rebuilt right after the evaluation is set so they reflect the new
                // data; a cleared (null) evaluation keeps the old label.
                if (data != null) {
                    DataParser.buildRecordLabel(pageEntity, record);
                }
            }
            StudentAttendanceRecord seat = pageEntity.tmpData.seat;
            if (seat != null && data != null) {
                // Only the score is copied to the seat; a cleared (null) evaluation leaves the
                // seat's score as it is.
                seat.score = data.score;
            }
        }
    }

    @Override
    public boolean isEvaluationEdit() {
        return pageEntity instanceof DetailEvaluationEditPageEntity;
    }

    /**
     * 是否可以提交
     */
    @Override
    public boolean isSubmittable() {
        // Both conditions are needed: a non-empty subtitle with checked false still gives false.
        return ValueUtil.isNotEmpty(pageEntity.subtitle) && pageEntity.checked;
    }

    @Override
    public boolean isCreate() {
        return pageEntity instanceof DetailCreatePageEntity;
    }

    @Override
    public void reset() {

    }

    /**
     * 准备数据
     */
    @Override
    public void prepareData() {
        // Regroups the entity's records by status, so run it after parseData has filled them.
        DataParser.groupRecordsByStatus(pageEntity);
    }

    /**
     * 隐藏时间选择器
     */
    @Override
    public void hideDatePicker() {
        // Hides the masker view as well as the picker itself.
        datePicker.dismiss();
    }

    /**
     * 是否有需要处理的事情
     */
    @Override
    public boolean hasPendingWork() {
        // Always reports no pending work.
        return false;
    }

    @Override
    public void setOnOptionsSelectListener(DatePickerViewMgr.OnOptionsSelectListener listener) {
        // Passed straight to the picker, which calls it with the joined month and day text on each
        // selection.
        datePicker.setOnOptionsSelectListener(listener);
    }

    /**
     * 获取状态列表
     */
    @Override
    public List getStatusList(int groupIndex) {
        // Returns a new empty list when there are no columns or groupIndex is past the end, so
        // callers need no null check. Each column is read as a StatusPageEntity.
        if (ValueUtil.isNonEmptyList(pageEntity.columns)) {
            if (groupIndex < pageEntity.columns.size()) {
                return ((StatusPageEntity) pageEntity.columns.get(groupIndex)).options;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void setSelectedState(int state) {
        // The value is stored as the page mode without any range check.
        pageEntity.pageMode = state;
    }

    @Override
    public void setStatusList(JSONObject ext) {
        // Clearing first makes each call replace the columns rather than append to them; this base
        // version fills them with parsed evaluation levels.
        pageEntity.columns.clear();
        pageEntity.columns.addAll(StatusParse.parseEvaluateLevels(ext));
    }

    @Override
    public boolean isChanged() {
        // Returns the required flag, which the date picker sets to true on every selection;
        // nothing in this class sets it back to false.
        return pageEntity.required;
    }

    @Override
    public void saveData(Activity activity) {
        // Uses the activity passed in here, not the stored field, when loading members as records.
        DataParser.loadMembersAsRecords(activity, pageEntity);
    }
}
