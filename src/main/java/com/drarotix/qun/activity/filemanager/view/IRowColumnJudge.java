package com.drarotix.qun.activity.filemanager.view;

/**
 * 根据位置判断是否是行尾、列尾，以方便用户自定义每个Item的padding。
 * GridOffsetsItemDecoration中做如下处理：
 * 1. 行优先(orientation=VERTICAL)
 * 如果lineEnd则设置right=0，否则设置right=space。
 * 2. 列优先(orientation=HORIZONTAL)
 * 如果inLastLine则设置bottom=0,否则设置bottom=space。
 */
public interface IRowColumnJudge {
    /**
     * 判断是否处于最后一行
     */
    boolean isInLastLine(int orientation, int adapterDataItemPosition, int spanCount, int adapterDataItemCount);

    /**
     * 判断是否是行首，一行中最左侧的一个Item
     */
    boolean isLineStart(int orientation, int adapterDataItemPosition, int spanCount, int adapterDataItemCount);

    /**
     * 判断是否是行尾，一行中最右侧的一个Item
     */
    boolean isLineEnd(int orientation, int adapterDataItemPosition, int spanCount, int adapterDataItemCount);

    /**
     * 判断是否处于第一行
     */
    boolean isInFirstLine(int orientation, int adapterDataItemPosition, int spanCount);
}
