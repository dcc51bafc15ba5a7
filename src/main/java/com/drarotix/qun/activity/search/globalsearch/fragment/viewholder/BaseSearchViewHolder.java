/*
 * Abstract base for the global-search list rows. The constructor builds itemView from layoutId
 * through BaseActivityUtils.inflateWithFontScaleAttach, keeps the context and both fragment
 * interaction objects, then calls initViews so a subclass can look up its child views.
 * bindData(position) later fills the row from data that the subclass reads through inputInteract.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.utils.BaseActivityUtils;

public abstract class BaseSearchViewHolder extends RecyclerView.ViewHolder{
    private final Context context;
    protected final IFragmentInputInteract inputInteract;
    protected final IFragmentOutputInteract outputInteract;

    public BaseSearchViewHolder(Context context,final int layoutId,ViewGroup viewGroup,
                                IFragmentInputInteract inputInteract,IFragmentOutputInteract outputInteract) {
        super(BaseActivityUtils.inflateWithFontScaleAttach(context, layoutId, viewGroup, false));
        this.context = context;
        this.inputInteract = inputInteract;
        this.outputInteract = outputInteract;
        // initViews runs inside this constructor, before any subclass constructor body or field
        // initializer. A subclass field set in initViews must have no initializer, or the
        // initializer would overwrite it, and initViews cannot read fields that a subclass assigns
        // after super().
        initViews();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 绑定数据
     */
    public abstract void bindData(int position);
}
