/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

public interface OnItemClickListener {
}
