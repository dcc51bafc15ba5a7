package com.drarotix.qun.activity.qun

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
}
