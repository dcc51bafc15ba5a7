/*
 * Declares the view contract for a live course screen: the view shows course and chapter details,
 * the online count, enabled, loading and button states, title, name, contact info, messages and a
 * class list popup, and takes a right button listener. The presenter contract declares nothing.
 */
package com.drarotix.qun.activity.live.contact;

import androidx.annotation.NonNull;
import android.view.View;

import com.drarotix.qun.activity.live.utils.ClassListPopup;

public class LiveCourseQunContact {

    public interface IView {
        void showQunContact(String courseName, String chapterName, boolean isVod, boolean hasRecord);

        void setOnlineCount(int count);

        void setEnabled(boolean isEnable);

        void setTitle(@NonNull String title);

        void setQunName(@NonNull String qunName);

        void setButtonVisible(boolean isVisible);

        void setLoading(boolean loading);

        void setRightButtonListener(View.OnClickListener listener);

        void showContactInfo(String courseNameId, String syllabusId);

        void showMessage(String msg);

        void showClassListPopup(@NonNull ClassListPopup classListPopup);
    }
    public interface Presenter{

    }
}
