package com.drarotix.qun.view.common;

/**
 * One row of a bottom menu: an id the click handler tests, the title's string resource and an
 * icon resource (0 for none).
 */
public final class MenuItem {
    private final int id;
    private final int title;
    private final int icon;

    public MenuItem(int id, int title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
