/*
 * Declares an empty public interface with no methods.
 */
package com.drarotix.qun.activity.threesearch.fragment;

public interface LoadListener {

}
