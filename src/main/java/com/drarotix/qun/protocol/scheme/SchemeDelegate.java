/*
 * Dispatches an app link to the first registered handler that claims it, and offers helpers that
 * read numbers from a link with fallback values.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class SchemeDelegate {
    /**
     * Registered handlers, tried in the order they were added.
     */
    private final List items = new ArrayList(48);

    public static int parseLastSegmentInt(Uri uri) {
        List segments = uri.getPathSegments();
        // With no segments the result is -1. For example, segments ["a","12","7"] give 12. A "-1"
        // segment leaves the sentinel as it is, so later segments are still tried.
        if (segments != null && !segments.isEmpty()) {
            // keeps the first path segment that parses as an integer
            AtomicInteger result = new AtomicInteger(-1);
            segments.forEach((Consumer<String>) (segment) -> {
                if (result.intValue() == -1) {
                    try {
                        result.set(Integer.parseInt(segment));
                    } catch (NumberFormatException ignored) {
                    }
                }
            });
            return result.intValue();
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 when the parameter is missing, empty or not an int; for example "abc" or
     * "99999999999" give 0.
     */
    public static int parseIntParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        if (value != null && !value.isEmpty()) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same fallback rule as parseIntParam, with the long range.
     */
    public static long parseLongParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        if (value != null && !value.isEmpty()) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        } else {
            return 0L;
        }
    }

    public void addItem(ISchemeItem item) {
        items.add(item);
    }

    /**
     * Stops at the first handle that returns true. A handler that claims every URL, such as
     * UnknownScheme, must be added last or later handlers are never tried. If no handler claims
     * the URL, this throws IllegalArgumentException.
     */
    public void dispatch(Activity activity, String url) {
        int count = items.size();

        for (int i = 0; i < count; ++i) {
            ISchemeItem item = (ISchemeItem) items.get(i);
            if (item.handle(activity, url)) {
                return;
            }
        }

        throw new IllegalArgumentException("No delegate to matches in data source");
    }
}
