/*
 * Lets one RecyclerView show several row kinds without a switch. Holder classes are registered and
 * numbered, each item class names its holder through UniversalViewHolderAnnotation, and each
 * holder class names its layout through UniversalResourceAnnotation. addItems stamps every item
 * with its holder's number, getItemViewType returns that stamp, and onCreateViewHolder turns it
 * back into a class, inflates the layout and builds the holder by reflection. Holders must be
 * registered before any item that uses them is added, and a set adapter listener is injected into
 * each new holder.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalResourceAnnotation;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.myanotation.UniversalViewHolderAnnotation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public final class UniversalRecyclerAdapter extends RecyclerView.Adapter<UniversalRecyclerAdapter.BaseViewHolder> {

    private final Context context;
    /**
     * Next view type to hand out; it starts at 1 and only grows, so 0 and -1 never name a
     * registered holder and each class keeps its number.
     */
    private int viewTypeCounter = 1;

    private final ArrayList<BaseItemData> items = new ArrayList<>(20);
    /**
     * Maps view type to holder class; registerViewHolders stores each class at most once, so a
     * lookup by class finds exactly one key.
     */
    private final ArrayMap<Integer,Class<? extends BaseViewHolder>> viewHolderTypes = new ArrayMap<>();
    private OnAdapterListener adapterListener;

    public UniversalRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Runs over the whole list before anything is inserted, so an unannotated or unregistered item
     * throws and leaves the list unchanged, although items checked before it already carry their
     * new view type.
     */
    private void assignViewTypes(ArrayList<BaseItemData> items) {

        int viewType;
        for (BaseItemData itemData : items) {

            UniversalViewHolderAnnotation annotation = itemData.getClass().getAnnotation(UniversalViewHolderAnnotation.class);
            if(annotation == null) {
                throw new IllegalArgumentException("MiddleItemData must be to implements MyViewHolderAnnotation");
            }

            /***
             * 判断新添加的数据是否是已经注册了的数据类型
             */
            if(!viewHolderTypes.containsValue(annotation.viewHolder())) {
                throw new IllegalArgumentException("the itemData has not match ViewType");
            }

            //注册的ViewHolder与对应的ItemData是唯一的不能重复，也就是来了一个ItemData类型，它对应的ViewHolder也只能且不能重复！！！
            viewType = -1;
            // Reverse lookup from class to key by scanning the map; with A, B and C registered, an
            // item annotated with B gets 2.
            for(Map.Entry<Integer,Class<? extends BaseViewHolder>> entry : viewHolderTypes.entrySet()) {
                if(entry.getValue() == annotation.viewHolder()) {
                    viewType = entry.getKey();
                    break;
                }
            }
            if(viewType <= 0) {
                throw new IllegalArgumentException("view type is not append in Adapter!");
            }
            itemData.setViewType(viewType);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }


    /***
     * 根据所提供的数据列表上面相关的数据注册
     * location 表示添加到列表中的位置
     */
    public void addItems(int location,ArrayList<BaseItemData> itemDatas) {

        /***
         * 1.分配ViewType
         * 2.添加数据
         */
        assignViewTypes(itemDatas);
        // An out-of-range location adds nothing and signals nothing. No notify call is made here,
        // so the caller must tell the RecyclerView about the insertion.
        if (location >= 0 && location <= items.size()) {
            items.addAll(location, itemDatas);
        }
    }

    public void clearItems() {
        // As with addItems, the RecyclerView is not notified here.
        items.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // An exception from a holder's bind is printed and swallowed so one bad row does not stop
        // the list; that row keeps whatever it showed before.
        try {
            holder.bind(position,items.get(position));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // -1 is rejected up front; any other unknown number, including 0 on an item that never
        // went through addItems, fails the map lookup below.
        if (viewType == -1 ) {
            throw new IllegalArgumentException("invalid view type!");
        }

        Class<? extends BaseViewHolder> clazz;
        if(viewHolderTypes.containsKey(viewType)) {
            clazz = viewHolderTypes.get(viewType);
        }else {
            throw new IllegalArgumentException("the viewHolder is not exist!");
        }

        if (!BaseViewHolder.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("the viewHolder is not exist!");
        }

        //找到ResId
        UniversalResourceAnnotation annotation = clazz.getAnnotation(UniversalResourceAnnotation.class);
        // The layout id to inflate is read from the holder class, not from the item class.
        if (annotation == null) {
            throw new IllegalArgumentException("MyResourceAnnotation is not exist!");
        }
        BaseViewHolder holder = null;
        try {

            // Holder classes need a public constructor taking a single View; otherwise an
            // IllegalStateException is thrown.
            holder = clazz.
                    getConstructor(View.class).
                    newInstance(LayoutInflater.from(context).inflate(annotation.getLayoutId(),viewGroup,false));

            Method m;

            // getDeclaredMethod sees only a setOnAdapterListener declared on the holder class
            // itself, not one inherited from a superclass. If the method is absent it throws
            // NoSuchMethodException, and the catch prints it and still returns the built holder,
            // now without the listener.
            if(adapterListener != null) {
                m = clazz.getDeclaredMethod("setOnAdapterListener",OnAdapterListener.class);
                if(m != null) {
                    m.invoke(holder,adapterListener);
                }
            }

        } catch (NoSuchMethodException | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            // A failure after construction is only logged; a failure to construct leaves no holder
            // to return.
            if (holder == null) {
                throw new IllegalStateException("cannot create viewHolder " + clazz.getName(), e);
            }
            e.printStackTrace();
        }
        return holder;
    }


    public void registerViewHolders(ArrayList<Class<? extends BaseViewHolder>> holders) {

        if (holders != null && holders.size() > 0) {
            /**
             * 如果类重复注册就忽略掉，尽量保持某一个类型的唯一性
             */
            for (Class<? extends BaseViewHolder> holder : holders) {
                if (!viewHolderTypes.containsValue(holder)) {
                    // For example, registering [A, B, A] on a fresh adapter gives A type 1 and B
                    // type 2, and a later call that adds C gives it 3.
                    viewHolderTypes.put(viewTypeCounter,holder);
                    viewTypeCounter++;
                }
            }
        }
    }

    //设置adapter监听
    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }






    /***************************Holder*****************************************************/


    public interface IItemView<T extends UniversalRecyclerAdapter.BaseItemData> {
    }


    /**
     * Base for every holder the adapter builds; the adapter needs a public constructor taking the
     * item View and, for listener injection, a setOnAdapterListener(OnAdapterListener) declared on
     * the subclass.
     */
    public static class BaseViewHolder<T extends UniversalRecyclerAdapter.BaseItemData> extends RecyclerView.ViewHolder implements IItemView<T>
    {

        protected OnAdapterListener adapterListener;
        protected BaseItemData itemData;
        protected BaseViewHolder()
        {
            super(null);
        }

        protected BaseViewHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * Stores the row's item; a subclass that overrides bind must call super to keep itemData
         * current.
         */
        public void bind(int position,BaseItemData itemData) {
            this.itemData = itemData;
        }
    }


    public interface OnAdapterListener {}

    /***************************Item*******************************************************************/


    public interface ViewType {}


    /***************************适配器数据类型包装******************************************/
    public static class BaseItemData<WrapperData> implements ViewType{
        /**
         * Stays 0 until addItems stamps it with a registered view type; getItemViewType returns it
         * directly.
         */
        private int viewType;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType){
            this.viewType = viewType;
        }
    }
}
