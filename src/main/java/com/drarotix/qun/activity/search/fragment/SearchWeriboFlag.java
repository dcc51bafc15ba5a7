/*
 * Empty final class with no fields or methods, holding no state.
 */
package com.drarotix.qun.activity.search.fragment;

public final class SearchWeriboFlag {
}
