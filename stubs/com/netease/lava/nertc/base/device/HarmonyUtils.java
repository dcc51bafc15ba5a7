// Stand-in for the NetEase NERTC SDK's HarmonyUtils (not served by any registry): tells whether
// the device runs HarmonyOS, from the brand that Huawei's system class reports.
package com.netease.lava.nertc.base.device;

public final class HarmonyUtils {
    private HarmonyUtils() {
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }
}
