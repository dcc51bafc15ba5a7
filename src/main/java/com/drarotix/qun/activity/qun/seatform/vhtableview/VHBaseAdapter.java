/*
 * Declares the data source a table view reads from: section and row counts, a header view per
 * section, items by position, and cell views that are obtained and then filled by row and column.
 */
package com.drarotix.qun.activity.qun.seatform.vhtableview;

import android.view.View;

/**
 * 该类用来提供VHTableView的数据的
 */
public interface VHBaseAdapter {

    int getSectionCount();

    int getRowCount();

    /**
     * 获取section的标题
     *
     * @param section
     * @return
     */
    View getSectionView(int section);

    /**
     * 删除缓存的谢谢信息
     */
    void notifyDataChanged();

    Object getItem(int position);

    View getCellView(int row, int col, View convertView);

    void fillCell(int row, int col, View vCell);
}
