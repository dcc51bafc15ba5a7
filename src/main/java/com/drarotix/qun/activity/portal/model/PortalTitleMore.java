package com.drarotix.qun.activity.portal.model;

/**
 * Title row "more" in the portal manager's list, above the portals that can be added.
 */
public class PortalTitleMore extends Portal {

    public PortalTitleMore(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
