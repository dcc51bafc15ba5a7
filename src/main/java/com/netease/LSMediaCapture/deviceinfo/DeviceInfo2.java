/*
 * Holds a snapshot of the device's brand, model, identifiers, storage and memory sizes, system
 * level, ROM, language and time zone, filled in by InfoCollector.getDeviceInfo.
 * convertToJsonObject builds a JSON object with snake_case keys for reporting, and toString prints
 * every stored field for logs.
 */
package com.netease.LSMediaCapture.deviceinfo;

import com.netease.LSMediaCapture.collect.info.JsonConvertible;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 implements JsonConvertible {

    /**
     * Package-private; the SDK level arrives as an int and is kept as its decimal text, e.g. 30
     * becomes "30", so system_version is written as a JSON string.
     */
    DeviceInfo2( String brand,
            String model,
             String imei,
             String mac,
             long diskSize,
             long memorySize,
             String systemName,
             int systemVersion,
             String rom,
             String language,
             String timeZone) {

        this.brand = brand;
        this.model = model;
        this.imei = imei;
        this.mac = mac;
        this.diskSize = diskSize;
        this.memorySize = memorySize;
        this.systemName = systemName;
        this.systemVersion = String.valueOf(systemVersion);
        this.rom = rom;
        this.language = language;
        this.timeZone=timeZone;

    }

    private String brand;
    private String model;
    private String imei;
    private String mac;
    /**
     * Sizes are in bytes; the collector passes 0 for disk size when storage cannot be read, and 0
     * or -1 for memory size when /proc/meminfo cannot be parsed.
     */
    private long diskSize;
    private long memorySize;
    private String systemName;
    private String systemVersion;
    private String rom;
    private String language;
    private String timeZone;

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("brand", brand);
            jsonObject.put("model", model);
            // Null string fields are dropped from the object, because put with a null value
            // removes the key.
            jsonObject.put("imei", imei);
            jsonObject.put("disk_size", diskSize);
            jsonObject.put("memory_size", memorySize);
            jsonObject.put("system_name", systemName);
            jsonObject.put("system_version", systemVersion);
            jsonObject.put("rom", rom);
            jsonObject.put("language", language);
            jsonObject.put("timezone", timeZone);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", diskSize=" + diskSize +
                ", memorySize=" + memorySize +
                ", systemName='" + systemName + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", rom='" + rom + '\'' +
                ", language='" + language + '\'' +
                ", timeZone='" + timeZone + '\'' +
                '}';
    }
}
