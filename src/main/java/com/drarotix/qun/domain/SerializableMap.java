package com.drarotix.qun.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a selection map (selected groups by id, or channels by id and name) through a Bundle.
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> map;

    public void setMap(Map<String, ?> map) {
        this.map = map == null ? null : new HashMap<String, Object>(map);
    }

    public void setStrMap(Map<String, String> map) {
        setMap(map);
    }

    /** The map with string values (channel id to name). */
    @SuppressWarnings("unchecked")
    public Map<String, String> getMap() {
        return (Map<String, String>) (Map<String, ?>) map;
    }

    public Map<String, String> getStrMap() {
        return getMap();
    }

    public Map<String, Object> getObjectMap() {
        return map;
    }
}
