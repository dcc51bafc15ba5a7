/*
 * Adds a free-text description to the image reference, stored under the "desc" key of the same
 * version-1 JSON. Parsing and writing defer to the parent, then read or add that one key.
 */
package com.drarotix.qun.domain;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageWithDescription extends ImagePathWithDegree {
    private String description = "";
    
    public ImageWithDescription(String value) {
        super(value);
        // During super(value) the overriding parseValue may already set description, but the field
        // initializer then resets it to empty, so the description is parsed again here.
        if (T.isNotEmpty(value)) {
            parseDescription(value);
        }
    }
    
    public ImageWithDescription(String value, int degree) {
        super(value, degree);
        parseDescription(value);
    }

    public ImageWithDescription(String value, int degree, boolean raw, String desc) {
        this(value, degree);
        // raw and desc are set after parsing, so they override values read from the input.
        setRaw(raw);
        setDescription(desc);
    }

    @Override
    public boolean parseValue(@NonNull String value) {
        if (super.parseValue(value)) {
            parseDescription(value);
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toValue() {
        return toJsonObject().toString();
    }
    
    @NonNull
    @Override
    protected JSONObject toJsonObject() {
        JSONObject json = super.toJsonObject();
        try {
            json.put("desc", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getDescription() {
        return description;
    }

    public void parseDescription(@NonNull String value) {
        description = "";
        try {
            // Only JSON input carries a description; a suffixed path leaves it empty.
            if (T.isNotEmpty(value) && value.startsWith("{")) {
                JSONObject json  = new JSONObject(value);
                description = SJ.optString(json, "desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
