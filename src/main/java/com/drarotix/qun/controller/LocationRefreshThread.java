/*
 * Worker thread that calls manager.getLocationInfo(context, true); set both fields before start.
 */
package com.drarotix.qun.controller;

import android.content.Context;

class LocationRefreshThread extends Thread {

    NearerManager manager;
    Context context;

    @Override
    public void run() {
        this.manager.getLocationInfo(this.context, true);
    }
}
