/*
 * Gives view holders the listeners they report to: tag selection and the fragment's interaction
 * listener.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

import com.drarotix.qun.activity.search.globalsearch.fragment.SearchFragment;

/**
 * 输出交互
 */
public interface IFragmentOutputInteract {

    SearchFragment.OnTagSelectListener getTagSelectListener();

    OnFragmentInteractionListener getFragmentInteractionListener();

}
