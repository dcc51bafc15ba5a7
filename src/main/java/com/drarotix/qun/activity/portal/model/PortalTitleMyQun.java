package com.drarotix.qun.activity.portal.model;

/**
 * Row "my groups" in the portal manager's list, which leads to the group portals.
 */
public class PortalTitleMyQun extends Portal {

    public PortalTitleMyQun(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
