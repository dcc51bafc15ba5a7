/*
 * Maps a chosen server address to one of the built-in API endpoints, and rewrites built-in
 * endpoints to HTTPS. The webSites and apiSites arrays pair entries by index, so setSite accepts
 * either a web address or an API address and records only the index. getSite then returns the API
 * address at that index, or the stored custom address when the index is -1. Site reads and changes
 * are logged through SdLogUtils.
 */
package com.drarotix.productlibrary.debug;

import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;

import java.util.Locale;

public class CurrentSite {
    /**
     * Entry i here pairs with entry i of apiSites; setSite indexes both arrays with one counter
     * bounded by apiSites.length, so this array must stay at least as long.
     */
    protected static String[] webSites = new String[] {
            "http://site.example",
            "http://dev.site.example",
            "http://alpha.site.example",
            "http://beta.site.example",

            "http://sandbox.site.example:8080",
            "http://sandbox.site.example:8081",
            "http://sandbox.site.example:8082",
            "http://sandbox.site.example:8083",
            "http://sandbox.site.example:8084",
            "http://sandbox.site.example:8085",
            "http://sandbox.site.example:8086",
            "http://sandbox.site.example:8087",
            "http://sandbox.site.example:8088",
            "http://sandbox.site.example:8089",
            "http://sandbox.site.example:8090",
            "http://sandbox.site.example:8091"
    };
    protected static String defaultApi = "http://api.site.example";
    public static String[] apiSites = new String[] {
            defaultApi,
            "http://dev-api.site.example",
            "http://alpha-api.site.example",
            "http://beta-api.site.example",

            "http://org-sandbox.site.example:8080",
            "http://org-sandbox.site.example:8081",
            "http://org-sandbox.site.example:8082",
            "http://org-sandbox.site.example:8083",
            "http://org-sandbox.site.example:8084",
            "http://org-sandbox.site.example:8085",
            "http://org-sandbox.site.example:8086",
            "http://org-sandbox.site.example:8087",
            "http://org-sandbox.site.example:8088",
            "http://org-sandbox.site.example:8089",
            "http://org-sandbox.site.example:8090",
            "http://org-sandbox.site.example:8091"
    };
    /**
     * Custom address, used only when siteIndex is out of range; it is set to an empty string
     * whenever a built-in address is chosen.
     */
    private String site;
    /**
     * Index into apiSites, or -1 while a custom address is in use; it starts at 0, the default
     * API.
     */
    private int    siteIndex = 0;

    public static String getDefaultApi() {
        return defaultApi;
    }

    /**
     * Only exact matches of a built-in API address are rewritten; anything else comes back
     * unchanged, and null input or input shorter than 6 characters yields an empty string.
     */
    public static String toHttps(String inputUrl) {
        if (inputUrl == null || inputUrl.length() < 6) {
            return "";
        }
        for (int i = 0; i< apiSites.length; ++i) {
            if (inputUrl.equals(apiSites[i])) {
                Uri url = Uri.parse(inputUrl);
                int port = url.getPort();
                if (port >= 8080) {
                    port += 363;
                    return String.format(Locale.ENGLISH, "https://%s:%d", url.getHost(), port);
                }
                return "https:" + inputUrl.substring(5);
            }
        }

        return inputUrl;
    }

    public static boolean isBackupSite(String site) {
        return (site != null && site.contains("http://b.site.example"));
    }

    public static boolean containsDefaultApi(String site) {
        return (site != null && site.contains(getDefaultApi()));
    }

    public static void logSite(String msg) {
        SdLogUtils.writeLog("site", msg);
    }

    /**
     * A valid siteIndex overrides the stored custom address, so this.site is returned only when
     * siteIndex is -1.
     */
    public String getSite() {
        String site = Macro.isNotEmptyString(this.site) ? this.site : getDefaultApi();
        if (siteIndex >= 0 && siteIndex < apiSites.length) {
            site = apiSites[siteIndex];
        }
        logSite("getSite : " + site);
        return site;
    }

    public String[] getApiSites() {
        return apiSites;
    }

    public void setSite(String site) {
        logSite("setSite : " + site);
        for (int i = 0; i< apiSites.length; i++) {
            if (apiSites[i].equals(site)) {
                siteIndex = i;
                this.site = "";
                return;
            } else if (webSites[i].equals(site)) {
                siteIndex = i;
                this.site = "";
                return;
            }
        }
        if ("http://www.site.example".equals(site)) {
            siteIndex = 3;
            this.site = "";
        } else {
            // Any other address becomes the custom site; null or empty input falls back to the
            // default API.
            siteIndex = -1;
            this.site = !Macro.isNotEmptyString(site) ? defaultApi : site;
        }
    }
}
