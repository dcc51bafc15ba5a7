/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

public final class CloseAllSearchPageFlag {
}
