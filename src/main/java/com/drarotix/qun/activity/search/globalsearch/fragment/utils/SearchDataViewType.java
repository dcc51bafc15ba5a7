/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

public final class SearchDataViewType {
}
