package com.drarotix.qun.engine.storage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an ini file ("[section]" lines, then "key=value" lines; lines starting with ';' or '#' are
 * comments). A key may appear several times in a section; each occurrence is one value. A missing
 * or unreadable file reads as empty.
 */
public final class ConfigReader {
    private final Map<String, Map<String, List<String>>> sections = new LinkedHashMap<>();

    public ConfigReader(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                Map<String, List<String>> keys = sections.get(section);
                if (keys == null) {
                    keys = new LinkedHashMap<>();
                    sections.put(section, keys);
                }
                List<String> values = keys.get(key);
                if (values == null) {
                    values = new ArrayList<>();
                    keys.put(key, values);
                }
                values.add(value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The values of key in section, in file order; empty when there are none. */
    public List<String> getValues(String section, String key) {
        Map<String, List<String>> keys = sections.get(section);
        List<String> values = keys == null ? null : keys.get(key);
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }
}
