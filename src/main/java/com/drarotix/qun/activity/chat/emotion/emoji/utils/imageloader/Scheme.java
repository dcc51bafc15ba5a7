package com.drarotix.qun.activity.chat.emotion.emoji.utils.imageloader;

/**
 * Where an emoticon picture's uri points: the part before "://".
 */
public enum Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String scheme;
    private final String uriPrefix;

    Scheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            for (Scheme s : values()) {
                if (s != UNKNOWN && s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase().startsWith(uriPrefix);
    }

    public String toUri(String path) {
        return uriPrefix + path;
    }

    /** The uri without its scheme; a uri without "://" comes back as it is. */
    public static String cropScheme(String uri) {
        if (uri == null) {
            return null;
        }
        int index = uri.indexOf("://");
        return index >= 0 ? uri.substring(index + 3) : uri;
    }

    public String getScheme() {
        return scheme;
    }
}
