package com.drarotix.qun.activity.weibolist.base;

/**
 * Per-view-type handler plugged into WeiboTypeAdapter through WeiboHolderDelegate.
 */
public interface IWeiboItemKernal<T> {
    /**
     * item的布局文件code
     *
     * @return item布局文件
     */
    int getItemViewLayoutId();

    /**
     * 是否是该type的delegate
     *
     * @param item     item实体
     * @param position item位置
     * @return true：是；false：否
     */
    boolean isForViewType(T item, int position);

    /**
     * 设置数据显示
     *
     * @param holder   ViewHolder
     * @param item     item实体
     * @param position item位置
     */
    void convert(WeiboTypeViewHolder holder, T item, int position);

    /**
     * 返回更新动作，取值见 WeiboTypeAdapter 的 ITEM_ACTION_*
     */
    int onUpdateItem(T item, Object payload);
}
