/*
 * Keeps a search fragment's state across view destruction by storing a Bundle under the
 * "savedState" key in the fragment's arguments. When the view is destroyed or instance state is
 * saved, saveState has the subclass write its state into a fresh Bundle (only while a view exists)
 * and puts it into the arguments. In onActivityCreated, loadSavedState reads that Bundle back and
 * hands it to restoreState. Only when no Bundle is found does initData run, so each activity
 * creation triggers exactly one of the two.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.base.BaseFragment;

/**
 * 所有负责全局搜索组件的基类，这个基类定义了搜索数据在对应组件切换时候的状态保持逻辑
 */
public abstract class BaseStatedFragment extends BaseFragment {
    /**
     * Holds the last state Bundle, read from the arguments or produced by writeState. It survives
     * view destruction within the same instance.
     */
    Bundle savedState;

    /**
     * 子类根据缓存的状态数据恢复界面
     */
    protected abstract void restoreState(Bundle data);


    private void applySavedState() {
        if (savedState != null) {
            restoreState(savedState);
        }
    }

    /**
     * 从Arguments里面读取key为"savedState"的Bundle，存在时恢复状态
     */
    private boolean loadSavedState() {
        Bundle args = getArguments();

        // The field is only overwritten when arguments exist. With null arguments, a Bundle from
        // an earlier saveState is still restored.
        if (args != null) savedState = args.getBundle("savedState");

        if (savedState != null) {
            applySavedState();
            return true;
        }
        return false;
    }



    /**
     * 没有缓存状态时，由子类进行数据的初始化
     */
    protected abstract void initData();

    /**
     * 子类将当前状态写入Bundle，以便缓存
     */
    protected abstract void writeState(Bundle data);


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loadSavedState()) {//如果存在已经缓存住的Bundle对象，那么就直接从缓存恢复数据就可以了，不需要再去执行initData方法
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    private Bundle createStateBundle() {
        final Bundle b = new Bundle();
        writeState(b);
        return b;
    }

    /**
     * 在视图销毁和保存实例状态时，将当前状态缓存到Arguments中
     */
    private void saveState() {
        // With no view, for example when onSaveInstanceState arrives after the view is gone, the
        // earlier Bundle is kept rather than replaced by an empty snapshot.
        if (getView() != null) {
            savedState = createStateBundle();
        }

        if (savedState != null) {
            Bundle args = getArguments();

            // Storing the state in the arguments lets it travel with them when the fragment is
            // recreated.
            if (args != null) args.putBundle("savedState", savedState);
        }
    }
}
