/*
 * Orders Wi-Fi scan results so that the strongest signal comes first.
 */
package com.netease.LSMediaCapture.collect.info.wifi;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiLevelComparator implements Comparator<ScanResult> {

    WifiLevelComparator() {
    }

    @Override
    public int compare(ScanResult sr1, ScanResult sr2) {
        // For levels -40 and -70, this returns -70 - (-40) = -30, so the -40 result sorts first.
        return sr2.level - sr1.level;
    }
}
