/*
 * Callback that receives the measure points loaded by attendance or classroom lookups.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

import com.drarotix.qun.activity.evaluation.model.MeasurePoint;

import java.util.List;

public interface IGetMeasurePointList {
    void onMeasurePointList(List<MeasurePoint> list);
}
