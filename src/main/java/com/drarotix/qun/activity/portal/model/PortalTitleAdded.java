package com.drarotix.qun.activity.portal.model;

/**
 * Title row "added" in the portal manager's list, above the chosen portals.
 */
public class PortalTitleAdded extends Portal {

    public PortalTitleAdded(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
