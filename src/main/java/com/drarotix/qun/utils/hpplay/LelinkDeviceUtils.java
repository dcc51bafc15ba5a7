/*
 * Decides from a map of discovered services whether RTMP casting should be used. Each value is
 * cast to b_2, and the attribute map returned by its j() is checked against a list of manufacturer
 * names and a list of SSDP packet keywords.
 */
package com.drarotix.qun.utils.hpplay;

import com.hpplay.sdk.source.browse.c.b_2;
import com.drarotix.qun.utils.hpplay.utils.Logger;

import java.util.Arrays;
import java.util.Map;

final class LelinkDeviceUtils {

    private static final String[] SUPPORTED_MANUFACTURERS = new String[]{
            "www.yunos.com_taitan"
    };
    private static final String[] SSDP_KEYWORDS = new String[]{
            "YunOSTV"
    };

    /**
     * 是否支持使用RTMP协议进行投屏
     */
    static boolean isRtmpEnabled(Map devices) {
        // Returns true at the first service that matches either rule. An empty map, or one where
        // nothing matches, logs and returns false.
        for (Object o : devices.values()) {
            // Every value must be a b_2, or this cast throws ClassCastException.
            b_2 service = (b_2) o;
            String manufacturer = service.j().get("manufacturer");
            if (Arrays.asList(SUPPORTED_MANUFACTURERS).contains(manufacturer)) {
                Logger.info("LelinkDeviceUtils", "isEnableRtmp " + manufacturer);
                return true;
            }
            String ssdpPacketData = service.j().get("ssdp_packet_data");
            for (String keyword : SSDP_KEYWORDS) {
                // A missing ssdp_packet_data entry is skipped by the null check. A missing
                // manufacturer fails the list lookup without error.
                if (ssdpPacketData != null && ssdpPacketData.contains(keyword)) {
                    Logger.info("LelinkDeviceUtils", "isEnableRtmp " + ssdpPacketData);
                    return true;
                }
            }
        }
        Logger.info("LelinkDeviceUtils", "isEnableRtmp false");
        return false;
    }
}
