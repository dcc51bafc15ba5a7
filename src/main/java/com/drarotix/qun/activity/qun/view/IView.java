/*
 * Receives a raw, untyped list of member data for the view to display.
 */
package com.drarotix.qun.activity.qun.view;

import java.util.List;

public interface IView {

    void showMembers(List qunMemberDataList);
}
