package com.drarotix.qun.activity.qun

import android.os.Bundle

/**
 * The host fragment or activity is notified when loading finishes, the filter panel opens or the
 * selected channels change.
 */
interface OnFragmentInteractionListener  {
    fun onDataLoaded()
    fun onFilterExpanded()
    /**
     * ids is a comma-separated list of channel ids and may be empty.
     */
    fun onChannelIdsChanged(ids: String?)

    // The forum page's own notices; a host overrides the ones it needs.
    fun onLabelViewCreated() {}
    fun onLabelPanelOpened() {}
    fun onContentUpdated() {}

    /** The forum page's search bar was tapped; searchData holds "qid" and "channel_ids". */
    fun onOpenSearch(searchData: Bundle) {}
}
