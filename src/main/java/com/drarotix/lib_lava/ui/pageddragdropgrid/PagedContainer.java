/*
 * Declares a paging contract with no implementation here; implementers supply page counts, forward
 * and backward stepping, an emptiness check and a reset.
 */
package com.drarotix.lib_lava.ui.pageddragdropgrid;

public interface PagedContainer {

    int getPageCount();

    void prepareNextPage();

    boolean hasNextPage();

    void nextPage();

    void previousPage();

    boolean isEmpty();

    void reset();

}
